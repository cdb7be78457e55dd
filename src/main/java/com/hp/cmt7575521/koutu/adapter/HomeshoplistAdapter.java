/*
 * Shows popular shops in a RecyclerView with a single row type that holds an image and a name.
 * Tapping a row sets the shared CustTools.tiaozhuanxinxi flag and opens ShopContextPage with the
 * shop id under the "shop" extra. This adapter therefore starts the detail page itself and has no
 * click listener. Images are loaded from the server by each shop's relative image path.
 */
package com.hp.cmt7575521.koutu.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hp.cmt7575521.koutu.R;
import com.hp.cmt7575521.koutu.been.Renmenshopbeen;
import com.hp.cmt7575521.koutu.details.ShopContextPage;
import com.hp.cmt7575521.koutu.imgshow.xUtilsImageUtils;
import com.hp.cmt7575521.koutu.tools.CustTools;

import java.util.List;

public class HomeshoplistAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private LayoutInflater mInflater;
    private List<Renmenshopbeen> mTitles = null;
    /**
     * Used both to inflate rows and to start ShopContextPage on a tap.
     */
    private Context context;

    public HomeshoplistAdapter(Context context, List<Renmenshopbeen> mTitles) {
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

                View view = mInflater.inflate(R.layout.home_shoplist, parent, false);
                ItemViewHolder itemViewHolder = new ItemViewHolder(view);
                return itemViewHolder;

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

                ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
                final Renmenshopbeen renmenshopbeen = mTitles.get(position);
                //图片加载
                xUtilsImageUtils.display(itemViewHolder.home_shop_img,"http://www.shop-server.example/"+renmenshopbeen.getImageurl(),5);
                // Names under 11 characters show whole; longer names lose their first two
                // characters, so a 12-character name shows its last 10.
                if(renmenshopbeen.getName().length()<11){
                    itemViewHolder.home_shop_name.setText(renmenshopbeen.getName());
                }else{
                    itemViewHolder.home_shop_name.setText(renmenshopbeen.getName().substring(2, renmenshopbeen.getName().length()));
                }

                itemViewHolder.home_shop_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The flag is set before startActivity so it is already in place when
                        // ShopContextPage starts.
                        CustTools.tiaozhuanxinxi=true;
                        Intent HomePage_ShopContextPage = new Intent(context, ShopContextPage.class);
                        // ShopContextPage reads the shop id under the key "shop".
                        HomePage_ShopContextPage.putExtra("shop", renmenshopbeen.getId());
                        context.startActivity(HomePage_ShopContextPage);
                    }
                });

                // The tag holds the row's list index so it can be read back from the view.
                itemViewHolder.itemView.setTag(position);

    }


    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        public ImageView home_shop_img;
        public TextView home_shop_name;
        public RelativeLayout home_shop_layout;

        public ItemViewHolder(View view) {
            super(view);
            home_shop_img=(ImageView) view.findViewById(R.id.img_hhh);
            home_shop_name=(TextView) view.findViewById(R.id.text_hhh);
            home_shop_layout=(RelativeLayout) view.findViewById(R.id.layout_hhh);
        }
    }
}
