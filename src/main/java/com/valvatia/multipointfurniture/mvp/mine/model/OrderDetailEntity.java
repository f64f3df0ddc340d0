/*
 * Carries one order's full detail: its ids, state code, amount, delivery address fields, remark,
 * three timestamps and item lines, each behind a plain getter and setter. No method derives or
 * checks anything, so a state, amount or timestamp comes back exactly as it was set. The item
 * lines reuse the cart entity type, so a change to that type also changes what an order detail
 * holds.
 */
package com.valvatia.multipointfurniture.mvp.mine.model;

import com.valvatia.multipointfurniture.mvp.cart.model.UserCartEntity;

import java.util.List;

/**
 * One order's detail. The three timestamps are in milliseconds; payTimestamp is 0 while unpaid.
 */
public class OrderDetailEntity {

    private String orderId;
    private String orderNo;
    /**
     * A plain int with no range check here. Any value set is returned unchanged.
     */
    private int orderState;
    /**
     * Held as a double, so the amount is binary floating point. A sum such as 0.1 plus 0.2 is
     * stored as 0.30000000000000004, and a two-decimal figure comes only from formatting it for
     * display.
     */
    private double payAmount;
    private String receiver;
    private String phone;
    private String province;
    private String city;
    private String area;
    private String addressDetail;
    private String remarks;
    private long createTimestamp;
    private long payTimestamp;
    private long limitPayTimestamp;
    /**
     * Null until setItemList is called. getItemList returns this same list object, so a change
     * made through the returned list is seen by every holder of this entity.
     */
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

    public int getOrderState() {
        return orderState;
    }

    public void setOrderState(int orderState) {
        this.orderState = orderState;
    }

    public double getPayAmount() {
        return payAmount;
    }

    public void setPayAmount(double payAmount) {
        this.payAmount = payAmount;
    }

    public String getReceiver() {
        return receiver;
    }

    public void setReceiver(String receiver) {
        this.receiver = receiver;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getAddressDetail() {
        return addressDetail;
    }

    public void setAddressDetail(String addressDetail) {
        this.addressDetail = addressDetail;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public long getCreateTimestamp() {
        return createTimestamp;
    }

    public void setCreateTimestamp(long createTimestamp) {
        this.createTimestamp = createTimestamp;
    }

    public long getPayTimestamp() {
        return payTimestamp;
    }

    public void setPayTimestamp(long payTimestamp) {
        this.payTimestamp = payTimestamp;
    }

    public long getLimitPayTimestamp() {
        return limitPayTimestamp;
    }

    public void setLimitPayTimestamp(long limitPayTimestamp) {
        this.limitPayTimestamp = limitPayTimestamp;
    }

    public List<UserCartEntity> getItemList() {
        return itemList;
    }

    public void setItemList(List<UserCartEntity> itemList) {
        this.itemList = itemList;
    }
}
