/*
 * Base for serializable beans that convert between JSON and objects. By default init returns the
 * bean unchanged and toJson returns an empty object. The date helpers convert between Date values
 * and strings through Util.
 */
package com.bravobex.mobile.android.bean;

import java.io.Serializable;
import java.text.ParseException;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 中转Bean转换flag
 */
abstract public class BaseBean implements Serializable {


    /**
     * 协议传输BaseBean
     */
    public BaseBean init(JSONObject dataObject) throws JSONException {
        return this;
    }

    public JSONObject toJson() throws JSONException {
        JSONObject jsonObject = new JSONObject();

        return jsonObject;
    }


    /**
     * 将JsonObject中String转 Date类型
     */
    public Date getDate(JSONObject jsonObject, String key) {
        Date date = null;

        // optString gives an empty string for a missing key, so a missing, empty or unparseable
        // value all yield null.
        String dateStr = jsonObject.optString(key);

        if (dateStr == null || dateStr.equals("")) {
            return date;
        }
        try {
            date = Util.stringToDate(dateStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return date;

    }

    /**
     * 将Date类型转String存入JsonObject
     */
    public void putDate(JSONObject jsonObject, String key, Date date) throws JSONException {
        // A null date leaves the key out entirely rather than storing a null value.
        if (date != null) {

            jsonObject.put(key, Util.timeToString(date));
        }
    }

    public BaseBean() {
    }

}
