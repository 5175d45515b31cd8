/*
 * Holds one user's result for a race: time used, rank, one named extra value, a finished flag and
 * a gpsUrl string. initList parses a UserPKpisWrapper list through GsonService, and subclasses add
 * further measures.
 */
package com.bravobex.mobile.android.bean.user;

import com.bravobex.mobile.android.bean.GsonService;
import com.bravobex.mobile.android.bean.wrapper.UserPKpisWrapper;

public class X_UserPKpis extends X_User {
    /**
     * Values for k_finished. An absent key leaves 0, which equals IS_FINISHED_NO, so missing data
     * reads as not finished.
     */
    public static final int IS_FINISHED_OK = 1;
    public static final int IS_FINISHED_NO = 0;

    private double k_timeUsed;
    private int rank;
    /**
     * k_name1 and k_value1 form one name/value pair kept in two fields. Nothing ties them
     * together, so a value can arrive without its name.
     */
    private String k_name1;
    private double k_value1;
    private int k_finished;
    private String gpsUrl;


    public static UserPKpisWrapper initList(String gson) {
        return GsonService.parseJson(gson, UserPKpisWrapper.class);
    }

    public double getK_timeUsed() {
        return k_timeUsed;
    }

    public void setK_timeUsed(double k_timeUsed) {
        this.k_timeUsed = k_timeUsed;
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public String getK_name1() {
        return k_name1;
    }

    public void setK_name1(String k_name1) {
        this.k_name1 = k_name1;
    }

    public double getK_value1() {
        return k_value1;
    }

    public void setK_value1(double k_value1) {
        this.k_value1 = k_value1;
    }

    public int getK_finished() {
        return k_finished;
    }

    public void setK_finished(int k_finished) {
        this.k_finished = k_finished;
    }

    public String getGpsUrl() {
        return gpsUrl;
    }

    public void setGpsUrl(String gpsUrl) {
        this.gpsUrl = gpsUrl;
    }

    @Override
    public String toString() {
        // Prints only the fields declared here, not the inherited user data.
        return "X_UserPKpis{" +
                "k_timeUsed=" + k_timeUsed +
                ", rank=" + rank +
                ", k_name1='" + k_name1 + '\'' +
                ", k_value1=" + k_value1 +
                ", k_finished=" + k_finished +
                ", gpsUrl='" + gpsUrl + '\'' +
                '}';
    }
}
