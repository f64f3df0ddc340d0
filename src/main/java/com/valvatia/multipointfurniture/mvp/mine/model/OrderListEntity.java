package com.valvatia.multipointfurniture.mvp.mine.model;

import java.util.List;

/**
 * One page of orders. hasNext 0 means this is the last page.
 */
public class OrderListEntity {

    private List<OrderEntity> orderList;
    private int hasNext;

    public List<OrderEntity> getOrderList() {
        return orderList;
    }

    public void setOrderList(List<OrderEntity> orderList) {
        this.orderList = orderList;
    }

    public int getHasNext() {
        return hasNext;
    }

    public void setHasNext(int hasNext) {
        this.hasNext = hasNext;
    }
}
