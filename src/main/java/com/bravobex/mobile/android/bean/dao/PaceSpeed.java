package com.bravobex.mobile.android.bean.dao;

import com.bravobex.mobile.android.bean.BaseBean;

/**
 * Entity mapped to table "PACE_SPEED": one pace sample, time in milliseconds, distance in metres
 * from the previous sample. The id grows with every insert, so it gives the insertion order.
 */
public class PaceSpeed extends BaseBean {

    private Long id;
    private double latitude;
    private double longitude;
    private long time;
    private double distance;

    public PaceSpeed() {
    }

    public PaceSpeed(Long id, double latitude, double longitude, long time, double distance) {
        this.id = id;
        this.latitude = latitude;
        this.longitude = longitude;
        this.time = time;
        this.distance = distance;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }
}
