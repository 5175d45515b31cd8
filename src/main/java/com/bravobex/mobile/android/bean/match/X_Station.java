/*
 * Gson fills the private fields, and only getters are exposed. The enrollment and match times stay
 * as received strings, and match points to the X_Match that this station refers to.
 */
package com.bravobex.mobile.android.bean.match;

import com.bravobex.mobile.android.bean.BaseBean;
import com.bravobex.mobile.android.bean.GsonService;
import com.bravobex.mobile.android.bean.wrapper.StationWrapper;

/**
 * 赛事站点（Gson），state 位值: 1 待比赛，2 报名中，4 报名截止，8 比赛中，16 比赛结束
 */
public class X_Station extends BaseBean {
    private String id;
    private String name;
    /**
     * As bit values, a state is tested with a mask; for example (state & 8) != 0 checks the
     * in-race bit.
     */
    private int state;
    private String place;
    private String icon;
    private String enrollStartTime;
    private String enrollEndTime;
    private String matchStartTime;
    private String matchEndTime;
    private X_Match match;

    /**
     * Parses the JSON text into a StationWrapper rather than into one station, so the text must
     * match the wrapper's shape.
     */
    public static StationWrapper initList(String gson) {
        return GsonService.parseJson(gson, StationWrapper.class);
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

    public String getPlace() {
        return place;
    }

    public String getIcon() {
        return icon;
    }

    public String getEnrollStartTime() {
        return enrollStartTime;
    }

    public String getEnrollEndTime() {
        return enrollEndTime;
    }

    public String getMatchStartTime() {
        return matchStartTime;
    }

    public String getMatchEndTime() {
        return matchEndTime;
    }

    public X_Match getMatch() {
        return match;
    }
}
