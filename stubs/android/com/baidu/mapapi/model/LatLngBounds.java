/* Stand-in for the Baidu Map SDK's LatLngBounds (no registry serves it): what the app builds for MapStatusUpdateFactory (nothing is drawn). */
package com.baidu.mapapi.model;

public final class LatLngBounds {

    public static final class Builder {
        public Builder include(LatLng point) {
            return this;
        }

        public LatLngBounds build() {
            return new LatLngBounds();
        }
    }
}
