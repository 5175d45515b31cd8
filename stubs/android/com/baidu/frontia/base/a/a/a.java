/* Stand-in for an internal class of the Baidu Frontia SDK (no registry serves it): only what SendRunnable uses, a debug log. */
package com.baidu.frontia.base.a.a;

import android.util.Log;

public class a {

    public static void d(String tag, String message) {
        Log.d(tag, message);
    }
}
