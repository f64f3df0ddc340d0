/*
 * Holds one style's name, item-style id, price and a selection flag as plain fields with no
 * checks; the selection flag is serialized along with the rest.
 */
package com.valvatia.multipointfurniture.mvp.classify.model;

import java.io.Serializable;

/**
 * One style shown by StyleItemAdapter. Serializable so the list can be passed in an Intent.
 */
public class StyleEntity implements Serializable {

    /**
     * 说明：款式
     */
    private String style;

    /**
     * 说明：货品款式ID
     */
    private long itemStyleId;

    /**
     * 说明：价格
     */
    private double price;

    /**
     * 说明：是否选中
     */
    private boolean isChoose;

    public String getStyle() {
        return style;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    public long getItemStyleId() {
        return itemStyleId;
    }

    public void setItemStyleId(long itemStyleId) {
        this.itemStyleId = itemStyleId;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public boolean isChoose() {
        return isChoose;
    }

    /**
     * Pairs with isChoose(). The flag starts false, and within this class only this setter writes
     * it.
     */
    public void setChoose(boolean choose) {
        isChoose = choose;
    }
}
