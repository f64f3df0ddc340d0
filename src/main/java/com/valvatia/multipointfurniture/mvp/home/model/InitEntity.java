/*
 * Holds a single version string from the init data, stored and returned unchanged; it is null
 * until set.
 */
package com.valvatia.multipointfurniture.mvp.home.model;

import java.io.Serializable;

/**
 * 初始化信息实体类
 */
public class InitEntity implements Serializable {

    private String androidVersion;

    public String getAndroidVersion() {
        return androidVersion;
    }

    public void setAndroidVersion(String androidVersion) {
        this.androidVersion = androidVersion;
    }
}
