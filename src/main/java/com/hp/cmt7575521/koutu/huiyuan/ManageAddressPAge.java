/*
 * Shows the user's addresses in a pull-to-refresh list and lets the user pick a default address.
 * Each load posts the phone number stored in preferences to the address endpoint, parses the reply
 * with Gsontools, replaces the list adapter and reattaches the item listener to the new adapter.
 * Choosing a default posts that address's id and, on a state of "1", reloads the list through the
 * same refresh path. The spinner is turned on before each request and off in each callback branch,
 * and onStart triggers a load each time the page becomes visible.
 */
package com.hp.cmt7575521.koutu.huiyuan;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import com.hp.cmt7575521.koutu.R;
import com.hp.cmt7575521.koutu.adapter.ManageAddressAdapter;
import com.hp.cmt7575521.koutu.been.GetAddressbeen;
import com.hp.cmt7575521.koutu.been.GetSharedPreference;
import com.hp.cmt7575521.koutu.httputils.HttpUtils;
import com.hp.cmt7575521.koutu.tools.CustTools;
import com.hp.cmt7575521.koutu.tools.Gsontools;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.manageaddresspage)
public class ManageAddressPAge extends Activity implements SwipeRefreshLayout.OnRefreshListener {

    @ViewInject(R.id.srl_recycler)
    private RecyclerView srl_recycler;

    /**
     * 声明下拉刷新控件
     */
    @ViewInject(R.id.srl_refresh)
    private SwipeRefreshLayout refresh;

    /**
     * 声明线性布局管理器
     */
    private LinearLayoutManager LayoutManager;

    /**
     * RecyclerView的适配器
     */
    private ManageAddressAdapter manageAddressAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Injection must run before initRecycler and initRefresh, since both use the annotated
        // view fields.
        x.view().inject(this);

        initRecycler();

        initRefresh();
    }

    /**
     * 方法说明：初始化RecyclerView
     */
    private void initRecycler() {
        // Declares that adapter contents do not change the RecyclerView's own size, so it can skip
        // re-measuring itself on updates.
        srl_recycler.setHasFixedSize(true);

        LayoutManager = new LinearLayoutManager(this);
        LayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // 设置布局管理器
        srl_recycler.setLayoutManager(LayoutManager);
        srl_recycler.setItemAnimator(new DefaultItemAnimator());
    }

    /**
     * 方法说明：初始化下拉刷新控件
     */
    private void initRefresh() {
        // 初始化下拉刷新控件
        refresh = (SwipeRefreshLayout) findViewById(R.id.srl_refresh);
        // 设置下拉刷新控件的颜色,即refresh的旋转动画转圈的颜色
        refresh.setColorSchemeResources(android.R.color.holo_blue_light,
                android.R.color.holo_red_light, android.R.color.holo_orange_light,
                android.R.color.holo_green_light);
        // 设置下拉刷新控件的背景色
        refresh.setProgressBackgroundColorSchemeResource(android.R.color.white);
        // 设置下拉刷新监听
        refresh.setOnRefreshListener(this);
    }

    /**
     * 实现接口的重写方法,当下拉刷新控件被下拉时会执行该方法
     */
    @Override
    public void onRefresh() {
        // A null or empty reply only stops the spinner and keeps the current list. Null is passed
        // in the slot where the set-default request below passes an address id.
        HttpUtils.PostQuestInformation(HttpUtils.INADDRESS,null, GetSharedPreference.readPreferenceFile(this,"phone"),null,new HttpUtils.GetResultCallBack() {
            @Override
            public void getOnResultCallBack(String result) {
                //从服务器获取信息之后要停止刷新功能，否则会一直刷新
                if(result==null){
                    refresh.setRefreshing(false);
                }else{
                    if(result.isEmpty()){
                        refresh.setRefreshing(false);
                    }else{
                        // A fresh adapter is built on every successful load, so onRecyclerClick
                        // must attach the listener again; without that, items on the new adapter
                        // would have no click handler.
                        manageAddressAdapter=new ManageAddressAdapter(ManageAddressPAge.this, Gsontools.getaddressvalue(result));
                        srl_recycler.setAdapter(manageAddressAdapter);
                        manageAddressAdapter.notifyDataSetChanged();
                        onRecyclerClick();
                        refresh.setRefreshing(false);
                    }
                }
            }
        });
    }

    /**
     * 方法说明：实现RecyclerView的Item点击事件
     */
    private void onRecyclerClick(){
        // Only onSetClick acts. Long clicks are ignored, and a set click with ischeck false does
        // nothing, so unchecking never sends a request.
        manageAddressAdapter.setOnAddressClickListener(new ManageAddressAdapter.AddressinItemClickListener() {
            @Override
            public void onItemLongClick(View view, int position) {

            }

            @Override
            public void onSetClick(boolean ischeck, GetAddressbeen getAddressbeen) {
                if(ischeck){//设定默认地址
                    refresh.setRefreshing(true);
                    HttpUtils.PostQuestInformation(HttpUtils.SETMORENADDD,getAddressbeen.getAddid(),GetSharedPreference.readPreferenceFile(ManageAddressPAge.this, "phone"),null,new HttpUtils.GetResultCallBack() {
                        @Override
                        public void getOnResultCallBack(String result) {
                            //从服务器获取信息之后要停止刷新功能，否则会一直刷新
                            if(result==null){
                                refresh.setRefreshing(false);
                            }else{
                                if(result.isEmpty()){
                                    refresh.setRefreshing(false);
                                }else{
                                    // Success is a JSON state field equal to "1". The page then
                                    // reloads through onRefresh, which keeps the spinner on until
                                    // the new list arrives. Any other state stops the spinner
                                    // here.
                                    if("1".equals(Gsontools.getjsonString(result,"state"))){
                                        Toast.makeText(ManageAddressPAge.this,"设定默认地址成功",Toast.LENGTH_SHORT).show();
                                        onRefresh();
                                    }else{
                                        Toast.makeText(ManageAddressPAge.this,"对不起，设定默认地址异常",Toast.LENGTH_SHORT).show();
                                        refresh.setRefreshing(false);
                                    }
                                }
                            }
                        }
                    });
                }
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Posting defers the work until the view is attached, so the spinner can be shown.
        // setRefreshing(true) does not call the refresh listener, so onRefresh is invoked
        // directly. Because onStart runs whenever the page returns to the foreground, coming back
        // from AddNewAddress reloads the list.
        refresh.post(new Runnable() {

            @Override
            public void run() {
                refresh.setRefreshing(true);
                onRefresh();
            }
        });
    }

    @Event(type = View.OnClickListener.class, value = {R.id.manage_address_back, R.id.add_address})
    private void GetOnClick(View v) {
        switch (v.getId()) {
            case R.id.manage_address_back:
                finish();
                break;
            case R.id.add_address:
                // This page is not finished here, so the user returns to it and onStart refreshes
                // the list.
                Intent ManageAddressPAge_to_AddNewAddress = new Intent(ManageAddressPAge.this, AddNewAddress.class);
                startActivity(ManageAddressPAge_to_AddNewAddress);
                break;
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Resets the shared static flag when this page is destroyed, so later readers of
        // CustTools.fanhuandizhi see false.
        CustTools.fanhuandizhi = false;
    }
}
