package com.valvatia.multipointfurniture.mvp.classify.model;

/**
 * One button of the classify radio group: its text and the view id that picks the adapter.
 */
public class ClassifyEntity {

    /**
     * 说明：分类名称
     */
    private String classifyName;

    /**
     * 说明：ID
     */
    private long id;

    public String getClassifyName() {
        return classifyName;
    }

    public void setClassifyName(String classifyName) {
        this.classifyName = classifyName;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }
}
