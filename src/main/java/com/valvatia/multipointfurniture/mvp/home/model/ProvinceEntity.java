/*
 * Top level of a province, city and district tree: an int code, a name and the list of cities,
 * each city carrying its own district list. The getters hand back the stored references.
 */
package com.valvatia.multipointfurniture.mvp.home.model;

import java.io.Serializable;
import java.util.List;

/**
 * 省份实体类
 */
public class ProvinceEntity implements Serializable {

    private int provinceCode;
    private String provinceName;
    private List<CityEntity> cityList;

    public int getProvinceCode() {
        return provinceCode;
    }

    public void setProvinceCode(int provinceCode) {
        this.provinceCode = provinceCode;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public List<CityEntity> getCityList() {
        return cityList;
    }

    public void setCityList(List<CityEntity> cityList) {
        this.cityList = cityList;
    }
}
