/*
 * Holds the three values of a track query as strings. Unlike the read-only match beans it has
 * setters, so app code can build one; X_Race and X_UserTrail each carry one, and toString prints
 * all three fields.
 */
package com.bravobex.mobile.android.bean.match;

import com.bravobex.mobile.android.bean.BaseBean;

/**
 * 鹰眼轨迹查询条件：entity 与起止时间（秒）
 */
public class X_MapId extends BaseBean {
    private String entity;
    private String startTime;
    private String endTime;

    public String getEntity() {
        return entity;
    }

    public void setEntity(String entity) {
        this.entity = entity;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    @Override
    public String toString() {
        return "X_MapId{entity=" + entity + ", startTime=" + startTime + ", endTime=" + endTime + "}";
    }
}
