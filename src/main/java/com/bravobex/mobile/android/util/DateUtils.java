/*
 * Date-string helpers built on Util's yyyy-MM-dd HH:mm:ss conversions.
 */
package com.bravobex.mobile.android.util;

import com.bravobex.mobile.android.bean.Util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    /**
     * 秒 -> "yyyy-MM-dd HH:mm:ss"
     */
    public static String longToTime(int epochSecs) {
        // Multiplying by 1000L widens to long first, so large second counts don't overflow an int;
        // 86400 becomes 86400000 ms.
        return Util.timeToString(new Date(epochSecs * 1000L));
    }

    /**
     * "yyyy-MM-dd HH:mm:ss" -> "yyyy-MM-dd HH:mm"，无法解析时原样返回
     */
    public static String getFormatTime(String time) {
        if (time == null) {
            return "";
        }
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(Util.stringToDate(time));
        } catch (ParseException e) {
            return time;
        }
    }
}
