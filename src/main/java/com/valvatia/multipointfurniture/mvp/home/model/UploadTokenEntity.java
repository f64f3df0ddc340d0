/*
 * Wraps one upload token string, stored and returned unchanged with no checks.
 */
package com.valvatia.multipointfurniture.mvp.home.model;

import java.io.Serializable;

/**
 * 上传凭证实体类
 */
public class UploadTokenEntity implements Serializable {

    private String upToken;

    public String getUpToken() {
        return upToken;
    }

    public void setUpToken(String upToken) {
        this.upToken = upToken;
    }
}
