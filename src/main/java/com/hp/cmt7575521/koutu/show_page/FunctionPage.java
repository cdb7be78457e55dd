/*
 * One activity serves four personal lists, chosen by the Intent's "type" extra: 0 and 1 are the
 * two favourites lists, 2 is orders, and 3 is reviews; initView sets the matching title. As in the
 * other pages, a refresh is posted once the views are set up. Only type 2 loads anything: it POSTs
 * the phone number saved in shared preferences and shows the parsed orders in a DingdanAdapter.
 */
package com.hp.cmt7575521.koutu.show_page;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.hp.cmt7575521.koutu.R;
import com.hp.cmt7575521.koutu.adapter.DingdanAdapter;
import com.hp.cmt7575521.koutu.been.GetSharedPreference;
import com.hp.cmt7575521.koutu.httputils.HttpUtils;
import com.hp.cmt7575521.koutu.tools.Gsontools;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

//功能界面
@ContentView(R.layout.functionpage)
public class FunctionPage extends Activity implements SwipeRefreshLayout.OnRefreshListener {
    //下拉刷新
    @ViewInject(R.id.srl_refresh)
    private SwipeRefreshLayout refresh;
    private LinearLayoutManager mLayoutManager;
    @ViewInject(R.id.recycler)
    private RecyclerView mRecyclerView;
    @ViewInject(R.id.function_text)
    private TextView function_text;
    /**
     * Read from the "type" extra, defaulting to -1 when it is missing; -1 matches no case, so the
     * title keeps its layout text and onRefresh sends nothing.
     */
    private int type;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        initView();
        initRecycler();
        initRefresh();
    }
    private void initView() {
        type=getIntent().getIntExtra("type",-1);
        switch (type){
            case 0:
                function_text.setText("商品收藏");
                break;
            case 1:
                function_text.setText("店铺收藏");
                break;
            case 2:
                function_text.setText("我的订单");
                break;
            case 3:
                function_text.setText("我的评价");
                break;
        }
    }
    private void initRecycler(){
        mRecyclerView.setHasFixedSize(true);
        // 创建一个线性布局管理器
        mLayoutManager = new LinearLayoutManager(this);
        // 默认是Vertical，可以不写
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // 设置布局管理器
        mRecyclerView.setLayoutManager(mLayoutManager);
    }
    private void initRefresh(){
        //SwipeRefreshLayout 设置
        refresh = (SwipeRefreshLayout) findViewById(R.id.srl_refresh);
        refresh.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light, android.R.color.holo_orange_light, android.R.color.holo_green_light);
        refresh.setProgressBackgroundColorSchemeResource(android.R.color.white);
        refresh.setOnRefreshListener(this);
        // setRefreshing(true) does not call the listener, so onRefresh is called directly after it
        // inside the posted task.
        refresh.post(new Runnable() {
            @Override
            public void run() {
                refresh.setRefreshing(true);
                onRefresh();
            }
        });
    }
    //点击事件监听
    @Event(type= View.OnClickListener.class,value ={
            R.id.function_back,
    })
    private void GetOnClick(View V){
        switch (V.getId()){
            case R.id.function_back:
                finish();
                break;
        }
    }

    @Override
    public void onRefresh() {
        // Only case 2 sends a request; for 0, 1, 3 and any other value nothing is fetched.
        switch (type){
            case 0:
                break;
            case 1:
                break;
            //获取订单信息
            case 2:
                // The area slot is null and the phone number read under the "phone" key goes in
                // the third parameter.
                HttpUtils.PostQuestInformation(HttpUtils.DINGDAN,null,GetSharedPreference.readPreferenceFile(this,"phone"),null,new HttpUtils.GetResultCallBack(){
                    @Override
                    public void getOnResultCallBack(String result) {
                        // A null or empty reply only stops the spinner and keeps whatever adapter
                        // was set before.
                        if(result == null){
                            refresh.setRefreshing(false);
                        }else if(result.isEmpty()){
                            refresh.setRefreshing(false);
                        }else{
                            // Each successful refresh replaces the adapter with a new one built
                            // from the parsed orders.
                            DingdanAdapter dingdanAdapter=new DingdanAdapter(FunctionPage.this,Gsontools.getdingdanvalue(result));
                            mRecyclerView.setAdapter(dingdanAdapter);
                            dingdanAdapter.notifyDataSetChanged();
                            refresh.setRefreshing(false);
                        }
                    }
                });
                break;
            case 3:
                break;
        }

    }
}
