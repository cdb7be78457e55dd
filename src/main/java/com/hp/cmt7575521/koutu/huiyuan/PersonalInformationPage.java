package com.hp.cmt7575521.koutu.huiyuan;

import android.app.Activity;

public class PersonalInformationPage extends Activity {
}
