/*
 * Stores small pieces of app state in one private preference file named after the package: a
 * notification badge count, sport-session state (running flag, type, timer value, track start and
 * stop times) and the user's token. Each getter reads one key with a default, and each updater
 * writes through an editor and commits. The manager holds no state of its own and fetches the
 * preferences from the application instance on every call. getInstance returns one lazily created
 * manager.
 */
package com.bravobex.mobile.android.manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.bravobex.mobile.android.GlobalKit;
import com.bravobex.mobile.android.BravobexApplication;
import com.bravobex.mobile.android.bean.UserToken;
import com.bravobex.mobile.android.bean.user.X_UserTrail;

public class SharedPreferencesManager {

    /**
     * These are key names in the preference file; changing a value leaves data stored under the
     * old key unread.
     */
    public final static String isSports = "isSport";
    public final static String timerTime = "timerTime";
    public final static String sportType = "sportType";
    public final static String trackStartTime = "trackStartTime";
    public final static String trackStopTime = "trackStopTime";
    public final static String needShowViewBadger = "needShowViewBadger";

    /**
     * Keys for the three token parts, which updateToken writes together.
     */
    public final static String Token_String = "Token";
    public final static String Token_ID = "Token_ID";
    public final static String Token_Time = "Token_Time";


    public static SharedPreferencesManager getInstance() {
        if (sharedPreferencesManager == null) {
            sharedPreferencesManager = new SharedPreferencesManager();
        }
        return sharedPreferencesManager;
    }

    /**
     * Adds needShow to the stored count instead of replacing it. With 2 stored, a call with 3
     * stores 5, and a negative value lowers the count.
     */
    public void updateShowViewBadger(int needShow) {
        GlobalKit.debug("updateShowViewBadger  -- >> " + needShow);
        SharedPreferences preferences = BravobexApplication.getInstance().getSharedPreferences(
                BravobexApplication.getInstance().getPackageName(),
                Context.MODE_PRIVATE);
        int i = getNotificationNumber();
        needShow += i;
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(needShowViewBadger, needShow);
        // commit writes to disk before returning, on the calling thread; the same holds for every
        // updater below.
        editor.commit();
    }

