/*
 * Lists shops for an entry opened from the home screen. The static flag Tools.flag_shuangshiyi
 * decides which request onRefresh sends: when it is false, it requests shops of the type passed in
 * the "homeshop" extra; when it is true, it requests the HOMEZT list. Both replies go through
 * Gsontools.getstorevalue into a new ShoplistAdapter, shown in a divided vertical list. The flag
 * is set back to false when a shop is opened, when the back button is tapped, and when the system
 * back key is pressed, so a page opened later starts in the per-type mode unless the flag is set
 * again.
 */
package com.hp.cmt7575521.koutu.show_page;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.hp.cmt7575521.koutu.R;
import com.hp.cmt7575521.koutu.adapter.ShoplistAdapter;
import com.hp.cmt7575521.koutu.been.ShopInformation;
import com.hp.cmt7575521.koutu.details.ShopContextPage;
import com.hp.cmt7575521.koutu.httputils.HttpUtils;
import com.hp.cmt7575521.koutu.tools.DiyItemDecoration;
import com.hp.cmt7575521.koutu.tools.Gsontools;
import com.hp.cmt7575521.koutu.tools.Tools;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * Unlike the shop tab, this page has no empty-list hint; whatever the parser returns goes straight
 * into the adapter.
 */
@ContentView(R.layout.homeshoppage)
public class HomeShopPage extends Activity implements SwipeRefreshLayout.OnRefreshListener{
    //下拉刷新
    @ViewInject(R.id.srl_refresh)
    private SwipeRefreshLayout refresh;
    /**
     * Replaced on each successful load, which is why onRecyclerClick runs again after every
     * setAdapter.
     */
    private ShoplistAdapter refreshAdapter;
    //List列表
    @ViewInject(R.id.srl_recycler)
    private RecyclerView srl_recycler;
    private LinearLayoutManager mLayoutManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        initRecycler();
        initRefresh();
    }
    private void initRecycler() {
        //性能优化
        srl_recycler.setHasFixedSize(true);
        //设置布局管理者
        mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        srl_recycler.setLayoutManager(mLayoutManager);
        //添加分隔线
        srl_recycler.addItemDecoration(new DiyItemDecoration(this, LinearLayoutManager.VERTICAL));//普通
        //设置动画
        srl_recycler.setItemAnimator(new DefaultItemAnimator());
    }
    private void initRefresh() {
        //SwipeRefreshLayout 设置
        refresh = (SwipeRefreshLayout) findViewById(R.id.srl_refresh);
        refresh.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light, android.R.color.holo_orange_light, android.R.color.holo_green_light);
        refresh.setProgressBackgroundColorSchemeResource(android.R.color.white);
        refresh.setOnRefreshListener(this);
        // Deferred until the layout is attached, and onRefresh is called by hand because
        // setRefreshing(true) does not trigger the listener.
        refresh.post(new Runnable() {
            @Override
            public void run() {
                refresh.setRefreshing(true);
                onRefresh();
            }
        });
    }
    @Override
    public void onRefresh() {
        // Tools.flag_shuangshiyi picks the request. When it is false, shops are fetched using the "homeshop"
        // extra from the Intent; when it is true, the request takes no parameter.
        if(!Tools.flag_shuangshiyi){
            // A missing "homeshop" extra passes null as the request parameter.
            HttpUtils.GETQuestInformation(HttpUtils.TYPEISHOMESHOP,getIntent().getStringExtra("homeshop"),null,new HttpUtils.GetResultCallBack(){
                @Override
                public void getOnResultCallBack(String result) {
                    if(result == null){
                        refresh.setRefreshing(false);
                    }else if(result.isEmpty()){
                        refresh.setRefreshing(false);
                    }else{
                        refreshAdapter=new ShoplistAdapter(HomeShopPage.this, Gsontools.getstorevalue(result));
                        srl_recycler.setAdapter(refreshAdapter);
                        onRecyclerClick();
                        refreshAdapter.notifyDataSetChanged();
                        refresh.setRefreshing(false);
                    }
                }
            });
        }else{
            // Neither branch checks for an empty parsed list; a null or empty reply only stops the
            // spinner.
            HttpUtils.GETQuestInformation(HttpUtils.HOMEZT,null,null,new HttpUtils.GetResultCallBack(){
                @Override
                public void getOnResultCallBack(String result) {
                    if(result == null){
                        refresh.setRefreshing(false);
                    }else if(result.isEmpty()){
                        refresh.setRefreshing(false);
                    }else{
                        refreshAdapter=new ShoplistAdapter(HomeShopPage.this, Gsontools.getstorevalue(result));
                        srl_recycler.setAdapter(refreshAdapter);
                        onRecyclerClick();
                        refreshAdapter.notifyDataSetChanged();
                        refresh.setRefreshing(false);
                    }
                }
            });
        }
    }
    private void onRecyclerClick() {
        refreshAdapter.setOnItemClickListener(new ShoplistAdapter.POnItemClickListener() {
            @Override
            public void onItemClick(ShopInformation shopInformation, int position) {
                // Clearing the flag here changes later refreshes: if the page was opened with the
                // flag true, the user taps a shop, comes back and pulls down, the per-type request
                // with the "homeshop" extra is sent instead of HOMEZT.
                Tools.flag_shuangshiyi=false;
                Intent HomeShopPage_to_ShopContextPage = new Intent(HomeShopPage.this, ShopContextPage.class);
                startActivity(HomeShopPage_to_ShopContextPage);
            }
            @Override
            public void onItemLongClick(View view, int position) {
            }
        });
    }
    @Event(type= View.OnClickListener.class,value ={
            R.id.shop_back,
    })
    private void GetOnClick(View V){
        // The back button and onBackPressed below both reset the flag, so leaving either way
        // clears the mode.
        finish();
        Tools.flag_shuangshiyi=false;
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after the default handling has already finished the activity.
        Tools.flag_shuangshiyi=false;
    }
}
