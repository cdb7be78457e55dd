/*
 * Shows one row per string in the array given to the constructor, each row pairing a name with an
 * image. Every entry is read in the form name$image, which onBindViewHolder splits to fill the
 * row's TextView and ImageView. There is no click handling and no footer.
 */
package com.hp.cmt7575521.koutu.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.hp.cmt7575521.koutu.R;
import com.hp.cmt7575521.koutu.imgshow.xUtilsImageUtils;

/**
 * 店铺图片显示的Adapter
 */
public class ShopMiaoShuAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Array of "name$image" strings kept by reference; its length is the row count.
     */
    private String[] mTitles = null;
    private Context context;
    private LayoutInflater mInflater;
    public ShopMiaoShuAdapter(Context context, String[] mTitles) {
        this.mTitles = mTitles;
        this.context = context;
        mInflater = LayoutInflater.from(context);
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        //展示的图片
        public ImageView home_shop_img;
        //店铺的名称
        public TextView home_shop_name;
        public ItemViewHolder(View view) {
            super(view);
            //实例化
            home_shop_img = (ImageView) view.findViewById(R.id.img);
            home_shop_name = (TextView) view.findViewById(R.id.name);
        }
    }

    @Override
    public int getItemCount() {
        return mTitles.length;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.shopmiaoshu_item,parent,false);
        ItemViewHolder itemViewHolder = new ItemViewHolder(view);
        return itemViewHolder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
       //set shop information
        ItemViewHolder itemViewHolder = (ItemViewHolder)holder;
        // split takes a regex, hence the escaped dollar sign. For "A$B", part 0 ("A") is the name
        // and part 1 ("B") is passed to the image loader on the next line.
        itemViewHolder.home_shop_name.setText(mTitles[position].split("\\$")[0]);
        xUtilsImageUtils.display(itemViewHolder.home_shop_img, mTitles[position].split("\\$")[1]);
        itemViewHolder.itemView.setTag(position);
    }
}
