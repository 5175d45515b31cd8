/*
 * Holds a user's total bike and running distances as doubles, built from a JSON string by init
 * through GsonService. Unlike its sibling beans, it defines no toString override.
 */
package com.bravobex.mobile.android.bean.user;

import com.bravobex.mobile.android.bean.BaseBean;
import com.bravobex.mobile.android.bean.GsonService;

public class X_UserTrailStat extends BaseBean {

    private String userId;
    private double bikeTotalDistance;
    private double runTotalDistance;

    /**
     * Returns a new instance, not this one. Distances missing from the JSON stay 0.0.
     */
    public static X_UserTrailStat init(String gson) {
        return GsonService.parseJson(gson, X_UserTrailStat.class);
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public double getBikeTotalDistance() {
        return bikeTotalDistance;
    }

    public void setBikeTotalDistance(double bikeTotalDistance) {
        this.bikeTotalDistance = bikeTotalDistance;
    }

    public double getRunTotalDistance() {
        return runTotalDistance;
    }

    public void setRunTotalDistance(double runTotalDistance) {
        this.runTotalDistance = runTotalDistance;
    }
}
