/*
 * Fills four text views from CustTools.shopInformation. When a user position has been saved, it
 * also shows the distance to the shop. That field must be set before the page starts, since
 * initView reads it at once.
 */
package com.hp.cmt7575521.koutu.tools;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.hp.cmt7575521.koutu.R;
import com.hp.cmt7575521.koutu.been.ShopInformation;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 店铺位置。这里原是地图 SDK 画的地图（渲染器，不重建），现在以文字显示
 * CustTools.shopInformation 的名称、地址、坐标，已定位（jingdu 不为 -1）时再显示与用户的距离。
 */
@ContentView(R.layout.maplocationpage)
public class MapLocationPage extends Activity {
    @ViewInject(R.id.map_name)
    private TextView map_name;
    @ViewInject(R.id.map_address)
    private TextView map_address;
    @ViewInject(R.id.map_xy)
    private TextView map_xy;
    @ViewInject(R.id.map_juli)
    private TextView map_juli;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        initView();
    }

    private void initView() {
        ShopInformation shop = CustTools.shopInformation;
        map_name.setText(shop.getName());
        map_address.setText(shop.getAddress());
        map_xy.setText("坐标：" + shop.getXyaddress());//经度,纬度
        // When no position has been saved, map_juli keeps whatever text the layout gave it.
        if (CustTools.jingdu != -1) {
            // xyaddress is "longitude,latitude", the same order GetShortDistance takes its
            // arguments in.
            String[] xy = shop.getXyaddress().split(",");
            double juli = BaiDuMap.GetShortDistance(Double.parseDouble(xy[0]), Double.parseDouble(xy[1]), CustTools.jingdu, CustTools.weidu);
            // Below 1000 m it shows whole metres; otherwise kilometres truncated to one decimal,
            // e.g. 12345.6 → 12345 / 100 = 123 → 123 / 10.0 = 12.3 km.
            map_juli.setText(juli < 1000 ? "距离：" + (int) juli + "m" : "距离：" + (int) juli / 100 / 10.0 + "km");
        }
    }

    @Event(value = R.id.map_back, type = View.OnClickListener.class)
    private void GetOnClick(View view) {
        finish();
    }
}
