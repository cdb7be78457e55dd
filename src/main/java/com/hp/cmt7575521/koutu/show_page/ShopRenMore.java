/*
 * Lists more shops for one home-page category. The shoprenmore extra both chooses the title and is
 * sent as the query value, so the same screen serves both lists. The reply is parsed into shops
 * for a HomeAdapter, and tapping a shop opens ShopContextPage.
 */
package com.hp.cmt7575521.koutu.show_page;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.hp.cmt7575521.koutu.R;
import com.hp.cmt7575521.koutu.adapter.HomeAdapter;
import com.hp.cmt7575521.koutu.been.ShopInformation;
import com.hp.cmt7575521.koutu.details.ShopContextPage;
import com.hp.cmt7575521.koutu.httputils.HttpUtils;
import com.hp.cmt7575521.koutu.tools.DiyItemDecoration;
import com.hp.cmt7575521.koutu.tools.Gsontools;
import com.hp.cmt7575521.koutu.tools.LoadingDialog;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/*
*展示更多商家列表
 */
@ContentView(R.layout.shoprenmore)
public class ShopRenMore extends Activity {
    @ViewInject(R.id.title_moreshop)
    private TextView title_moreshop;
    private LinearLayoutManager mLayoutManager;
    private HomeAdapter refreshAdapter;

    private Dialog dialog;
    @ViewInject(R.id.srl_recycler)
    private RecyclerView srl_recycler;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        initRecycler();
        initView();
    }
    private void initView(){
        // Only the exact value homesb gives the first title; any other value gets the second one.
        if(getIntent().getStringExtra("shoprenmore").equals("homesb")){
            title_moreshop.setText("环境最佳");
        }else {
            title_moreshop.setText("本周最热");
        }
        // Runs after initRecycler in onCreate, so the layout manager is in place before the
        // adapter arrives.
        QuestHomeJia();
    }
    /*
    *初始化recycler
     */
    private void initRecycler() {
        srl_recycler.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        srl_recycler.setLayoutManager(mLayoutManager);

        srl_recycler.addItemDecoration(new DiyItemDecoration(this, LinearLayoutManager.VERTICAL));
        srl_recycler.setItemAnimator(new DefaultItemAnimator());
    }
    /*
 *获取首页数据
  */
    private void QuestHomeJia() {
        showDialog();
        // The extra read again here is the same value that picked the title.
        HttpUtils.GETQuestInformation(HttpUtils.TYPEISHOMESHOPRENMORE,getIntent().getStringExtra("shoprenmore"), null, new HttpUtils.GetResultCallBack() {
            @Override
            public void getOnResultCallBack(String result) {
                // A null or empty reply closes the dialog and leaves the list empty.
                if (result == null) {
                    closeDialog();
                } else {
                    if (result.isEmpty()) {
                        closeDialog();
                    } else {
                        // The dialog closes before parsing, so it is already gone if building the
                        // list fails.
                        closeDialog();
                        refreshAdapter = new HomeAdapter(ShopRenMore.this, Gsontools.getstorevalue(result));
                        srl_recycler.setAdapter(refreshAdapter);
                        // Attached after setAdapter because the listener lives on this new
                        // adapter.
                        onRecyclerClick();
                        refreshAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }
    /*
     *点击列表进入商家详情页
     */
    private void onRecyclerClick() {
        refreshAdapter.setOnItemClickListener(new HomeAdapter.POnItemClickListener() {
            @Override
            public void onItemClick(ShopInformation shopInformation, int position) {
                // Opens the shop detail page with an intent that carries no extras.
                Intent ShopRenMore_to_ShopContextPage = new Intent(ShopRenMore.this, ShopContextPage.class);
                startActivity(ShopRenMore_to_ShopContextPage);
            }

            @Override
            public void onItemLongClick(View view, int position) {
            }
        });
    }
    /*
    *后退按钮
     */
    @Event(value = R.id.shopren_to_back,type = View.OnClickListener.class)
    private void GetOnClick(View view){
        finish();
    }
    private void showDialog() {
        // Creates and shows the dialog only when none is open; closeDialog clears the field so
        // that the next call makes a new one.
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
