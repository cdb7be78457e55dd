/*
 * Shows the home-page shop list, one row per ShopInformation, with no footer. Each bind loads the
 * shop image, writes the name and a shortened address, and writes the first piece of the shop's
 * Dpxx text. It also adds a distance when CustTools holds a location. Tapping a row stores the
 * shop in CustTools.shopInformation and then calls the POnItemClickListener set through
 * setOnItemClickListener.
 */
package com.hp.cmt7575521.koutu.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hp.cmt7575521.koutu.R;
import com.hp.cmt7575521.koutu.been.ShopInformation;
import com.hp.cmt7575521.koutu.imgshow.xUtilsImageUtils;
import com.hp.cmt7575521.koutu.tools.BaiDuMap;
import com.hp.cmt7575521.koutu.tools.CustTools;

import java.util.List;

/**
 * 首页展示数据的Adapter
 */
public class ShoplistAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    /**
     * The caller's list is kept by reference; its size is the row count.
     */
    private List<ShopInformation> mTitles = null;
    private POnItemClickListener pOnItemClickListener;
    private Context context;
    private LayoutInflater mInflater;
    public ShoplistAdapter(Context context, List<ShopInformation> mTitles) {
        this.mTitles = mTitles;
        this.context = context;
        mInflater = LayoutInflater.from(context);
    }


    @Override
    public int getItemCount() {
        return mTitles.size();
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.home_shop_list,parent,false);
        ItemViewHolder itemViewHolder = new ItemViewHolder(view);
        return itemViewHolder;
    }
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder itemViewHolder = (ItemViewHolder)holder;
        final ShopInformation shopInformation = mTitles.get(position);
        // The image address is a fixed host prefix followed by the shop's relative image path.
        xUtilsImageUtils.display(itemViewHolder.home_shop_img, "http://www.shop-images.example/"+shopInformation.getDpimage());
        itemViewHolder.home_shop_name.setText(shopInformation.getName());
        // Addresses under 13 characters are shown whole. Longer ones keep 12 characters plus
        // "...", so a 20-character address becomes 15 characters.
        if (shopInformation.getAddress().length() < 13) {
            itemViewHolder.home_shop_address.setText(shopInformation.getAddress());
        } else {
            itemViewHolder.home_shop_address.setText(shopInformation.getAddress().substring(0,12)+"...");
        }

        // Keeps the text before the first "@", so "abc#x=y@z" gives "abc#x=y".
        String miaoshu = shopInformation.getDpxx().split("@")[0];
        // Then cuts at the first "=" and at the first "#", so "abc#x=y" ends as "abc".
        itemViewHolder.home_shop_miaoshu.setText(miaoshu.split("=")[0].split("#")[0]);
        // A value of -1 marks an unknown location; the distance view is then left as it was.
        if (CustTools.jingdu != -1){
            getlodMap(itemViewHolder, shopInformation);
        }
        itemViewHolder.home_shop_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Set before the callback, so the listener's code can read the tapped shop from
                // CustTools.
                CustTools.shopInformation = shopInformation;
                // Uses the row's current layout position at tap time, not the position from the
                // bind.
                pOnItemClickListener.onItemClick(shopInformation,holder.getLayoutPosition());
            }
        });
        itemViewHolder.itemView.setTag(position);
    }


    //计算距离
    private void getlodMap(ItemViewHolder itemViewHolder, ShopInformation shopInformation) {
        // Parses Xyaddress as "first,second" at its first comma, so "120.5,30.2" gives 120.5 and
        // 30.2.
        String value = shopInformation.getXyaddress();
        String weiduText = value.substring(value.indexOf(","), value.length());
        double jingdu = Double.parseDouble(value.substring(0, value.indexOf(",")));
        double weidu = Double.parseDouble(weiduText.substring(1, weiduText.length()));
        double juli = BaiDuMap.GetShortDistance(jingdu, weidu, CustTools.jingdu, CustTools.weidu);
        if (juli < 1000) {

            // Under 1000, the text before the decimal point plus "m" is shown, so 523.7 gives
            // "523m".
            itemViewHolder.shop_juli.setText(String.valueOf(juli).substring(0, String.valueOf(juli).indexOf(".")) + "m");
        } else {

            String juliText = String.valueOf(juli);
            // From 1000 on, the integer part without its last three digits gives the kilometres,
            // and the next digit gives one decimal place. So 2345.6 gives "2.3km", and 12999.0
            // gives "12.9km", since the digit is cut, not rounded.
            itemViewHolder.shop_juli.setText(juliText.substring(0, juliText.indexOf(".")-3) + "." + juliText.substring(juliText.indexOf(".")-3, juliText.indexOf(".") - 2) + "km");
        }
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        //获取实例
        public ImageView home_shop_img;
        public TextView home_shop_name;
        public TextView home_shop_address;
        public TextView home_shop_miaoshu;
        public LinearLayout home_shop_layout;
        public TextView shop_juli;
        /**
         * Finds each child view once, when the row is created.
         */
        public ItemViewHolder(View view) {
            super(view);
            //实例化
            home_shop_img = (ImageView) view.findViewById(R.id.home_shop_img);
            home_shop_name = (TextView) view.findViewById(R.id.home_shop_name);
            home_shop_address = (TextView) view.findViewById(R.id.home_shop_address);
            home_shop_miaoshu = (TextView) view.findViewById(R.id.home_shop_miaoshu);
            home_shop_layout = (LinearLayout) view.findViewById(R.id.home_shop_layout);
            shop_juli = (TextView) view.findViewById(R.id.home_shop_juli);
        }
    }

    //定义接口
    public interface POnItemClickListener{
        void onItemClick(ShopInformation shopInformation,int position);
        void onItemLongClick(View view,int position);
    }
    //自定义一个回调接口来实现点击事件
    public void setOnItemClickListener(POnItemClickListener pOnItemClickListener){
        // Replaces any earlier listener; existing rows pick up the new one because their handlers
        // read this field on each tap.
        this.pOnItemClickListener = pOnItemClickListener;
    }
}
