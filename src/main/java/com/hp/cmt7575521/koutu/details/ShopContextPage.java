/*
 * Shows one store's details. initView either requests the store named by the "shop" intent extra
 * or, when CustTools.tiaozhuanxinxi is false, reuses the store cached in
 * CustTools.shopInformation. After a successful request it caches the store and clears the flag,
 * so the next opening reads the cache instead of the network. Both paths fill the name,
 * description, address, phone and a one-image carousel, then parse getDpxx into two detail entries
 * whose optional "see more" buttons open ShopMiaoshuPage. The click handler covers map, call,
 * booking and back; a call goes through a confirm dialog and, when needed, a CALL_PHONE permission
 * request answered in onRequestPermissionsResult.
 */
package com.hp.cmt7575521.koutu.details;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.hp.cmt7575521.koutu.R;
import com.hp.cmt7575521.koutu.adapter.ImageAdapter;
import com.hp.cmt7575521.koutu.been.ShopInformation;
import com.hp.cmt7575521.koutu.httputils.HttpUtils;
import com.hp.cmt7575521.koutu.koumentu.CircleFlowIndicator;
import com.hp.cmt7575521.koutu.koumentu.ViewFlow;
import com.hp.cmt7575521.koutu.show_page.ShopMiaoshuPage;
import com.hp.cmt7575521.koutu.tools.CustTools;
import com.hp.cmt7575521.koutu.tools.CustomDialog;
import com.hp.cmt7575521.koutu.tools.Gsontools;
import com.hp.cmt7575521.koutu.tools.LoadingDialog;
import com.hp.cmt7575521.koutu.tools.MapLocationPage;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.shopcontext)
public class ShopContextPage extends Activity {
    @ViewInject(R.id.shopcontext_name)
    private TextView shopcontext_name;
    @ViewInject(R.id.store_tel)
    private TextView store_tel;
    @ViewInject(R.id.store_address)
    private TextView store_address;

    @ViewInject(R.id.tuijian)
    private TextView tuijian;
    @ViewInject(R.id.name1)
    private TextView name1;
    @ViewInject(R.id.name2)
    private TextView name2;
    @ViewInject(R.id.name3)
    private TextView name3;
    @ViewInject(R.id.name4)
    private TextView name4;
    @ViewInject(R.id.name5)
    private TextView name5;
    @ViewInject(R.id.name6)
    private TextView name6;

    /**
     * "See more" buttons for the two detail entries, hidden when their entry has no description
     * part.
     */
    @ViewInject(R.id.look_more1)
    private TextView look_more1;
    @ViewInject(R.id.look_more2)
    private TextView look_more2;


