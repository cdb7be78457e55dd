/*
 * Lists commodities in a RecyclerView with a trailing footer row for paged "load more" loading.
 * getItemCount adds one to the list size, and getItemViewType gives the last position the footer
 * type. onCreateViewHolder therefore inflates either a show_style item row or the load-more
 * footer. Item rows show the image, a name cut to 10 characters, the price and the stock, and send
 * taps to the POnItemClickListener. The caller adds pages with addMoreItem and flips the footer
 * text with changeMoreStatus, and both rebind all rows.
 */
package com.hp.cmt7575521.koutu.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hp.cmt7575521.koutu.R;
import com.hp.cmt7575521.koutu.been.CommodityInformation;
import com.hp.cmt7575521.koutu.imgshow.xUtilsImageUtils;

import java.util.List;

/**
 * @description 商品数据列表，底部带加载更多
 */
public class ShowAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Held by reference, so the caller's list and this adapter see the same entries.
     */
    private List<CommodityInformation> mTitles = null;
    private POnItemClickListener pOnItemClickListener;
    private static final int TYPE_ITEM = 0;// 普通Item View
    private static final int TYPE_FOOTER = 1;// 底部FootView
    public static final int PULL_UP_LOAD_MORE = 0; //正在上拉加载
    public static final int  LOADING_MORE = 1;//正在加载更多
    /**
     * Starts equal to PULL_UP_LOAD_MORE and changes only through changeMoreStatus.
     */
    private int load_more_status = 0;
    private Context context;
    private LayoutInflater mInflater;

    public ShowAdapter(Context context, List<CommodityInformation> mTitles) {
        this.context = context;
        mInflater = LayoutInflater.from(context);
        this.mTitles = mTitles;

    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        //获取实例
        public ImageView item_imageView;
        public LinearLayout item_layout;
        public TextView item_name;
        public TextView item_price;
        public TextView item_sold;
        /**
         * Looks up each child view once, when the row is created, so binding a recycled row needs
         * no lookup.
         */
        public ItemViewHolder(View view) {
            super(view);
            //实例化
            item_layout = (LinearLayout) view.findViewById(R.id.commodity_iten_layout);
            item_imageView = (ImageView) view.findViewById(R.id.commodity_img_item);
            item_name = (TextView) view.findViewById(R.id.commodity_name_item);
            item_price = (TextView) view.findViewById(R.id.commodity_price_item);
            item_sold = (TextView) view.findViewById(R.id.commodity_sold_item);
        }
    }

    /**
     * Footer holder; onBindViewHolder shows or hides its lod container and sets its text.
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


    @Override
    public int getItemViewType(int position) {
        // With 2 items the count is 3, so position 2 is the footer and positions 0 and 1 are
        // items.
        if (position + 1 == getItemCount()) {
            return TYPE_FOOTER;
        } else {
            return TYPE_ITEM;
        }
    }

    @Override
    public int getItemCount() {
        // There is always at least one row, because the footer is counted even for an empty list.
        return mTitles.size()+1;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null only for a view type outside the two declared constants.
        RecyclerView.ViewHolder holder = null;
        if (viewType == TYPE_ITEM) {
            View view = mInflater.inflate(R.layout.show_style,parent,false);
            holder = new ItemViewHolder(view);
        } else if (viewType == TYPE_FOOTER) {
            View foot_view = mInflater.inflate(R.layout.recycler_load_more_layout, parent,false);
            holder = new FootViewHolder(foot_view);
        }
        return holder;
    }
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof  ItemViewHolder) {
            // Item rows sit at positions below mTitles.size(), so this index is within the list.
            final CommodityInformation commodityInformation = mTitles.get(position);
            // The image address is a fixed host prefix followed by the item's relative image path.
            xUtilsImageUtils.display(((ItemViewHolder) holder).item_imageView, "http://www.shop-images.example/" + commodityInformation.getImageurl());
            // Names of up to 10 characters are shown whole and longer ones are cut to 10, so a
            // 15-character name loses its last 5.
            if (commodityInformation.getName().length() <= 10) {
                ((ItemViewHolder) holder).item_name.setText(commodityInformation.getName());
            } else {
                ((ItemViewHolder) holder).item_name.setText(commodityInformation.getName().substring(0,10));
            }
            ((ItemViewHolder) holder).item_price.setText(commodityInformation.getJ_credit());
            ((ItemViewHolder) holder).item_sold.setText("库存:" + commodityInformation.getShopfl());
            ((ItemViewHolder) holder).item_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reports the holder's layout position at tap time; the listener must be set
                    // before a tap.
                    pOnItemClickListener.onItemClick(commodityInformation,holder.getLayoutPosition());
                }
            });
            // Tags the row's root view with the position it was bound at.
            holder.itemView.setTag(position);
        } else if (holder instanceof FootViewHolder) {
            FootViewHolder footViewHolder = (FootViewHolder) holder;
            // With 14 or fewer items the footer's lod view is hidden; once there are more it is
            // shown again, since the same footer holder is rebound.
            if (mTitles.size() <= 14) {
                footViewHolder.lod.setVisibility(View.GONE);
            } else {
                footViewHolder.lod.setVisibility(View.VISIBLE);
                // Values other than the two constants match no case and leave the previous text in
                // place.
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
    }


    public void addMoreItem(List<CommodityInformation> newData) {
        // Appends to the list given to the constructor and rebinds everything, which also rechecks
        // the footer's visibility against the new size.
        mTitles.addAll(newData);
        notifyDataSetChanged();
    }


    public void changeMoreStatus(int status) {
        // Expected to be PULL_UP_LOAD_MORE or LOADING_MORE; the full rebind makes the footer pick
        // up the new text.
        load_more_status = status;
        notifyDataSetChanged();
    }

    //定义接口
    public interface POnItemClickListener{
        /**
         * Receives the tapped item and its layout position.
         */
        void onItemClick(CommodityInformation commodityInformation,int position);
        void onItemLongClick(View view,int position);
    }
    //自定义一个回调接口来实现点击事件
    public void setOnItemClickListener(POnItemClickListener pOnItemClickListener){
        // Replaces any listener set before; rows already bound use the new one, since their
        // handlers read the field on each tap.
        this.pOnItemClickListener = pOnItemClickListener;
    }
}
