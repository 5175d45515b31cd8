/*
 * Holds one list of X_UserLocation objects, set by the constructor or replaced through the setter;
 * the list reference is stored unchanged.
 */
package com.bravobex.mobile.android.bean.wrapper;

import com.bravobex.mobile.android.bean.user.X_UserLocation;

import java.util.List;

public class UserLocationWrapper {
    private List<X_UserLocation> userLocations;

    public UserLocationWrapper(List<X_UserLocation> userLocations) {
        this.userLocations = userLocations;
    }

    public List<X_UserLocation> getUserLocations() {
        return userLocations;
    }

    public void setUserLocations(List<X_UserLocation> userLocations) {
        this.userLocations = userLocations;
    }
}
