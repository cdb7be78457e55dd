/*
 * Lists prize draws filtered by a status code and lets a logged-in member spend 20 points to enter
 * one. initView(String) fetches the list for the code "2", "1" or "0", chosen by three tab views,
 * and rebuilds the JackpotAdapter. An item click goes to LoginPage when CustTools.LOGINALREADY is
 * 1, or to initView(Superjackpotbeen) when it is 0. That overload fetches the member's point
 * totals by the stored phone and works out the balance in `moneys`. When the balance is at least
 * 20, it asks for confirmation before posting an order to SUPERTAB, and all three requests share
 * the single loading dialog in `dialog`.
 */
package com.hp.cmt7575521.koutu.show_page;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import com.hp.cmt7575521.koutu.R;
import com.hp.cmt7575521.koutu.adapter.JackpotAdapter;
import com.hp.cmt7575521.koutu.been.DingdanBeen;
import com.hp.cmt7575521.koutu.been.GetSharedPreference;
import com.hp.cmt7575521.koutu.been.Superjackpotbeen;
import com.hp.cmt7575521.koutu.httputils.HttpUtils;
import com.hp.cmt7575521.koutu.huiyuan.LoginPage;
import com.hp.cmt7575521.koutu.tools.CustTools;
import com.hp.cmt7575521.koutu.tools.Gsontools;
import com.hp.cmt7575521.koutu.tools.LoadingDialog;

import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.superjackpot)
public class SuperJackpot extends Activity {

