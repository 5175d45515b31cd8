/*
 * Single shared ServeException, built with the application instance on the first getInstance call.
 */
package com.bravobex.mobile.android.util.exception;

import com.bravobex.mobile.android.BravobexApplication;

/**
 * The app's one error handler: ServeException's handling (401 alert, 500/1016 toasts), shared.
 */
public class AppException extends ServeException {
    private static final long serialVersionUID = 1L;
    private static AppException instance;

    private AppException() {
        super(BravobexApplication.getInstance());
    }

    /**
     * Synchronized, so concurrent first calls still create only one instance.
     */
    public static synchronized AppException getInstance() {
        if (instance == null) {
            instance = new AppException();
        }
        return instance;
    }
}
