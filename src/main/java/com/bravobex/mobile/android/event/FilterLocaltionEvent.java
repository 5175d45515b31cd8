/*
 * Immutable event that carries one text string, set at construction and read back through getStr.
 */
package com.bravobex.mobile.android.event;

/**
 * 定位过滤的说明文字
 */
public class FilterLocaltionEvent {
    private final String str;

    public FilterLocaltionEvent(String str) {
        this.str = str;
    }

    public String getStr() {
        return str;
    }
}
