/*
 * Login screen that prefills the stored phone and password and, on a successful login, saves the
 * account data to shared preferences. The register and change-password buttons both open
 * RegisterPage, told apart by the "neirong" extra. Login validates the input, checks the phone
 * format with checkPhoneNumber, then posts the phone and password to HttpUtils.LOGIN while a
 * loading dialog shows. A reply containing "json_login" sets CustTools.LOGINALREADY to 0, stores
 * the parsed address in CustTools.getaddressbeen, saves name, phone, password and "shop" to
 * preferences, and closes the screen.
 */
package com.hp.cmt7575521.koutu.huiyuan;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.hp.cmt7575521.koutu.R;
import com.hp.cmt7575521.koutu.been.GetSharedPreference;
import com.hp.cmt7575521.koutu.been.Loginbeen;
import com.hp.cmt7575521.koutu.httputils.HttpUtils;
import com.hp.cmt7575521.koutu.tools.CustTools;
import com.hp.cmt7575521.koutu.tools.Gsontools;
import com.hp.cmt7575521.koutu.tools.LoadingDialog;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.loginpage)

public class LoginPage extends Activity {
    @ViewInject(R.id.edittext_phone) private EditText edittext_phone;
    @ViewInject(R.id.edittext_password) private EditText edittext_password;


    private Dialog dialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs each time the screen becomes visible, so returning from RegisterPage
        // refills the fields with the stored values. This overwrites anything typed, and the
        // password is restored only when a phone is stored.
        if (GetSharedPreference.readPreferenceFile(LoginPage.this,"phone")!=null){//判断电话有值
            edittext_phone.setText(GetSharedPreference.readPreferenceFile(LoginPage.this,"phone"));
            edittext_password.setText(GetSharedPreference.readPreferenceFile(LoginPage.this,"password"));
        }
    }

    //XUtils点击事件
    @Event(type = View.OnClickListener.class, value = {R.id.login_back_mine,R.id.login_zhuce,R.id.login,R.id.xiugaimima})
    private void GetOnClick(View view){
        // One Intent variable serves both the register and change-password buttons; only the
        // "neirong" extra differs.
        Intent LoginPage_to_RegisterPage;
        String value_phone;
        String value_password;
        switch(view.getId()){
            case R.id.login_back_mine: //返回
                finish();
                break;
            case R.id.login_zhuce:
                LoginPage_to_RegisterPage =new Intent(this,RegisterPage.class);
                LoginPage_to_RegisterPage.putExtra("neirong","注册");
                startActivity(LoginPage_to_RegisterPage);
                break;
            case R.id.login:   //登录
                value_phone=edittext_phone.getText().toString();
                value_password=edittext_password.getText().toString();
                Quest_Login(value_phone,value_password);//登录
                break;
            case R.id.xiugaimima:
                LoginPage_to_RegisterPage =new Intent(this,RegisterPage.class);
                LoginPage_to_RegisterPage.putExtra("neirong","修改密码");
                startActivity(LoginPage_to_RegisterPage);
                break;
            default:break;
        }
    }

    //登录
    private void Quest_Login(final String value_phone, final String value_password) {
        // The empty checks come before the format check, so each gets its own message.
        if(value_phone.equals("")){
            Toast.makeText(this,"帐号不能为空，请重新输入",Toast.LENGTH_SHORT).show();
        }else if(value_password.equals("")){
            Toast.makeText(this,"密码不能为空，请输入密码",Toast.LENGTH_SHORT).show();
        }else if(checkPhoneNumber(value_phone)){
            showDialog();
            HttpUtils.PostQuestInformation(HttpUtils.LOGIN, null, value_phone, value_password, new HttpUtils.GetResultCallBack() {
                @Override
                public void getOnResultCallBack(String result) {
                    if(result==null){
                        closeDialog();
                    }else if(result.isEmpty()){
                        closeDialog();
                    }else {
                        // Success is detected by the presence of "json_login", not by the "state"
                        // field.
                        if ((Gsontools.getjsonString(result,"json_login"))!=null){//登录成功
                            CustTools.LOGINALREADY=0;
                            //json转类字符串--- ownData
                            Loginbeen ownData=Gsontools.getloginbeenvalue(Gsontools.getjsonString(result,"json_login"));
                            //json转类字符串--- CustTools.getaddressbeen
                            CustTools.getaddressbeen=Gsontools.getaddrevalue(Gsontools.getjsonString(result,"json_add"));

                            //保存用户名字
                            GetSharedPreference.savePreferenceFile(LoginPage.this,"name",ownData.getName());
                            //保存用户电话
                            GetSharedPreference.savePreferenceFile(LoginPage.this,"phone",value_phone);
                            //保存用户密码
                            GetSharedPreference.savePreferenceFile(LoginPage.this,"password",value_password);
                            // The "shop" key stores the tel value from the login data.
                            GetSharedPreference.savePreferenceFile(LoginPage.this,"shop",ownData.getTel());
                            finish();
                        }else if("0".equals(Gsontools.getjsonString(result,"state"))){
                            Toast.makeText(LoginPage.this,"帐号或密码有误，请重新输入",Toast.LENGTH_SHORT).show();
                            edittext_phone.setText("");
                            edittext_password.setText("");
                        }
                        closeDialog();
                    }
                }
            });
        }else {
            // A badly formatted phone clears both fields, not just the phone.
            Toast.makeText(this,"请输入正确的手机号码",Toast.LENGTH_SHORT).show();
            edittext_phone.setText("");
            edittext_password.setText("");
        }

    }


    //判断手机号是否正确
    public static boolean checkPhoneNumber(String phoneNumber){
        // Requires exactly 11 digits starting with 1: "13800138000" matches, while "23800138000"
        // and "1380013800" do not.
        Pattern pattern = Pattern.compile("^1[0-9]{10}$");
        Matcher matcher = pattern.matcher(phoneNumber);
        return matcher.matches();
    }


    /**
     * Guard keeps repeated login taps from stacking loading dialogs.
     */
    private void showDialog() {//显示dialog
        if (dialog == null) {
            dialog = LoadingDialog.createLoadingDialog(this, "正在拉取数据中...");
            dialog.show();
        }
    }

    private void closeDialog() {//关闭dialog
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }
}
