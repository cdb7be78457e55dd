/*
 * Shows a two-column grid of commodities with pull-to-refresh and scroll-triggered paging.
 * onRefresh chooses one of three request modes from the static flags CustTools.tiaozhuanxinxi and
 * Tools.flag_zhuanti and from the "int" Intent extra held in questvalue. Quest_DAta then replaces
 * the adapter with the parsed result. Scrolling to the last item while idle calls Quest_More,
 * which appends the next page in the default mode only. Tapping an item stores it in
 * CustTools.commodityInformation and opens CommodityContextPage, and onDestroy clears both static
 * flags.
 */
package com.hp.cmt7575521.koutu.show_page;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.hp.cmt7575521.koutu.R;
import com.hp.cmt7575521.koutu.adapter.ShowAdapter;
import com.hp.cmt7575521.koutu.been.CommodityInformation;
import com.hp.cmt7575521.koutu.details.CommodityContextPage;
import com.hp.cmt7575521.koutu.httputils.HttpUtils;
import com.hp.cmt7575521.koutu.tools.CustTools;
import com.hp.cmt7575521.koutu.tools.Gsontools;
import com.hp.cmt7575521.koutu.tools.Tools;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.showpage)
public class ShowPage extends Activity implements SwipeRefreshLayout.OnRefreshListener {

