/*
 * Abstract base for network error handlers. Subclasses turn a VolleyError into an ErrorMsg through
 * handleException and disposeException, and report a code and text through sendErrorMessage. The
 * base supplies a main-looper Handler plus dialog and toast helpers.
 */
package com.bravobex.mobile.android.util.exception;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.bravobex.mobile.android.bean.ErrorMsg;

/**
 * 网络异常处理的父类
 */
public abstract class MyException extends Exception {
    private static final long serialVersionUID = 1L;

    // Set here, so it is ready before any subclass field initializer reads it: messages are shown
    // on the main thread.
    protected transient Handler uiHandler = new Handler(Looper.getMainLooper());

    public abstract ErrorMsg handleException(Context context, VolleyError e);

    protected abstract ErrorMsg disposeException(Context context, VolleyError e);

    protected abstract void sendErrorMessage(int what, String msg);

    /**
     * 登录超时提示；没有可用的 Activity 时改用 Toast
     */
    protected void showNoLoginAlertDialog(Context context, String msg) {
        // A dialog needs a live Activity window, so an application context or a finishing Activity
        // falls back to a toast.
        if (context instanceof Activity && !((Activity) context).isFinishing()) {
            new AlertDialog.Builder(context).setMessage(msg)
                    .setPositiveButton(android.R.string.ok, null).show();
        } else {
            showHintToast(context, msg);
        }
    }

    /**
     * Call this on a looper thread, for example by posting to uiHandler, since a toast needs one.
     */
    protected void showHintToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
