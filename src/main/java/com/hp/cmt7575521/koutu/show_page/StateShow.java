/*
 * Shows a status text passed in the "zhaungtai" Intent extra above a fixed grid of six suggested
 * products. The names in Search_hot and the ids in hot_id are parallel lists, filled in onCreate
 * before initView builds the grid, so one grid position indexes both. Tapping a cell opens
 * CommodityContextPage with the matching id and closes this screen.
 */
package com.hp.cmt7575521.koutu.show_page;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.hp.cmt7575521.koutu.R;
import com.hp.cmt7575521.koutu.details.CommodityContextPage;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.state_show)
public class StateShow extends Activity {
    private List<String> Search_hot;
    private List<String> hot_id;
    @ViewInject(R.id.state)
    private TextView state;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        // Both lists must be filled before initView, because the adapter and the click handler
        // read them.
        hotSearch();
        hotID();
        initView();

    }

    private void initView() {
        state.setText(getIntent().getStringExtra("zhaungtai"));
        GridView hotCity = (GridView) findViewById(R.id.recent_city);
        /*** 热销商品item触发的点击事件*/
        hotCity.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                Intent StateShow_to_CommodityContextPage = new Intent(StateShow.this, CommodityContextPage.class);
                // The position maps straight into hot_id, so the id at index i must belong to the
                // name at index i in Search_hot.
                StateShow_to_CommodityContextPage.putExtra("commodity_id",hot_id.get(position) );
                StateShow.this.startActivity(StateShow_to_CommodityContextPage);
                // finish() runs after startActivity, so pressing back on the detail page skips
                // this screen.
                StateShow.this.finish();
            }
        });
        hotCity.setAdapter(new HotCityAdapter(StateShow.this, Search_hot));
        /*** recentHint 标题文本设置*/
        TextView hotHint = (TextView) findViewById(R.id.recentHint);
        hotHint.setText("猜你喜欢...");
        hotHint.setTextColor(0xffff4444);
    }

    @Event(type = View.OnClickListener.class, value = R.id.state_back)
    private void GetOnClick(View V){
        finish();
    }
    /**
     * 热销适配器
     */
    class HotCityAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        private Context context;
        private List<String> Search_hot;

        public HotCityAdapter(Context context, List<String> Search_hot) {
            this.context = context;
            inflater = LayoutInflater.from(this.context);
            this.Search_hot = Search_hot;
        }

        @Override
        public int getCount() {
            // The grid shows as many cells as there are names, while taps index hot_id, so the two
            // list sizes must match.
            return Search_hot.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself rather than the name; the click handler above works from
            // the position only.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            convertView = inflater.inflate(R.layout.hot_buy, null);
            TextView city = (TextView) convertView.findViewById(R.id.city);
            city.setText(Search_hot.get(position));
            return convertView;
        }
    }
    /**
     * Display names only; their order sets both the grid order and the index used to look up
     * hot_id.
     */
    public void hotSearch() {
        Search_hot = new ArrayList<String>();
        Search_hot.add("清新锆石镶嵌戒指");
        Search_hot.add("小清新公主范女童鞋");
        Search_hot.add("时尚长款鳄鱼皮钱包");
        Search_hot.add("个性时尚女款手包");
        Search_hot.add("真皮女士钱夹");
        Search_hot.add("电陶炉");
    }
    /**
     * Six ids, one for each name in Search_hot; a name added without an id here would make its
     * cell throw IndexOutOfBoundsException when tapped.
     */
    public void hotID() {
        hot_id = new ArrayList<String>();
        hot_id.add("8192e23c-e412-46c6-b119-5e5ba5d4165e");
        hot_id.add("58f7c669-032a-40ec-b5f8-3112bf0582df");
        hot_id.add("3acb2c0e-8b87-4c7b-a22e-d2c98216f8de");
        hot_id.add("4a697b58-a422-419d-af15-3747deab5bd9");
        hot_id.add("766e0b06-8f3b-4808-aa52-7c153332ef89");
        hot_id.add("6c60bb09-126b-43db-a03d-c6b17137318a");
    }
}
