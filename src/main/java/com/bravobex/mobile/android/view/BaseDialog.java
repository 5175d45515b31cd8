package com.bravobex.mobile.android.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;

import com.bravobex.mobile.android.R;

/**
 * Dialog base: subclasses set the content, size and gravity, and call preShow before show.
 */
public class BaseDialog extends Dialog {
    protected Context mContext;
    private int width = ViewGroup.LayoutParams.WRAP_CONTENT;
    private int height = ViewGroup.LayoutParams.WRAP_CONTENT;
    private int gravity = Gravity.CENTER;

    public BaseDialog(Context context) {
        super(context, R.style.MyDialogStyle);
        mContext = context;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    /**
     * Applies the size and gravity to the window.
     */
    protected void preShow() {
        getWindow().setLayout(width, height);
        getWindow().setGravity(gravity);
    }
}
