/*
 * Lets the user set a password during registration or change an existing one, using the "xiugai"
 * intent extra both as the page title and as the mode selector. On confirm, the two entries are
 * checked for equality and non-emptiness, a loading dialog is shown, and the password is posted
 * with the "phone" extra to the register or set-password endpoint. A reply whose state field is
 * "1" closes the page, and each callback branch dismisses the dialog first.
 */
package com.hp.cmt7575521.koutu.huiyuan;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.hp.cmt7575521.koutu.R;
import com.hp.cmt7575521.koutu.httputils.HttpUtils;
import com.hp.cmt7575521.koutu.tools.Gsontools;
import com.hp.cmt7575521.koutu.tools.LoadingDialog;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 该类的功能：注册时设置密码或修改密码
 */
@ContentView(R.layout.registerpage_password)
public class PasswordPage extends Activity {

    @ViewInject(R.id.register_password)
    private EditText register_password;//密码
    @ViewInject(R.id.register_password_check)
    private EditText register_password_check;//验证密码
    @ViewInject(R.id.xinmimaxiugai)
    private TextView xinmimaxiugai;//标题，新密码/修改密码

    private Dialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        x.view().inject(this);

        xinmimaxiugai.setText(getIntent().getStringExtra("xiugai"));

    }

    @Event(type = View.OnClickListener.class, value = {R.id.register_password_back_login, R.id.register_password_ok})
    private void GetOnClick(View v) {
        String password = null;//密码
        String check_password = null;//验证密码
        switch (v.getId()) {
            // Starts LoginPage and finishes this page so it is not kept underneath on the back
            // stack.
            case R.id.register_password_back_login://返回登陆页面
                Intent PasswordPage_to_LoginPage = new Intent(PasswordPage.this, LoginPage.class);
                startActivity(PasswordPage_to_LoginPage);
                finish();
                break;
            case R.id.register_password_ok://完成按钮
                password = register_password.getText().toString();
                check_password = register_password_check.getText().toString();
                Quest_Password(password,check_password);
                break;
        }
    }

    /**
     * 方法说明：密码注册和密码更改请求
     */
    private void Quest_Password(String password,String check_password){
        //检查密码的合法性
        if(check_password.equals(password) == false){
            // Equality is tested before emptiness, so two blank fields pass this test and reach
            // the empty check. For example, "ab" against "abc" lands here and both fields are
            // cleared, while the empty case below clears only the confirmation field.
            Toast.makeText(PasswordPage.this,"密码输入不一致，请重新输入",Toast.LENGTH_SHORT).show();
            register_password.setText("");
            register_password_check.setText("");
        }else if(password.equals("")){
            Toast.makeText(PasswordPage.this, "密码不能为空，请输入密码", Toast.LENGTH_SHORT).show();
            register_password_check.setText("");
        }else{
            showDialog();
            // Only the exact value "注册" selects registration; any other title value sends a
            // password change.
            if(getIntent().getStringExtra("xiugai").equals("注册")) {
                HttpUtils.PostQuestInformation(HttpUtils.REGISTER, null, getIntent().getStringExtra("phone"), password, new HttpUtils.GetResultCallBack() {
                    @Override
                    public void getOnResultCallBack(String result) {
                        if (result == null) {
                            closeDialog();
                        } else if (result.isEmpty()) {
                            closeDialog();
                        } else {
                            closeDialog();
                            if ("1".equals(Gsontools.getjsonString(result, "state"))) {
                                finish();
                                Toast.makeText(PasswordPage.this, "注册帐号成功", Toast.LENGTH_SHORT).show();
                            }else if (result.equals("用户已存在")){
                                Toast.makeText(PasswordPage.this, "该帐号已经注册过", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });
            }else{
                HttpUtils.PostQuestInformation(HttpUtils.SETPASSWORD, null, getIntent().getStringExtra("phone"), password, new HttpUtils.GetResultCallBack() {
                    @Override
                    public void getOnResultCallBack(String result) {
                        if (result == null) {
                            closeDialog();
                        } else if (result.isEmpty()) {
                            closeDialog();
                        } else {
                            closeDialog();
                            if ("1".equals(Gsontools.getjsonString(result, "state"))) {
                                // The page closes before the toast, which still uses this activity
                                // as its context. A state other than "1" leaves the page open with
                                // no message.
                                finish();
                                Toast.makeText(PasswordPage.this, "修改密码成功，请重新登录",Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * 方法说明：显示等待框
     */
    private void showDialog(){
        // The null check stops repeated taps from stacking a second dialog while a request is
        // pending.
        if(dialog==null){
            dialog=LoadingDialog.createLoadingDialog(PasswordPage.this,"正在拉取数据中...");
            dialog.show();
        }
    }

    /**
     * 方法说明：隐藏等待框
     */
    private void closeDialog(){
        if(dialog!=null){
            dialog.dismiss();
            // Clearing the reference lets the next showDialog call create a new dialog instead of
            // skipping because one already existed.
            dialog=null;
        }
    }
}
