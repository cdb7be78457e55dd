/*
 * Screen for changing the user's display name. Confirm sends the typed text together with the
 * account phone from shared preferences to HttpUtils.MYDATA while a loading dialog shows. Any
 * non-empty response stores the new name under "name" in shared preferences and closes the screen.
 */
package com.hp.cmt7575521.koutu.huiyuan;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.hp.cmt7575521.koutu.R;
import com.hp.cmt7575521.koutu.been.GetSharedPreference;
import com.hp.cmt7575521.koutu.httputils.HttpUtils;
import com.hp.cmt7575521.koutu.tools.LoadingDialog;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.changename)
public class ChangeNamePage extends Activity {
    @ViewInject(R.id.change_name_edit) private EditText change_name_edit;

    private Dialog dialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
    }
    @Event(type = View.OnClickListener.class, value = {R.id.change_name_back,R.id.change_name_ok})
    private void GetOnClick(View view){
        switch(view.getId()){
            case R.id.change_name_back:
                finish();
                break;
            case R.id.change_name_ok:
                // No validation is done, so an empty string is sent as is.
                final String value_name_new=change_name_edit.getText().toString();
                BacinformationPage(value_name_new);
                break;
            default:break;
        }
    }

    private void BacinformationPage(final String name) {
        showDialog();

        // The new name goes in the second argument and the account phone in the third.
        HttpUtils.PostQuestInformation(HttpUtils.MYDATA,name, GetSharedPreference.readPreferenceFile(ChangeNamePage.this,"phone"), null, new HttpUtils.GetResultCallBack() {
            @Override
            public void getOnResultCallBack(String result) {

                if(result==null){
                    // A null or empty response closes the dialog but leaves the screen open, and
                    // the local name is not changed.
                    closeDialog();
                }else if(result.isEmpty()){
                    closeDialog();
                }else {
                    // The response content is not inspected; any non-empty reply counts as success
                    // and the name is saved locally.
                    GetSharedPreference.savePreferenceFile(ChangeNamePage.this,"name",name);//保存用户名字
                    closeDialog();
                    finish();
                }
            }
        });

    }


    private void showDialog() {//显示dialog
        // Guard keeps a second tap from stacking another loading dialog.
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
