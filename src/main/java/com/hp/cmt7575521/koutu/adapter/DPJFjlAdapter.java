/*
 * Lists point records in a RecyclerView, one row per DpJfjl in the list passed to the constructor.
 * Each row shows the points sent out and a trimmed date. The list is kept as the same object, so
 * changes the caller makes appear after a notify call.
 */
package com.hp.cmt7575521.koutu.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hp.cmt7575521.koutu.R;
import com.hp.cmt7575521.koutu.been.DpJfjl;

import java.util.List;

public class DPJFjlAdapter extends RecyclerView.Adapter<DPJFjlAdapter.ViewHolder> {

    private Context context;
    private List<DpJfjl> dpJfjlList;

    public DPJFjlAdapter(Context context, List<DpJfjl> dpJfjlList) {
        this.context = context;
        this.dpJfjlList = dpJfjlList;
    }

    @Override
    public int getItemCount() {
        return dpJfjlList.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.dpjfjl_item, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        DpJfjl dpJfjl = dpJfjlList.get(position);

        holder.textView_number.setText("送出积分：" + dpJfjl.getOldjf());

        // Keeps the date text before its first '.', so "10:15:30.0" becomes "10:15:30". A date
        // with no '.' makes indexOf return -1, and substring then throws.
        holder.textView_date.setText(dpJfjl.getDate().substring(0, dpJfjl.getDate().indexOf(".")));

    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView textView_date, textView_number;

        public ViewHolder(View itemView) {
            super(itemView);
            textView_number = (TextView) itemView.findViewById(R.id.sendjifi_number);
            textView_date = (TextView) itemView.findViewById(R.id.sendjifi_date);
        }
    }
}
