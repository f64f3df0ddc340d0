/*
 * Holds the getClassifyInfo response, with one list of first-level item categories and one list of
 * scene categories. Their element types are the ones ClassifyDetailAdapter and
 * SpaceClassifyDetailAdapter bind.
 */
package com.valvatia.multipointfurniture.mvp.classify.model;

import java.util.List;

public class ClassifyInfoEntity {

    /**
     * 说明：一级分类对象数组
     */
    private List<ItemClassifyEntity> itemClassifyList;

    /**
     * 说明：场景分类对象数组
     */
    private List<SceneClassifyEntity> sceneClassifyList;

    /**
     * The field has no initializer, so this returns null until the setter or a deserializer
     * assigns it; check before handing it to an adapter.
     */
    public List<ItemClassifyEntity> getItemClassifyList() {
        return itemClassifyList;
    }

    public void setItemClassifyList(List<ItemClassifyEntity> itemClassifyList) {
        this.itemClassifyList = itemClassifyList;
    }

    /**
     * This is likewise null until assigned.
     */
    public List<SceneClassifyEntity> getSceneClassifyList() {
        return sceneClassifyList;
    }

    public void setSceneClassifyList(List<SceneClassifyEntity> sceneClassifyList) {
        this.sceneClassifyList = sceneClassifyList;
    }
}
