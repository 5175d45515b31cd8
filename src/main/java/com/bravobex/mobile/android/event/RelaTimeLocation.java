/*
 * Immutable event that wraps one Baidu BDLocation fix, stored at construction and returned
 * unchanged by getLocation.
 */
package com.bravobex.mobile.android.event;

import com.baidu.location.BDLocation;

/**
 * 实时定位点
 */
public class RelaTimeLocation {
    private final BDLocation location;

    public RelaTimeLocation(BDLocation location) {
        this.location = location;
    }

    public BDLocation getLocation() {
        return location;
    }
}
