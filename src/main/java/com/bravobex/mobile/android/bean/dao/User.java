/*
 * Holds one stored account: login name, password, phone and an activate flag, keyed by userId.
 * UserDao writes each field to its own column and rebuilds the object with the five-argument
 * constructor, whose parameters follow the column order.
 */
package com.bravobex.mobile.android.bean.dao;

import com.bravobex.mobile.android.bean.BaseBean;

/**
 * Entity mapped to table "USER". One row per user id; activate 1 marks the signed-in account.
 */
public class User extends BaseBean {

    /**
     * The primary key; it must be set before an insert, because the table gives no generated key
     * for this column.
     */
    private String userId;
    private String logName;
    private String password;
    private String phone;
    /**
     * Boxed so that a missing value can be stored as NULL and read back as null.
     */
    private Integer activate;

    public User() {
    }

    public User(String userId, String logName, String password, String phone, Integer activate) {
        this.userId = userId;
        this.logName = logName;
        this.password = password;
        this.phone = phone;
        this.activate = activate;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getLogName() {
        return logName;
    }

    public void setLogName(String logName) {
        this.logName = logName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public Integer getActivate() {
        return activate;
    }

    public void setActivate(Integer activate) {
        this.activate = activate;
    }
}
