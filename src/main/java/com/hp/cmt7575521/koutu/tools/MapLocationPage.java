package com.hp.cmt7575521.koutu.tools;

import android.app.Activity;

public class MapLocationPage extends Activity {
}
