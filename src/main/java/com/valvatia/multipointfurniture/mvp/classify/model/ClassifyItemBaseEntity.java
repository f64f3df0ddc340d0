/*
 * Holds one product preview from getClassifyItemBaseList: its id, name, description, base price
 * and two image URLs. CommodityItemAdapter shows the vertical image, name, description and price.
 */
package com.valvatia.multipointfurniture.mvp.classify.model;

public class ClassifyItemBaseEntity {
    /**
     * 说明：货品基础ID
     */
    private long itemBaseId;

    /**
     * 说明：货品名称
     */
    private String itemName;

    /**
     * 说明：货品描述
     */
    private String itemDescr;

    /**
     * 说明：货品基础价格
     */
    private double basePrice;

    /**
     * 说明：货品基础信息图片，竖版
     */
    private String verticalImgUrl;

    /**
     * 说明：货品基础信息图片，横版
     */
    private String horizontalImgUrl;

    /**
     * The id is a long, while the category, scene and color ids in this package are int, so keep
     * the long type when passing it on.
     */
    public long getItemBaseId() {
        return itemBaseId;
    }

    public void setItemBaseId(long itemBaseId) {
        this.itemBaseId = itemBaseId;
    }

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
     * Price is a double, so decimal values are approximate. CommodityItemAdapter prints it
     * unformatted after a "¥ " prefix.
     */
    public double getBasePrice() {
        return basePrice;
    }

    public void setBasePrice(double basePrice) {
        this.basePrice = basePrice;
    }

    public String getVerticalImgUrl() {
        return verticalImgUrl;
    }

    public void setVerticalImgUrl(String verticalImgUrl) {
        this.verticalImgUrl = verticalImgUrl;
    }

    /**
     * No adapter in this package reads the horizontal image.
     */
    public String getHorizontalImgUrl() {
        return horizontalImgUrl;
    }

    public void setHorizontalImgUrl(String horizontalImgUrl) {
        this.horizontalImgUrl = horizontalImgUrl;
    }
}
