/*
 * Gson fills the four fields, which are read through getters only. Unlike most beans here, the
 * class does not extend BaseBean.
 */
package com.bravobex.mobile.android.bean.user;

/**
 * 最新版本信息（Gson）
 */
public class UserUpdate {
    private int heartBeat;
    private String version;
    private String comment;
    private String downloadUrl;

    public int getHeartBeat() {
        return heartBeat;
    }

    public String getVersion() {
        return version;
    }

    public String getComment() {
        return comment;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }
}
