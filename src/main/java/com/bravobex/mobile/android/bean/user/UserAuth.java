/*
 * Holds one authorization submission record and converts it to and from a JSON object with
 * snake_case keys. init reads each of nine keys only when it is present, so a missing key leaves
 * its field null (or 0 for the result). toJson writes the same keys back and drops null values.
 * Dates go through BaseBean's getDate and putDate helpers in both directions, so their text format
 * is whatever those helpers use.
 */
package com.bravobex.mobile.android.bean.user;

import com.bravobex.mobile.android.bean.BaseBean;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class UserAuth extends BaseBean {

    private static final long serialVersionUID = -7291507138251881343L;
    /**
     * Result codes held in authResult. A new object starts at AUTH_DENY (0), and init also falls
     * back to 0 when auth_result is absent.
     */
    public static int AUTH_DENY = 0;
    public static int AUTH_ALLOW = 2;

    private String authId;
    private String userId;
    private String submitImg1;
    private String submitImg2;
    private Date submitTime;
    private int authResult = AUTH_DENY;
    private String authResp;
    private Date opTime;
    private String opUid;

    @Override
    public UserAuth init(JSONObject obj) throws JSONException {
        // The has() check matters because optString alone returns an empty string for a missing
        // key, whereas this yields null, which toJson then omits. Every field is reassigned, so
        // calling init on a used object clears any value whose key is absent.
        this.authId = obj.has("auth_id") ? obj.optString("auth_id") : null;
        this.userId = obj.has("user_id") ? obj.optString("user_id") : null;
        this.submitImg1 = obj.has("submit_img1") ? obj.optString("submit_img1") : null;
        this.submitImg2 = obj.has("submit_img2") ? obj.optString("submit_img2") : null;
        this.submitTime = obj.has("submit_time") ? getDate(obj, "submit_time") : null;
        // optInt returns 0 for a value it cannot read as a number, so a missing result and an
        // unreadable one both end up as AUTH_DENY.
        this.authResult = obj.has("auth_result") ? obj.optInt("auth_result") : 0;
        this.authResp = obj.has("auth_resp") ? obj.optString("auth_resp") : null;
        this.opTime = obj.has("op_time") ? getDate(obj, "op_time") : null;
        this.opUid = obj.has("op_uid") ? obj.optString("op_uid") : null;
        return this;
    }

    @Override
    public JSONObject toJson() throws JSONException {
        // Starts from an empty object rather than super.toJson, matching init, which does not call
        // super.init either.
        JSONObject obj = new JSONObject();
        obj.putOpt("auth_id", this.authId);
        obj.putOpt("user_id", this.userId);
        obj.putOpt("submit_img1", this.submitImg1);
        obj.putOpt("submit_img2", this.submitImg2);
        putDate(obj, "submit_time", this.submitTime);
        // The result is a primitive int, so unlike the string fields it is always written, even
        // when it is 0.
        obj.putOpt("auth_result", this.authResult);
        obj.putOpt("auth_resp", this.authResp);
        putDate(obj, "op_time", this.opTime);
        obj.putOpt("op_uid", this.opUid);
        return obj;
    }

    public String getAuthId() {
        return authId;
    }

    public void setAuthId(String authId) {
        this.authId = authId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getSubmitImg1() {
        return submitImg1;
    }

    public void setSubmitImg1(String submitImg1) {
        this.submitImg1 = submitImg1;
    }

    public String getSubmitImg2() {
        return submitImg2;
    }

    public void setSubmitImg2(String submitImg2) {
        this.submitImg2 = submitImg2;
    }

    public Date getSubmitTime() {
        return submitTime;
    }

    public void setSubmitTime(Date submitTime) {
        this.submitTime = submitTime;
    }


    public int getAuthResult() {
        return authResult;
    }

    public void setAuthResult(int authResult) {
        this.authResult = authResult;
    }

    public String getAuthResp() {
        return authResp;
    }

    public void setAuthResp(String authResp) {
        this.authResp = authResp;
    }

    public Date getOpTime() {
        return opTime;
    }

    public void setOpTime(Date opTime) {
        this.opTime = opTime;
    }

    public String getOpUid() {
        return opUid;
    }

    public void setOpUid(String opUid) {
        this.opUid = opUid;
    }

    @Override
    public String toString() {
        return "UserAuth [authId=" + authId + ", userId=" + userId
                + ", opUid=" + opUid + ", authResult=" + authResult
                + ", authResp=" + authResp + ", opTime=" + opTime
                + ", submitImg1=" + submitImg1 + ", submitImg2=" + submitImg2
                + ", submitTime=" + submitTime + "]";
    }

}
