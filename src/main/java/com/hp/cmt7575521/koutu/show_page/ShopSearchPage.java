/*
 * Searches stores by the text in the search box and lists the matches in a vertical list. A click
 * on the search view posts the box text to the store-search endpoint. The callback parses the
 * reply with Gsontools.getstorevalue. It then either shows the `tishi` view when nothing matched,
 * or builds a fresh ShoplistAdapter whose item clicks open ShopContextPage. One loading dialog,
 * held in `dialog`, is shown before the request and dismissed on each reply path.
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
import android.widget.EditText;
import android.widget.TextView;

import com.hp.cmt7575521.koutu.R;
import com.hp.cmt7575521.koutu.adapter.ShoplistAdapter;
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

@ContentView(R.layout.shop_search)
public class ShopSearchPage extends Activity {
    @ViewInject(R.id.srl_recycler)
    private RecyclerView srl_recycler;
    @ViewInject(R.id.editext_search)
    private EditText editText_search;
    @ViewInject(R.id.tishi)
    private TextView   tishi;
    private LinearLayoutManager mLayoutManager;
    private ShoplistAdapter refreshAdapter;
    private Dialog dialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the @ViewInject fields and @Event handlers; it must run before initRecycler, which
        // dereferences srl_recycler.
        x.view().inject(this);
        initRecycler();
    }
    private void initRecycler() {
        srl_recycler.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        srl_recycler.setLayoutManager(mLayoutManager);
        srl_recycler.addItemDecoration(new DiyItemDecoration(this, LinearLayoutManager.VERTICAL));
        srl_recycler.setItemAnimator(new DefaultItemAnimator());
    }
    @Event(type = View.OnClickListener.class, value = {R.id.search_back, R.id.search,})
    private void GetOnClick(View V) {
        switch (V.getId()) {
            case R.id.search_back:
                finish();
                break;
            case R.id.search:
                // The box text is sent as it stands, so an empty box still triggers a request.
                String value = editText_search.getText().toString();
                Queset_ShopSearch(value);
                break;
        }
    }

    private void  Queset_ShopSearch(String value){
        showDialog();
        HttpUtils.PostQuestInformation(HttpUtils.STORE_SEARCH,value , null, null, new HttpUtils.GetResultCallBack() {
            @Override
            public void getOnResultCallBack(String result) {
                // Null and empty replies only close the dialog, leaving whatever list and `tishi`
                // state the previous search left on screen.
                if (result == null) {
                    closeDialog();
                }else if (result.isEmpty()){
                    closeDialog();
                }else {
                    tishi.setVisibility(View.GONE);
                    // The reply is parsed twice: once here to test for an empty list and again
                    // below to feed the adapter.
                    if (Gsontools.getstorevalue(result).isEmpty()){
                        tishi.setVisibility(View.VISIBLE);
                        srl_recycler.setVisibility(View.GONE);
                    }else{
                        srl_recycler.setVisibility(View.VISIBLE);
                        // Each successful search replaces the adapter rather than updating it, so
                        // the click listener has to be attached again through onRecyclerClick.
                        refreshAdapter = new ShoplistAdapter(ShopSearchPage.this,Gsontools.getstorevalue(result));
                        srl_recycler.setAdapter(refreshAdapter);
                        onRecyclerClick();
                    }
                    closeDialog();
                }
            }
        });

    }

    private void onRecyclerClick(){
        refreshAdapter.setOnItemClickListener(new ShoplistAdapter.POnItemClickListener() {
            @Override
            public void onItemClick(ShopInformation shopInformation,int pos) {
                Intent ShopSearchPage_to_ShopContextPage = new Intent(ShopSearchPage.this, ShopContextPage.class);
                ShopSearchPage.this.startActivity(ShopSearchPage_to_ShopContextPage);
            }

            @Override
            public void onItemLongClick(View view, int pos) {
            }
        });
    }
    private void showDialog() {
        // The null guard keeps repeated searches from stacking several dialogs; closeDialog resets
        // the field to null so the next search can create a new one.
        if (dialog==null) {
            dialog = LoadingDialog.createLoadingDialog(ShopSearchPage.this, "正在拉取数据中...");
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
