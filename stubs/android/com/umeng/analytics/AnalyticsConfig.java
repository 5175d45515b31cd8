/* Stand-in for Umeng analytics' AnalyticsConfig (no registry serves it): no analytics here, so the calls do nothing. */
package com.umeng.analytics;

import android.content.Context;

public class AnalyticsConfig {

    public static void setAppkey(Context context, String appkey) {
    }

    public static void setChannel(String channel) {
    }
}
