/*
 * Describes an award issued to a user for a race: display text, icon, share text and race
 * identifiers, all strings except the integer type. The class has no JSON code of its own. Lists
 * arrive through initList, which passes the raw string to GsonService to build a UserAwardWrapper.
 * The field names here therefore decide which JSON keys feed them, and renaming a field changes
 * the key it reads.
 */
package com.bravobex.mobile.android.bean.user;

import com.bravobex.mobile.android.bean.BaseBean;
import com.bravobex.mobile.android.bean.GsonService;
import com.bravobex.mobile.android.bean.wrapper.UserAwardWrapper;

public class X_UserAward extends BaseBean {
    /**
     * Values expected in type: 1 for bike and 2 for running. A record whose JSON lacks a type
     * keeps the int default 0, which matches neither value.
     */
    public static int BIKE_TYPE = 1;
    public static int RUNNING_TYPE = 2;

    private String userId;
    /**
     * The issue time stays an unparsed string, so any ordering or comparison done on it is textual
     * and any formatting is left to callers.
     */
    private String issueTime;
    private String issueHost;
    private String title;
    private String prize;
    private String icon;
    private int type;
    /**
     * Race context is carried as four flat strings rather than a nested object. stationId below is
     * held separately from raceStation, and nothing here links the two.
     */
    private String raceMatch;
    private String raceStation;
    private String raceGroup;
    private String raceName;
    private String userName;
    private String subTitle;
    private String url;
    private String bib;
    private String stationId;
    /**
     * The share texts are independent of title and subTitle. Nothing copies one into the other, so
     * a missing share title stays null even when title is set.
     */
    private String shareTitle;
    private String shareSubTitle;

    /**
     * Parses a whole response string into the wrapper type. Its result and its behavior on bad
     * input are those of GsonService.parseJson. No fields are adjusted after parsing, so absent
     * keys leave strings null and type at 0.
     */
    public static UserAwardWrapper initList(String gson) {
        return GsonService.parseJson(gson, UserAwardWrapper.class);
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getIssueTime() {
        return issueTime;
    }

    public void setIssueTime(String issueTime) {
        this.issueTime = issueTime;
    }

    public String getIssueHost() {
        return issueHost;
    }

    public void setIssueHost(String issueHost) {
        this.issueHost = issueHost;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPrize() {
        return prize;
    }

    public void setPrize(String prize) {
        this.prize = prize;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getRaceMatch() {
        return raceMatch;
    }

    public void setRaceMatch(String raceMatch) {
        this.raceMatch = raceMatch;
    }

    public String getRaceStation() {
        return raceStation;
    }

    public void setRaceStation(String raceStation) {
        this.raceStation = raceStation;
    }

    public String getRaceGroup() {
        return raceGroup;
    }

    public void setRaceGroup(String raceGroup) {
        this.raceGroup = raceGroup;
    }

    public String getRaceName() {
        return raceName;
    }

    public void setRaceName(String raceName) {
        this.raceName = raceName;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getBib() {
        return bib;
    }

    public void setBib(String bib) {
        this.bib = bib;
    }

    public String getStationId() {
        return stationId;
    }

    public void setStationId(String stationId) {
        this.stationId = stationId;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public String getShareSubTitle() {
        return shareSubTitle;
    }

    public void setShareSubTitle(String shareSubTitle) {
        this.shareSubTitle = shareSubTitle;
    }

    @Override
    public String toString() {
        // Lists all eighteen fields, with nulls printed as the word null, so the output serves as
        // a full dump of a parsed award.
        return "X_UserAward{" +
                "userId='" + userId + '\'' +
                ", issueTime='" + issueTime + '\'' +
                ", issueHost='" + issueHost + '\'' +
                ", title='" + title + '\'' +
                ", prize='" + prize + '\'' +
                ", icon='" + icon + '\'' +
                ", type=" + type +
                ", raceMatch='" + raceMatch + '\'' +
                ", raceStation='" + raceStation + '\'' +
                ", raceGroup='" + raceGroup + '\'' +
                ", raceName='" + raceName + '\'' +
                ", userName='" + userName + '\'' +
                ", subTitle='" + subTitle + '\'' +
                ", url='" + url + '\'' +
                ", bib='" + bib + '\'' +
                ", stationId='" + stationId + '\'' +
                ", shareTitle='" + shareTitle + '\'' +
                ", shareSubTitle='" + shareSubTitle + '\'' +
                '}';
    }
}
