/*
 * Shows a list of images in a RecyclerView, one row per string in the list. Each string is handed
 * to the image loader as-is, with no host prefix added, so the list must hold complete image
 * addresses.
 */
package com.hp.cmt7575521.koutu.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.hp.cmt7575521.koutu.R;
import com.hp.cmt7575521.koutu.imgshow.xUtilsImageUtils;

import java.util.List;

public class RecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<String> mArrayList;
    private LayoutInflater mInflater;
    private Context context;

    public RecyclerAdapter(Context context, List<String> arrayList) {
        this.context = context;
        mArrayList = arrayList;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Every row uses the single-image layout; viewType is ignored because this adapter has
        // only one kind of row.
        View view = mInflater.inflate(R.layout.img, viewGroup, false);
        ItemViewHolder holders = new ItemViewHolder(view);
        return holders;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder instanceof ItemViewHolder) {
            ItemViewHolder holders = (ItemViewHolder) viewHolder;
           // The string goes to display without a host prefix, unlike the other adapters here, so
           // it must already be a full address.
           xUtilsImageUtils.display(holders.imgView,mArrayList.get(position));
            // The adapter position is stored as the row's tag for code that later reads it from
            // the view.
            holders.itemView.setTag(position);

        }
    }

    @Override
    public int getItemCount() {
        return mArrayList.size();
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {
    public ImageView imgView;
        public ItemViewHolder(View view) {
            super(view);
            imgView = (ImageView) view.findViewById(R.id.img);

        }
    }


}
