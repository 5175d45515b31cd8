/*
 * Extends the per-user KPI record with five more double measures and a set of string KPI type
 * keys. init builds a single instance directly from a JSON string through GsonService.
 */
package com.bravobex.mobile.android.bean.user;

import com.bravobex.mobile.android.bean.GsonService;

public class X_UserEKpis extends X_UserPKpis {

    /**
     * Seven KPI type keys. Each constant's value is its own name without the KPI_TYPE_K_ prefix;
     * for example, KPI_TYPE_K_SPEED holds SPEED.
     */
    public static String KPI_TYPE_K_TIME_USED = "TIME_USED";
    public static String KPI_TYPE_K_RANK = "RANK";

    public static String KPI_TYPE_K_SPEED = "SPEED";
    public static String KPI_TYPE_K_DISTANCE = "DISTANCE";
    public static String KPI_TYPE_K_HEARTANCE = "HEARTANCE";
    public static String KPI_TYPE_K_STAMP_RATE = "STAMP_RATE";
    public static String KPI_TYPE_K_POWER_RATE = "POWER_RATE";


    /**
     * A measure the JSON omits stays 0.0, so a zero here cannot be told apart from a missing
     * value.
     */
    private double k_speed;
    private double k_distance;
    private double k_heartRate;
    private double k_stampRate;
    private double k_powerRate;

    public static X_UserEKpis init(String gson) {
        // Gson fills inherited fields as well, so the parent's time used, rank and other values
        // come from the same string.
        return GsonService.parseJson(gson, X_UserEKpis.class);
    }

    public double getK_speed() {
        return k_speed;
    }

    public void setK_speed(double k_speed) {
        this.k_speed = k_speed;
    }

    public double getK_distance() {
        return k_distance;
    }

    public void setK_distance(double k_distance) {
        this.k_distance = k_distance;
    }

    public double getK_heartRate() {
        return k_heartRate;
    }

    public void setK_heartRate(double k_heartRate) {
        this.k_heartRate = k_heartRate;
    }

    public double getK_stampRate() {
        return k_stampRate;
    }

    public void setK_stampRate(double k_stampRate) {
        this.k_stampRate = k_stampRate;
    }

    public double getK_powerRate() {
        return k_powerRate;
    }

    public void setK_powerRate(double k_powerRate) {
        this.k_powerRate = k_powerRate;
    }

    @Override
    public String toString() {
        // Prints only these five measures. Parent fields such as rank and time used do not appear.
        return "X_UserEKpis{" +
                "k_speed=" + k_speed +
                ", k_distance=" + k_distance +
                ", k_heartRate=" + k_heartRate +
                ", k_stampRate=" + k_stampRate +
                ", k_powerRate=" + k_powerRate +
                '}';
    }
}
