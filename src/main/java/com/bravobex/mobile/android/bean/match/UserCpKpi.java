/*
 * Adds four values to a User: a name string and three doubles for distance, speed and time used.
 * Each is stored as set and read back unchanged, with no unit conversion or range check.
 */
package com.bravobex.mobile.android.bean.match;

import com.bravobex.mobile.android.bean.dao.User;

public class UserCpKpi extends User {
    private String cpName;
    private double cpDistance;
    private double cpSpeed;
    private double cpTimeUsed;

    public String getCpName() {
        return cpName;
    }

    public void setCpName(String cpName) {
        this.cpName = cpName;
    }

    public double getCpDistance() {
        return cpDistance;
    }

    public void setCpDistance(double cpDistance) {
        this.cpDistance = cpDistance;
    }

    public double getCpSpeed() {
        return cpSpeed;
    }

    public void setCpSpeed(double cpSpeed) {
        this.cpSpeed = cpSpeed;
    }

    public double getCpTimeUsed() {
        return cpTimeUsed;
    }

    public void setCpTimeUsed(double cpTimeUsed) {
        this.cpTimeUsed = cpTimeUsed;
    }

    @Override
    public String toString() {
        // Prints only the four fields declared here. No inherited User state appears, so records
        // for different users with equal values print identically.
        return "UserCpKpi{" +
                "cpName='" + cpName + '\'' +
                ", cpDistance=" + cpDistance +
                ", cpSpeed=" + cpSpeed +
                ", cpTimeUsed=" + cpTimeUsed +
                '}';
    }
}
