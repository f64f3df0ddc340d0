/*
 * Holds the home page video response, which is the video URL and the URL of its preview image, as
 * plain strings that can be read and written.
 */
package com.valvatia.multipointfurniture.mvp.home.model;

import java.io.Serializable;

/**
 * 首页视频实体类
 */
public class HomeVideoEntity implements Serializable {

    private String indexVideoImgUrl;
    private String indexVideoUrl;

    public String getIndexVideoImgUrl() {
        return indexVideoImgUrl;
    }

    public void setIndexVideoImgUrl(String indexVideoImgUrl) {
        this.indexVideoImgUrl = indexVideoImgUrl;
    }

    public String getIndexVideoUrl() {
        return indexVideoUrl;
    }

    public void setIndexVideoUrl(String indexVideoUrl) {
        this.indexVideoUrl = indexVideoUrl;
    }
}
