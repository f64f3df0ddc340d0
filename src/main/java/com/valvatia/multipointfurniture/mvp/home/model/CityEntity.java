/*
 * Holds one city's int code, its display name and its list of district entries, the middle level
 * between a province and its districts. The getter returns the same list object held here.
 */
package com.valvatia.multipointfurniture.mvp.home.model;

import java.io.Serializable;
import java.util.List;

/**
 * 城市实体类
 */
public class CityEntity implements Serializable {

    private int cityCode;
    private String viewCityName;
    private List<AreaEntity> areaList;

    public int getCityCode() {
        return cityCode;
    }

    public void setCityCode(int cityCode) {
        this.cityCode = cityCode;
    }

    public String getViewCityName() {
        return viewCityName;
    }

    public void setViewCityName(String viewCityName) {
        this.viewCityName = viewCityName;
    }

    public List<AreaEntity> getAreaList() {
        return areaList;
    }

    public void setAreaList(List<AreaEntity> areaList) {
        this.areaList = areaList;
    }
}
