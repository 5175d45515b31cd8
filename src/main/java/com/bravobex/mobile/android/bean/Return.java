/*
 * Reads the "comment" field of a registration reply.
 */
package com.bravobex.mobile.android.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册应答 {"comment":".."}
 */
public class Return extends BaseBean {
    private static final long serialVersionUID = 1L;

    private String comment = "";

    public Return init(String json) {
        try {
            // Invalid JSON or a missing key leaves comment as the empty string, so getComment
            // never returns null after init.
            comment = new JSONObject(json).optString("comment", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }

    public String getComment() {
        return comment;
    }
}
