/*
 * Shows a Baidu map centred at zoom 16 on one marker, placed from the "lat" and "lon" string
 * extras, and passes the activity's resume, pause and destroy calls on to the MapView.
 */
package com.torlador.app.map;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.torlador.app.R;
import com.torlador.app.view.activity.BaseActivity;

/**
 * 商家位置，经纬度以字符串从 "lon"/"lat" 传入
 */
public class MapActivity extends BaseActivity {
    private MapView mMapView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_map;
    }

    @Override
    protected int topBarId() {
        return R.id.map_top_bar;
    }

    @Override
    protected void initLayout() {
        mMapView = findViewById(R.id.map_view);
        // Both extras must be present and numeric, or parseDouble throws and the screen fails to
        // open; LatLng takes latitude first.
        LatLng point = new LatLng(Double.parseDouble(getIntent().getStringExtra("lat")),
                Double.parseDouble(getIntent().getStringExtra("lon")));
        BaiduMap map = mMapView.getMap();
        map.addOverlay(new MarkerOptions().position(point)
                .icon(BitmapDescriptorFactory.fromResource(R.mipmap.icon_map_marker)));
        map.setMapStatus(MapStatusUpdateFactory.newLatLngZoom(point, 16));
    }

    @Override
    protected void addListense() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // MapView has its own lifecycle and needs these calls forwarded to resume, pause and
        // release the map.
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
    }
}
