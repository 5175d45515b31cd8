/*
 * Modal loading dialog with an optional message, used around a network request. requestNetWork
 * shows it unless it is already showing. responseNetWork posts what 1 to uiHandler, which
 * dismisses the dialog when it handles the message. Back presses and outside touches cannot cancel
 * it, so it closes through responseNetWork or a direct dismiss call.
 */
package com.bravobex.mobile.android.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.bravobex.mobile.android.R;

/**
 * 功 能 : <i>进度条</i>
 */
public class LoadingProgressBar extends Dialog {
    private TextView message;
    static LoadingProgressBar netWorkProgressBar;

    public LoadingProgressBar(Context context) {
        this(context, "正在请求");
    }

    public LoadingProgressBar(Context context, String msg) {
        super(context, R.style.MyDialogStyle);
        setContentView(R.layout.layout_loading_progressbar);
        message = (TextView) findViewById(R.id.text);
        setMessage(msg);

        getWindow().getAttributes().gravity = Gravity.CENTER;

        setCancelable(false);
        setCanceledOnTouchOutside(false);


        // The no-argument Handler binds to the constructing thread's looper, so the dialog needs a
        // looper thread. Dismissal then runs on that thread even when responseNetWork is called
        // from another one.
        uiHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        dismiss();
                        break;
                }
            }
        };
    }

    Handler uiHandler;

    public void setMessage(String msg) {
        message.setText(msg);
        // A null or empty message hides the label completely instead of leaving an empty line.
        if (msg == null || "".equals(msg)) {
            message.setVisibility(View.GONE);
        } else {
            message.setVisibility(View.VISIBLE);
        }
    }


    public void requestNetWork() {
        // Guarding with isShowing lets repeated requests share one visible dialog.
        if (!isShowing()) {
            show();
        }
    }

    public void responseNetWork() {
        uiHandler.sendEmptyMessage(1);
    }

}
