/*
 * Shows flash-sale sessions with a countdown. On start it triggers a refresh, fetches the server's
 * hour, minute and second, and picks the session whose one-hour window contains that time (9, 13
 * or 21). That session's label is highlighted, its goods are requested and the countdown gets the
 * time left in the hour. Tapping a session label compares its hour with the stored server hour to
 * set NUMTIMECHENGSE and the status text, then fetches that session's list. Each list reply builds
 * a fresh adapter and reattaches the item listener, which opens the detail page for buyable items.
 */
package com.hp.cmt7575521.koutu.show_page;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hp.cmt7575521.koutu.R;
import com.hp.cmt7575521.koutu.adapter.MiaoshaAdapter;
import com.hp.cmt7575521.koutu.been.CommodityInformation;
import com.hp.cmt7575521.koutu.been.Time;
import com.hp.cmt7575521.koutu.details.CommodityContextPage;
import com.hp.cmt7575521.koutu.httputils.HttpUtils;
import com.hp.cmt7575521.koutu.tools.CustTools;
import com.hp.cmt7575521.koutu.tools.DiyItemDecoration;
import com.hp.cmt7575521.koutu.tools.Gsontools;
import com.hp.cmt7575521.koutu.tools.LoadingDialog;
import com.hp.cmt7575521.koutu.tools.TimeDownView;

import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * xUtils reads this layout id and installs it as the content view during x.view().inject.
 */
@ContentView(R.layout.miaoshapage)
public class MiaoShaPage extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener {

    @ViewInject(R.id.dian10)
    private TextView dian10;
    @ViewInject(R.id.dian12)
    private TextView dian12;
    @ViewInject(R.id.dian14)
    private TextView dian14;
    @ViewInject(R.id.xianshikuang)
    private RelativeLayout xianshikuang;
    @ViewInject(R.id.timedownview)
    private TimeDownView timedownview;
    @ViewInject(R.id.srl_refresh)
    private SwipeRefreshLayout refresh;
    @ViewInject(R.id.srl_recycler)
    private RecyclerView srl_recycler;
    @ViewInject(R.id.tishi)
    private TextView tishi;
    @ViewInject(R.id.text_time)
    private TextView text_time;
    @ViewInject(R.id.time_shijian)
    private TextView time_shijian;

    private LinearLayoutManager mLayoutManager;
    private MiaoshaAdapter miaoshaAdapter;

    private Dialog dialog;

