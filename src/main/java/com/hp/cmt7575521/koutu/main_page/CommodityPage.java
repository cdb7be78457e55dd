/*
 * Shows a pull-to-refresh, vertically scrolling list of commodities whose item taps open
 * CommodityContextPage. onCreate injects the layout and views through xUtils, then sets up the
 * RecyclerView and the SwipeRefreshLayout, which starts the first load at once. Each refresh
 * fetches HttpUtils.TUQUAN, parses the result with Gsontools, replaces the adapter and attaches
 * the item click listener again. Scrolling to the last item while idle shows a loading status for
 * 4000 ms, guarded by the shared Tools.flag_loadmore flag.
 */
package com.hp.cmt7575521.koutu.main_page;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.hp.cmt7575521.koutu.R;
import com.hp.cmt7575521.koutu.adapter.CommodityAdapter;
import com.hp.cmt7575521.koutu.been.CommodityInformation;
import com.hp.cmt7575521.koutu.details.CommodityContextPage;
import com.hp.cmt7575521.koutu.httputils.HttpUtils;
import com.hp.cmt7575521.koutu.tools.CustTools;
import com.hp.cmt7575521.koutu.tools.DiyItemDecoration;
import com.hp.cmt7575521.koutu.tools.Gsontools;
import com.hp.cmt7575521.koutu.tools.Tools;

import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.commoditypage)

public class CommodityPage extends Activity implements SwipeRefreshLayout.OnRefreshListener {
    @ViewInject(R.id.srl_refresh)
    private SwipeRefreshLayout refresh;
    @ViewInject(R.id.srl_recycler)
    private RecyclerView srl_recycler;
    private CommodityAdapter commodityAdapter;
    private int lastVisibleItem = 0;
    private LinearLayoutManager mLayoutManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must come before initRecycler and initRefresh, which use the injected fields.
        x.view().inject(this);
        MainTab.bind(this);
        initRecycler();
        initRefresh();
    }

    //初始化RecyclerView控件
    private void initRecycler() {
        srl_recycler.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(this);
        //将显示模式设置为纵向列表
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        srl_recycler.setLayoutManager(mLayoutManager);
        srl_recycler.addItemDecoration(new DiyItemDecoration(this, LinearLayoutManager.VERTICAL));

        srl_recycler.setItemAnimator(new DefaultItemAnimator());
        //设置滑动监听
        srl_recycler.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                //滑动停止、最后一个条目可见且当前未在加载时，加载更多
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 1 == commodityAdapter.getItemCount() && Tools.flag_loadmore) {
                    // Clearing the shared flag blocks repeat triggers until the delayed Runnable
                    // sets it back after 4000 ms.
                    Tools.flag_loadmore = false;
                    //1：正在加载
                    commodityAdapter.changeMoreStatus(CommodityAdapter.LOADING_MORE);
                    new android.os.Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            //调用具体的加载操作，在这里是使用了handler延时操作
                            onRecyclerClick();
                            //0：上拉加载更多
                            commodityAdapter.changeMoreStatus(CommodityAdapter.PULL_UP_LOAD_MORE);
                            Tools.flag_loadmore = true;
                        }
                    }, 4000);
                }
            }

            // lastVisibleItem is updated on every scroll step, so the idle check above compares
            // against where the list stopped.
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                //记录最后一个可见条目的位置
                lastVisibleItem = mLayoutManager.findLastVisibleItemPosition();
            }
        });
    }

    private void initRefresh() {
        // The lookup uses the same id as the field xUtils already injected.
        refresh = (SwipeRefreshLayout) findViewById(R.id.srl_refresh);
        refresh.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light, android.R.color.holo_orange_light, android.R.color.holo_green_light);
        refresh.setProgressBackgroundColorSchemeResource(android.R.color.white);
        refresh.setOnRefreshListener(this);      //设置所用的的监听是哪个，要实现OnRefreshListener
        // Posting waits until the view is attached so the spinner can show. setRefreshing(true)
        // does not call the listener, so onRefresh is called directly for the first load.
        refresh.post(new Runnable() {
            @Override
            public void run() {
                refresh.setRefreshing(true);
                onRefresh();
            }
        });
    }

    /**
     * 刷新获取数据
     */
    @Override
    public void onRefresh() {
        //使用固定的id请求数据
        HttpUtils.GETQuestInformation(HttpUtils.TUQUAN, null, null, new HttpUtils.GetResultCallBack() {
            @Override
            public void getOnResultCallBack(String result) {
                // A null or empty response only stops the spinner and keeps the current adapter
                // and data.
                if (result == null) {
                    refresh.setRefreshing(false);
                    return;
                } else if (result.isEmpty()) {
                    refresh.setRefreshing(false);
                    return;
                } else {
                    // Tools.flag_commodity is set only for a non-empty response, before parsing.
                    Tools.flag_commodity = true;
                }
                List<CommodityInformation> commoditylist = Gsontools.getcommodityvalue(result);
                // Each refresh builds a new adapter, so the click listener from onRecyclerClick
                // has to be attached again afterwards.
                commodityAdapter = new CommodityAdapter(CommodityPage.this, commoditylist);
                srl_recycler.setAdapter(commodityAdapter);
                onRecyclerClick();
                commodityAdapter.notifyDataSetChanged();
                refresh.setRefreshing(false);
            }
        });
    }

    /**
     * 设置控件单击事件
     *
     * @param V
     */
    @Event(type = View.OnClickListener.class, value = {})
    private void GetOnClick(View V) {
        // The @Event annotation lists no view ids and the switch has no cases, so no click reaches
        // any branch here.
        switch (V.getId()) {
        }
    }

    private void onRecyclerClick() {
        // Replaces the listener on the current adapter. A tap stores the whole item in
        // CustTools.commodityInformation and passes its id as commodity_id, and a long press does
        // nothing.
        commodityAdapter.setOnItemClickListener(new CommodityAdapter.POnItemClickListener() {
            @Override
            public void onItemClick(CommodityInformation commodityInformation, int position) {
                Intent CommodityPage_to_CommodityContextPage = new Intent(CommodityPage.this, CommodityContextPage.class);
                CustTools.commodityInformation = commodityInformation;
                //向二级页面传递参数
                CommodityPage_to_CommodityContextPage.putExtra("commodity_id", commodityInformation.getId());
                CommodityPage.this.startActivity(CommodityPage_to_CommodityContextPage);
            }

            @Override
            public void onItemLongClick(View view, int position) {
            }
        });
    }

    @Override
    protected void onResume() {
        // Both lifecycle overrides only call the base class.
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
}
