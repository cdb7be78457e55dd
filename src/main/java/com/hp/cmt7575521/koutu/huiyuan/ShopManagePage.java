/*
 * Merchant screen that shows the shop image and its giftable and already-given points, and lets
 * the merchant give points to a member. Giving takes two steps. The amount is checked first, then
 * the scanner activity starts for a result, and onActivityResult passes the scanned text as the
 * member's phone to sendJF. A successful gift clears the amount and reloads the shop data through
 * initShop. The loading dialog covers both requests.
 */
package com.hp.cmt7575521.koutu.huiyuan;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.hp.cmt7575521.koutu.R;
import com.hp.cmt7575521.koutu.been.GetSharedPreference;
import com.hp.cmt7575521.koutu.been.JFdataBeen;
import com.hp.cmt7575521.koutu.httputils.HttpUtils;
import com.hp.cmt7575521.koutu.imgshow.xUtilsImageUtils;
import com.hp.cmt7575521.koutu.tools.Gsontools;
import com.hp.cmt7575521.koutu.tools.LoadingDialog;
import com.hp.cmt7575521.koutu.zxing.android.CaptureActivity;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

//我的店铺（商家）：店铺积分，扫会员二维码赠送积分，积分记录
@ContentView(R.layout.shopmanagepage)
public class ShopManagePage extends Activity {
    /**
     * Extra key under which the scanner returns its decoded text.
     */
    private static final String DECODED_CONTENT_KEY = "codedContent";
    /**
     * Request code checked in onActivityResult to recognise the scan result.
     */
    private static final int REQUEST_CODE_SCAN = 0;

    @ViewInject(R.id.shopmanage_img)
    private ImageView shopmanage_img;
    @ViewInject(R.id.shopmanage_dpjf)
    private TextView shopmanage_dpjf;//可赠送积分
    @ViewInject(R.id.shopmanage_dpjfs)
    private TextView shopmanage_dpjfs;//已赠送积分
    @ViewInject(R.id.shopmanage_number)
    private EditText shopmanage_number;//赠送数量

    private Dialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        initShop();
    }

    private void initShop() {
        showDialog();
        HttpUtils.PostQuestInformation(HttpUtils.MYSHOP, null, GetSharedPreference.readPreferenceFile(this, "phone"), null, new HttpUtils.GetResultCallBack() {
            @Override
            public void getOnResultCallBack(String result) {
                closeDialog();
                // A null or empty reply leaves the previous image and totals in place.
                if (result != null && !result.isEmpty()) {
                    JFdataBeen jFdataBeen = Gsontools.getjfbeenvalue(result);
                    // The image path from the reply is appended to a fixed base address.
                    xUtilsImageUtils.display(shopmanage_img, "http://www.mall.example/" + jFdataBeen.getDpimg());
                    shopmanage_dpjf.setText("可赠送积分：" + jFdataBeen.getDpjf());
                    shopmanage_dpjfs.setText("已赠送积分：" + jFdataBeen.getDpjfs());
                }
            }
        });
    }

    @Event(type = View.OnClickListener.class, value = {R.id.shopmanage_back, R.id.shopmanage_send, R.id.shopmanage_record})
    private void GetOnClick(View v) {
        switch (v.getId()) {
            case R.id.shopmanage_back:
                finish();
                break;
            case R.id.shopmanage_send://先检查数量，再扫会员的二维码
                // Accepts 1 to 9 digits with no leading zero: "50" passes, while "050" and "0"
                // fail. The largest accepted value, 999999999, still fits in an int.
                if (shopmanage_number.getText().toString().matches("[1-9][0-9]{0,8}")) {
                    startActivityForResult(new Intent(this, CaptureActivity.class), REQUEST_CODE_SCAN);
                } else {
                    Toast.makeText(this, "请输入正确的积分数量", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.shopmanage_record://积分记录
                startActivity(new Intent(this, JFShowPage.class));
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled scan or missing data sends nothing, so the amount stays in the field.
        if (requestCode == REQUEST_CODE_SCAN && resultCode == RESULT_OK && data != null) {
            sendJF(data.getStringExtra(DECODED_CONTENT_KEY));
        }
    }

    //赠送积分：phone为自己，phones为会员，number为数量
    private void sendJF(String memberPhone) {
        showDialog();
        // The amount is read from the field again at send time, after the scan has returned.
        HttpUtils.PostQuestInformation(HttpUtils.SENDJF, shopmanage_number.getText().toString(),
                GetSharedPreference.readPreferenceFile(this, "phone"), memberPhone, new HttpUtils.GetResultCallBack() {
                    @Override
                    public void getOnResultCallBack(String result) {
                        closeDialog();
                        // Success needs a state of exactly "1"; a null reply or any other state
                        // shows the failure toast.
                        if (result != null && "1".equals(Gsontools.getjsonString(result, "state"))) {
                            Toast.makeText(ShopManagePage.this, "赠送积分成功", Toast.LENGTH_SHORT).show();
                            shopmanage_number.setText("");
                            // Reloads the shop so the point totals reflect the gift.
                            initShop();
                        } else {
                            Toast.makeText(ShopManagePage.this, "赠送积分失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    private void showDialog() {
        // Keeps a single loading dialog; closeDialog sets the field to null so a later request can
        // show a new one.
        if (dialog == null) {
            dialog = LoadingDialog.createLoadingDialog(this, "正在拉取数据中...");
            dialog.show();
        }
    }

    private void closeDialog() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }
}
