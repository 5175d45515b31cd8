/*
 * Wheel picker drawn entirely on the canvas. The adapter supplies item text, currentItem picks the
 * middle row, and offset shifts every row while a finger drags. onTouchEvent turns drag distance
 * into steps through setCurrentItem, which wraps or rejects indices and notifies listeners.
 * Releasing resets offset, so the wheel snaps to the current row.
 */
package com.bravobex.mobile.android.view.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical wheel: shows the current item in the middle with its neighbours above and below;
 * dragging moves the current item and tells the changing listeners.
 */
public class WheelView extends View {
    /**
     * Preferred height in rows; drawing paints one extra row above and below it.
     */
    private static final int VISIBLE_ITEMS = 5;

    private WheelAdapter adapter;
    /**
     * Index of the middle row. setAdapter does not reset it, so it can point past a shorter new
     * adapter's end.
     */
    private int currentItem;
    private boolean cyclic;
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int itemHeight;
    private float lastY;
    /**
     * Vertical pixel shift of all rows during a drag, positive downward. onTouchEvent keeps it
     * within about half a row either way, and release sets it back to zero.
     */
    private float offset;

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, getResources().getDisplayMetrics()));
        paint.setTextAlign(Paint.Align.CENTER);
        // Row pitch is twice the text size: 18 sp at density 2 gives 36 px text and 72 px rows.
        itemHeight = (int) (paint.getTextSize() * 2);
    }

    public void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        // Drops any partial drag so the new items start aligned.
        offset = 0;
        invalidate();
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * Moves to index (wrapped when cyclic, ignored when out of range); the move is not animated.
     */
    public void setCurrentItem(int index, boolean animated) {
        int count = getCount();
        if (count == 0) {
            return;
        }
        if (index < 0 || index >= count) {
            if (!cyclic) {
                return;
            }
            // The double modulo maps negatives into range. With count 10, index -1 gives (-1 % 10
            // + 10) % 10 = 9, and 12 gives 2.
            index = (index % count + count) % count;
        }
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            for (OnWheelChangedListener l : changingListeners) {
                l.onChanged(this, old, currentItem);
            }
        }
        invalidate();
    }

    private int getCount() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Preferred height is five rows, which the parent's spec can clip or replace. The width
        // takes whatever the parent offers.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(itemHeight * VISIBLE_ITEMS, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centerY = getHeight() / 2f;
        paint.setColor(Color.LTGRAY);
        // The two lines frame the middle row, one row tall, around the vertical centre.
        canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, paint);
        canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, paint);
        int count = getCount();
        // With five visible rows, i runs from -3 to 3, so rows sliding in at the edges during a
        // drag are already drawn.
        for (int i = -VISIBLE_ITEMS / 2 - 1; i <= VISIBLE_ITEMS / 2 + 1; i++) {
            int index = currentItem + i;
            if (cyclic && count > 0) {
                index = (index % count + count) % count;
            }
            // A non-cyclic wheel leaves blank rows past either end. With count 0 every index is
            // out of range, so a null adapter is never read.
            if (index < 0 || index >= count || adapter.getItem(index) == null) {
                continue;
            }
            // Each step of i moves one row from the centre, plus the drag shift.
            float y = centerY + i * itemHeight + offset;
            paint.setColor(i == 0 ? Color.BLACK : Color.GRAY);
            // Subtracting half of ascent plus descent centres the text vertically on y.
            canvas.drawText(adapter.getItem(index), getWidth() / 2f, y - (paint.ascent() + paint.descent()) / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                // Stops a scrolling parent from taking the gesture, so vertical drags stay with
                // the wheel.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                offset += event.getY() - lastY;
                lastY = event.getY();
                // Half an item of drag moves one item; at either end of a non-cyclic wheel the
                // drag stops.
                while (offset > itemHeight / 2f) {
                    // At the first item the drag is held at half a row instead of stepping
                    // further.
                    if (!cyclic && currentItem == 0) {
                        offset = Math.min(offset, itemHeight / 2f);
                        break;
                    }
                    // Taking one row off the offset as the index steps keeps the rows under the
                    // finger from jumping. With 72 px rows, offset 40 becomes -32 and the index
                    // drops by one.
                    offset -= itemHeight;
                    setCurrentItem(currentItem - 1, false);
                }
                while (offset < -itemHeight / 2f) {
                    // Same hold at the last item when dragging upward.
                    if (!cyclic && currentItem >= getCount() - 1) {
                        offset = Math.max(offset, -itemHeight / 2f);
                        break;
                    }
                    offset += itemHeight;
                    setCurrentItem(currentItem + 1, false);
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Releasing snaps straight back to the current row, with no animation.
                offset = 0;
                invalidate();
                break;
        }
        return true;
    }
}
