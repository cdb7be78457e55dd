/*
 * Feeds a RecyclerView with one row per CommodityInformation from the list handed to the
 * constructor, with no footer row. onCreateViewHolder inflates commodity_information_item, and
 * ItemViewHolder looks up its child views once. onBindViewHolder then fills them with the image,
 * name, style, price and stock of the item at that position. Taps on a row's layout go to the
 * POnItemClickListener, which must be set through setOnItemClickListener before the first tap,
 * since the click handler reads that field when tapped.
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
import com.hp.cmt7575521.koutu.been.CommodityInformation;
import com.hp.cmt7575521.koutu.imgshow.xUtilsImageUtils;

import java.util.List;

/**
 * 搜索界面的商品数据列表。
 */
public class SearchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    /**
     * The caller's list object itself is kept, so the row count follows changes the caller makes
     * to it once the adapter is notified.
     */
    private List<CommodityInformation> mTitles = null;
    private POnItemClickListener pOnItemClickListener;
    private Context context;
    /**
     * Created once from the constructor's Context and reused for every row inflation.
     */
    private LayoutInflater mInflater;
    public SearchAdapter(Context context, List<CommodityInformation> mTitles) {
        this.mTitles = mTitles;
        this.context = context;
        mInflater = LayoutInflater.from(context);
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        //获取实例
        public ImageView commodity_image;
        public TextView commodity_name;
        public TextView commodity_style;
        public TextView commodity_price;
        public TextView commodity_sold;
        public RelativeLayout commodity_layout;
        /**
         * Resolves each child view by id a single time, so rebinding a recycled row needs no
         * further lookups.
         */
        public ItemViewHolder(View view) {
            super(view);
            //实例化
            commodity_image = (ImageView) view.findViewById(R.id.commodity_item__img);
            commodity_name = (TextView) view.findViewById(R.id.commodity_item__name);
            commodity_price = (TextView) view.findViewById(R.id.commodity_item__price);
            commodity_style = (TextView) view.findViewById(R.id.commodity_item__style);
            commodity_sold = (TextView) view.findViewById(R.id.commodity_item__sold);
            commodity_layout = (RelativeLayout) view.findViewById(R.id.commodity_item__layout);
        }
    }

    @Override
    public int getItemCount() {
        // One row per list entry; an empty list gives no rows.
        return mTitles.size();
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false gives the row the parent's layout params while
        // leaving the attaching to the RecyclerView.
        View view = mInflater.inflate(R.layout.commodity_information_item,parent,false);
        ItemViewHolder itemViewHolder = new ItemViewHolder(view);
        return itemViewHolder;
    }
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates ItemViewHolder.
        ItemViewHolder itemViewHolder = (ItemViewHolder)holder;
        // Final so the click handler below can use the item bound here.
        final CommodityInformation commodityInformation = mTitles.get(position);
        // The image address is a fixed host prefix joined with the item's relative image path.
        xUtilsImageUtils.display(itemViewHolder.commodity_image, "http://www.shop-images.example/" + commodityInformation.getImageurl(),5);
        //设置商品名称
        itemViewHolder.commodity_name.setText(commodityInformation.getName());
        //设置商品款式
        itemViewHolder.commodity_style.setText(commodityInformation.getPfname());
        //设置商品价格
        itemViewHolder.commodity_price.setText(commodityInformation.getJ_credit());
        //设置库存
        itemViewHolder.commodity_sold.setText(commodityInformation.getShopfl());
        //设置点击事件
        itemViewHolder.commodity_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is read from the holder at tap time rather than taken from the
                // bind, so it reflects where the row sits in the layout when tapped.
                pOnItemClickListener.onItemClick(commodityInformation,holder.getLayoutPosition());
            }
        });
        // Stores the bound position on the row's root view as its tag.
        itemViewHolder.itemView.setTag(position);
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
        // Replaces any earlier listener; rows bound before this call use the new one too, because
        // their handlers read this field on each tap.
        this.pOnItemClickListener = pOnItemClickListener;
    }
}
