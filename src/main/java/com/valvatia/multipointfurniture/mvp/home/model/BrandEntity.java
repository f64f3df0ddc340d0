/*
 * Keeps a single brand image URL string for display; it is null until set.
 */
package com.valvatia.multipointfurniture.mvp.home.model;

import java.io.Serializable;

/**
 * 合作品牌实体类
 */
public class BrandEntity implements Serializable {

    private String brandImgUrl;

    public String getBrandImgUrl() {
        return brandImgUrl;
    }

    public void setBrandImgUrl(String brandImgUrl) {
        this.brandImgUrl = brandImgUrl;
    }
}
