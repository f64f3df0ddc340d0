/*
 * Declares the Retrofit endpoints for classify data, each a form-encoded POST whose fields come
 * from a string map and whose response arrives as an RxJava Observable. getClassifyInfo returns
 * both category lists, and getClassifyItemBaseList returns a page of product previews with a
 * hasNext value. getItemBaseDetail returns one product, addCart returns a BaseEntity result, and
 * directOrder returns a list of cart entities.
 */
package com.valvatia.multipointfurniture.mvp.classify.http;

import com.valvatia.multipointfurniture.mvp.cart.model.UserCartEntity;
import com.valvatia.multipointfurniture.mvp.classify.model.ClassifyInfoEntity;
import com.valvatia.multipointfurniture.mvp.classify.model.ClassifyItemBaseListEntity;
import com.valvatia.multipointfurniture.mvp.classify.model.CommodityDetailEntity;
import com.valvatia.networkrequest.net.BaseEntity;

import java.util.List;
import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

/**
 * Retrofit builds the implementation at runtime, and because of FormUrlEncoded each map entry is
 * sent as a form field. The relative paths resolve against the client's base URL, and each
 * Observable does no request until it is subscribed.
 */
public interface ClassifyApi {
    /**
     * 获取分类信息
     */
    @FormUrlEncoded
    @POST("wx/getClassifyInfo")
    Observable<ClassifyInfoEntity> getClassifyInfo(@FieldMap Map<String, String> params);


    /**
     * 货品分类预览图
     */
    @FormUrlEncoded
    @POST("wx/getClassifyItemBaseList")
    Observable<ClassifyItemBaseListEntity> getClassifyItemBaseList(@FieldMap Map<String, String> params);

    /**
     * 货品详情
     */
    @FormUrlEncoded
    @POST("wx/getItemBaseDetail")
    Observable<CommodityDetailEntity> getItemBaseDetail(@FieldMap Map<String, String> params);

    /**
     * 加入购物车
     */
    @FormUrlEncoded
    @POST("wx/addCart")
    Observable<BaseEntity> addCart(@FieldMap Map<String, String> params);

    /**
     * 直接提交订单
     */
    @FormUrlEncoded
    @POST("wx/directOrder")
    Observable<List<UserCartEntity>> directOrder(@FieldMap Map<String, String> params);
}
