/*
 * Plain city holder with a name and the list of its districts; both stay null until set.
 */
package com.bravobex.mobile.android.service.xmlparser;

import java.util.List;

/**
 * 市：名称与下属区县
 */
public class CityModel {
    private String cityName;
    private List<AreaModel> areaModels;

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public List<AreaModel> getAreaModels() {
        return areaModels;
    }

    public void setAreaModels(List<AreaModel> areaModels) {
        this.areaModels = areaModels;
    }
}
