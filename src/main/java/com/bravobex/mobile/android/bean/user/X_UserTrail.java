/*
 * Holds one trail record from Gson. type, distance, speed, timeUsed, altitude and mapId have
 * setters, while startTime and endTime are only read. initList parses a whole list response
 * through the wrapper type.
 */
package com.bravobex.mobile.android.bean.user;

import com.bravobex.mobile.android.bean.BaseBean;
import com.bravobex.mobile.android.bean.GsonService;
import com.bravobex.mobile.android.bean.match.X_MapId;
import com.bravobex.mobile.android.bean.wrapper.UserTrailWrapper;

/**
 * 运动轨迹记录（Gson）
 */
public class X_UserTrail extends BaseBean {
    /**
     * The values that type is compared with; 1 for T_BIKE and 2 for T_RUN.
     */
    public static final int T_BIKE = 1;
    public static final int T_RUN = 2;

    private int type;
    // 米
    private double distance;
    // 米/秒
    private double speed;
    // 秒
    private double timeUsed;
    private double altitude;
    private String startTime;
    private String endTime;
    /**
     * Links this trail to the track query it was recorded under.
     */
    private X_MapId mapId;

    /**
     * Parses the JSON text into a UserTrailWrapper, not into one trail, so the text must match the
     * wrapper's shape.
     */
    public static UserTrailWrapper initList(String gson) {
        return GsonService.parseJson(gson, UserTrailWrapper.class);
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public double getSpeed() {
        return speed;
    }

    public void setSpeed(double speed) {
        this.speed = speed;
    }

    public double getTimeUsed() {
        return timeUsed;
    }

    public void setTimeUsed(double timeUsed) {
        this.timeUsed = timeUsed;
    }

    public double getAltitude() {
        return altitude;
    }

    public void setAltitude(double altitude) {
        this.altitude = altitude;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public X_MapId getMapId() {
        return mapId;
    }

    public void setMapId(X_MapId mapId) {
        this.mapId = mapId;
    }
}
