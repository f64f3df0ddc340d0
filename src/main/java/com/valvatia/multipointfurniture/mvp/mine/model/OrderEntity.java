/*
 * Summarises one order for a list row: its ids, item count, amount, state code and item lines,
 * held in plain fields with getters and setters. itemSize is stored apart from itemList, and
 * nothing here keeps the count equal to the list's size.
 */
package com.valvatia.multipointfurniture.mvp.mine.model;

import com.valvatia.multipointfurniture.mvp.cart.model.UserCartEntity;

import java.util.List;

/**
 * One order in the order list. orderState: 0 unpaid, 1 to ship, 2 to receive, 3 completed,
 * 4 refunding, 5 refunded, 6 cancelled.
 */
public class OrderEntity {

    private String orderId;
    private String orderNo;
    private int itemSize;
    private double payAmount;
    private int orderState;
    private List<UserCartEntity> itemList;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public int getItemSize() {
        return itemSize;
    }

    public void setItemSize(int itemSize) {
        this.itemSize = itemSize;
    }

    public double getPayAmount() {
        return payAmount;
    }

    public void setPayAmount(double payAmount) {
        this.payAmount = payAmount;
    }

    public int getOrderState() {
        return orderState;
    }

    public void setOrderState(int orderState) {
        this.orderState = orderState;
    }

    public List<UserCartEntity> getItemList() {
        return itemList;
    }

    /**
     * Stores the reference as given. A null list stays null, and getItemList then returns null.
     */
    public void setItemList(List<UserCartEntity> itemList) {
        this.itemList = itemList;
    }
}
