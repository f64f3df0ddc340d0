/*
 * Holds one scene category with its id, description and image URL, and SpaceClassifyDetailAdapter
 * binds only the image. The fields parallel ItemClassifyEntity with scene-prefixed names, and the
 * class is Serializable so it can be placed in an Intent or Bundle.
 */
package com.valvatia.multipointfurniture.mvp.classify.model;

import java.io.Serializable;

public class SceneClassifyEntity implements Serializable{
    /**
     * 说明：场景分类ID
     */
    private int sceneClassifyId;

    /**
     * 说明：场景分类描述
     */
    private String sceneClassifyDescr;

    /**
     * 说明：场景图片
     */
    private String sceneClassifyImgUrl;

    /**
     * This defaults to 0 when never assigned.
     */
    public int getSceneClassifyId() {
        return sceneClassifyId;
    }

    public void setSceneClassifyId(int sceneClassifyId) {
        this.sceneClassifyId = sceneClassifyId;
    }

    /**
     * The description is kept here but the scene adapter does not display it, so any caption has
     * to be bound elsewhere.
     */
    public String getSceneClassifyDescr() {
        return sceneClassifyDescr;
    }

    public void setSceneClassifyDescr(String sceneClassifyDescr) {
        this.sceneClassifyDescr = sceneClassifyDescr;
    }

    public String getSceneClassifyImgUrl() {
        return sceneClassifyImgUrl;
    }

    public void setSceneClassifyImgUrl(String sceneClassifyImgUrl) {
        this.sceneClassifyImgUrl = sceneClassifyImgUrl;
    }
}
