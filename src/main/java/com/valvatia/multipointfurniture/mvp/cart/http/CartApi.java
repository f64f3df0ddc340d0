/*
 * Retrofit service for the cart, checkout and payment requests. Each method POSTs the map's
 * entries as form fields to a path under wx/ and returns an RxJava 1 Observable of the parsed
 * reply. Nothing is sent until that Observable is subscribed, which CartPresenter does through
 * ApiInstance.setSubscribe.
 */
package com.valvatia.multipointfurniture.mvp.cart.http;

import com.valvatia.multipointfurniture.mvp.cart.model.AliPayParamsEntity;
import com.valvatia.multipointfurniture.mvp.cart.model.OrderIdEntity;
import com.valvatia.multipointfurniture.mvp.cart.model.PayResultEntity;
import com.valvatia.multipointfurniture.mvp.cart.model.UserCartEntity;
import com.valvatia.multipointfurniture.mvp.cart.model.WxPayParamsEntity;
import com.valvatia.networkrequest.net.BaseEntity;

import java.util.List;
import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

/**
 * CartPresenter fills these maps as follows: cartIds for delCart, cartNumInfos for updateCartNum,
 * cartIds, addressId and remarks for orderUserCart, orderId for both payment-parameter calls, and
 * orderId plus payType for queryPayStatus. getUserCart starts from an empty map before it goes
 * through ApiInstance.getParameters.
 */
public interface CartApi {
    /**
     * 查询购物车列表
     *
     * @return
     */
    @FormUrlEncoded
    @POST("wx/getUserCart")
    Observable<List<UserCartEntity>> getUserCart(@FieldMap Map<String, String> params);

    /**
     * 删除购物车
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("wx/delCart")
    Observable<BaseEntity> delCart(@FieldMap Map<String, String> params);

    /**
     * 购物车商品数量修改接口
     *
     * @return
     */
    @FormUrlEncoded
    @POST("wx/updateCartNum")
    Observable<BaseEntity> updateCartNum(@FieldMap Map<String, String> params);

    /**
     * 购物车生成订单
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("wx/orderUserCart")
    Observable<OrderIdEntity> orderUserCart(@FieldMap Map<String, String> params);

    /**
     * 轻封装-APP调起支付宝支付参数获取
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("wx/getAliPayParams")
    Observable<AliPayParamsEntity> getAliPayParams(@FieldMap Map<String, String> params);

    /**
     * 微信APP支付参数返回
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("wx/getWxAppPayParams")
    Observable<WxPayParamsEntity> getWxAppPayParams(@FieldMap Map<String, String> params);


    /**
     * 支付结果查询接口
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("wx/queryPayStatus")
    Observable<PayResultEntity> queryPayStatus(@FieldMap Map<String, String> params);


}
