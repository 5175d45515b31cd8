/*
 * Shared base for the app's screens. onCreate registers each screen with ActivityManager and
 * builds its LoadingProgressBar. onDestroy closes that progress bar and removes the screen only
 * when it is finishing. It also offers status-bar, full-screen and toolbar-title helpers, plus
 * message helpers that wrap a value in a Bundle and post it to uiHadler. Screens then handle the
 * message by its what code, and an arg1 of HANDLE_DATA_TYPE_NO_MORE or HANDLE_DATA_TYPE_LOAD_MORE
 * says whether a page replaces or extends the current list.
 */
package com.bravobex.mobile.android.activity;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.WindowManager;
import android.widget.TextView;

import com.bravobex.mobile.android.GlobalKit;
import com.bravobex.mobile.android.R;
import com.bravobex.mobile.android.manager.ActivityManager;
import com.bravobex.mobile.android.view.LoadingProgressBar;

import java.io.Serializable;

/**
 * Base of the app's screens: the same message helpers as BaseFragment. Subclasses assign uiHadler
 * themselves (usually in onCreate); messages sent before that are dropped with an error log.
 */
public abstract class BaseActivity extends AppCompatActivity {
    protected static int HANDLE_DATA_TYPE_NO_MORE = 0;
    protected static int HANDLE_DATA_TYPE_LOAD_MORE = 1;
    protected static String HANDLE_GET_DATA_KEY = "DATA";
    protected static String HANDLE_ERROR_MSG_KEY = "ERROR_MSG";

    /**
     * Receives every message the send helpers build; handleMessage runs later on the Handler's
     * Looper thread, not inline with the send call.
     */
    public Handler uiHadler;

    //提示框
    LoadingProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before the screen is pushed so the progress helpers below work from the
        // subclass's onCreate onward.
        progressBar = new LoadingProgressBar(this);
        ActivityManager.getInstance().pushActivity(this);
    }

    @Override
    protected void onDestroy() {
        progressBar.dismiss();
        // Only a finishing screen leaves the stack: popActivity finishes it, which would also end
        // the recreated instance after a configuration change.
        if (isFinishing()) {
            ActivityManager.getInstance().popActivity(this);
        }
        super.onDestroy();
    }

    public void setStatusBarTintColor() {
        setStatusBarTintColor(R.color.toolbarColor);
    }

    public void setStatusBarTintColor(int colorRes) {
        // Window.setStatusBarColor exists only from API 21, so older devices keep the theme's
        // status bar.
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().setStatusBarColor(ContextCompat.getColor(this, colorRes));
        }
    }

    public void setFullScreen(boolean full) {
        if (full) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    public void setProgressBarText(String str) {
        progressBar.setMessage(str);
    }

    public void showProgressBar() {
        progressBar.requestNetWork();
    }

    public void hindProgressBar() {
        progressBar.responseNetWork();
    }

    public void setTitleText(Toolbar toolbar, String string) {
        TextView tv = (TextView) toolbar.findViewById(R.id.toolbarTitle);
        // Blanks the toolbar's built-in title so only the custom toolbarTitle TextView shows text;
        // the toolbar layout must contain that view.
        toolbar.setTitle("");
        tv.setText(string);
    }

    public void sendHandleSerializableMessage(String key, Serializable value, int what) {
        // The default arg1 of 0 equals HANDLE_DATA_TYPE_NO_MORE, so a handler that checks arg1
        // treats such a message as a first page.
        sendHandleSerializableMessage(key, value, what, 0);
    }

    public void sendHandleSerializableMessage(String key, Serializable value, int what, int arg1) {
        GlobalKit.debug("sendHandleSerializableMessage -- >> " + key + "    value -- >> " + value);
        Bundle bundle = new Bundle();
        bundle.putSerializable(key, value);
        sendMessage(bundle, what, arg1);
    }

    public void sendHandleStringMessage(String key, String value, int what) {
        Bundle bundle = new Bundle();
        bundle.putString(key, value);
        sendMessage(bundle, what, 0);
    }

    private void sendMessage(Bundle bundle, int what, int arg1) {
        Message msg = new Message();
        msg.what = what;
        msg.arg1 = arg1;
        msg.setData(bundle);
        // A message sent before the subclass assigns uiHadler is lost.
        if (uiHadler != null) {
            uiHadler.sendMessage(msg);
        } else {
            GlobalKit.error("uiHadler is null !!! ");
        }
    }
}
