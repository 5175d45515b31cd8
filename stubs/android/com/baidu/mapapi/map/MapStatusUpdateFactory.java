/* Stand-in for the Baidu Map SDK's MapStatusUpdateFactory (no registry serves it): updates to a given status, or to the centre of given bounds. */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLngBounds;

public final class MapStatusUpdateFactory {

    public static MapStatusUpdate newMapStatus(MapStatus mapStatus) {
        return new MapStatusUpdate(mapStatus);
    }

    public static MapStatusUpdate newLatLngBounds(LatLngBounds bounds) {
        return new MapStatusUpdate(new MapStatus(bounds.getCenter(), 0f, bounds));
    }
}
