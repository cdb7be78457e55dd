/*
 * Shows a commodity list in a RecyclerView with a header row at the top and a load-more footer at
 * the bottom, so adapter positions are one ahead of mTitles indexes. The header holds a four-icon
 * grid. Tapping an icon shows a loading dialog, fetches that category from the server, replaces
 * mTitles with the parsed result and refreshes the whole list. The host adds rows with
 * addMoreItem, switches the footer text with changeMoreStatus and receives item taps through the
 * listener given to setOnItemClickListener, which must be set before any item is tapped.
 */
package com.hp.cmt7575521.koutu.adapter;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.hp.cmt7575521.koutu.R;
import com.hp.cmt7575521.koutu.been.CommodityInformation;
import com.hp.cmt7575521.koutu.httputils.HttpUtils;
import com.hp.cmt7575521.koutu.imgshow.xUtilsImageUtils;
import com.hp.cmt7575521.koutu.tools.Gsontools;
import com.hp.cmt7575521.koutu.tools.LoadingDialog;
import com.hp.cmt7575521.koutu.tools.Tools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommodityAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type constants: position 0 is TYPE_TOP, the last position is TYPE_FOOTER and every
     * position between them is TYPE_ITEM.
     */
    private static final int TYPE_ITEM = 0;  //普通Item的View的Type值
    private static final int TYPE_FOOTER = 1;//底部FootView的Type值
    private static final int TYPE_TOP = 2; //头部
    /**
     * Footer states passed in through changeMoreStatus; load_more_status starts at
     * PULL_UP_LOAD_MORE (0).
     */
    public static final int PULL_UP_LOAD_MORE = 0;//上拉加载
    public static final int LOADING_MORE = 1;//正在加载
    private int load_more_status = 0;//上拉加载更多状态
    private LayoutInflater mInflater;
    private List<CommodityInformation> mTitles = null;
    private Context context;
    private POnItemClickListener pOnItemClickListener;//点击监听
    //加入图片
    private int icon[] = {R.mipmap.tu1, R.mipmap.tu2, R.mipmap.tu3, R.mipmap.tu4};
    /**
     * Grid adapter for the header, rebuilt on each DoHeadData call.
     */
    private SimpleAdapter sim_adapter;

    /**
     * The single loading dialog; null means none is showing, and showDialog and closeDialog rely
     * on this so dialogs never stack.
     */
    private Dialog dialog;

    public CommodityAdapter(Context context, List<CommodityInformation> mTitles) {
        this.mTitles = mTitles;
        this.context = context;
        mInflater = LayoutInflater.from(context);
    }

    /**
     * 判断当前item是头部、底部还是普通item
     */
    @Override
    public int getItemViewType(int position) {

        // With 3 commodities getItemCount is 5: position 0 is the header, position 4 is the footer
        // and positions 1 to 3 are items. An empty list still gives a header at 0 and a footer at
        // 1.
        return position == 0 ? TYPE_TOP : (position + 1 == getItemCount() ? TYPE_FOOTER : TYPE_ITEM);
    }

    @Override
    public int getItemCount() {
        // Two extra rows, one for the header and one for the footer, on top of the commodity
        // count.
        return mTitles.size() + 2;
    }

    /**
     * 判断是头部、FootView还是ItemView
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each of the three view types gets its own layout; any other type returns null.
        RecyclerView.ViewHolder holder = null;
        if (viewType == TYPE_TOP) {
            View view = mInflater.inflate(R.layout.rabbit_top, parent, false);
            holder = new HeadViewHolder(view);

        } else if (viewType == TYPE_ITEM) {
            View view = mInflater.inflate(R.layout.commodity_information_item, parent, false);
            ItemViewHolder itemViewHolder = new ItemViewHolder(view);
            holder = itemViewHolder;

        } else if (viewType == TYPE_FOOTER) {
            View foot_view = mInflater.inflate(R.layout.recycler_load_more_layout, parent, false);
            FootViewHolder footViewHolder = new FootViewHolder(foot_view);
            holder = footViewHolder;
        }
        return holder;
    }

    /**
     * 按类型绑定头部、商品项和底部
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof HeadViewHolder) {
            // The grid is set up only while the shared Tools.flag_commodity is true, and the flag
            // is cleared at once. Rebinds caused by notifyDataSetChanged therefore skip the setup
            // until the flag is set true again.
            if(Tools.flag_commodity){
                DoHeadData(holder);
                Tools.flag_commodity=false;
            }

        } else if (holder instanceof ItemViewHolder) {
            ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
            // position-1 skips the header row, so adapter position 1 reads mTitles index 0.
            final CommodityInformation commodityInformation= mTitles.get(position-1);
            //图片加载
            xUtilsImageUtils.display(itemViewHolder.commodity_image,"http://www.shop-server.example/"+commodityInformation.getImageurl(),5);

            itemViewHolder.commodity_name.setText(commodityInformation.getName());
            itemViewHolder.commodity_price.setText(commodityInformation.getJ_credit());
            itemViewHolder.commodity_sold.setText(commodityInformation.getShopfl());

            itemViewHolder.commodity_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getLayoutPosition counts the header, so the first commodity is reported as
                    // 1, not 0.
                    pOnItemClickListener.onItemClick(commodityInformation,holder.getLayoutPosition());
                }
            });

            // The tag holds the list index, not the adapter position.
            itemViewHolder.itemView.setTag(position - 1);

        } else if (holder instanceof FootViewHolder) {
            FootViewHolder footViewHolder = (FootViewHolder) holder;
            // Any status other than the two constants leaves the footer text as it was.
            switch (load_more_status) {
                case PULL_UP_LOAD_MORE:
                    footViewHolder.foot_view_item_tv.setText("上拉加载更多...");
                    break;
                case LOADING_MORE:
                    footViewHolder.foot_view_item_tv.setText("正在加载更多数据...");

                    break;
            }
        }

    }
    public void DoHeadData(RecyclerView.ViewHolder holder){
        HeadViewHolder headViewHolder = (HeadViewHolder) holder;
        //SimpleAdapter的键和对应的视图
        String [] from={"image"};
        int [] to={R.id.gridview_type_img};
        //生成适配器的Item和动态数组对应的元素
        sim_adapter = new SimpleAdapter(context,getData(), R.layout.gridview_type_item2, from,to);
        headViewHolder.rabbit_gv_type.setAdapter(sim_adapter);
        headViewHolder.rabbit_gv_type.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Grid positions start at 0; adding 1 builds the keys "tuquan1" to "tuquan4" for
                // the four icons.
                position=position+1;

                //拉取
                showDialog();
                HttpUtils.GETQuestInformation(HttpUtils.TUQUANSP, "tuquan"+position, null, new HttpUtils.GetResultCallBack() {
                    @Override
                    public void getOnResultCallBack(String returnValue) {
                        // A null or empty reply only closes the dialog and keeps the current list.
                        if (returnValue == null) {
                            closeDialog();
                        } else if (returnValue.isEmpty()) {
                            closeDialog();
                        } else {
                            // The parsed list replaces mTitles instead of being appended, so a
                            // category tap drops rows added earlier by addMoreItem.
                            mTitles=Gsontools.getcommodityvalue(returnValue);
                            notifyDataSetChanged();
                            closeDialog();
                        }
                    }
                });
            }
        });
    }

    /**
     * Builds one map per icon, with the key "image" holding the drawable id. The SimpleAdapter in
     * DoHeadData binds that value to gridview_type_img through its from and to arrays.
     */
    public List<Map<String, Object>> getData() {
        List<Map<String, Object>> data_list = new ArrayList<Map<String, Object>>();
        Map<String, Object> map;
        //图标
        for (int i = 0; i < icon.length; i++) {
            map = new HashMap<String, Object>();
            map.put("image", icon[i]);
            data_list.add(map);
        }
        return data_list;
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        public ImageView commodity_image;
        public TextView commodity_name;
        public TextView commodity_price;
        public TextView commodity_style;
        public TextView commodity_sold;
        public RelativeLayout commodity_layout;
        public ItemViewHolder(View view) {
            super(view);
            commodity_image=(ImageView)view.findViewById(R.id.commodity_item__img);
            commodity_name=view.findViewById(R.id.commodity_item__name);
            commodity_price=view.findViewById(R.id.commodity_item__price);
            commodity_style=view.findViewById(R.id.commodity_item__style);
            commodity_sold=view.findViewById(R.id.commodity_item__sold);
            commodity_layout=view.findViewById(R.id.commodity_item__layout);
        }
    }

    public static class FootViewHolder extends RecyclerView.ViewHolder {
        private TextView foot_view_item_tv;

        public FootViewHolder(View view) {
            super(view);
            foot_view_item_tv = (TextView) view.findViewById(R.id.foot_view_item_tv);
        }
    }
    public static class HeadViewHolder extends RecyclerView.ViewHolder {
        private GridView rabbit_gv_type;

        public HeadViewHolder(View itemView) {
            super(itemView);
            rabbit_gv_type=(GridView) itemView.findViewById(R.id.rabbit_gv_type);
        }
    }

    /**
     * 添加数据
     */
    public void addMoreItem(List<CommodityInformation> mTitles) {
        // Appends to whatever list is held now, which after a category tap is the parsed list,
        // then refreshes every row, including the footer.
        this.mTitles.addAll(mTitles);
        notifyDataSetChanged();
    }


    /**
     * 底部FootView布局的改变
     */
    public void changeMoreStatus(int status) {
        // Stores the footer state and redraws all rows so the footer picks up its new text.
        load_more_status = status;
        notifyDataSetChanged();
    }

    /**
     * 设置item的点击事件的接口,并监听
     */
    public interface POnItemClickListener {
        /**
         * position is the adapter position, so it is one more than the commodity's list index.
         */
        void onItemClick(CommodityInformation commodityInformation, int position);

        void onItemLongClick(View view, int position);
    }
    public void setOnItemClickListener(POnItemClickListener pOnItemClickListener) {
        this.pOnItemClickListener = pOnItemClickListener;
    }

    //加载
    private void showDialog(){
        // Creates and shows a dialog only when none exists.
        if(dialog==null){
            dialog = LoadingDialog.createLoadingDialog(context, "正在拉取数据中...");
            dialog.show();
        }
    }
    private void closeDialog(){
        // Dismisses the dialog and clears the reference so the next showDialog creates a fresh
        // one.
        if (dialog!=null) {
            dialog.dismiss();
            dialog=null;
        }
    }
}
