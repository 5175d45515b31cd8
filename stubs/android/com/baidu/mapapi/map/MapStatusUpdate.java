/* Stand-in for the Baidu Map SDK's MapStatusUpdate (no registry serves it): the map status a BaiduMap.setMapStatus call moves to. */
package com.baidu.mapapi.map;

public final class MapStatusUpdate {

    final MapStatus mapStatus;

    MapStatusUpdate(MapStatus mapStatus) {
        this.mapStatus = mapStatus;
    }
}
