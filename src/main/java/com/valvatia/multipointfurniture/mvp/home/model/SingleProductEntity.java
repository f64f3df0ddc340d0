/*
 * Holds one product's id, name, description, price and two image URLs. HomeAdapter shows the
 * vertical image in list rows and MultiplePagerAdapter shows the horizontal one in pager pages,
 * and both print the name, description and price.
 */
package com.valvatia.multipointfurniture.mvp.home.model;

import java.io.Serializable;

/**
 * 单品实体类
 */
public class SingleProductEntity implements Serializable {

    /**
     * A long id that neither adapter reads.
     */
    private long itemBaseId;
    private String itemName;
    private String itemDescr;
    /**
     * A double. Both adapters append it to a currency sign with default formatting, so a price of
     * 88 prints as 88.0.
     */
    private double basePrice;
    private String verticalImgUrl;
    private String horizontalImgUrl;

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

    public String getHorizontalImgUrl() {
        return horizontalImgUrl;
    }

    public void setHorizontalImgUrl(String horizontalImgUrl) {
        this.horizontalImgUrl = horizontalImgUrl;
    }

}
