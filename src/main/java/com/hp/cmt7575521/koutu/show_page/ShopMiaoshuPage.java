/*
 * Shows the string array passed in the miaoshu extra as a vertical list, with a back button that
 * closes the screen. Nothing is fetched from the network.
 */
package com.hp.cmt7575521.koutu.show_page;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.hp.cmt7575521.koutu.R;
import com.hp.cmt7575521.koutu.adapter.ShopMiaoShuAdapter;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.shopmiaoshupage)
public class ShopMiaoshuPage extends Activity {

    private LinearLayoutManager mLayoutManager;
    private ShopMiaoShuAdapter shopmiaoshuAdapter;
    @ViewInject(R.id.srl_recycler)
    private RecyclerView srl_recycler;//recyle
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        x.view().inject(this);
        // The layout manager is set here, before initView installs the adapter.
        initRecycler();//初始化控件
        initView();
    }

    private void initView() {
        // The array is read straight from the launching intent and handed to ShopMiaoShuAdapter,
        // which builds the rows.
        shopmiaoshuAdapter=new ShopMiaoShuAdapter(this,getIntent().getStringArrayExtra("miaoshu"));
        srl_recycler.setAdapter(shopmiaoshuAdapter);
    }

    /*
    *初始化recycler
     */
    private void initRecycler() {
        srl_recycler.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        srl_recycler.setLayoutManager(mLayoutManager);

        srl_recycler.setItemAnimator(new DefaultItemAnimator());
    }

    /*
    *控件注解绑定
     */
    @Event(value =R.id.grad_go_back,type = View.OnClickListener.class)
    private void GetOnClick(View view){
        finish();
    }
}
