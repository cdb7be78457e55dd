/*
 * Search screen for goods. A fixed list of hot terms is built first and shown in a grid. Tapping a
 * term or the search button hides the hot panel and posts the term to the server, whose reply is
 * parsed into commodities. An empty list shows the hint instead of the list; otherwise a new
 * SearchAdapter is installed, and its item click stores the chosen commodity in CustTools and
 * opens the detail page with its id. A loading dialog brackets each request.
 */
package com.hp.cmt7575521.koutu.show_page;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hp.cmt7575521.koutu.R;
import com.hp.cmt7575521.koutu.adapter.SearchAdapter;
import com.hp.cmt7575521.koutu.been.CommodityInformation;
import com.hp.cmt7575521.koutu.details.CommodityContextPage;
import com.hp.cmt7575521.koutu.httputils.HttpUtils;
import com.hp.cmt7575521.koutu.tools.CustTools;
import com.hp.cmt7575521.koutu.tools.DiyItemDecoration;
import com.hp.cmt7575521.koutu.tools.Gsontools;
import com.hp.cmt7575521.koutu.tools.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.search)
public class SearchPage extends Activity {
    @ViewInject(R.id.editext_search)
    private EditText editText_search;
    /**
     * Filled by hotSearch and read both by the grid adapter and by the grid click listener, which
     * indexes it by the tapped position.
     */
    private List<String> Search_hot;
    @ViewInject(R.id.hot_infortation)
    private LinearLayout hot_infortation;
    @ViewInject(R.id.srl_recycler)
    private RecyclerView srl_recycler;
    @ViewInject(R.id.tishi)
    private TextView tishi;

    private LinearLayoutManager mLayoutManager;
    private SearchAdapter searchAdapter;

    private Dialog dialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        // hotSearch must come before initView, which hands Search_hot to the grid adapter and
        // would otherwise pass null.
        hotSearch();
        initView();
        initRecycler();
    }

    private void initView() {
        // The grid is looked up by hand because it is not among the injected fields.
        GridView hotCity = (GridView) findViewById(R.id.recent_city);
        hotCity.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Worked example: tapping position 2 puts 皮带 in the box and searches for it
                // straight away, without the search button.
                editText_search.setText(Search_hot.get(position));
                hot_infortation.setVisibility(View.GONE);
                Quest_Search(Search_hot.get(position));
            }
        });
        hotCity.setAdapter(new HotCityAdapter(this, Search_hot));
        TextView hotHint = (TextView) findViewById(R.id.recentHint);
        hotHint.setText("热门搜索");
        // ARGB colour value with full alpha.
        hotHint.setTextColor(0xffff4444);
    }
    /*
    *注解视图
     */
    @Event(type = View.OnClickListener.class, value = {R.id.search_back, R.id.search})
    private void GetOnClick(View view) {
        switch (view.getId()) {
            case R.id.search_back:
                finish();
                break;
            case R.id.search:
                // The box text is sent as typed; an empty box is not null, so it still goes to the
                // server.
                String value = editText_search.getText().toString();
                hot_infortation.setVisibility(View.GONE);
                Quest_Search(value);
                break;
        }
    }

    private void initRecycler() {
        srl_recycler.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        srl_recycler.setLayoutManager(mLayoutManager);
        srl_recycler.addItemDecoration(new DiyItemDecoration(this, LinearLayoutManager.VERTICAL));
        srl_recycler.setItemAnimator(new DefaultItemAnimator());
    }
    //访问服务器拉取搜索结果
    private void Quest_Search(String information){
        // Only a null term skips the request and the dialog.
        if(information!=null) {
            showDialog();
            HttpUtils.PostQuestInformation(HttpUtils.DENGLUZT,information,null, null, new HttpUtils.GetResultCallBack() {
                @Override
                public void getOnResultCallBack(String result) {
                    // A null or empty reply only closes the dialog and leaves the previous results
                    // and hint as they were.
                    if (result == null) {
                        closeDialog();
                    } else {
                        if (result.isEmpty()) {
                            closeDialog();
                        } else {
                            // The hint is hidden first and shown again only if the parsed list
                            // turns out empty.
                            tishi.setVisibility(View.GONE);
                            List<CommodityInformation> Commoditylist = Gsontools.getcommodityvalue(result);
                            if(Commoditylist.isEmpty()){
                                tishi.setVisibility(View.VISIBLE);
                                srl_recycler.setVisibility(View.GONE);
                            }else {
                                srl_recycler.setVisibility(View.VISIBLE);
                                // Each search replaces the old adapter with a new one, so the
                                // click listener is attached again right after.
                                searchAdapter = new SearchAdapter(SearchPage.this, Commoditylist);
                                srl_recycler.setAdapter(searchAdapter);
                                onRecyclerClick();
                                searchAdapter.notifyDataSetChanged();
                            }
                            closeDialog();
                        }
                    }
                }
            });
        }
    }
    /*
     *点击列表进入商品详情页
     */
    private void onRecyclerClick() {
        searchAdapter.setOnItemClickListener(new SearchAdapter.POnItemClickListener() {
            @Override
            public void onItemClick(CommodityInformation commodityInformation,int position) {
                Intent SearchPage_to_CommodityContextPage = new Intent(SearchPage.this, CommodityContextPage.class);
                // The commodity travels to the detail page through the static field on CustTools,
                // alongside its id in the commodity_id extra.
                CustTools.commodityInformation = commodityInformation;
                SearchPage_to_CommodityContextPage.putExtra("commodity_id", commodityInformation.getId());
                startActivity(SearchPage_to_CommodityContextPage);
            }

            @Override
            public void onItemLongClick(View view, int position) {
            }
        });
    }
    /**
     * Builds a fresh list on each call, in the order the grid shows the terms.
     */
    public void hotSearch() {
        Search_hot = new ArrayList<String>();
        Search_hot.add("皮鞋");
        Search_hot.add("鞋");
        Search_hot.add("皮带");
        Search_hot.add("吊坠");
        Search_hot.add("手表");
        Search_hot.add("打火机");
        Search_hot.add("羽绒衣");
        Search_hot.add("女包");
    }
    private void showDialog() {
        // An open dialog is reused, so overlapping searches share one dialog and the first reply
        // closes it.
        if (dialog == null) {
            dialog = LoadingDialog.createLoadingDialog(this,"正在拉取数据中...");
            dialog.show();
        }
    }
    private void closeDialog() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    // 热门搜索列表适配器
    class HotCityAdapter extends BaseAdapter {
        private Context context;
        private LayoutInflater inflater;
        private List<String> Search_hot;

        /**
         * Keeps the list reference it is given, so the grid shows whatever the activity's
         * Search_hot holds.
         */
        public HotCityAdapter(Context context, List<String> Search_hot) {
            this.context = context;
            this.inflater = LayoutInflater.from(this.context);
            this.Search_hot = Search_hot;
        }

        @Override
        public int getCount() {
            return Search_hot.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position rather than the term; the click listener reads the term from
            // Search_hot itself.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated on every call, and convertView is not reused.
            View view = inflater.inflate(R.layout.item_city, null);
            TextView city = (TextView) view.findViewById(R.id.city);
            city.setText(Search_hot.get(position));
            return view;
        }
    }
}
