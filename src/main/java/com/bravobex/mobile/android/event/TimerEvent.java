/*
 * Immutable event that holds one timer text string, fixed at construction and read through
 * getTimer.
 */
package com.bravobex.mobile.android.event;

/**
 * 计时文本（HH:MM:SS）
 */
public class TimerEvent {
    private final String timer;

    public TimerEvent(String timer) {
        this.timer = timer;
    }

    public String getTimer() {
        return timer;
    }
}
