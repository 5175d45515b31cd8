/*
 * Holds one list of X_Station objects, set by the constructor or setter and stored as the same
 * reference the caller passed in.
 */
package com.bravobex.mobile.android.bean.wrapper;

import com.bravobex.mobile.android.bean.match.X_Station;

import java.util.List;

public class StationWrapper {
    private List<X_Station> stations;

    public StationWrapper(List<X_Station> stations) {
        this.stations = stations;
    }

    public List<X_Station> getStations() {
        return stations;
    }

    public void setStations(List<X_Station> stations) {
        this.stations = stations;
    }
}
