package com.bravobex.mobile.android.event;

/**
 * 定位控制：1 开始，2 继续，3 暂停，4 停止，5 切到后台，6 回到前台
 */
public class LocaltionControlEvent {
    private final int type;

    public LocaltionControlEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
