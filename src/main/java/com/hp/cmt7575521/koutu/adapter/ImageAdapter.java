/*
 * Serves one network image per URL as the pages of ViewFlow. Each getView call reuses or creates a
 * full-size, center-cropped ImageView and starts loading the URL for that position through
 * xUtilsImageUtils.
 */
package com.hp.cmt7575521.koutu.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.hp.cmt7575521.koutu.imgshow.xUtilsImageUtils;

import java.util.List;

/**
 * 轮播图（ViewFlow）的图片适配器，每页一张网络图片
 */
public class ImageAdapter extends BaseAdapter {
    private Context context;
    private List<String> urls;

    public ImageAdapter(Context context, List<String> urls) {
        this.context = context;
        this.urls = urls;
    }

    @Override
    public int getCount() {
        return urls.size();
    }

    @Override
    public Object getItem(int position) {
        return urls.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView = (ImageView) convertView;
        // ViewFlow always passes a null convertView, so there a new ImageView is built for every
        // page it instantiates.
        if (imageView == null) {
            imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        // Binding on every call makes a reused view show this position's URL instead of the one it
        // held before.
        xUtilsImageUtils.display(imageView, urls.get(position));
        return imageView;
    }
}
