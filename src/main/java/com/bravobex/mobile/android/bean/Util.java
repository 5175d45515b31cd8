/*
 * Static helpers for date text in fixed patterns, a seconds timer, and JSON conversions between
 * maps and strings.
 */
package com.bravobex.mobile.android.bean;

import org.json.JSONException;
import org.json.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

public class Util {
    private static final String TIME = "yyyy-MM-dd HH:mm:ss";

    private static SimpleDateFormat format(String pattern) {
        // SimpleDateFormat is not thread-safe, so each call builds its own instead of sharing one.
        return new SimpleDateFormat(pattern, Locale.CHINA);
    }

    public static Date stringToDate(String s) throws ParseException {
        return format(TIME).parse(s);
    }

    public static String timeToString(Date date) {
        return format(TIME).format(date);
    }

    public static Date stringToTime(String s) throws ParseException {
        return format(TIME).parse(s);
    }

    public static String dateToString(Date date) {
        return format("yyyy-MM-dd").format(date);
    }

    public static String dateToString_zh(Date date) {
        return format("yyyy年MM月dd日").format(date);
    }

    public static String dateToString_Time(Date date) {
        return format("HH:mm").format(date);
    }

    /**
     * 秒 -> HH:MM:SS
     */
    public static String formatTimer(int secs) {
        // Hours are not wrapped at 24: 3725 seconds gives "01:02:05" and 90000 gives "25:00:00".
        return String.format(Locale.US, "%02d:%02d:%02d", secs / 3600, secs / 60 % 60, secs % 60);
    }

    public static String mapToString(Map<String, String> map) {
        JSONObject obj = new JSONObject();
        try {
            for (Map.Entry<String, String> e : map.entrySet()) {
                // putOpt skips entries whose value is null, so those keys are missing from the
                // output.
                obj.putOpt(e.getKey(), e.getValue());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj.toString();
    }

    public static Map<String, String> kvsStringToMap(String s) {
        Map<String, String> map = new HashMap<>();
        try {
            JSONObject obj = new JSONObject(s);
            Iterator<String> keys = obj.keys();
            while (keys.hasNext()) {
                String k = keys.next();
                // optString turns non-string values into text, so a number 5 becomes "5" and a
                // nested object becomes its JSON text.
                map.put(k, obj.optString(k));
            }
        } catch (JSONException e) {
            // Invalid JSON leaves the map empty, or partly filled if the error happens mid-way.
            e.printStackTrace();
        }
        return map;
    }

    public static String[] stringToArray(String s, String delim) {
        // Pattern.quote makes delim literal, and the -1 limit keeps trailing empties: "a,,b,"
        // split on "," gives "a", "", "b", "".
        return s == null ? null : s.split(Pattern.quote(delim), -1);
    }
}
