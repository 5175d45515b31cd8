/* Stand-in for the Baidu Push SDK's PushManager (no registry serves it): no push service here, so the calls do nothing. */
package com.baidu.android.pushservice;

import android.content.Context;

public class PushManager {

    public static void startWork(Context context, int loginType, String apiKey) {
    }

    public static void setNotificationBuilder(Context context, int id, CustomPushNotificationBuilder builder) {
    }
}
