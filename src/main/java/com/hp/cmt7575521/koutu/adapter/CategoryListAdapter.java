/*
 * Supplies one TextView per entry of a list of maps, showing each map's "name" value as the row
 * text. getItem returns the whole map, and the item id is simply the position.
 */
package com.hp.cmt7575521.koutu.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 店铺分类弹窗的列表适配器，每行显示 map 中的 "name"
 */
public class CategoryListAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<HashMap<String, Object>> list;

    public CategoryListAdapter(Context context, ArrayList<HashMap<String, Object>> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView textView = (TextView) convertView;
        // Only a newly built view gets padding; a recycled convertView already has it. 12 dp at
        // density 2 becomes 24 px, truncated by the int cast.
        if (textView == null) {
            int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
            textView = new TextView(context);
            textView.setPadding(pad, pad, pad, pad);
        }
        // String.valueOf turns a missing "name" key into the text "null".
        textView.setText(String.valueOf(list.get(position).get("name")));
        return textView;
    }
}
