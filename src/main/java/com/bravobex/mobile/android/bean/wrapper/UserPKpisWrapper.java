/*
 * Holds one list of X_UserPKpis objects, set by the constructor or the setter and kept as the
 * reference passed in.
 */
package com.bravobex.mobile.android.bean.wrapper;

import com.bravobex.mobile.android.bean.user.X_UserPKpis;

import java.util.List;

public class UserPKpisWrapper {
    private List<X_UserPKpis> userPKpis;

    public UserPKpisWrapper(List<X_UserPKpis> userPKpis) {
        this.userPKpis = userPKpis;
    }

    public List<X_UserPKpis> getUserPKpis() {
        return userPKpis;
    }

    public void setUserPKpis(List<X_UserPKpis> userPKpis) {
        this.userPKpis = userPKpis;
    }
}
