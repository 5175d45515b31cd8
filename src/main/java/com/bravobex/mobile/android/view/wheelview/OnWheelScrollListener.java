package com.bravobex.mobile.android.view.wheelview;

/**
 * The wheel scrolling listener interface
 * <p>The onScrollingStarted() and onScrollingFinished() methods are called when user started/finished scrolling a wheel
 */
public interface OnWheelScrollListener {
    /**
     * Callback method to be invoked when scrolling started.
     *
     * @param wheel the wheel view whose state has changed.
     */
    void onScrollingStarted(WheelView wheel);

    /**
     * Callback method to be invoked when scrolling ended.
     *
     * @param wheel the wheel view whose state has changed.
     */
    void onScrollingFinished(WheelView wheel);
}
