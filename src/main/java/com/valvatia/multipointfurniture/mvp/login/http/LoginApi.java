/*
 * Declares the Retrofit login endpoint: a form-encoded POST to wx/mobileLogin that sends the field
 * map as the body and returns an Observable of LoginUserInfo.
 */
package com.valvatia.multipointfurniture.mvp.login.http;

import com.valvatia.multipointfurniture.mvp.login.model.LoginUserInfo;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public interface LoginApi {

    //登录接口
    @FormUrlEncoded
    @POST("wx/mobileLogin")
    Observable<LoginUserInfo> mobileLogin(@FieldMap Map<String, String> options);
}
