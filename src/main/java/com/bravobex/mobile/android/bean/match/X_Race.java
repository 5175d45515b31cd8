/*
 * Gson fills the private fields, and only getters are exposed. Times are kept as the strings
 * received, group is a nested X_Group, and mapId holds the track query for this race.
 */
package com.bravobex.mobile.android.bean.match;

import com.bravobex.mobile.android.bean.BaseBean;
import com.bravobex.mobile.android.bean.GsonService;
import com.bravobex.mobile.android.bean.wrapper.RaceWrapper;

/**
 * 比赛组别（Gson），state: 0 未开始，1 比赛中，2 已结束
 */
public class X_Race extends BaseBean {
    private String id;
    private String name;
    private int state;
    private String icon;
    private String startTime;
    private String endTime;
    private X_Group group;
    private X_MapId mapId;

    /**
     * Parses the JSON text into a RaceWrapper rather than into an X_Race, so the text must have
     * the wrapper's shape.
     */
    public static RaceWrapper initList(String gson) {
        return GsonService.parseJson(gson, RaceWrapper.class);
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getState() {
        return state;
    }

    public String getIcon() {
        return icon;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public X_Group getGroup() {
        return group;
    }

    public X_MapId getMapId() {
        return mapId;
    }
}