    private Dialog dialog;
    /**
     * Kept in a field because onRequestPermissionsResult receives no number, only the request code
     * and results.
     */
    private String callNumber;//等待拨号权限的号码
    /**
     * Set from the reply or from the cache, and null until then.
     */
    private ShopInformation shopInformation;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        initView();
    }

    private void initView() {
        // This flag is shared across pages through CustTools; true means the store must be
        // fetched.
        if (CustTools.tiaozhuanxinxi) {//表示可以开始拉取数据
            showDialog();
            HttpUtils.GETQuestInformation(HttpUtils.STOREXX,
                    getIntent().getStringExtra("shop"),//需要传递门店id标识
                    null,
                    new HttpUtils.GetResultCallBack() {
                        @Override
                        public void getOnResultCallBack(String result) {
                            // A null or empty reply only closes the dialog and leaves
                            // shopInformation null, so the flag stays true and the next opening
                            // requests again.
                            if (result == null || result.isEmpty()) {
                                closeDialog();
                            } else {
                                // Only the first store of the parsed list is used.
                                shopInformation = Gsontools.getstorevalue(result).get(0);
                                CustTools.shopInformation = shopInformation;
                                // Clearing the flag sends the next ShopContextPage into the else
                                // branch and the cached store, whatever "shop" extra it receives.
                                CustTools.tiaozhuanxinxi = false;// 数据设置成不可拉取
                                shopcontext_name.setText(shopInformation.getName());
                                tuijian.setText(shopInformation.getDpms());//商家描述
                                store_address.setText(shopInformation.getAddress());//商家地址
                                store_tel.setText("联系电话:" + shopInformation.getDphone());//商家电话

                                List<String> uriList = new ArrayList<String>();//圖片路徑
                                // The carousel gets exactly one URL: the store image path appended
                                // to the fixed prefix.
                                uriList.add("http://www.mall.example/" + shopInformation.getDpimage());

                                ViewFlow viewFlow = (ViewFlow) findViewById(R.id.viewflow);
                                viewFlow.setAdapter(new ImageAdapter(ShopContextPage.this, uriList));
                                viewFlow.setmSideBuffer(0);

                                CircleFlowIndicator indic = (CircleFlowIndicator) findViewById(R.id.viewflowindic);
                                viewFlow.setFlowIndicator(indic);
                                viewFlow.setSelection(0);// 设置初始位置

                                // getDpxx holds at least two sections split by "@". In each
                                // section, the text before "=" is made of "#"-separated fields and
                                // the text after it is a "*"-separated description. For
                                // "A#B#C=x*y@D#E", name1 to name3 get A, B and C, and name4 and
                                // name5 get D and E; the first section needs three fields and the
                                // second needs two.
                                final String[] imtext = shopInformation.getDpxx().split("@");
                                name1.setText(imtext[0].split("=")[0].split("#")[0]);
                                name2.setText(imtext[0].split("=")[0].split("#")[1]);
                                name3.setText(imtext[0].split("=")[0].split("#")[2]);//详细信息第一条
                                name4.setText(imtext[1].split("=")[0].split("#")[0]);
                                name5.setText(imtext[1].split("=")[0].split("#")[1]);//详细信息第二条

                                // The dialog is closed only after all the fields are filled.
                                closeDialog();

                                // A section without "=" has no description, so its "see more"
                                // button is hidden; in the example above, "D#E" hides look_more2.
                                if (imtext[0].indexOf("=") == -1) {//控制查看更多按钮是否显示
                                    look_more1.setVisibility(View.GONE);
                                }
                                if (imtext[1].indexOf("=") == -1) {
                                    look_more2.setVisibility(View.GONE);
                                }

                                look_more1.setOnClickListener(new View.OnClickListener() {//查看更多
                                    @Override
                                    public void onClick(View v) {
                                        Intent ShopContextPage_to_ShopMiaoshuPage = new Intent(ShopContextPage.this, ShopMiaoshuPage.class);
                                        // The split with limit -1 keeps a trailing empty part, so
                                        // a section ending in "=" still has index 1 and passes a
                                        // one-element array holding an empty string. For
                                        // "A#B#C=x*y" the extra is {"x","y"}.
                                        ShopContextPage_to_ShopMiaoshuPage.putExtra(
                                                "miaoshu",
                                                imtext[0].split("=", -1)[1].split("\\*"));//详细信息描述
                                        startActivity(ShopContextPage_to_ShopMiaoshuPage);
                                    }
                                });
                                look_more2.setOnClickListener(new View.OnClickListener() {//查看更多
                                    @Override
                                    public void onClick(View v) {
                                        Intent ShopContextPage_to_ShopMiaoshuPage = new Intent(ShopContextPage.this, ShopMiaoshuPage.class);
                                        ShopContextPage_to_ShopMiaoshuPage.putExtra(
                                                "miaoshu",
                                                imtext[1].split("=", -1)[1].split("\\*"));//详细信息描述
                                        startActivity(ShopContextPage_to_ShopMiaoshuPage);
                                    }
                                });
                            }
                        }
                    });
        } else {//否者不可拉取
            // On the cached path there is no request and no loading dialog; shopInformation comes
            // from the earlier successful load stored in CustTools.
            shopInformation = CustTools.shopInformation;
            shopcontext_name.setText(shopInformation.getName());
            tuijian.setText(shopInformation.getDpms());//商家描述
            store_address.setText(shopInformation.getAddress());//商家地址
            store_tel.setText("联系电话:" + shopInformation.getDphone());//商家电话
            List<String> uriList = new ArrayList<String>();//圖片路徑
            uriList.add("http://www.mall.example/" + shopInformation.getDpimage());
            ViewFlow viewFlow = (ViewFlow) findViewById(R.id.viewflow);
            viewFlow.setAdapter(new ImageAdapter(ShopContextPage.this, uriList));
            viewFlow.setmSideBuffer(0);
            CircleFlowIndicator indic = (CircleFlowIndicator) findViewById(R.id.viewflowindic);
            viewFlow.setFlowIndicator(indic);
            viewFlow.setSelection(0);// 设置初始位置
            // Same parsing and button setup as the request path, applied to the cached store.
            final String[] imtext = shopInformation.getDpxx().split("@");
            name1.setText(imtext[0].split("=")[0].split("#")[0]);
            name2.setText(imtext[0].split("=")[0].split("#")[1]);
            name3.setText(imtext[0].split("=")[0].split("#")[2]);//详细信息第一条
            name4.setText(imtext[1].split("=")[0].split("#")[0]);
            name5.setText(imtext[1].split("=")[0].split("#")[1]);//详细信息第二条

            if (imtext[0].indexOf("=") == -1) {//控制查看更多按钮是否显示
                look_more1.setVisibility(View.GONE);
            }
            if (imtext[1].indexOf("=") == -1) {
                look_more2.setVisibility(View.GONE);
            }

            look_more1.setOnClickListener(new View.OnClickListener() {//查看更多
                @Override
                public void onClick(View v) {
                    Intent ShopContextPage_to_ShopMiaoshuPage = new Intent(ShopContextPage.this, ShopMiaoshuPage.class);
                    ShopContextPage_to_ShopMiaoshuPage.putExtra(
                            "miaoshu",
                            imtext[0].split("=", -1)[1].split("\\*"));//详细信息描述
                    startActivity(ShopContextPage_to_ShopMiaoshuPage);
                }
            });
            look_more2.setOnClickListener(new View.OnClickListener() {//查看更多
                @Override
                public void onClick(View v) {
                    Intent ShopContextPage_to_ShopMiaoshuPage = new Intent(ShopContextPage.this, ShopMiaoshuPage.class);
                    ShopContextPage_to_ShopMiaoshuPage.putExtra(
                            "miaoshu",
                            imtext[1].split("=", -1)[1].split("\\*"));//详细信息描述
                    startActivity(ShopContextPage_to_ShopMiaoshuPage);
                }
            });
        }
    }

    @Event(
            type = View.OnClickListener.class,
            value = {
                    R.id.location,
                    R.id.call_phone,
                    R.id.shopcontext_back,
                    R.id.tiqianyuding,
                    R.id.xiepinglun
            }
    )
    private void GetOnClick(View V) {
        // Dispatches clicks from the five views bound above by xUtils, using their ids.
        switch (V.getId()) {
            case R.id.location:
                // Opens the map page with no extras.
                Intent ShopContextPage_to_MapLocationPage = new Intent(ShopContextPage.this, MapLocationPage.class);
                startActivity(ShopContextPage_to_MapLocationPage);
                break;
            case R.id.call_phone:
                // shopInformation is only set after the load or from the cache. The call, booking
                // and phone actions read it, and do nothing until it is set.
                if (shopInformation == null) break;
                getCallPhone("联系店家", shopInformation.getDphone());//调用拨打电话权限
                break;
            case R.id.shopcontext_back:
                // Back only finishes this page; the cached store and the flag in CustTools are
                // left unchanged.
                finish();
                break;
            case R.id.xiepinglun:
                // Writing a comment is not available, so this button only shows a toast.
                Toast.makeText(ShopContextPage.this, "暂无此功能", Toast.LENGTH_SHORT).show();
                break;
            case R.id.tiqianyuding:
                if (shopInformation == null) break;
                // Passes the store name and phone to the booking page as "dianpuname" and
                // "dianpuphone".
                Intent ShopContextPage_to_YudingPage = new Intent(ShopContextPage.this, YudingPage.class);
                ShopContextPage_to_YudingPage.putExtra("dianpuname", shopInformation.getName());//门店名称
                ShopContextPage_to_YudingPage.putExtra("dianpuphone", shopInformation.getDphone());//门店电话
                startActivity(ShopContextPage_to_YudingPage);
                break;
        }
    }

    //拨打电话
    private void getCallPhone(String title, final String xuanze1) {
        // Builds a confirm dialog whose positive entry shows the number; the call only starts
        // after that entry is tapped.
        CustomDialog.Builder builder = new CustomDialog.Builder(ShopContextPage.this);
        builder.setTitle(title);
        builder.setPositiveLayout(xuanze1,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Without CALL_PHONE the permission is requested first; the call starts
                        // once it is granted.
                        dialog.dismiss();//消失对话框
                        //检查App是否获得拨号权限
                        if (ActivityCompat.checkSelfPermission(ShopContextPage.this,
                                Manifest.permission.CALL_PHONE) ==
                                PackageManager.PERMISSION_GRANTED) {
                            Intent intent_callphone = new
                                    Intent(Intent.ACTION_CALL,
                                    Uri.parse("tel:" + xuanze1));
                            startActivity(intent_callphone);
                        } else {
                            // Stores the number for the permission callback before asking; the
                            // request uses code 1.
                            callNumber = xuanze1;
                            ActivityCompat.requestPermissions(ShopContextPage.this, new String[]{Manifest.permission.CALL_PHONE}, 1);
                        }
                    }
                });
        builder.create().show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The request code is not checked. An empty result array, as when the request is
        // interrupted, or a denial starts no call.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + callNumber)));
        }
    }

    //显示加载动画
    private void showDialog() {
        // Creates the loading dialog only if none exists, so repeated calls do not stack.
        if (dialog == null) {
            dialog = LoadingDialog.createLoadingDialog(ShopContextPage.this, "正在拉取数据中...");
            dialog.show();
        }
    }

    //关闭加载动画
    private void closeDialog() {
        // Nulls the field after dismissing, so a second call does nothing and showDialog can
        // create a new dialog.
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }
}
