/*
 * Declares the Retrofit endpoints for the user's own area: upload token, profile update, address
 * list and edits, default address, order list, cancel, receipt confirmation and order detail.
 * Every method is a form-encoded POST under wx/ that sends its FieldMap as the request body, so
 * callers build a string map of parameters for each call. Calls that only change server state
 * return BaseEntity, while queries return their own model types, or a List of AddressEntity for
 * the address list. Each returns an RxJava Observable, so the request is sent only when a
 * subscriber attaches.
 */
package com.valvatia.multipointfurniture.mvp.mine.http;

import com.valvatia.multipointfurniture.mvp.home.model.UploadTokenEntity;
import com.valvatia.multipointfurniture.mvp.mine.model.AddressEntity;
import com.valvatia.multipointfurniture.mvp.mine.model.OrderDetailEntity;
import com.valvatia.multipointfurniture.mvp.mine.model.OrderListEntity;
import com.valvatia.networkrequest.net.BaseEntity;

import java.util.List;
import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public interface MineApi {

    //获取上传的token
    @FormUrlEncoded
    @POST("wx/getUploadToken")
    Observable<UploadTokenEntity> getUploadToken(@FieldMap Map<String, String> options);

    //修改用户信息
    @FormUrlEncoded
    @POST("wx/updateUserInfo")
    Observable<BaseEntity> updateUserInfo(@FieldMap Map<String, String> options);

    //地址列表
    @FormUrlEncoded
    @POST("wx/addressList")
    Observable<List<AddressEntity>> addressList(@FieldMap Map<String, String> options);

    //新增地址
    @FormUrlEncoded
    @POST("wx/addAddress")
    Observable<BaseEntity> addAddress(@FieldMap Map<String, String> options);

    //删除地址
    @FormUrlEncoded
    @POST("wx/delAddress")
    Observable<BaseEntity> delAddress(@FieldMap Map<String, String> options);

    //更新地址
    @FormUrlEncoded
    @POST("wx/updateAddress")
    Observable<BaseEntity> updateAddress(@FieldMap Map<String, String> options);

    //设置默认地址
    @FormUrlEncoded
    @POST("wx/resetDefaultAddress")
    Observable<BaseEntity> resetDefaultAddress(@FieldMap Map<String, String> options);

    //订单列表
    @FormUrlEncoded
    @POST("wx/getOrderList")
    Observable<OrderListEntity> getOrderList(@FieldMap Map<String, String> options);

    //取消订单
    @FormUrlEncoded
    @POST("wx/cancelOrder")
    Observable<BaseEntity> cancelOrder(@FieldMap Map<String, String> options);

    //确认收货
    @FormUrlEncoded
    @POST("wx/finishOrder")
    Observable<BaseEntity> finishOrder(@FieldMap Map<String, String> options);

    //订单详情
    @FormUrlEncoded
    @POST("wx/getOrderDetail")
    Observable<OrderDetailEntity> getOrderDetail(@FieldMap Map<String, String> options);
}