    /**
     * Returns true only when the stored count is above zero. A count never stored reads as 0, so
     * it gives false, as do negative counts.
     */
    public boolean isShowViewBadger() {
        SharedPreferences preferences = BravobexApplication.getInstance().getSharedPreferences(
                BravobexApplication.getInstance().getPackageName(),
                Context.MODE_PRIVATE);
        int i = getNotificationNumber();
        if (i > 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Shared by isShowViewBadger and updateShowViewBadger; a count never stored reads as 0.
     */
    public int getNotificationNumber() {
        SharedPreferences preferences = BravobexApplication.getInstance()
                .getSharedPreferences(
                        BravobexApplication.getInstance()
                                .getPackageName(), Context.MODE_PRIVATE);
        int i = preferences.getInt(needShowViewBadger, 0);
        return i;
    }

    /**
     * Returns 0 when no start time has been stored; the unit is whatever updateTrackStartTime was
     * given.
     */
    public long getTrackStartTime() {
        SharedPreferences preferences = BravobexApplication.getInstance()
                .getSharedPreferences(
                        BravobexApplication.getInstance()
                                .getPackageName(), Context.MODE_PRIVATE);
        long i = preferences.getLong(trackStartTime, 0);
        return i;
    }

    /**
     * Reads the key written by updateTrackStopTime and defaults to 0.
     */
    public long getTrackEndTime() {
        SharedPreferences preferences = BravobexApplication.getInstance()
                .getSharedPreferences(
                        BravobexApplication.getInstance()
                                .getPackageName(), Context.MODE_PRIVATE);
        long i = preferences.getLong(trackStopTime, 0);
        return i;
    }

    /**
     * Overwrites any earlier start time; the stop time is kept separately under trackStopTime.
     */
    public void updateTrackStartTime(long startTime) {
        SharedPreferences preferences = BravobexApplication.getInstance()
                .getSharedPreferences(
                        BravobexApplication.getInstance()
                                .getPackageName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong(trackStartTime, startTime);
        editor.commit();
    }

    public void updateTrackStopTime(long endTime) {
        SharedPreferences preferences = BravobexApplication.getInstance()
                .getSharedPreferences(
                        BravobexApplication.getInstance()
                                .getPackageName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong(trackStopTime, endTime);
        editor.commit();
    }


    /**
     * Defaults to 0 when no timer value has been stored.
     */
    public int getTimerTime() {
        SharedPreferences preferences = BravobexApplication.getInstance().getSharedPreferences(
                BravobexApplication.getInstance().getPackageName(),
                Context.MODE_PRIVATE);
        int i = preferences.getInt(timerTime, 0);
        return i;
    }

    public void updateTimerTime(int time) {
        SharedPreferences preferences = BravobexApplication.getInstance()
                .getSharedPreferences(
                        BravobexApplication.getInstance()
                                .getPackageName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(timerTime, time);
        editor.commit();
    }


    /**
     * Reads the key named by isSports and defaults to false when it is unset.
     */
    public boolean isSportFlat() {
        SharedPreferences preferences = BravobexApplication.getInstance()
                .getSharedPreferences(
                        BravobexApplication.getInstance()
                                .getPackageName(), Context.MODE_PRIVATE);
        boolean i = preferences.getBoolean(isSports, false);
        return i;
    }

    public void updateSportFlat(boolean isSport) {
        SharedPreferences preferences = BravobexApplication.getInstance()
                .getSharedPreferences(
                        BravobexApplication.getInstance()
                                .getPackageName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(isSports, isSport);
        editor.commit();
    }

    /**
     * Defaults to X_UserTrail.T_RUN when no type has been stored.
     */
    public int getSportType() {
        SharedPreferences preferences = BravobexApplication.getInstance()
                .getSharedPreferences(
                        BravobexApplication.getInstance()
                                .getPackageName(), Context.MODE_PRIVATE);
        int i = preferences.getInt(sportType, X_UserTrail.T_RUN);
        return i;
    }

    public void updateSportType(int type) {
        SharedPreferences preferences = BravobexApplication.getInstance()
                .getSharedPreferences(
                        BravobexApplication.getInstance()
                                .getPackageName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(sportType, type);
        editor.commit();
    }


    /**
     * All three values go into one editor and one commit, so they are written together.
     */
    public void updateToken(String id, String token, long time) {
        SharedPreferences preferences = BravobexApplication.getInstance()
                .getSharedPreferences(
                        BravobexApplication.getInstance()
                                .getPackageName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(Token_ID, id);
        editor.putString(Token_String, token);
        editor.putLong(Token_Time, time);
        editor.commit();
    }

    /**
     * Always returns a new UserToken, even when nothing is stored. Missing keys fall back to the
     * defaults below, and the time falls back to 0.
     */
    public UserToken getToken() {
        SharedPreferences preferences = BravobexApplication.getInstance().getSharedPreferences(
                BravobexApplication.getInstance().getPackageName(),
                Context.MODE_PRIVATE);
        String id = preferences.getString(Token_ID, "");
        String token = preferences.getString(Token_String, "000000000000000000");
        long time = preferences.getLong(Token_Time, 0);
        UserToken userToken = new UserToken();
        userToken.setUserId(id);
        userToken.setAccessToken(token);
        userToken.setTime(time);
        return userToken;
    }


    /**
     * Clears every key in this file, including the badge count, sport state and token, so later
     * getters return their defaults.
     */
    public void deleteSharedPreferences() {
        SharedPreferences preferences = BravobexApplication.getInstance()
                .getSharedPreferences(
                        BravobexApplication.getInstance()
                                .getPackageName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.clear();
        editor.commit();
    }


    /**
     * Set by getInstance on its first call.
     */
    private static SharedPreferencesManager sharedPreferencesManager;
}
