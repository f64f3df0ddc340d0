/*
 * Plain bean; orderId is kept as a string and stays null until set.
 */
package com.valvatia.multipointfurniture.mvp.cart.model;

/**
 * 生成订单返回的订单ID
 */
public class OrderIdEntity {

    private String orderId;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }
}
