/*
 * Holds one first-level product category: its id, description text and image URL.
 * ClassifyDetailAdapter shows only the image, and the class is Serializable so a chosen category
 * can be passed to another screen in an Intent.
 */
package com.valvatia.multipointfurniture.mvp.classify.model;

import java.io.Serializable;

public class ItemClassifyEntity implements Serializable {

    /**
     * 说明：分类ID
     */
    private int classifyId;

    /**
     * 说明：分类描述
     */
    private String classifyDescr;

    /**
     * 说明：分类图片
     */
    private String classifyImgUrl;

    /**
     * This defaults to 0 if never set, so a 0 cannot be told apart from a missing id.
     */
    public int getClassifyId() {
        return classifyId;
    }

    public void setClassifyId(int classifyId) {
        this.classifyId = classifyId;
    }

    public String getClassifyDescr() {
        return classifyDescr;
    }

    public void setClassifyDescr(String classifyDescr) {
        this.classifyDescr = classifyDescr;
    }

    public String getClassifyImgUrl() {
        return classifyImgUrl;
    }

    public void setClassifyImgUrl(String classifyImgUrl) {
        this.classifyImgUrl = classifyImgUrl;
    }
}
