/*
 * Plain bean of two fields; if never set, payStatus is 0 and msgDesc is null, so an unset status
 * does not read as paid.
 */
package com.valvatia.multipointfurniture.mvp.cart.model;

/**
 * 支付结果,payStatus为1表示已支付,msgDesc是结果说明
 */
public class PayResultEntity {

    private int payStatus;
    private String msgDesc;

    public int getPayStatus() {
        return payStatus;
    }

    public void setPayStatus(int payStatus) {
        this.payStatus = payStatus;
    }

    public String getMsgDesc() {
        return msgDesc;
    }

    public void setMsgDesc(String msgDesc) {
        this.msgDesc = msgDesc;
    }
}
