/*
 * Gson fills the five string fields, read through getters only. There are no setters, so app code
 * cannot change a parsed user.
 */
package com.bravobex.mobile.android.bean.user;

import com.bravobex.mobile.android.bean.BaseBean;

/**
 * 用户基本信息（Gson）
 */
public class X_User extends BaseBean {
    private String userId;
    private String userName;
    private String userThumb;
    private String bib;
    private String idNumber;

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserThumb() {
        return userThumb;
    }

    public String getBib() {
        return bib;
    }

    public String getIdNumber() {
        return idNumber;
    }
}
