/*
 * Plain district holder with a name and an integer code, filled through the constructor or the
 * setters. The no-argument constructor leaves the name null and the code 0.
 */
package com.bravobex.mobile.android.service.xmlparser;

/**
 * 区县：名称与编码
 */
public class AreaModel {
    private String areaName;
    private int code;

    public AreaModel() {
    }

    public AreaModel(String areaName, int code) {
        this.areaName = areaName;
        this.code = code;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }
}
