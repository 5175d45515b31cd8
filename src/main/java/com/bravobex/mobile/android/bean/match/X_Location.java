/*
 * Read-only latitude and longitude pair; without setters or a constructor, its fields are filled
 * reflectively.
 */
package com.bravobex.mobile.android.bean.match;

import com.bravobex.mobile.android.bean.BaseBean;

public class X_Location extends BaseBean {
    private double latitude;
    private double longitude;

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
