/*
 * One cart line as the cart list request returns it, and the item that both cart adapters bind. It
 * holds ids, a name, two image URLs, a description, the unit price and count, a sale state and two
 * flags. It is a plain Serializable bean whose setters store values without checks.
 */
package com.valvatia.multipointfurniture.mvp.cart.model;

import java.io.Serializable;

public class UserCartEntity implements Serializable{

    private long cartId;
    private long itemStyleId;
    private long itemBaseId;
    private String itemName;
    private String verticalImgUrl;
    private String horizontalImgUrl;
    private String cartDescr;
    /**
     * ConfirmOrderItemAdapter multiplies this by num for the line total, e.g. 3 × 859.7. Because
     * this is a double, the product can carry rounding error before it is formatted.
     */
    private double singlePrice;
    /**
     * ShoppingItemAdapter loads this quantity into its stepper and sets that stepper's minimum to
     * 1.
     */
    private int num;
    private int saleState;
    /**
     * Sets the cb_choose checkbox in ShoppingItemAdapter.
     */
    private boolean isChoose;
    private boolean isEdit;

    public long getCartId() {
        return cartId;
    }

    public void setCartId(long cartId) {
        this.cartId = cartId;
    }

    public long getItemStyleId() {
        return itemStyleId;
    }

    public void setItemStyleId(long itemStyleId) {
        this.itemStyleId = itemStyleId;
    }

    public long getItemBaseId() {
        return itemBaseId;
    }

    public void setItemBaseId(long itemBaseId) {
        this.itemBaseId = itemBaseId;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public String getVerticalImgUrl() {
        return verticalImgUrl;
    }

    public void setVerticalImgUrl(String verticalImgUrl) {
        this.verticalImgUrl = verticalImgUrl;
    }

    public String getHorizontalImgUrl() {
        return horizontalImgUrl;
    }

    public void setHorizontalImgUrl(String horizontalImgUrl) {
        this.horizontalImgUrl = horizontalImgUrl;
    }

    public String getCartDescr() {
        return cartDescr;
    }

    public void setCartDescr(String cartDescr) {
        this.cartDescr = cartDescr;
    }

    public double getSinglePrice() {
        return singlePrice;
    }

    public void setSinglePrice(double singlePrice) {
        this.singlePrice = singlePrice;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public int getSaleState() {
        return saleState;
    }

    public void setSaleState(int saleState) {
        this.saleState = saleState;
    }

    public boolean isChoose() {
        return isChoose;
    }

    public void setChoose(boolean choose) {
        isChoose = choose;
    }

    public boolean isEdit() {
        return isEdit;
    }

    public void setEdit(boolean edit) {
        isEdit = edit;
    }
}
