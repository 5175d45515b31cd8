/* Stand-in for the Baidu Push SDK's PushSettings (no registry serves it): no push service here, so the call does nothing. */
package com.baidu.android.pushservice;

import android.content.Context;

public class PushSettings {

    public static void enableDebugMode(Context context, boolean debug) {
    }
}
