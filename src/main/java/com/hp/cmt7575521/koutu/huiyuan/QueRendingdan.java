/*
 * Confirms a purchase of the commodity held in CustTools.commodityBeen. initView picks the product
 * id to order: it defaults to the commodity's own id and switches to a style's id when that id
 * equals CustTools.pid. onResume shows the address held in CustTools.getaddressbeen. Submitting
 * needs that address. It builds a DingdanBeen, posts it as JSON, and on a state of "1" opens
 * StateShow with the old and new point totals, clears CustTools.pid and closes this screen.
 */
package com.hp.cmt7575521.koutu.huiyuan;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.hp.cmt7575521.koutu.R;
import com.hp.cmt7575521.koutu.been.Colorsto;
import com.hp.cmt7575521.koutu.been.CommodityBeen;
import com.hp.cmt7575521.koutu.been.DingdanBeen;
import com.hp.cmt7575521.koutu.been.GetAddressbeen;
import com.hp.cmt7575521.koutu.been.GetSharedPreference;
import com.hp.cmt7575521.koutu.been.querendizhi;
import com.hp.cmt7575521.koutu.httputils.HttpUtils;
import com.hp.cmt7575521.koutu.show_page.StateShow;
import com.hp.cmt7575521.koutu.tools.CustTools;
import com.hp.cmt7575521.koutu.tools.Gsontools;
import com.hp.cmt7575521.koutu.tools.LoadingDialog;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

//确认订单：商品、款式、收货地址和积分，提交后跳转StateShow
@ContentView(R.layout.querendingdan)
public class QueRendingdan extends Activity {
    @ViewInject(R.id.queren_name)
    private TextView queren_name;
    @ViewInject(R.id.queren_kuanshi)
    private TextView queren_kuanshi;
    @ViewInject(R.id.queren_jifen)
    private TextView queren_jifen;
    @ViewInject(R.id.queren_dizhi)
    private TextView queren_dizhi;
    private Dialog dialog;
    private CommodityBeen commodityBeen;
    /**
     * Product id sent with the order; it is set only in initView.
     */
    private String prid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        initView();
    }

    private void initView() {
        // Reassigning CustTools.commodityBeen later does not change the commodity this screen
        // orders, because the reference is copied here once.
        commodityBeen = CustTools.commodityBeen;
        // CustTools.pid may be left from another commodity: only a style of this commodity is used
        prid = commodityBeen.getPid();
        // The text stays the default style label unless a style below matches.
        queren_kuanshi.setText("款式:默认");
        if (commodityBeen.getColos() != null) {
            for (Colorsto colorsto : commodityBeen.getColos()) {
                // Every style is checked without stopping early, so if several share the id, the
                // last one sets the text. Example: styles with ids 7 and 9 and CustTools.pid 9
                // give prid 9, while a null CustTools.pid matches nothing and keeps the commodity
                // id.
                if (colorsto.getPid().equals(CustTools.pid)) {
                    prid = colorsto.getPid();
                    queren_kuanshi.setText("款式:" + colorsto.getPname() + colorsto.getPflname());
                }
            }
        }
        queren_name.setText(commodityBeen.getPname());
        // The points shown here are the same value later sent as the order's used points.
        queren_jifen.setText("积分:" + commodityBeen.getPjfj());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // ManageAddressPAge hands the chosen address back through CustTools.getaddressbeen
        GetAddressbeen address = CustTools.getaddressbeen;
        // Null until an address has been chosen, so the text keeps its layout default.
        if (address != null) {
            queren_dizhi.setText("收货人:" + address.getAddname() + "  " + address.getAddtel() + "\n"
                    + address.getAddcity() + address.getAddzarea());
        }
    }

    @Event(type = View.OnClickListener.class, value = {R.id.queren_back, R.id.queren_dizhi, R.id.queren_tijiao})
    private void GetOnClick(View V) {
        switch (V.getId()) {
            case R.id.queren_back:
                finish();
                break;
            case R.id.queren_dizhi://选择收货地址
                // The flag is set on the shared CustTools before the address list opens; how it is
                // used there is decided in ManageAddressPAge.
                CustTools.fanhuandizhi = true;
                startActivity(new Intent(QueRendingdan.this, ManageAddressPAge.class));
                break;
            case R.id.queren_tijiao://提交订单
                // The check reads the shared CustTools address, not the text view, so only an
                // address actually chosen allows sending.
                if (CustTools.getaddressbeen == null) {
                    Toast.makeText(QueRendingdan.this, "请先选择收货地址", Toast.LENGTH_SHORT).show();
                } else {
                    submit(CustTools.getaddressbeen);
                }
                break;
        }
    }

    private void submit(GetAddressbeen address) {
        showDialog();
        DingdanBeen dingdan = new DingdanBeen();
        dingdan.setHyphone(GetSharedPreference.readPreferenceFile(QueRendingdan.this, "phone"));//会员手机号
        dingdan.setYdjf(commodityBeen.getPjfj());//使用积分
        dingdan.setYdprid(prid);//商品ID（所选款式）
        dingdan.setYdshr(address.getAddname());//收货人
        dingdan.setYdtel(address.getAddtel());//联系方式
        dingdan.setYdshdz(address.getAddcity() + address.getAddzarea());//收货地址
        HttpUtils.PostQuestInformation(HttpUtils.GOUWU, Gsontools.getjsonvalue(dingdan), null, null, new HttpUtils.GetResultCallBack() {
            @Override
            public void getOnResultCallBack(String result) {
                // Null and empty replies only close the dialog; no message is shown.
                if (result == null) {
                    closeDialog();
                } else if (result.isEmpty()) {
                    closeDialog();
                } else {
                    closeDialog();
                    // Only the exact string "1" counts as success; any other state, or a missing
                    // field, shows the failure toast.
                    if ("1".equals(Gsontools.getjsonString(result, "state"))) {
                        querendizhi jifen = Gsontools.getquerenbeenvalue(result);
                        Intent QueRendingdan_to_StateShow = new Intent(QueRendingdan.this, StateShow.class);
                        // The message combines bjf as the original points and ajf as the remaining
                        // points.
                        QueRendingdan_to_StateShow.putExtra("zhaungtai", "购买成功\n原有积分:" + jifen.getBjf()
                                + "  剩余积分:" + jifen.getAjf());
                        startActivity(QueRendingdan_to_StateShow);
                        // Clearing the chosen style id makes the next confirmation fall back to
                        // the commodity's own id unless a style is picked again.
                        CustTools.pid = null;
                        finish();
                    } else {
                        Toast.makeText(QueRendingdan.this, "积分不足或商品已售罄，购买失败", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    private void showDialog() {
        if (dialog == null) {
            dialog = LoadingDialog.createLoadingDialog(QueRendingdan.this, "正在拉取数据中...");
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
