/*
 * Process-wide hook for uncaught exceptions. init installs the singleton as the default handler
 * and keeps the previous one. Each uncaught throwable is then logged with its stack trace and
 * passed on to that previous handler.
 */
package com.bravobex.mobile.android.util.exception;

import android.content.Context;

import com.bravobex.mobile.android.GlobalKit;

/**
 * 记录未捕获的异常，再交给系统默认处理
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static final CrashHandler instance = new CrashHandler();
    private Thread.UncaughtExceptionHandler defaultHandler;

    public static CrashHandler getInstance() {
        return instance;
    }

    public void init(Context context) {
        // Skips reinstalling, so a second init cannot store this handler as its own previous
        // handler and call itself in a loop.
        if (Thread.getDefaultUncaughtExceptionHandler() != this) {
            defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        GlobalKit.error("uncaughtException in " + thread.getName() + ": "
                + android.util.Log.getStackTraceString(ex));
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
        }
    }
}
