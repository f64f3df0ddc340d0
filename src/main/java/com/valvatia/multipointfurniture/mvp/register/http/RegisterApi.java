/*
 * Declares the Retrofit endpoints for registration and password handling; RegisterPresenter turns
 * this interface into a working client through ApiInstance.createApi. Each method posts its map as
 * a form-encoded body to a path under wx/ and returns an RxJava Observable of the parsed response.
 * That Observable does nothing until it is subscribed. Both verification-code requests share
 * BaseEntity as their response type.
 */
package com.valvatia.multipointfurniture.mvp.register.http;

import com.valvatia.multipointfurniture.mvp.login.model.LoginUserInfo;
import com.valvatia.multipointfurniture.mvp.register.model.ModifyPasswordEntity;
import com.valvatia.multipointfurniture.mvp.register.model.RegisterInfo;
import com.valvatia.networkrequest.net.BaseEntity;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public interface RegisterApi {

    @FormUrlEncoded
    @POST("wx/getRegisterCode")
    Observable<BaseEntity> getRegisterCode(@FieldMap Map<String, String> parameters);

    @FormUrlEncoded
    @POST("wx/mobileRegister")
    Observable<RegisterInfo> mobileRegister(@FieldMap Map<String, String> parameters);

    @FormUrlEncoded
    @POST("wx/getResetCode")
    Observable<BaseEntity> getResetCode(@FieldMap Map<String, String> parameters);

    @FormUrlEncoded
    @POST("wx/resetPwd")
    Observable<LoginUserInfo> resetPwd(@FieldMap Map<String, String> parameters);

    @FormUrlEncoded
    @POST("wx/updatePwd")
    Observable<ModifyPasswordEntity> updatePwd(@FieldMap Map<String, String> parameters);

}
