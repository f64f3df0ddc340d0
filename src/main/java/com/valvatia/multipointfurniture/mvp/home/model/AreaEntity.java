/*
 * Holds one district's int code and name as plain serializable fields; the code is 0 and the name
 * null until they are set.
 */
package com.valvatia.multipointfurniture.mvp.home.model;

import java.io.Serializable;

/**
 * 区县实体类
 */
public class AreaEntity implements Serializable {

    private int areaCode;
    private String areaName;

    public int getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(int areaCode) {
        this.areaCode = areaCode;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }
}
