/*
 * Records a user's race order: fee, order id, submit and confirm times, a state code and the race
 * it is for. initList parses a batch by passing the string to GsonService to build a
 * UserOrderWrapper. No checks run after parsing, so the state code and times are taken as given.
 */
package com.bravobex.mobile.android.bean.user;

import com.bravobex.mobile.android.bean.GsonService;
import com.bravobex.mobile.android.bean.match.X_Race;
import com.bravobex.mobile.android.bean.wrapper.UserOrderWrapper;

public class X_UserOrder extends X_User {

    /**
     * State codes held in state. The field defaults to 0, so an order whose JSON lacks a state
     * reads as S_SUBMITTED rather than as unknown.
     */
    public static final int S_SUBMITTED = 0;
    public static final int S_VALID = 1;
    public static final int S_CONFIRMED = 2;

    /**
     * The fee is a binary floating-point double; for example, 0.1 + 0.2 gives 0.30000000000000004.
     * Round it before showing or comparing totals.
     */
    private double fee;
    private String orderId;
    /**
     * Both times are unparsed strings. Nothing ties confirmTime to state, so it can be set or null
     * whatever the state code says.
     */
    private String submitTime;
    private String confirmTime;
    private int state;
    /**
     * The race is held twice: as raceId with an optional nested X_Race, and as four flat name
     * strings below. Nothing keeps these consistent, and either can be null on its own.
     */
    private String raceId;
    private X_Race race;
    private String raceMatch;
    private String raceStation;
    private String raceGroup;
    private String raceName;

    public static UserOrderWrapper initList(String joString) {
        return GsonService.parseJson(joString, UserOrderWrapper.class);
    }

    public double getFee() {
        return fee;
    }

    public void setFee(double fee) {
        this.fee = fee;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getSubmitTime() {
        return submitTime;
    }

    public void setSubmitTime(String submitTime) {
        this.submitTime = submitTime;
    }

    public String getConfirmTime() {
        return confirmTime;
    }

    public void setConfirmTime(String confirmTime) {
        this.confirmTime = confirmTime;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getRaceId() {
        return raceId;
    }

    public void setRaceId(String raceId) {
        this.raceId = raceId;
    }

    public X_Race getRace() {
        return race;
    }

    public void setRace(X_Race race) {
        this.race = race;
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

    @Override
    public String toString() {
        return "X_UserOrder{" +
                "fee=" + fee +
                ", orderId='" + orderId + '\'' +
                ", submitTime='" + submitTime + '\'' +
                ", confirmTime='" + confirmTime + '\'' +
                ", state=" + state +
                ", raceId='" + raceId + '\'' +
                ", race=" + race +
                ", raceMatch='" + raceMatch + '\'' +
                ", raceStation='" + raceStation + '\'' +
                ", raceGroup='" + raceGroup + '\'' +
                ", raceName='" + raceName + '\'' +
                '}';
    }
}
