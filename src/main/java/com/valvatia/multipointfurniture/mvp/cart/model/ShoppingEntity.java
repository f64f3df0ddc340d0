/*
 * Serializable set of three per-row values: an edit state, a colour int and a chosen state, each
 * read and written through a plain getter and setter with no checks.
 */
package com.valvatia.multipointfurniture.mvp.cart.model;

import java.io.Serializable;

public class ShoppingEntity implements Serializable {
    private boolean isEdit;
    private int color;
    private boolean isChoose;

    public boolean isEdit() {
        return isEdit;
    }

    public void setEdit(boolean edit) {
        isEdit = edit;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public boolean isChoose() {
        return isChoose;
    }

    public void setChoose(boolean choose) {
        isChoose = choose;
    }
}
