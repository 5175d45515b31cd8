/*
 * Static helpers shared by the app: logging under one tag, MD5 hashing, phone-number checks,
 * storage and version lookups, map bounds and manifest meta-data. The members that need a Context
 * go through BravobexApplication.getInstance(), so they only work after the application's onCreate
 * has run. The lookups return "" or null on failure instead of throwing, except MD5, which wraps
 * any checked exception in an IllegalStateException.
 */
package com.bravobex.mobile.android;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.android.volley.VolleyError;
import com.baidu.mapapi.model.LatLng;
import com.bravobex.mobile.android.part.Cookie;

import java.io.File;
import java.security.MessageDigest;
import java.util.List;
import java.util.regex.Pattern;

public class GlobalKit {
    private static final String TAG = "Bravobex";
    private static final GlobalKit instance = new GlobalKit();

    public static GlobalKit getInstance() {
        return instance;
    }

    /**
     * 服务器在登录时设置的会话 cookie（随应用进程）
     */
    public Cookie getAppCookie() {
        // Returns the field on the application object, so there is one cookie per process.
        return BravobexApplication.getInstance().appCookie;
    }

    public static void debug(String msg) {
        // Concatenating with "" turns a null msg into the text "null" before it reaches Log.
        Log.d(TAG, "" + msg);
    }

    public static void info(String msg) {
        Log.i(TAG, "" + msg);
    }

    public static void error(String msg) {
        Log.e(TAG, "" + msg);
    }

    public static void volleyError(VolleyError e) {
        // Status is -1 when no HTTP response arrived at all, so the log still shows a number.
        int status = e.networkResponse == null ? -1 : e.networkResponse.statusCode;
        Log.e(TAG, "volleyError status=" + status, e);
    }

    /**
     * 小写十六进制 MD5
     */
    public static String MD5(String s) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff keeps negative bytes from sign-extending, so byte -1 prints as
                // "ff"; 16 digest bytes give 32 characters.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static long getTimeInMillis() {
        return System.currentTimeMillis();
    }

    public static boolean isPhoneNumber(String phone) {
        // The pattern must cover the whole string: "1" followed by exactly ten more digits; a null
        // phone is rejected without matching.
        return phone != null && Pattern.matches("^1\\d{10}$", phone);
    }

    /**
     * 应用的存储根目录，以 "/" 结尾
     */
    public static String getExternalStorageStatePath() {
        File dir = BravobexApplication.getInstance().getExternalFilesDir(null);
        // getExternalFilesDir returns null when external storage is unavailable, so the internal
        // files directory is used instead.
        if (dir == null) {
            dir = BravobexApplication.getInstance().getFilesDir();
        }
        return dir.getPath() + "/";
    }

    public static String getVersion() {
        Context ctx = BravobexApplication.getInstance();
        try {
            String v = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionName;
            // An empty string stands in for a missing versionName or a failed package lookup.
            return v == null ? "" : v;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * [0] 西南角，[1] 东北角
     */
    public static LatLng[] getMinMaxLoc(List<LatLng> points) {
        double minLat = Double.MAX_VALUE, minLng = Double.MAX_VALUE;
        double maxLat = -Double.MAX_VALUE, maxLng = -Double.MAX_VALUE;
        // Each bound is tracked on its own, so the corners need not be input points: (30,120) and
        // (31,119) give [0]=(30,119) and [1]=(31,120). An empty list leaves the starting extremes.
        for (LatLng p : points) {
            minLat = Math.min(minLat, p.latitude);
            minLng = Math.min(minLng, p.longitude);
            maxLat = Math.max(maxLat, p.latitude);
            maxLng = Math.max(maxLng, p.longitude);
        }
        return new LatLng[]{new LatLng(minLat, minLng), new LatLng(maxLat, maxLng)};
    }

    public static String getIMIE() {
        try {
            TelephonyManager tm = (TelephonyManager) BravobexApplication.getInstance()
                    .getSystemService(Context.TELEPHONY_SERVICE);
            return tm.getDeviceId();
        } catch (Exception e) {
            // 没有 READ_PHONE_STATE 权限
            return "";
        }
    }

    public static String getChannelName(Context ctx) {
        // Reads the "UMENG_CHANNEL" meta-data entry through getAppMetaData.
        return getAppMetaData(ctx, "UMENG_CHANNEL");
    }

    public static String getAppMetaData(Context ctx, String key) {
        try {
            ApplicationInfo ai = ctx.getPackageManager().getApplicationInfo(ctx.getPackageName(),
                    PackageManager.GET_META_DATA);
            Bundle meta = ai.metaData;
            // Null when the application has no meta-data bundle; Bundle.getString also yields null
            // for an absent key or a non-string value.
            return meta == null ? null : meta.getString(key);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
