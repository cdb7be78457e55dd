/*
 * Collects a phone number for either registration or a password change and passes it on to
 * PasswordPage. The caller's "neirong" extra sets the title here and is forwarded unchanged as
 * "xiugai", so PasswordPage learns which of the two flows it is in.
 */
package com.hp.cmt7575521.koutu.huiyuan;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.hp.cmt7575521.koutu.R;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 该类的功能：注册或修改密码时输入手机号，再到PasswordPage设置密码
 */
@ContentView(R.layout.registerpage)
public class RegisterPage extends Activity {
    @ViewInject(R.id.register_title)
    private TextView register_title;//标题，注册/修改密码
    @ViewInject(R.id.register_phone)
    private EditText register_phone;//手机号

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        register_title.setText(getIntent().getStringExtra("neirong"));
    }

    @Event(type = View.OnClickListener.class, value = {R.id.register_back, R.id.register_next})
    private void GetOnClick(View v) {
        switch (v.getId()) {
            case R.id.register_back://返回登录页面
                finish();
                break;
            case R.id.register_next://下一步，设置密码
                String phone = register_phone.getText().toString();
                // Validation is done by LoginPage.checkPhoneNumber; on failure the user stays here
                // and sees a toast.
                if (LoginPage.checkPhoneNumber(phone)) {
                    Intent RegisterPage_to_PasswordPage = new Intent(this, PasswordPage.class);
                    RegisterPage_to_PasswordPage.putExtra("xiugai", getIntent().getStringExtra("neirong"));
                    RegisterPage_to_PasswordPage.putExtra("phone", phone);
                    startActivity(RegisterPage_to_PasswordPage);
                    // Finishing after starting PasswordPage removes this screen from the back
                    // stack, so going back from PasswordPage skips it.
                    finish();
                } else {
                    Toast.makeText(this, "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }
}
