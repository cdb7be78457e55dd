/*
 * Gets the device position once and turns it into a place name. onCreate checks the fine location
 * permission, then getLocation uses a cached fix or waits for one fresh update. onLocationChanged
 * reverse-geocodes the fix, and saveAddress writes the name and coordinates into the shared
 * CustTools fields. Every path ends in finish, either after a save or through fail, which shows a
 * toast first. saveAddress is protected, so a subclass can store the result elsewhere while
 * reusing the rest of the flow.
 */
package com.hp.cmt7575521.koutu.map;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.Toast;

import com.hp.cmt7575521.koutu.R;
import com.hp.cmt7575521.koutu.tools.CustTools;

import java.io.IOException;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.x;

/**
 * 地图定位：设备位置（LocationManager 最近一次的位置，没有就请求一次定位）由 Geocoder 取地名，
 * 存入 CustTools 后关闭。原来地图 SDK 画的地图不在这里重建。
 * imgshow.Location_Map 沿用这一页，只换 saveAddress。
 */
@ContentView(R.layout.locationpage)
public class LocationActivity extends Activity implements LocationListener {
    private LocationManager locationManager;
    private Geocoder geocoder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        geocoder = new Geocoder(this);
        //检查App是否获得定位权限
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {
            getLocation();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // An empty grantResults array, which Android passes when the request is interrupted,
        // counts as a refusal.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            getLocation();
        } else {
            fail();
        }
    }

    //最近一次的位置（GPS 或网络），没有就请求一次定位
    private void getLocation() {
        // GPS is tried first; if it has no cached fix, the network provider's fix is used instead,
        // which may be coarser.
        Location location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        if (location == null) {
            location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        }
        if (location != null) {
            onLocationChanged(location);
        } else if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            // With no cached fix, one fresh update is requested. The null looper means it is
            // delivered on the calling thread's looper, here the main one, and it arrives in
            // onLocationChanged.
            locationManager.requestSingleUpdate(LocationManager.GPS_PROVIDER, this, null);
        } else if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            locationManager.requestSingleUpdate(LocationManager.NETWORK_PROVIDER, this, null);
        } else {
            // Both providers are off, so no update could ever arrive.
            fail();
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        List<Address> list = null;
        try {
            // An IOException leaves list null, which the check below handles the same as an empty
            // result.
            list = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Short-circuit order matters: saveAddress runs only when a first address exists, and a
        // nameless one still ends in fail.
        if (list == null || list.isEmpty() || !saveAddress(list.get(0), location)) {
            fail();
        } else {
            finish();
        }
    }

    /**
     * 区县名，没有就用城市名，连同经纬度存下；没有名字返回 false
     */
    protected boolean saveAddress(Address address, Location location) {
        // For example, an address with no sub-locality but a locality set saves the city name.
        String name = address.getSubLocality() != null ? address.getSubLocality() : address.getLocality();
        if (name == null) {
            return false;
        }
        CustTools.weizhi = name;
        CustTools.jingdu = location.getLongitude();
        CustTools.weidu = location.getLatitude();
        return true;
    }

    private void fail() {
        Toast.makeText(this, "定位失败，请稍后再试", Toast.LENGTH_SHORT).show();
        finish();
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    @Event(value = R.id.location_back, type = View.OnClickListener.class)
    private void GetOnClick(View view) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops a single update that may still be pending, so the listener is not called after the
        // page is gone; it does nothing when none was requested.
        locationManager.removeUpdates(this);
    }
}
