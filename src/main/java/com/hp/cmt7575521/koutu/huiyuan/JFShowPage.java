/*
 * Lists the account's records fetched from HttpUtils.SHOPRECORD in a vertical RecyclerView with
 * pull-to-refresh. On open, a posted runnable turns the spinner on and calls onRefresh; each
 * refresh also runs when the user pulls down. Each refresh posts the account phone, parses the
 * reply into a DpJfjl list through Gsontools, installs a new DPJFjlAdapter and stops the spinner.
 */
package com.hp.cmt7575521.koutu.huiyuan;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.hp.cmt7575521.koutu.R;
import com.hp.cmt7575521.koutu.adapter.DPJFjlAdapter;
import com.hp.cmt7575521.koutu.been.DpJfjl;
import com.hp.cmt7575521.koutu.been.GetSharedPreference;
import com.hp.cmt7575521.koutu.httputils.HttpUtils;
import com.hp.cmt7575521.koutu.tools.Gsontools;

import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.jfshowpage)
public class JFShowPage extends Activity implements SwipeRefreshLayout.OnRefreshListener{
    @ViewInject(R.id.recycler)
    private RecyclerView mRecyclerView;
    private LinearLayoutManager mLayoutManager;
    private DPJFjlAdapter dPJFjlAdapter;
    //刷新
    @ViewInject(R.id.srl_refresh) private SwipeRefreshLayout refresh;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        initRecycler();
        initRefresh();
    }
    private void initRecycler() {
        // Tells RecyclerView that changes to the adapter's contents do not change its own size.
        mRecyclerView.setHasFixedSize(true);//条目固定
        mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(mLayoutManager);
    }

    private void initRefresh() {
        refresh = (SwipeRefreshLayout) findViewById(R.id.srl_refresh);
        refresh.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light, android.R.color.holo_orange_light, android.R.color.holo_green_light);
        refresh.setProgressBackgroundColorSchemeResource(android.R.color.white);
        refresh.setOnRefreshListener(this);
        // Posting defers the first load until the layout is attached, so the spinner can be shown.
        // Setting refreshing in code does not fire the listener, which is why onRefresh is called
        // explicitly.
        refresh.post(new Runnable() {
            @Override
            public void run() {
                refresh.setRefreshing(true);
                onRefresh();
            }
        });
    }
    @Event(type = View.OnClickListener.class, value = {R.id.show_back})
    private void GetOnClick(View view) {
        switch (view.getId()){
            case R.id.show_back://返回
                finish();
                break;

            default:break;
        }
    }

    @Override
    public void onRefresh() {


        // The account phone goes in the third argument; there is no other payload.
        HttpUtils.PostQuestInformation(HttpUtils.SHOPRECORD, null, GetSharedPreference.readPreferenceFile(JFShowPage.this,"phone"),null, new HttpUtils.GetResultCallBack() {
            @Override
            public void getOnResultCallBack(String result) {
                // The spinner is stopped on every path, including null or empty replies, which
                // leave the current list unchanged.
                if(result==null){
                    refresh.setRefreshing(false);
                }else if(result.isEmpty()){
                    refresh.setRefreshing(false);
                }else {
                    //json转类字符串--- dpjflist
                    List<DpJfjl> dpjflist=Gsontools.getdpjfjlvalue(result);
                    // Each refresh builds a new adapter, so the list is replaced rather than
                    // appended to.
                    dPJFjlAdapter=new DPJFjlAdapter(JFShowPage.this,dpjflist);
                    mRecyclerView.setAdapter(dPJFjlAdapter);
                    dPJFjlAdapter.notifyDataSetChanged();
                    refresh.setRefreshing(false);
                }
            }
        });
    }
}
