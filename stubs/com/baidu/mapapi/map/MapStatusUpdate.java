// Stand-in for Baidu map SDK's MapStatusUpdate: the new map centre (no zoom levels on the plain view).
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MapStatusUpdate {
    final LatLng target;

    MapStatusUpdate(LatLng target) {
        this.target = target;
    }
}
