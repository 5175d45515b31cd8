/*
 * Login token with user id, access token and a time, read from and written back to the same JSON
 * keys.
 */
package com.bravobex.mobile.android.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录应答 {"user_id":..,"access_token":..,"time":毫秒}
 */
public class UserToken extends BaseBean {
    private static final long serialVersionUID = 1L;

    private String userId;
    private String accessToken;
    private long time;

    @Override
    public UserToken init(JSONObject obj) throws JSONException {
        // The has checks give null rather than optString's empty string for absent ids.
        this.userId = obj.has("user_id") ? obj.optString("user_id") : null;
        this.accessToken = obj.has("access_token") ? obj.optString("access_token") : null;
        // A missing or non-numeric "time" becomes 0.
        this.time = obj.optLong("time");
        return this;
    }

    @Override
    public JSONObject toJson() throws JSONException {
        JSONObject obj = new JSONObject();
        // putOpt skips null values, so an id that init read as absent stays absent after a round
        // trip.
        obj.putOpt("user_id", this.userId);
        obj.putOpt("access_token", this.accessToken);
        obj.put("time", this.time);
        return obj;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
