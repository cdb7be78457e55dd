/*
 * Lists credit records in a RecyclerView, one row per entry. Each row shows a caller-supplied
 * prefix joined to the amount, plus the record's time text cut at its first '.'.
 */
package com.hp.cmt7575521.koutu.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hp.cmt7575521.koutu.R;
import com.hp.cmt7575521.koutu.been.pursebeen;

import java.util.List;

public class PurseAdapter extends RecyclerView.Adapter<PurseAdapter.ViewHolder> {

    private List<pursebeen> dpJfjlList;
    private Context context;
    /**
     * Prefix placed before every amount, e.g. prefix "+" and jifen "20" show "+20".
     */
    private String value;

    public PurseAdapter(Context context, List<pursebeen> dpJfjlList,String value) {
        this.context = context;
        this.dpJfjlList = dpJfjlList;
        this.value=value;
    }

    @Override
    public int getItemCount() {
        return dpJfjlList.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // The inflater comes from the parent's context, so the stored context field is not needed
        // here.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.dpjfjl_item, viewGroup, false);
        ViewHolder holder = new ViewHolder(v);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int i) {

        pursebeen dpJfjl = dpJfjlList.get(i);
        holder.textView_number.setText(value+dpJfjl.getJifen());
        // Keeps only the text before the first '.', e.g. "10:15:30.0" shows "10:15:30"; the time
        // must contain a '.', otherwise indexOf returns -1 and substring throws
        // StringIndexOutOfBoundsException.
        holder.textView_date.setText(dpJfjl.getTime().substring(0,dpJfjl.getTime().indexOf(".")));
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView textView_number;
        TextView textView_date;

        public ViewHolder(View itemView) {
            super(itemView);
            textView_number = (TextView) itemView.findViewById(R.id.sendjifi_number);
            textView_date = (TextView) itemView.findViewById(R.id.sendjifi_date);
        }
    }
}
