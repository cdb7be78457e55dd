/*
 * Lists shops in a RecyclerView with a single row type. Each row shows an image, the name, a
 * shortened address, a description snippet and, once a position is known, the distance to the
 * shop. A tap stores the shop in the shared CustTools.shopInformation and then calls the listener
 * given to setOnItemClickListener, which must be set before any tap. The distance comes from
 * getlodMap, which parses the shop's "longitude,latitude" text and compares it with the position
 * held in CustTools.jingdu and CustTools.weidu.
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

public class HomeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private LayoutInflater mInflater;
    private List<ShopInformation> mTitles = null;
    private Context context;
    private POnItemClickListener pOnItemClickListener;//点击监听

    public HomeAdapter(Context context, List<ShopInformation> mTitles) {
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

                View view = mInflater.inflate(R.layout.home_shop_list, parent, false);
                ItemViewHolder itemViewHolder = new ItemViewHolder(view);
                return itemViewHolder;

    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {

                ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
                final ShopInformation shopInformation = mTitles.get(position);
                //图片加载
                xUtilsImageUtils.display(itemViewHolder.home_shop_img,"http://www.shop-server.example/"+shopInformation.getDpimage());
                itemViewHolder.home_shop_name.setText(shopInformation.getName());
                // Addresses of up to 12 characters show whole; longer ones show their first 12
                // characters plus "...", so a 20-character address becomes 12 characters and
                // "...".
                if(shopInformation.getAddress().length()<13){
                    itemViewHolder.home_shop_address.setText(shopInformation.getAddress());
                }else{
                    itemViewHolder.home_shop_address.setText(shopInformation.getAddress().substring(0, 12) + "...");
                }
                // Keeps the text before the first '@', then before the first '=', then before the
                // first '#', so "abc#d=e@f" becomes "abc".
                itemViewHolder.home_shop_miaoshu.setText(shopInformation.getDpxx().split("@")[0].split("=")[0].split("#")[0]);

                // A value of -1 in CustTools.jingdu means no position is known yet, so the
                // distance text is left unset.
                if(CustTools.jingdu!=-1){
                    getlodMap(itemViewHolder,shopInformation);
                }
                itemViewHolder.home_shop_layout.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The shop is stored before the listener runs, so code started by the
                        // listener can read it from CustTools.
                        CustTools.shopInformation=shopInformation;
                        pOnItemClickListener.onItemClick(shopInformation,holder.getLayoutPosition());
                    }
                });

                itemViewHolder.itemView.setTag(position);

    }
    private void getlodMap(ItemViewHolder itemViewHolder, ShopInformation shopInformation) {
        String value = shopInformation.getXyaddress();
        // The text must contain a comma. The part before it is parsed as longitude and the part
        // after it as latitude, so "116.4,39.9" gives 116.4 and 39.9.
        String weiduText = value.substring(value.indexOf(","), value.length());
        double jingdu = Double.parseDouble(value.substring(0, value.indexOf(",")));
        double weidu = Double.parseDouble(weiduText.substring(1, weiduText.length()));

        // The arguments are the shop longitude, the shop latitude, then the position stored in
        // CustTools.
        double juli = BaiDuMap.GetShortDistance(jingdu,weidu,CustTools.jingdu,CustTools.weidu);
        // Under 1000 the value is shown in metres with the fraction cut off, so 523.78 shows as
        // "523m".
        if(juli<1000){
            itemViewHolder.home_shop_juli.setText(String.valueOf(juli).substring(0,String.valueOf(juli).indexOf("."))+"m");

        }else{
            String juliText=String.valueOf(juli);
            // From 1000 up, the three digits before '.' become the fraction of a kilometre, and
            // only the first of them is kept, truncating to one decimal. For example, "2345.67"
            // gives "2" + "." + "3" + "km", which is "2.3km".
            itemViewHolder.home_shop_juli.setText(juliText.substring(0,juliText.indexOf(".")-3)+"."+juliText.substring(juliText.indexOf(".")-3,juliText.indexOf(".")-2)+"km");

        }

    }


    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        public ImageView home_shop_img;
        public TextView home_shop_name;
        public TextView home_shop_address;
        public TextView home_shop_miaoshu;
        public LinearLayout home_shop_layout;
        public TextView home_shop_juli;

        public ItemViewHolder(View view) {
            super(view);
            home_shop_img=(ImageView) view.findViewById(R.id.home_shop_img);
            home_shop_name=(TextView) view.findViewById(R.id.home_shop_name);
            home_shop_address=(TextView) view.findViewById(R.id.home_shop_address);
            home_shop_miaoshu=(TextView) view.findViewById(R.id.home_shop_miaoshu);
            home_shop_layout=(LinearLayout) view.findViewById(R.id.home_shop_layout);
            home_shop_juli=view.findViewById(R.id.home_shop_juli);
        }
    }

    /**
     * 设置item的点击事件的接口,并监听
     */
    public interface POnItemClickListener {
        void onItemClick(ShopInformation shopInformation, int position);

        void onItemLongClick(View view, int position);
    }
    public void setOnItemClickListener(POnItemClickListener pOnItemClickListener) {
        this.pOnItemClickListener = pOnItemClickListener;
    }
}
