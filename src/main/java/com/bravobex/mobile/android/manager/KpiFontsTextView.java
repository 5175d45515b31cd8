/*
 * Displays its text in the DIN condensed bold font from the app assets. Each of the four
 * constructors calls init, so the font is set whether the view is inflated from XML or built in
 * code.
 */
package com.bravobex.mobile.android.manager;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.TextView;

public class KpiFontsTextView  extends TextView {

    public KpiFontsTextView(Context context) {
        super(context);
        init(context);
    }

    public KpiFontsTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public KpiFontsTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public KpiFontsTextView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * Loads the font from assets/fonts/DINCond-Bold.ttf on each call, so every view creates its
     * own Typeface object.
     */
    public void init(Context context){
        //加载自定义字体
        Typeface typeFace = Typeface.createFromAsset(context.getAssets(),"fonts/DINCond-Bold.ttf");
        setTypeface(typeFace);
    }
}