    @ViewInject(R.id.srl_refresh)
    private SwipeRefreshLayout refresh;
    @ViewInject(R.id.srl_recycler)
    private RecyclerView srl_recycler;
    private GridLayoutManager girdLayoutManager;
    private ShowAdapter  refreshAdapter;
    /**
     * Query value for every request; null when the Intent carries no "int" extra.
     */
    private String questvalue = null;
    /**
     * Page offset kept as a decimal string, so Quest_More must parse it with Integer.parseInt
     * before adding to it.
     */
    private String  value= null;
    /**
     * Updated on every scroll event and read when scrolling stops, to decide whether the end of
     * the list is showing.
     */
    private int lastVisibleItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        initView();
        initRecycler();
        initRefresh();
    }

    private void initView() {
        questvalue = getIntent().getStringExtra("int");
    }
    private void initRecycler() {
        srl_recycler.setHasFixedSize(true);
        girdLayoutManager = new GridLayoutManager(this, 2);
        girdLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        srl_recycler.setLayoutManager(girdLayoutManager);
        srl_recycler.setItemAnimator(new DefaultItemAnimator());
        srl_recycler.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Loads more only when scrolling has stopped and the last visible position is the
                // final one; for example, with 16 items, position 15 plus 1 equals the count of
                // 16.
                if (newState == RecyclerView.SCROLL_STATE_IDLE
                        && lastVisibleItem + 1 == refreshAdapter.getItemCount()) {
                    Quest_More();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // findLastVisibleItemPosition gives the adapter position of the last visible cell,
                // or RecyclerView.NO_POSITION (-1) when none is laid out.
                lastVisibleItem = girdLayoutManager.findLastVisibleItemPosition();
            }
        });
    }

    /**
     * Pages forward by 16. The offset starts at "16" in onRefresh, so the first load-more sends
     * "32". Tools.flag_loadmore acts as a shared in-flight guard: it is cleared before the request and set
     * again only in the callback. Loading more is skipped entirely in topic mode (flag_zhuanti)
     * and in jump-info mode (tiaozhuanxinxi), whose list comes whole in one request.
     */
    private void Quest_More() {
        if (Tools.flag_loadmore&&!Tools.flag_zhuanti&&!CustTools.tiaozhuanxinxi){
            Tools.flag_loadmore = false;
            value = String.valueOf(Integer.parseInt(value) + 16);
            refreshAdapter.changeMoreStatus(ShowAdapter.LOADING_MORE);
            HttpUtils.GETQuestInformation(HttpUtils.HOMEMK2, questvalue, value, new HttpUtils.GetResultCallBack() {
                @Override
                public void getOnResultCallBack(String result) {

                    // A failed request (null) adds nothing; otherwise the result goes straight to
                    // the parser, with none of the empty checks that Quest_DAta does.
                    if (result != null) refreshAdapter.addMoreItem(Gsontools.getcommodityvalue(result));
                    onRecyclerClick();
                    refreshAdapter.changeMoreStatus(ShowAdapter.PULL_UP_LOAD_MORE);
                    // Re-enabled after every reply, including a null one, so a failed page does
                    // not block later loads.
                    Tools.flag_loadmore = true;
                }
            });
        }
    }

    private void initRefresh() {
        //下拉刷新
        refresh = (SwipeRefreshLayout) findViewById(R.id.srl_refresh);
        // 颜色
        refresh.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light, android.R.color.holo_orange_light, android.R.color.holo_green_light);
        //背景色
        refresh.setProgressBackgroundColorSchemeResource(android.R.color.white);
        // 列表刷新时调用onRefresh方法
        refresh.setOnRefreshListener(this);
        // 等页面初始化后自动拉去数据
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
        value = "16";
        // Jump-info mode takes precedence over topic mode, and it sends questvalue to LBPLIST with
        // no offset.
        if(CustTools.tiaozhuanxinxi){
            Quest_DAta(HttpUtils.LBPLIST,questvalue,null);
        }else if (Tools.flag_zhuanti){
            // In topic mode, a null questvalue switches to HOMEMK, which receives no query value
            // at all.
            if (questvalue!=null){
                Quest_DAta(HttpUtils.HOMEMK1,questvalue,value);
            }else {
                Quest_DAta(HttpUtils.HOMEMK,null,value);
            }
        }else{
            // The default mode is the only one Quest_More continues, with the same HOMEMK2 type
            // and questvalue.
            Quest_DAta(HttpUtils.HOMEMK2,questvalue,value);
        }
    }

    private void  Quest_DAta(int type,String information,String num){
        HttpUtils.GETQuestInformation(type,information,num, new HttpUtils.GetResultCallBack() {
            @Override
            public void getOnResultCallBack(String result) {
                // A failed or empty reply only stops the spinner and keeps the current adapter, so
                // the grid still shows the earlier data.
                if (result == null) {
                    refresh.setRefreshing(false);
                }else if (result.isEmpty()){
                    refresh.setRefreshing(false);
                }else {
                    // A new ShowAdapter replaces the old one on each refresh, dropping any pages
                    // appended by Quest_More, so the item listener must be set again.
                    refreshAdapter = new ShowAdapter(ShowPage.this, Gsontools.getcommodityvalue(result));
                    srl_recycler.setAdapter(refreshAdapter);
                    onRecyclerClick();
                    refreshAdapter.notifyDataSetChanged();

                    refresh.setRefreshing(false);
                }
            }
        });
    }

    private void onRecyclerClick(){
        refreshAdapter.setOnItemClickListener(new ShowAdapter.POnItemClickListener() {
            @Override
            public void onItemClick(CommodityInformation commodityInformation,int pos) {
                // The whole item goes into a static field, while only its id travels in the Intent
                // as "commodity_id".
                CustTools.commodityInformation = commodityInformation;
                Intent ShowPage_to_CommodityContextPage = new Intent(ShowPage.this,CommodityContextPage.class);
                ShowPage_to_CommodityContextPage.putExtra("commodity_id",commodityInformation.getId());
                ShowPage.this.startActivity(ShowPage_to_CommodityContextPage);
            }

            @Override
            public void onItemLongClick(View view, int pos) {
            }
        });
    }

    @Event(type = View.OnClickListener.class, value = R.id.commodity_title_back)
    private void GetOnClick(View V) {
        switch (V.getId()) {
            case R.id.commodity_title_back:
                finish();
                break;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both flags are static, so without this reset this screen's mode would carry over into
        // the next ShowPage.
        CustTools.tiaozhuanxinxi = false;
        Tools.flag_zhuanti = false;//专题
    }
}
