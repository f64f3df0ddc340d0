package com.valvatia.multipointfurniture.mvp.classify.model;

import java.io.Serializable;

/**
 * One style of a color with its price. itemStyleId names this color and style combination.
 */
public class StylePriceEntity implements Serializable {

    /**
     * 说明：货品款式ID
     */
    private long itemStyleId;

    /**
     * 说明：款式
     */
    private String style;

    /**
     * 说明：价格
     */
    private double price;

    public long getItemStyleId() {
        return itemStyleId;
    }

    public void setItemStyleId(long itemStyleId) {
        this.itemStyleId = itemStyleId;
    }

    public String getStyle() {
        return style;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }
}
