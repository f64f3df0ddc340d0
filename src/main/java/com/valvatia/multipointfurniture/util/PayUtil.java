package com.valvatia.multipointfurniture.util;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.valvatia.multipointfurniture.mvp.cart.model.WxPayParamsEntity;

import stub.pay.PaymentStandIn;

/**
 * Hands the pay parameters to the payment service and reports the outcome as the local broadcast
 * the pay screens wait for.
 */
public class PayUtil {

    /**
     * Sends ALI_CODE_BROADCAST_RECEIVER with the String CODE "9000" when paid, "6001" otherwise.
     */
    public static void aliPay(String aliParams, Activity activity) {
        String code = PaymentStandIn.pay(aliParams) ? "9000" : "6001";
        LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("ALI_CODE_BROADCAST_RECEIVER").putExtra("CODE", code));
    }

    /**
     * Sends WX_CODE_BROADCAST_RECEIVER with the int CODE 0 when paid, -2 otherwise.
     */
    public static void wechatPay(WxPayParamsEntity wxPayParams, Activity activity) {
        int code = PaymentStandIn.pay(wxPayParams) ? 0 : -2;
        LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("WX_CODE_BROADCAST_RECEIVER").putExtra("CODE", code));
    }
}
