/*
 * Parses a server error reply into its code, message and request fields.
 */
package com.bravobex.mobile.android.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 服务器错误应答 {"error_code":..,"error_msg":"..","request":".."}
 */
public class ErrorMsg extends BaseBean {
    private static final long serialVersionUID = 1L;

    private int errorCode;
    private String errorMsg;
    private String request;

    @Override
    public ErrorMsg init(JSONObject obj) throws JSONException {
        // optInt yields 0 when "error_code" is absent or not numeric.
        this.errorCode = obj.optInt("error_code");
        // The has checks make an absent key null instead of the empty string that optString would
        // return.
        this.errorMsg = obj.has("error_msg") ? obj.optString("error_msg") : null;
        this.request = obj.has("request") ? obj.optString("request") : null;
        return this;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public String getRequest() {
        return request;
    }
}
