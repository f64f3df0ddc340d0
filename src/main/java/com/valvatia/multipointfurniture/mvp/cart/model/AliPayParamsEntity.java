/*
 * Plain bean with one string field, null until its setter runs.
 */
package com.valvatia.multipointfurniture.mvp.cart.model;

/**
 * 支付宝支付参数,aliParams是签名后的订单信息
 */
public class AliPayParamsEntity {

    private String aliParams;

    public String getAliParams() {
        return aliParams;
    }

    public void setAliParams(String aliParams) {
        this.aliParams = aliParams;
    }
}
