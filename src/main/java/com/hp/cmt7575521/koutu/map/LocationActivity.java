package com.hp.cmt7575521.koutu.map;

import android.app.Activity;

public class LocationActivity extends Activity {
}
