/*
 * Wires the four bottom tab buttons of the calling page so that each opens its page. TABS and
 * PAGES are parallel arrays matched by index. A tap on the tab of the page already showing does
 * nothing.
 */
package com.hp.cmt7575521.koutu.main_page;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.hp.cmt7575521.koutu.R;

/**
 * 底部导航栏：首页 商品 商铺 我的，点击后把对应页面带到前台（每个页面只有一个实例）
 */
public class MainTab {
    private static final int[] TABS = {R.id.tab_home, R.id.tab_commodity, R.id.tab_shop, R.id.tab_mine};
    private static final Class<?>[] PAGES = {HomePage.class, CommodityPage.class, ShopPage.class, MinePage.class};

    public static void bind(final Activity activity) {
        for (int i = 0; i < TABS.length; i++) {
            final Class<?> page = PAGES[i];
            activity.findViewById(TABS[i]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (page != activity.getClass()) {
                        Intent intent = new Intent(activity, page);
                        // REORDER_TO_FRONT brings an already running instance of the page forward
                        // instead of stacking a new copy on top.
                        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                        activity.startActivity(intent);
                    }
                }
            });
        }
    }
}
