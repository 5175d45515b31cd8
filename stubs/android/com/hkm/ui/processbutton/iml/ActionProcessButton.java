/* Stand-in for ActionProcessButton (no registry serves it): a Button with a progress value (0 normal, 1..99 a bar at the bottom, 100 complete text, <0 error). */
package com.hkm.ui.processbutton.iml;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.Button;

public class ActionProcessButton extends Button {

    public enum Mode {
        PROGRESS, ENDLESS
    }

    private final Paint paint = new Paint();
    private Mode mode = Mode.PROGRESS;
    private int progress;
    private CharSequence completeText;

    public ActionProcessButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0x80FFFFFF);
    }

    public void setMode(Mode mode) {
        this.mode = mode;
        invalidate();
    }

    public void setCompleteText(CharSequence completeText) {
        this.completeText = completeText;
    }

    public void setProgress(int progress) {
        this.progress = progress;
        // Only a value of 100 or more changes the text here, while the library also switches to
        // its normal or error text.
        if (progress >= 100 && completeText != null) {
            setText(completeText);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (progress > 0 && progress < 100) {
            // ENDLESS draws a still full-width bar here, where the library animates it.
            float width = mode == Mode.ENDLESS ? getWidth() : getWidth() * progress / 100f;
            canvas.drawRect(0, getHeight() - getHeight() / 10f, width, getHeight(), paint);
        }
    }
}
