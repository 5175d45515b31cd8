/*
 * Wraps one Intent fixed at construction. EVENT_DATA is a public static, non-final String set to
 * "DATA".
 */
package com.bravobex.mobile.android.event;

import android.content.Intent;

public class SelectImageEvent {

    public static String EVENT_DATA = "DATA";

    private Intent intent;

    public SelectImageEvent(Intent intent) {
        this.intent = intent;
    }

    public Intent getIntent() {
        return intent;
    }
}
