/*
 * Holds one selectable color swatch: its image URL, its id, and a selection flag that
 * ColorItemAdapter reads. It is Serializable, so it can be put into an Intent or Bundle.
 */
package com.valvatia.multipointfurniture.mvp.classify.model;

import java.io.Serializable;

public class ColorEntity implements Serializable{


    /**
     * 说明：颜色图片Url
     */
    private String colorImgUrl;

    /**
     * 说明：是否选中
     */
    private boolean isChoose;

    private int colorId;

    public String getColorImgUrl() {
        return colorImgUrl;
    }

    public void setColorImgUrl(String colorImgUrl) {
        this.colorImgUrl = colorImgUrl;
    }

    /**
     * The flag defaults to false, and the adapter draws the checked state directly from it.
     */
    public boolean isChoose() {
        return isChoose;
    }

    public void setChoose(boolean choose) {
        isChoose = choose;
    }

    public int getColorId() {
        return colorId;
    }

    public void setColorId(int colorId) {
        this.colorId = colorId;
    }
}
