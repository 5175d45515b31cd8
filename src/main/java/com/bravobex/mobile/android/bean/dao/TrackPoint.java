package com.bravobex.mobile.android.bean.dao;

import com.bravobex.mobile.android.bean.BaseBean;

/**
 * Holds one tracked location sample: a nullable id, longitude and latitude as doubles, a loc_time
 * long and an integer coord_type, with plain getters, setters and a toString for logging. All
 * fields are boxed, so any of them can be null, including the id.
 */
public class TrackPoint extends BaseBean{

    /**
     * These constants hold the field names as strings, e.g. PROPERTY_LOC_TIME is "loc_time", so a
     * field can be named by a string that matches it.
     */
    public static String PROPERTY_LONGITUDE = "longitude";
    public static String PROPERTY_LATITUDE = "latitude";
    public static String PROPERTY_LOC_TIME = "loc_time";
    public static String PROPERTY_COORD_TYPE = "coord_type";
    private Long id;
    private Double longitude;
    private Double latitude;
    private Long loc_time;
    private Integer coord_type;

    public TrackPoint() {
    }

    public TrackPoint(Long id) {
        this.id = id;
    }

    /**
     * Sets all five fields at once; any argument may be null.
     */
    public TrackPoint(Long id, Double longitude, Double latitude, Long loc_time, Integer coord_type) {
        this.id = id;
        this.longitude = longitude;
        this.latitude = latitude;
        this.loc_time = loc_time;
        this.coord_type = coord_type;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Double getLongitude() {
        return longitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public Double getLatitude() {
        return latitude;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public Long getLoc_time() {
        return loc_time;
    }

    public void setLoc_time(Long loc_time) {
        this.loc_time = loc_time;
    }

    public Integer getCoord_type() {
        return coord_type;
    }

    public void setCoord_type(Integer coord_type) {
        this.coord_type = coord_type;
    }

    @Override
    public String toString() {
        return "TrackPoint{" +
                "id=" + id +
                ", longitude=" + longitude +
                ", latitude=" + latitude +
                ", loc_time=" + loc_time +
                ", coord_type=" + coord_type +
                '}';
    }
}
