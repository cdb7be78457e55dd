package com.hp.cmt7575521.koutu.show_page;

import android.app.Activity;

public class ActionActivity extends Activity {
}
