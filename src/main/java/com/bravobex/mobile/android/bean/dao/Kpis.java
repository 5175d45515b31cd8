/*
 * Holds one row of the KPIS table keyed by user id: a set of nullable double measurements plus a
 * nullable long time, read and written by KpisDao, which maps each field to a column in
 * declaration order. Every field is a boxed type, so a SQL NULL survives a round trip as Java null
 * instead of becoming a number.
 */
package com.bravobex.mobile.android.bean.dao;

import com.bravobex.mobile.android.bean.BaseBean;

/**
 * Entity mapped to table "KPIS".
 */
public class Kpis extends BaseBean{

    /**
     * Primary key of the KPIS row; the column is TEXT NOT NULL, so this must be set before the
     * entity is inserted or updated.
     */
    private String userId;
    private Double k_speed;
    private Double k_paceSpeed;
    private Double k_distance;
    private Double k_heartRate;
    private Double k_stampRate;
    private Double k_powerRate;
    private Double k_altitude;
    /**
     * Stored in the INTEGER column TIME; a null value is written as SQL NULL.
     */
    private Long time;

    public Kpis() {
    }

    public Kpis(String userId) {
        this.userId = userId;
    }

    /**
     * Argument order matches columns 0 to 8 in KpisDao, which builds entities through this
     * constructor when reading a cursor, so reordering these parameters would shift values into
     * the wrong fields.
     */
    public Kpis(String userId, Double k_speed, Double k_paceSpeed, Double k_distance, Double k_heartRate, Double k_stampRate, Double k_powerRate, Double k_altitude,Long time) {
        this.userId = userId;
        this.k_speed = k_speed;
        this.k_paceSpeed = k_paceSpeed;
        this.k_distance = k_distance;
        this.k_heartRate = k_heartRate;
        this.k_stampRate = k_stampRate;
        this.k_powerRate = k_powerRate;
        this.k_altitude = k_altitude;
        this.time = time;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public Double getK_speed() {
        return k_speed;
    }

    public void setK_speed(Double k_speed) {
        this.k_speed = k_speed;
    }

    public Double getK_paceSpeed() {
        return k_paceSpeed;
    }

    public void setK_paceSpeed(Double k_paceSpeed) {
        this.k_paceSpeed = k_paceSpeed;
    }

    public Double getK_distance() {
        return k_distance;
    }

    public void setK_distance(Double k_distance) {
        this.k_distance = k_distance;
    }

    public Double getK_heartRate() {
        return k_heartRate;
    }

    public void setK_heartRate(Double k_heartRate) {
        this.k_heartRate = k_heartRate;
    }

    public Double getK_stampRate() {
        return k_stampRate;
    }

    public void setK_stampRate(Double k_stampRate) {
        this.k_stampRate = k_stampRate;
    }

    public Double getK_powerRate() {
        return k_powerRate;
    }

    public void setK_powerRate(Double k_powerRate) {
        this.k_powerRate = k_powerRate;
    }

    public Double getK_altitude() {
        return k_altitude;
    }

    public void setK_altitude(Double k_altitude) {
        this.k_altitude = k_altitude;
    }

    public Long getTime() {
        return time;
    }

    public void setTime(Long time) {
        this.time = time;
    }

    @Override
    public String toString() {
        // Null fields print as the text null, e.g. Kpis{userId='u1', k_speed=null, ...}.
        return "Kpis{" +
                "userId='" + userId + '\'' +
                ", k_speed=" + k_speed +
                ", k_paceSpeed=" + k_paceSpeed +
                ", k_distance=" + k_distance +
                ", k_heartRate=" + k_heartRate +
                ", k_stampRate=" + k_stampRate +
                ", k_powerRate=" + k_powerRate +
                ", k_altitude=" + k_altitude +
                ", time=" + time +
                '}';
    }

}
