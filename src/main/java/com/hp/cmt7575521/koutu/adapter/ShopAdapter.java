/*
 * Lists shops in a RecyclerView and appends one footer row after them for "load more" paging.
 * getItemCount reports the shop count plus one, and getItemViewType marks the last position as the
 * footer, so onCreateViewHolder builds either a shop row or a footer row. Shop rows show the
 * image, a shortened name and the address. When CustTools holds a location, they also show a
 * distance worked out by getlodMap. Taps store the shop in CustTools.shopInformation and then call
 * the DPOnItemClickListener. The caller pages data in with addMoreItem and switches the footer
 * text with changeMoreStatus, and both rebind the whole list.
 */
package com.hp.cmt7575521.koutu.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hp.cmt7575521.koutu.R;
import com.hp.cmt7575521.koutu.been.ShopInformation;
import com.hp.cmt7575521.koutu.imgshow.xUtilsImageUtils;
import com.hp.cmt7575521.koutu.tools.BaiDuMap;
import com.hp.cmt7575521.koutu.tools.CustTools;

import java.util.List;

/**
 * description：店铺列表RecyclarView adapter
 */

public class ShopAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private LayoutInflater mInflater;
    private List<ShopInformation> mTitles = null;
    private static final int TYPE_ITEM = 0;// 普通Item View
    private static final int TYPE_FOOTER = 1;// 底部FootView
    public static final int PULL_UP_LOAD_MORE = 0; //正在上拉加载
    public static final int  LOADING_MORE = 1;//正在加载更多
    /**
     * Footer text state, either PULL_UP_LOAD_MORE or LOADING_MORE; the initial 0 equals
     * PULL_UP_LOAD_MORE.
     */
    private int load_more_status = 0;
    private DPOnItemClickListener dpOnItemClickListener;

    public ShopAdapter(Context context, List<ShopInformation> mTitles) {
        this.context = context;
        mInflater = LayoutInflater.from(context);
        this.mTitles = mTitles;
    }

    @Override
    public int getItemViewType(int position) {
        // The last position is always the footer: with 3 shops the count is 4, so position 3 is
        // TYPE_FOOTER and positions 0 to 2 are shops.
        if (position + 1 == getItemCount()) {
            return TYPE_FOOTER;
        } else {
            return TYPE_ITEM;
        }
    }

    @Override
    public int getItemCount() {
        // The extra row is the footer, so even an empty list yields one row.
        return mTitles.size()+1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null only for a view type other than the two handled here.
        RecyclerView.ViewHolder holder = null;
        if (viewType == TYPE_ITEM) {
            View view = mInflater.inflate(R.layout.shop_information_item,parent,false);
            holder = new ItemViewHolder(view);
        } else if (viewType == TYPE_FOOTER){
            View foot_view = mInflater.inflate(R.layout.recycler_load_more_layout, parent,false);
            holder = new FootViewHolder(foot_view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(final  RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ItemViewHolder) {
            ItemViewHolder itemViewHolder = (ItemViewHolder)holder;
            // Shop rows only occur at positions below mTitles.size(), so this index is within the
            // list.
            final ShopInformation shopInformation = mTitles.get(position);
            xUtilsImageUtils.display(itemViewHolder.shop_imageurl, "http://www.shop-images.example/" + shopInformation.getDpimage(),5);
            // Names under 14 characters are shown whole; longer ones are cut to their first 13, so
            // a 20-character name shows 13 characters.
            if (shopInformation.getName().length() < 14) {
                itemViewHolder.shop_name.setText(shopInformation.getName());
            } else {
                itemViewHolder.shop_name.setText(shopInformation.getName().substring(0,13));
            }
            itemViewHolder.shop_address.setText(shopInformation.getAddress());
            // A value of -1 in CustTools.jingdu is treated as no known location, and in that case
            // this bind leaves the distance view untouched.
            if (CustTools.jingdu != -1){
                getlodMap(itemViewHolder, shopInformation);
            }
            itemViewHolder.shop_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Writing the shared static field first means code reacting to the callback
                    // can read the chosen shop from CustTools.
                    CustTools.shopInformation = shopInformation;
                    dpOnItemClickListener.onItemClick(shopInformation,holder.getLayoutPosition());
                }
            });
            itemViewHolder.itemView.setTag(position);
        } else if (holder instanceof FootViewHolder) {
            FootViewHolder footViewHolder = (FootViewHolder) holder;
            // With 5 or fewer shops the footer's lod view is hidden; otherwise its text follows
            // load_more_status. A footer holder hidden before is shown again once more data
            // arrives.
            if (mTitles.size() > 5) {
                footViewHolder.lod.setVisibility(View.VISIBLE);
                switch (load_more_status) {
                    case PULL_UP_LOAD_MORE:
                        footViewHolder.foot_view_item_tv.setText("上拉加载更多...");
                        break;
                    case LOADING_MORE:
                        footViewHolder.foot_view_item_tv.setText("正在加载更多数据...");
                        break;
                }
            }else {
                footViewHolder.lod.setVisibility(View.GONE);
            }
        }
    }

    //计算距离
    private void getlodMap(ItemViewHolder itemViewHolder, ShopInformation shopInformation) {
        // Xyaddress is parsed as two numbers split at its first comma, so "120.5,30.2" gives 120.5
        // for jingdu and 30.2 for weidu.
        String value = shopInformation.getXyaddress();
        // This piece still starts with the comma, which the substring(1) below drops.
        String weiduText = value.substring(value.indexOf(","), value.length());
        double jingdu = Double.parseDouble(value.substring(0, value.indexOf(",")));
        double weidu = Double.parseDouble(weiduText.substring(1, weiduText.length()));
        // The shop's coordinates and the shared CustTools location go to
        // BaiDuMap.GetShortDistance, and the result is displayed as metres or kilometres below.
        double juli = BaiDuMap.GetShortDistance(jingdu, weidu, CustTools.jingdu, CustTools.weidu);
        if (juli < 1000) {

            // Below 1000 the fraction is dropped by cutting the text at the decimal point, so
            // 523.7 shows as "523m".
            itemViewHolder.shop_juli.setText(String.valueOf(juli).substring(0, String.valueOf(juli).indexOf(".")) + "m");
        } else {

            String juliText = String.valueOf(juli);
            // At 1000 or more, the integer digits before the last three become the kilometres and
            // the next digit one decimal place. For 2345.6 the point is at index 4, giving "2" +
            // "." + "3" + "km", that is "2.3km".
            itemViewHolder.shop_juli.setText(juliText.substring(0, juliText.indexOf(".")-3) + "." + juliText.substring(juliText.indexOf(".")-3, juliText.indexOf(".") - 2) + "km");
        }
    }

    /**
     * 添加更多的item，并且刷新adapter
     * @param newData
     */
    public void addMoreItem(List<ShopInformation> newData) {
        // Appends to the very list given to the constructor, so the caller's list grows too;
        // notifyDataSetChanged then rebinds every row, including the footer.
        mTitles.addAll(newData);
        notifyDataSetChanged();
    }

    /**
     * 改变加载更多的状态，并且刷新adapter，这样始终保持一个Footererview
     * @param status
     */
    public void changeMoreStatus(int status) {
        // Values other than the two constants leave the footer text as it was, since the bind
        // switch matches only those two.
        load_more_status = status;
        notifyDataSetChanged();
    }

    //自定义一个回调接口来实现Click和LongClick事件
    public void setOnItemClickListener(DPOnItemClickListener itemClickListener) {
        // Must be set before any shop row is tapped, as the click handler calls it directly.
        dpOnItemClickListener = itemClickListener;
    }
    public interface DPOnItemClickListener {
        void onItemClick(ShopInformation shopInformation,int position);
        void onItemLongClick(View view, int position);
    }

    public static class ItemViewHolder extends  RecyclerView.ViewHolder {
        //获取实例
        public ImageView shop_imageurl;
        public TextView shop_name;
        public TextView shop_address;
        public TextView shop_style;
        public RelativeLayout shop_layout;
        public TextView shop_juli;
        /**
         * Looks up each child view once, so recycled rows can be rebound without searching again.
         */
        public ItemViewHolder(View view){
            super(view);
            //实例化
            shop_imageurl = (ImageView) view.findViewById(R.id.shop_item_img);
            shop_name  = (TextView) view.findViewById(R.id.shop_item_name);
            shop_address = (TextView) view.findViewById(R.id.shop_item_address);
            shop_style = (TextView) view.findViewById(R.id.shop_item_style);
            shop_layout = (RelativeLayout) view.findViewById(R.id.shop_item_layout);
            shop_juli = (TextView) view.findViewById(R.id.shop_item_juli);
        }
    }

    /**
     * Holds the footer's text and its lod container, whose visibility the bind step toggles.
     */
    public static class FootViewHolder extends RecyclerView.ViewHolder {
        private TextView foot_view_item_tv;
        private RelativeLayout lod;
        public FootViewHolder(View view) {
            super(view);
            foot_view_item_tv = (TextView) view.findViewById(R.id.foot_view_item_tv);
            lod = (RelativeLayout) view.findViewById(R.id.lod);
        }
    }
}
