/* Stand-in for an internal class of the Baidu Push SDK (no registry serves it): only what SendRunnable uses; sending does nothing here. */
package com.baidu.android.pushservice.f;

import android.content.Context;

class p {

    Context context;
    boolean sending;

    static void a(p sender, boolean flag) {
    }
}
