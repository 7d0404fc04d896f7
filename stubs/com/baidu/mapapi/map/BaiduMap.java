// Stand-in for Baidu map SDK's BaiduMap: markers and map status shown on the plain MapView.
package com.baidu.mapapi.map;

public class BaiduMap {
    private final MapView mapView;

    BaiduMap(MapView mapView) {
        this.mapView = mapView;
    }

    public void addOverlay(MarkerOptions options) {
        mapView.setCompoundDrawablesWithIntrinsicBounds(0, options.icon.resId, 0, 0);
    }

    public void setMapStatus(MapStatusUpdate update) {
        mapView.setText("纬度 " + update.target.latitude + "\n经度 " + update.target.longitude);
    }
}
