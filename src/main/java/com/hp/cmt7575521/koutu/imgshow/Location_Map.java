/*
 * Gets the device location through LocationActivity and turns the geocoded province, city and
 * district into one string stored in CustTools.NewAddress.
 */
package com.hp.cmt7575521.koutu.imgshow;

import android.location.Address;
import android.location.Location;

import com.hp.cmt7575521.koutu.map.LocationActivity;
import com.hp.cmt7575521.koutu.tools.CustTools;

/**
 * 定位选择（AddNewAddress）：和地图定位一样取设备位置，Geocoder 给出的省、市、区县
 * 存入 CustTools.NewAddress 后关闭。
 */
public class Location_Map extends LocationActivity {
    @Override
    protected boolean saveAddress(Address address, Location location) {
        String name = "";
        // The parts are joined with no separator and null parts are skipped; for example "A",
        // null, "C" gives "AC".
        for (String s : new String[]{address.getAdminArea(), address.getLocality(), address.getSubLocality()}) {
            if (s != null) {
                name += s;
            }
        }
        // When all three parts are null, it returns false and stores nothing.
        if (name.isEmpty()) {
            return false;
        }
        CustTools.NewAddress = name;
        return true;
    }
}
