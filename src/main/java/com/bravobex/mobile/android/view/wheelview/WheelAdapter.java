/*
 * Defines how a wheel reads its item count, item text and maximum length.
 */
package com.bravobex.mobile.android.view.wheelview;

/**
 * Wheel items adapter.
 */
public interface WheelAdapter {

    int getItemsCount();

    String getItem(int index);

    int getMaximumLength();
}
