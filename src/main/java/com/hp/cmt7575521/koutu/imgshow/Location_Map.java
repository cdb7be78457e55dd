package com.hp.cmt7575521.koutu.imgshow;

import android.app.Activity;

public class Location_Map extends Activity {
}
