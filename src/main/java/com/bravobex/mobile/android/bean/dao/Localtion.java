/*
 * Mutable holder for one stored fix that LocaltionDao copies to and from a table row; the
 * four-argument constructor takes its values in the same order as the table columns.
 */
package com.bravobex.mobile.android.bean.dao;

import com.bravobex.mobile.android.bean.BaseBean;

/**
 * Entity mapped to table "LOCALTION": one stored fix, time in milliseconds.
 */
public class Localtion extends BaseBean {

    /**
     * Null until the row is inserted; LocaltionDao then stores the row id the database assigned,
     * and that id is the key for later loads, updates and deletes.
     */
    private Long id;
    private double latitude;
    private double longitude;
    private long time;

    public Localtion() {
    }

    public Localtion(Long id, double latitude, double longitude, long time) {
        this.id = id;
        this.latitude = latitude;
        this.longitude = longitude;
        this.time = time;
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
}
