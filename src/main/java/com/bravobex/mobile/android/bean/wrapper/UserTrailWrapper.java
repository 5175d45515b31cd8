/*
 * Holds one list of X_UserTrail objects, set by the constructor or replaced with the setter; the
 * reference is kept as given.
 */
package com.bravobex.mobile.android.bean.wrapper;

import com.bravobex.mobile.android.bean.user.X_UserTrail;

import java.util.List;

public class UserTrailWrapper {
    private List<X_UserTrail> userTrails;

    public UserTrailWrapper(List<X_UserTrail> userTrails) {
        this.userTrails = userTrails;
    }

    public List<X_UserTrail> getUserTrails() {
        return userTrails;
    }

    public void setUserTrails(List<X_UserTrail> userTrails) {
        this.userTrails = userTrails;
    }
}
