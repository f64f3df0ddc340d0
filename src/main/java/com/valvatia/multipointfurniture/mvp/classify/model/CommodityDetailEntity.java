/*
 * Carries one commodity's details as plain fields: a name, a description, three separate lists of
 * image URL strings, a video URL with its cover image URL, and a list of color-style entries. Each
 * getter returns the stored value as it is, and each setter replaces it without checks, so every
 * field stays null until it is set. Being Serializable, it writes all of these non-transient
 * fields when it goes to a stream.
 */
package com.valvatia.multipointfurniture.mvp.classify.model;

import java.io.Serializable;
import java.util.List;

/**
 * Response of getItemBaseDetail. Serializable so it can be passed to OneBuyActivity; its
 * colorStyleList is serialized with it.
 */
public class CommodityDetailEntity implements Serializable {

    /**
     * 说明：货品名称
     */
    private String itemName;

    /**
     * 说明：货品描述
     */
    private String itemDescr;

    /**
     * 说明：介绍图片数组
     */
    private List<String> introImgUrls;

    /**
     * 说明：参数图片数组
     */
    private List<String> paramsImgUrls;

    /**
     * 说明：详情图片数组
     */
    private List<String> detailImgUrls;

    /**
     * 说明：介绍视频url
     */
    private String introVideoUrl;

    /**
     * 说明：介绍视频图片url
     */
    private String introVideoImgUrl;

    /**
     * 说明：颜色款式数组
     */
    private List<ColorStyleEntity> colorStyleList;

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public String getItemDescr() {
        return itemDescr;
    }

    public void setItemDescr(String itemDescr) {
        this.itemDescr = itemDescr;
    }

    /**
     * Returns the list object itself, so a caller that changes it also changes this object's
     * contents.
     */
    public List<String> getIntroImgUrls() {
        return introImgUrls;
    }

    public void setIntroImgUrls(List<String> introImgUrls) {
        this.introImgUrls = introImgUrls;
    }

    public List<String> getParamsImgUrls() {
        return paramsImgUrls;
    }

    public void setParamsImgUrls(List<String> paramsImgUrls) {
        this.paramsImgUrls = paramsImgUrls;
    }

    public List<String> getDetailImgUrls() {
        return detailImgUrls;
    }

    public void setDetailImgUrls(List<String> detailImgUrls) {
        this.detailImgUrls = detailImgUrls;
    }

    public String getIntroVideoUrl() {
        return introVideoUrl;
    }

    public void setIntroVideoUrl(String introVideoUrl) {
        this.introVideoUrl = introVideoUrl;
    }

    public String getIntroVideoImgUrl() {
        return introVideoImgUrl;
    }

    public void setIntroVideoImgUrl(String introVideoImgUrl) {
        this.introVideoImgUrl = introVideoImgUrl;
    }

    /**
     * The same sharing holds here: edits to the returned color-style list are seen by anyone else
     * who holds this entity.
     */
    public List<ColorStyleEntity> getColorStyleList() {
        return colorStyleList;
    }

    public void setColorStyleList(List<ColorStyleEntity> colorStyleList) {
        this.colorStyleList = colorStyleList;
    }
}
