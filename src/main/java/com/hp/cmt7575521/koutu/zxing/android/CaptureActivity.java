package com.hp.cmt7575521.koutu.zxing.android;

import android.app.Activity;

public class CaptureActivity extends Activity {
}