    /**
     * value keeps the server hour from the last successful refresh and is what initView compares a
     * tapped session against; h, m and s are the raw server time.
     */
    private int value,h,s,m;
    /**
     * Time left in the current session as hours, minutes and seconds, handed to the TimeDownView
     * by dingshi.
     */
    private int H,M,S;
    private String[] titles = {"10:00", "12:00", "14:00","16:00","18:00",};
    /*
    判断时间是否变化
     */
    private int NUMTIMECHENGSE=3;//1表示前进时间，2表示后退时间，3表示时间不变
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before inject, because inject installs the @ContentView layout and a window
        // feature can only be requested before the content view is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        x.view().inject(this);
        initRecycler();
        initRefresh();
    }
    /*
     *初始化recycleview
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
     * 初始化refresh
     */
    private void initRefresh() {
        refresh.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light, android.R.color.holo_orange_light, android.R.color.holo_green_light);
        //设置刷新背景颜色
        refresh.setProgressBackgroundColorSchemeResource(android.R.color.white);
        refresh.setOnRefreshListener(this);//下拉刷新监听
        /**
         * 显示下拉刷新
         * 设置显示颜色
         * 第一次进入自动下拉刷新
         */
        refresh.post(new Runnable() {
            @Override
            public void run() {
                // Posting defers this until the view is attached so the spinner actually shows.
                // onRefresh is called by hand because setRefreshing(true) does not fire the
                // refresh listener.
                refresh.setRefreshing(true);
                onRefresh();
            }
        });
    }
    /*
     *下拉刷新并加载倒计时并请求数据
     */
    @Override
    public void onRefresh() {
        HttpUtils.GETQuestInformation(HttpUtils.MS_DATE, null, null, new HttpUtils.GetResultCallBack() {
            @Override
            public void getOnResultCallBack(String result) {
                // A null or empty reply only stops the spinner; h, m, s and value keep their old
                // values and no session is chosen.
                if (result == null) {
                    refresh.setRefreshing(false);
                } else {
                    if (result.isEmpty()) {
                        refresh.setRefreshing(false);
                    } else {
                        Time time = Gsontools.gettimevalue(result);
                        // The fields arrive as strings and are parsed here; a non-numeric value
                        // throws NumberFormatException out of the callback.
                        h=Integer.parseInt(time.getH());
                        // Saved separately so initView can compare tapped sessions with the hour
                        // the server reported.
                        value=h;
                        s=Integer.parseInt(time.getS());
                        m=Integer.parseInt(time.getM());
                        chulidata();
                        refresh.setRefreshing(false);
                    }
                }
            }
        });
    }
    /**
     * 处理数据
     */
    private void chulidata(){
        // Worked example: server time 13:20:15 gives h=13, so the second branch requests the 13:00
        // list, sets H=0, M=39 and S=45, and enlarges dian12 in red.
        if((h>=9&&h<10)){
            Quest_Miaosha("9:00");
            H=0;
            // Minutes and seconds left until the top of the next hour, since each window spans a
            // single hour.
            M=59-m;
            S=60-s;
            dian10.setTextColor(Color.RED);
            dian10.setTextSize(22);
        }else if((h>=13&&h<14)){
            Quest_Miaosha("13:00");
            H=0;
            M=59-m;
            S=60-s;
            dian12.setTextColor(Color.RED);
            dian12.setTextSize(22);
        }else if((h>=21&&h<22)){
            Quest_Miaosha("21:00");
            H=0;
            M=59-m;
            S=60-s;
            dian14.setTextColor(Color.RED);
            dian14.setTextSize(22);
        }else{
            // Outside all three windows, the list and countdown box are hidden and only the hint
            // is shown. dingshi below still runs with whatever H, M and S already hold, which is
            // zero on the first load.
            tishi.setVisibility(View.VISIBLE);
            xianshikuang.setVisibility(View.GONE);
            srl_recycler.setVisibility(View.GONE);
        }
            dingshi();//计算是定时
            text_time.setText("正在抢购中...");
    }
    /**
     * Passes the remaining time to the countdown view and starts it only if it is not already
     * running, so a refresh during a run only resets its times through setTimes.
     */
    private void dingshi(){
        int[] times = {H,M,S};
        timedownview.setTimes(times);
        if (!timedownview.isRun()) {
            timedownview.run();
        }
    }
    /**
     * 请求数据
     */
    private void Quest_Miaosha(String time){
        // Opens the loading dialog; the reply closes it through closeDialog.
        showDialog();
        // The time is wrapped as quoted text, so 13:00 is sent as "time13:00" with the quotes
        // included.
        HttpUtils.GETQuestInformation(HttpUtils.MS_S,"\"time"+time+"\"", null, new HttpUtils.GetResultCallBack() {
            @Override
            public void getOnResultCallBack(String result) {
                // Each reply builds a new adapter, and so a new click listener, with the current
                // NUMTIMECHENGSE. A failed request (null) only closes the dialog.
                if (result == null) {
                    closeDialog();
                    return;
                }
                List<CommodityInformation> commoditylist = Gsontools.getcommodityvalue(result);
                miaoshaAdapter = new MiaoshaAdapter(MiaoShaPage.this, commoditylist, NUMTIMECHENGSE);
                srl_recycler.setAdapter(miaoshaAdapter);
                // The listener must be set on each new adapter, because the previous adapter and
                // its listener are replaced.
                onRecyclerClick();
                closeDialog();
            }
        });
    }
    /**
     * 注解实现View
     *
     * @param view
     */
    @Event(value = {R.id.grad_back, R.id.dian10, R.id.dian12, R.id.dian14})
    private void GetOnClick(View view) {
        // Each session label maps to the hour chulidata checks for it: dian10 to 9, dian12 to 13
        // and dian14 to 21.
        switch (view.getId()) {
            case R.id.grad_back:
                finish();
                break;
            case R.id.dian10:
                initView(9);
                break;
            case R.id.dian12:
                initView(13);
                break;
            case R.id.dian14:
                initView(21);
                break;
        }
    }

    /**
     * 初始化界面
     */
    private void initView(int id){
        // Any tap shows the list and countdown box again, undoing the hidden state that chulidata
        // sets outside the session windows.
        tishi.setVisibility(View.GONE);
        xianshikuang.setVisibility(View.VISIBLE);
        srl_recycler.setVisibility(View.VISIBLE);
        // Worked example with value=13: tapping dian14 (21) sets mode 1 and hides the countdown,
        // and dian10 (9) sets mode 2. Tapping dian12 (13) falls to the else branch, sets mode 3
        // and shows the countdown again.
        if(value!=id){
            if(id>value) {
                NUMTIMECHENGSE=1;
                text_time.setText("等待抢购开始...");
                time_shijian.setVisibility(View.GONE);
                timedownview.setVisibility(View.GONE);
            }
            if(id<value){
                NUMTIMECHENGSE=2;
                text_time.setText("抢购已结束...");
                time_shijian.setVisibility(View.GONE);
                timedownview.setVisibility(View.GONE);
            }
            // The mode is set before the request so that the adapter built in its reply receives
            // it.
            Quest_Miaosha(String.valueOf(id)+":00");
        }else{
            NUMTIMECHENGSE=3;
            text_time.setText("正在抢购中...");
            time_shijian.setVisibility(View.VISIBLE);
            timedownview.setVisibility(View.VISIBLE);
            time_shijian.setText("距本场结束");
            Quest_Miaosha(String.valueOf(id)+":00");
        }
    }

    /**
     * 监听商品跳转
     */
    private void onRecyclerClick() {
        miaoshaAdapter.setOnItemClickListener(new MiaoshaAdapter.POnItemClickListener() {
            @Override
            public void onItemClick(CommodityInformation commodityInformation, String value) {
                // Only the label 立即抢购 reported by the adapter leads anywhere; clicks with other
                // labels are ignored.
                if(value.equals("立即抢购")){
                    // The whole item is handed over through a static field on CustTools, and its
                    // id is also sent as the commodity_id extra.
                    CustTools.commodityInformation = commodityInformation;
                    Intent MiaoShaPage_to_CommodityContextPage = new Intent(MiaoShaPage.this, CommodityContextPage.class);
                    MiaoShaPage_to_CommodityContextPage.putExtra("commodity_id", commodityInformation.getId());
                    startActivity(MiaoShaPage_to_CommodityContextPage);
                }
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });
    }
    /**
     * Only one dialog exists at a time. A second request while one is open reuses it, and
     * whichever reply arrives first closes it.
     */
    private void showDialog() {
        if (dialog == null) {
            dialog = LoadingDialog.createLoadingDialog(this, "正在拉取数据中...");
            dialog.show();
        }
    }
    private void closeDialog() {
        // Clearing the field lets the next showDialog create a new dialog.
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }
}