    private JackpotAdapter jackpotAdapter;
    @ViewInject(R.id.srl_recycler)
    private RecyclerView srl_recycler;
    private LinearLayoutManager mLayoutManager;
    private List<Superjackpotbeen> jackpotlist;
    private Dialog dialog;
    /**
     * Balance as a decimal string, written by the points callback and parsed right after; it keeps
     * the last computed value between clicks.
     */
    private String moneys  ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        initRecycler();
    }
    private void initRecycler() {
        srl_recycler.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        srl_recycler.setLayoutManager(mLayoutManager);
        // The screen opens on code "2", the same list the jingxingzhong tab loads.
        initView("2");
    }

    private void initView(final String v) {
        showDialog();
        // v serves as the query and is also passed on to JackpotAdapter, which is why it is final.
        HttpUtils.GETQuestInformation(HttpUtils.SUPERDAJ, v, null, new HttpUtils.GetResultCallBack() {
            @Override
            public void getOnResultCallBack(String result) {
                if (result == null) {
                    closeDialog();
                }else if (result.isEmpty()){
                    closeDialog();
                }else {
                    // Each tab switch builds a new adapter, so the click listener is set again in
                    // onRecyclerClick.
                    jackpotlist = Gsontools.getjackpotvalue(result);
                    jackpotAdapter = new JackpotAdapter(SuperJackpot.this, jackpotlist,v);
                    srl_recycler.setAdapter(jackpotAdapter);
                    jackpotAdapter.notifyDataSetChanged();
                    onRecyclerClick();
                    closeDialog();
                }
            }
        });
    }
    private void onRecyclerClick() {
        jackpotAdapter.setOnItemClickListener(new JackpotAdapter.POnItemClickListener() {
            @Override
            public void onItemClick(Superjackpotbeen superjackpotbeen) {
                // Any other value of LOGINALREADY makes the click do nothing.
                if (CustTools.LOGINALREADY==1){
                    Intent SuperJackpot_to_LoginPage = new Intent(SuperJackpot.this,LoginPage.class);
                    SuperJackpot.this.startActivity(SuperJackpot_to_LoginPage);
                }else if(CustTools.LOGINALREADY==0){
                    initView(superjackpotbeen);
                }
            }

            @Override
            public void onItemLongClick(View view, int pos) {
            }
        });
    }
    public void initView(final Superjackpotbeen superjackpotbeen){
        showDialog();
        // Queries MANAY with the stored "phone" preference as its only non-null argument.
        HttpUtils.PostQuestInformation(HttpUtils.MANAY, null, GetSharedPreference.readPreferenceFile(SuperJackpot.this,"phone"),null, new HttpUtils.GetResultCallBack() {
            @Override
            public void getOnResultCallBack(String result) {
                if (result == null) {
                    closeDialog();
                } else if (result.isEmpty()) {
                    closeDialog();
                } else {
                    // The dialog closes before the balance check; because closeDialog resets the
                    // field to null, the confirm button can open a new one through showDialog.
                    closeDialog();

                    // With no "manay" field, the balance is "manays" alone, or 0 when that is
                    // missing too; otherwise it is manays minus manay. Example: manays 50 and
                    // manay 35 give 15, which fails the 20 check below.
                    if (Gsontools.getjsonString(result, "manay") == null) {
                        if (Gsontools.getjsonString(result, "manays")!=null){
                            moneys = Gsontools.getjsonString(result, "manays");
                        }else {
                            moneys = "0";
                        }
                    }else{
                        int  earned = Integer.valueOf(Gsontools.getjsonString(result, "manays"));
                        int spent = Integer.valueOf(Gsontools.getjsonString(result, "manay"));
                        moneys = String.valueOf(earned - spent);//剩余积分
                    }
                    // A balance of exactly 20 is enough; the entry costs that amount, as sent in
                    // setYdjf below.
                    if (Integer.parseInt(moneys)>= 20){
                        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(SuperJackpot.this);
                        alertDialogBuilder.setTitle("提示");
                        alertDialogBuilder.setMessage("确认是否消费20积分参与本次活动");
                        alertDialogBuilder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                showDialog();
                                // The order uses the stored phone as member, contact and receiver,
                                // and a fixed label as the address; only the prize id comes from
                                // the tapped row.
                                DingdanBeen  dingdan = new DingdanBeen();
                                dingdan.setHyphone(GetSharedPreference.readPreferenceFile(SuperJackpot.this,"phone"));//会员手机号
                                dingdan.setYdjf("20"); //使用积分
                                dingdan.setYdprid(superjackpotbeen.getId()); //商品ID
                                dingdan.setYdshdz("超级大奖");//收货地址
                                dingdan.setYdtel(GetSharedPreference.readPreferenceFile(SuperJackpot.this,"phone"));//联系方式
                                dingdan.setYdshr(GetSharedPreference.readPreferenceFile(SuperJackpot.this,"phone"));//收货人
                                // The order object is serialized by Gsontools.getjsonvalue and
                                // posted to SUPERTAB.
                                HttpUtils.PostQuestInformation(HttpUtils.SUPERTAB, Gsontools.getjsonvalue(dingdan), null,null, new HttpUtils.GetResultCallBack() {
                                    @Override
                                    public void getOnResultCallBack(String result) {
                                        if (result == null) {
                                            closeDialog();
                                        } else if (result.isEmpty()) {
                                            closeDialog();
                                        } else {
                                            // Only a "state" of "1" shows the toast; any other
                                            // reply closes the dialog with no message.
                                            if ("1".equals(Gsontools.getjsonString(result, "state"))) {
                                                Toast.makeText(SuperJackpot.this, "祝您好运,下次一定会中哦~", Toast.LENGTH_SHORT).show();
                                            }
                                            closeDialog();
                                        }
                                    }
                                });
                            }
                        });
                        // Cancel only dismisses the alert, so no order request is sent.
                        alertDialogBuilder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                            }
                        });
                        AlertDialog alertDialog = alertDialogBuilder.create();
                        alertDialog.show();
                    }else{
                        Toast.makeText(SuperJackpot.this, "你的积分不足，无法参加本次活动", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    /**
     * Each tab reloads the list with its own status code, which replaces the current adapter.
     */
    @Event(type = View.OnClickListener.class, value = {R.id.jackpot_back,R.id.jingxingzhong,R.id.kaijiangzhong,R.id.yijieshu})
    private void GetOnClick(View V){
        switch (V.getId()) {
            case R.id.jackpot_back:
                finish();
                break;
            case R.id.jingxingzhong:
                initView("2");
                break;
            case R.id.kaijiangzhong:
                initView("1");
                break;
            case R.id.yijieshu:
                initView("0");
                break;
        }
    }

    private void showDialog() {
        // The null guard lets nested requests share one dialog; closeDialog nulls the field so the
        // next showDialog creates a fresh one.
        if (dialog==null) {
            dialog = LoadingDialog.createLoadingDialog(SuperJackpot.this, "正在拉取数据中...");
            dialog.show();
        }
    }

    private void  closeDialog(){
        if (dialog!=null) {
            dialog.dismiss();
            dialog = null;
        }
    }

}
