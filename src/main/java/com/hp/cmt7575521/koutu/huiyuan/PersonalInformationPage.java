/*
 * Shows the signed-in member's nickname and phone number read from shared preferences, and opens
 * the nickname and address screens. The values are reloaded in onResume instead of onCreate, so a
 * name saved on the change-name screen appears as soon as the user comes back.
 */
package com.hp.cmt7575521.koutu.huiyuan;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.hp.cmt7575521.koutu.R;
import com.hp.cmt7575521.koutu.been.GetSharedPreference;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

//个人资料：昵称、手机号，修改昵称和管理收货地址
@ContentView(R.layout.personalinformation)
public class PersonalInformationPage extends Activity {
    @ViewInject(R.id.personal_name)
    private TextView personal_name;
    @ViewInject(R.id.personal_phone)
    private TextView personal_phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // xUtils binds the views and the click handler from the annotations; before this call the
        // TextView fields are still null.
        x.view().inject(this);
    }

    @Override
    protected void onResume() {//从修改昵称返回时显示新昵称
        super.onResume();
        String phone = GetSharedPreference.readPreferenceFile(this, "phone");
        String name = GetSharedPreference.readPreferenceFile(this, "name");
        // When no nickname is saved, the phone number is shown as the name.
        personal_name.setText(name == null ? phone : name);
        personal_phone.setText(phone);
    }

    @Event(type = View.OnClickListener.class, value = {R.id.personal_back, R.id.personal_name_layout, R.id.personal_address})
    private void GetOnClick(View v) {
        switch (v.getId()) {
            case R.id.personal_back:
                finish();
                break;
            case R.id.personal_name_layout://修改昵称
                startActivity(new Intent(this, ChangeNamePage.class));
                break;
            case R.id.personal_address://收货地址管理
                startActivity(new Intent(this, ManageAddressPAge.class));
                break;
        }
    }
}
