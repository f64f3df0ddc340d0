/*
 * Describes one color of a product together with its style and price options, held as a list of
 * StylePriceEntity. It shares colorId and colorImgUrl with ColorEntity but has no selection flag,
 * and it is Serializable so it can travel in a Bundle.
 */
package com.valvatia.multipointfurniture.mvp.classify.model;

import java.io.Serializable;
import java.util.List;

public class ColorStyleEntity implements Serializable{
    /**
     * 说明：ID
     */
    private int colorId;

    /**
     * 说明：颜色图片url
     */
    private String colorImgUrl;

    /**
     * 说明：款式价格数组
     */
    private List<StylePriceEntity> stylePriceList;

    public int getColorId() {
        return colorId;
    }

    public void setColorId(int colorId) {
        this.colorId = colorId;
    }

    public String getColorImgUrl() {
        return colorImgUrl;
    }

    public void setColorImgUrl(String colorImgUrl) {
        this.colorImgUrl = colorImgUrl;
    }

    /**
     * The list is null until assigned, since the field has no initializer, so check it before
     * iterating.
     */
    public List<StylePriceEntity> getStylePriceList() {
        return stylePriceList;
    }

    public void setStylePriceList(List<StylePriceEntity> stylePriceList) {
        this.stylePriceList = stylePriceList;
    }
}
