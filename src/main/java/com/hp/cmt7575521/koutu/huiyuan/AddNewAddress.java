/*
 * Form screen that either adds a new delivery address or edits an existing one, depending on the
 * static CustTools.getAddressbeen: when it is non-null the form is prefilled and submitted as an
 * edit, otherwise as a new address. The city comes from the static CustTools.NewAddress, which
 * onResume copies into the city field whenever it is set, for example after the Location_Map
 * screen opened by location_choice has been in front. On confirm, the fields are validated, a bean
 * is built with the account phone from shared preferences, serialized by Gsontools and posted to
 * HttpUtils.ONADDRESS or HttpUtils.SETADDRESS while a loading dialog shows. onDestroy clears both
 * statics, so the next visit starts in add mode with no city.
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
import com.hp.cmt7575521.koutu.been.Addaddressbeen;
import com.hp.cmt7575521.koutu.been.BianJIaddress;
import com.hp.cmt7575521.koutu.been.GetSharedPreference;
import com.hp.cmt7575521.koutu.httputils.HttpUtils;
import com.hp.cmt7575521.koutu.imgshow.Location_Map;
import com.hp.cmt7575521.koutu.tools.CustTools;
import com.hp.cmt7575521.koutu.tools.Gsontools;
import com.hp.cmt7575521.koutu.tools.LoadingDialog;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.addnewaddress)
public class AddNewAddress extends Activity {
    @ViewInject(R.id.newaddress_tltle) private TextView newaddress_tltle;
    @ViewInject(R.id.addname) private EditText addname;
    @ViewInject(R.id.addtel) private EditText addtel;
    @ViewInject(R.id.addzarea) private TextView addzarea;
    @ViewInject(R.id.address_city) private TextView address_city;

    /**
     * Null whenever no loading dialog is showing; showDialog and closeDialog keep this rule so at
     * most one dialog is open at a time.
     */
    private Dialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets the layout from @ContentView, fills the @ViewInject fields and binds the @Event
        // method, so it must run before initView touches any view.
        x.view().inject(this);
        initView();
    }
    private void initView() {
        // Non-null means edit mode: the title switches and the form is filled from the existing
        // address.
        if (CustTools.getAddressbeen!=null){
            newaddress_tltle.setText("编辑收货地址");
            addname.setText(CustTools.getAddressbeen.getAddname());
            addtel.setText(CustTools.getAddressbeen.getAddtel());
            address_city.setText(CustTools.getAddressbeen.getAddcity());
            addzarea.setText(CustTools.getAddressbeen.getAddzarea());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs right after onCreate, so a set NewAddress overrides the city that
        // initView copied from the edited address.
        if(CustTools.NewAddress!=null){
            address_city.setText(CustTools.NewAddress);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both fields are static and outlive this activity; without clearing them, the next
        // opening would come up in edit mode or with a stale city.
        CustTools.NewAddress=null;
        CustTools.getAddressbeen=null;
    }

    @Event(type = View.OnClickListener.class, value = {R.id.add_address_back,R.id.location_choice,R.id.add_address_ok})
    private void GetOnClick(View view) {
        switch (view.getId()){
            case R.id.add_address_back:
                finish();
                break;
            case R.id.location_choice://定位选择
                Intent AddNewAddress_to_Location_Map =new Intent(this,Location_Map.class);
                startActivity(AddNewAddress_to_Location_Map);
                break;
            case R.id.add_address_ok:// 根据状态来判断 是添加还是编辑地址
                // Same mode test as initView: no existing address means add, otherwise edit.
                if (CustTools.getAddressbeen==null){
                    Quest_Addaddress();
                }else {
                    Quest_Bianjiaddress();
                }

                break;
            default:break;
        }
    }

    //添加收货地址
    private void Quest_Addaddress() {
        // Only the add path requires a chosen city; the edit path sends whatever the city field
        // shows.
        if(CustTools.NewAddress==null){
            Toast.makeText(this,"请选择收获城市，区县",Toast.LENGTH_SHORT).show();
        }else if(this.addname.getText().toString().equals("")){
            Toast.makeText(this,"请输入收货人姓名",Toast.LENGTH_SHORT).show();
        }else if(this.addtel.getText().toString().equals("")){
            Toast.makeText(this,"请输入收货人联系电话",Toast.LENGTH_SHORT).show();
        }else if(this.addzarea.getText().toString().equals("")){
            Toast.makeText(this,"请输入具体地址",Toast.LENGTH_SHORT).show();
        }else  if (!(this.addtel.getText().toString().length()==11)){
            Toast.makeText(this,"请输入正确的收货人联系电话",Toast.LENGTH_SHORT).show();
        }else {
            Addaddressbeen add=new Addaddressbeen();
            // The logged-in account's phone identifies whose address this is; it is separate from
            // addtel, the recipient's phone typed in the form.
            add.setPhone(GetSharedPreference.readPreferenceFile(AddNewAddress.this,"phone"));
            add.setAddcity(CustTools.NewAddress);
            add.setAddis("");
            add.setAddname(this.addname.getText().toString());
            add.setAddtel(this.addtel.getText().toString());
            add.setAddzarea(this.addzarea.getText().toString());
            add.setAddyb("");

            // The dialog is opened before the request, and every branch of the callback closes it.
            showDialog();

            HttpUtils.PostQuestInformation(HttpUtils.ONADDRESS, Gsontools.getjsonvalue(add), null, null, new HttpUtils.GetResultCallBack() {
                @Override
                public void getOnResultCallBack(String result) {
                    // A null or empty response only closes the dialog; no message is shown and the
                    // form stays open for another try.
                    if(result==null){
                        closeDialog();
                    }else if(result.isEmpty()){
                        closeDialog();
                    }else if("1".equals(Gsontools.getjsonString(result,"state"))){
                        Toast.makeText(AddNewAddress.this,"添加新地址成功",Toast.LENGTH_SHORT).show();
                        closeDialog();
                        finish();
                    }else {
                        Toast.makeText(AddNewAddress.this,"添加新地址失败",Toast.LENGTH_SHORT).show();
                        closeDialog();
                    }
                }
            });
        }
    }

    //编辑收获地址

    private void Quest_Bianjiaddress() {
        if(this.addname.getText().toString().equals("")){
            Toast.makeText(this,"请输入收货人姓名",Toast.LENGTH_SHORT).show();
        }else if(this.addtel.getText().toString().equals("")){
            Toast.makeText(this,"请输入收货人联系电话",Toast.LENGTH_SHORT).show();
        }else if(this.addzarea.getText().toString().equals("")){
            Toast.makeText(this,"请输入具体地址",Toast.LENGTH_SHORT).show();
        }else if (!(this.addtel.getText().toString().length()==11)){
            Toast.makeText(this,"请输入正确的收货人联系电话",Toast.LENGTH_SHORT).show();
        }else {
            BianJIaddress bianji=new BianJIaddress();
            bianji.setPhone(GetSharedPreference.readPreferenceFile(AddNewAddress.this,"phone"));
            // The existing address id tells the server which record to overwrite.
            bianji.setId(CustTools.getAddressbeen.getAddid());  //地址id
            // Takes the city from the visible field, which holds either the original city or a
            // NewAddress picked while editing.
            bianji.setAddcity(address_city.getText().toString());
            bianji.setAddis("");
            bianji.setAddname(this.addname.getText().toString());
            bianji.setAddtel(this.addtel.getText().toString());
            bianji.setAddzarea(this.addzarea.getText().toString());
            bianji.setAddyb("");
            showDialog();

            HttpUtils.PostQuestInformation(HttpUtils.SETADDRESS, Gsontools.getjsonvalue(bianji), null, null, new HttpUtils.GetResultCallBack() {
                @Override
                public void getOnResultCallBack(String result) {
                    if(result==null){
                        closeDialog();
                    }else if(result.isEmpty()){
                        closeDialog();
                    }else {
                        if("1".equals(Gsontools.getjsonString(result,"state"))){
                            Toast.makeText(AddNewAddress.this,"编辑地址成功",Toast.LENGTH_SHORT).show();
                            closeDialog();
                            finish();
                        }else {
                            Toast.makeText(AddNewAddress.this,"编辑地址失败",Toast.LENGTH_SHORT).show();
                            closeDialog();
                            // Unlike the add path, a failed edit still closes the screen after the
                            // toast.
                            finish();
                        }

                    }
                }
            });
        }
    }


    private void showDialog() {//显示dialog
        // If a dialog is already showing, a repeated call does nothing instead of stacking a
        // second one.
        if (dialog == null) {
            dialog = LoadingDialog.createLoadingDialog(this, "正在拉取数据中...");
            dialog.show();
        }
    }

    private void closeDialog() {//关闭dialog
        if (dialog != null) {
            dialog.dismiss();
            // Resetting to null lets the next showDialog create a fresh dialog.
            dialog = null;
        }
    }
}
