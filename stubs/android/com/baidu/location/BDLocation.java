/* Stand-in for the Baidu Location SDK's BDLocation (no registry serves the SDK): a plain fix record
   that the location stand-in fills. */
package com.baidu.location;

public class BDLocation {
    public static final int TypeGpsLocation = 61;

    private double latitude;
    private double longitude;
    private double altitude;
    // km/h
    private float speed;
    private int locType;
    private int satelliteNumber;
    // metres
    private float radius;
    // degrees
    private float direction;
    // "yyyy-MM-dd HH:mm:ss"
    private String time;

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

    public double getAltitude() {
        return altitude;
    }

    public void setAltitude(double altitude) {
        this.altitude = altitude;
    }

    public float getSpeed() {
        return speed;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public int getLocType() {
        return locType;
    }

    public void setLocType(int locType) {
        this.locType = locType;
    }

    public int getSatelliteNumber() {
        return satelliteNumber;
    }

    public void setSatelliteNumber(int satelliteNumber) {
        this.satelliteNumber = satelliteNumber;
    }

    /**
     * Radius, direction and time have setters but no getters in this stub, unlike the Baidu SDK's
     * BDLocation, which reads them back through getRadius, getDirection and getTime.
     */
    public void setRadius(float radius) {
        this.radius = radius;
    }

    public void setDirection(float direction) {
        this.direction = direction;
    }

    public void setTime(String time) {
        this.time = time;
    }

    @Override
    public String toString() {
        return "BDLocation{latitude=" + latitude + ", longitude=" + longitude + ", altitude=" + altitude
                + ", speed=" + speed + ", locType=" + locType + ", satelliteNumber=" + satelliteNumber
                + ", radius=" + radius + ", direction=" + direction + ", time=" + time + "}";
    }
}
