/*
 * Shows an order list in a RecyclerView, one row per chaxundingdanbeen. Each row shows the product
 * name, a trimmed time, the points spent as a negative figure and a product image loaded from the
 * server by relative path. There is a single row type, so onCreateViewHolder always inflates the
 * same layout.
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
import com.hp.cmt7575521.koutu.been.chaxundingdanbeen;
import com.hp.cmt7575521.koutu.imgshow.xUtilsImageUtils;

import java.util.List;

public class DingdanAdapter extends RecyclerView.Adapter<DingdanAdapter.DDViewHolder> {

    private Context context;
    private LayoutInflater mInflater;
    private List<chaxundingdanbeen> dingdanList;

    public DingdanAdapter(Context context, List<chaxundingdanbeen> dingdanList) {
        this.context = context;
        this.dingdanList = dingdanList;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        return dingdanList.size();
    }

    @Override
    public DDViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.chaxunbeen, parent, false);
        DDViewHolder itemViewHolder = new DDViewHolder(view);
        return itemViewHolder;
    }

    @Override
    public void onBindViewHolder(DDViewHolder holder, int position) {

        chaxundingdanbeen chaxundingdan = dingdanList.get(position);

        holder.textView_name.setText(chaxundingdan.getName());
        // Cuts the time at its first '.', so "10:15:30.0" shows as "10:15:30". A time with no '.'
        // makes indexOf return -1, and substring then throws.
        holder.textView_date.setText(chaxundingdan.getTime().substring(0, chaxundingdan.getTime().indexOf(".")));
        // The points are shown with a leading minus as a deduction, so 200 becomes "-200".
        holder.textView_price.setText("-" + chaxundingdan.getJifen());

        //图片加载
        xUtilsImageUtils.display(holder.imageView, "http://www.shop-server.example/" + chaxundingdan.getPimg(), 5);

            // The tag holds the row's list index so it can be read back from the view.
            holder. itemView.setTag(position);

    }


    public class DDViewHolder extends RecyclerView.ViewHolder {


        TextView textView_date, textView_name, textView_price;
        ImageView imageView;

        public DDViewHolder(View itemView) {
            super(itemView);
            textView_name = (TextView) itemView.findViewById(R.id.dingdan_item__name);
            textView_price = (TextView) itemView.findViewById(R.id.dingdan_item__price);
            textView_date = (TextView) itemView.findViewById(R.id.dingdan_item__time);
            imageView = (ImageView) itemView.findViewById(R.id.dingdan_item__img);
        }

    }


}
