/*
 * Wraps one page of product previews from getClassifyItemBaseList together with an integer paging
 * flag.
 */
package com.valvatia.multipointfurniture.mvp.classify.model;

import java.util.List;

public class ClassifyItemBaseListEntity {
    private List<ClassifyItemBaseEntity> itemList;
    /**
     * This is an int rather than a boolean, and it defaults to 0 when the response leaves it
     * unset.
     */
    private int hasNext;

    public List<ClassifyItemBaseEntity> getItemList() {
        return itemList;
    }

    public void setItemList(List<ClassifyItemBaseEntity> itemList) {
        this.itemList = itemList;
    }

    public int getHasNext() {
        return hasNext;
    }

    public void setHasNext(int hasNext) {
        this.hasNext = hasNext;
    }
}
