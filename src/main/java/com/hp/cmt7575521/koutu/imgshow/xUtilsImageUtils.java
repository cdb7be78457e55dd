/*
 * Static helpers that load a network image into an ImageView through xUtils. The three display
 * overloads differ only in the shape options they pass, and every one of them goes through bind.
 */
package com.hp.cmt7575521.koutu.imgshow;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.ImageView;

import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * 用 xUtils3 加载网络图片
 */
public class xUtilsImageUtils {

    // 普通图片
    public static void display(ImageView imageView, String url) {
        bind(imageView, url, 0, false);
    }

    // 圆角图片
    public static void display(ImageView imageView, String url, int radius) {
        bind(imageView, url, radius, false);
    }

    // 圆形图片（头像）
    public static void display(ImageView imageView, String url, boolean circle) {
        bind(imageView, url, 0, circle);
    }

    // 加载中和加载失败都显示浅灰色；地址无效时 xUtils 只会回调失败，不会抛异常
    private static void bind(ImageView imageView, String url, int radius, boolean circle) {
        // A radius of 0 leaves the corners square. The plain and circular overloads pass 0, and
        // only the circular one passes true for circle.
        ImageOptions options = new ImageOptions.Builder()
                .setLoadingDrawable(new ColorDrawable(Color.LTGRAY))
                .setFailureDrawable(new ColorDrawable(Color.LTGRAY))
                .setRadius(radius)
                .setCircular(circle)
                .build();
        x.image().bind(imageView, url, options);
    }
}
