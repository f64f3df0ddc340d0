/*
 * One recommended category returned by the category recommendation request: a description and the
 * products listed under it.
 */
package com.valvatia.multipointfurniture.mvp.home.model;

import java.io.Serializable;
import java.util.List;

/**
 * 首页推荐分类
 */
public class IndexRecommendEntity implements Serializable {

    private String classifyDescr;
    private List<SingleProductEntity> itemList;

    public String getClassifyDescr() {
        return classifyDescr;
    }

    public void setClassifyDescr(String classifyDescr) {
        this.classifyDescr = classifyDescr;
    }

    public List<SingleProductEntity> getItemList() {
        return itemList;
    }

    /**
     * Stores the list as given, with no copy, so later changes to it show through getItemList.
     */
    public void setItemList(List<SingleProductEntity> itemList) {
        this.itemList = itemList;
    }
}
