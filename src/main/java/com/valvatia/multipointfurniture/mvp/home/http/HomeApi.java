/*
 * Declares the home module's backend calls for Retrofit, and each call returns an RxJava 1
 * Observable of the parsed response. All calls except getAllCityAreaList are form-encoded POSTs
 * whose fields come from the map; the city list is a GET whose map becomes query parameters.
 * HomePresenter builds each map with ApiInstance.getParameters before making the call.
 */
package com.valvatia.multipointfurniture.mvp.home.http;

import com.valvatia.multipointfurniture.mvp.home.model.BrandEntity;
import com.valvatia.multipointfurniture.mvp.home.model.HomeVideoEntity;
import com.valvatia.multipointfurniture.mvp.home.model.IndexRecommendEntity;
import com.valvatia.multipointfurniture.mvp.home.model.InitEntity;
import com.valvatia.multipointfurniture.mvp.home.model.ProvinceEntity;
import com.valvatia.multipointfurniture.mvp.home.model.SingleProductEntity;
import com.valvatia.multipointfurniture.mvp.login.model.LoginUserInfo;

import java.util.List;
import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

import rx.Observable;

/**
 * 首页接口
 */
public interface HomeApi {

    /**
     * 获取首页视频
     */
    @FormUrlEncoded
    @POST("wx/getHomePageVideo")
    Observable<HomeVideoEntity> getHomePageVideo(@FieldMap Map<String, String> map);

    /**
     * 获取单品推荐
     */
    @FormUrlEncoded
    @POST("wx/getSingleProductRecommend")
    Observable<List<SingleProductEntity>> getSingleProductRecommend(@FieldMap Map<String, String> map);

    /**
     * 首页推荐分类
     */
    @FormUrlEncoded
    @POST("wx/getIndexRecommendClassify")
    Observable<List<IndexRecommendEntity>> getIndexRecommendClassify(@FieldMap Map<String, String> map);

    /**
     * 品牌列表
     */
    @FormUrlEncoded
    @POST("wx/cooperationBrandList")
    Observable<List<BrandEntity>> cooperationBrandList(@FieldMap Map<String, String> map);

    /**
     * 获取所有地区
     */
    @GET("wx/getAllCityAreaList")
    Observable<List<ProvinceEntity>> getAllCityAreaList(@QueryMap Map<String, String> map);

    /**
     * A form-encoded POST that returns a single InitEntity; HomePresenter does not call it.
     */
    @FormUrlEncoded
    @POST("wx/getInit")
    Observable<InitEntity> getInit(@FieldMap Map<String, String> map);

    /**
     * A form-encoded POST that returns the user's base info as a LoginUserInfo from the login
     * module; HomePresenter does not call this one either.
     */
    @FormUrlEncoded
    @POST("wx/getMyBaseInfo")
    Observable<LoginUserInfo> getMyBaseInfo(@FieldMap Map<String, String> map);

}
