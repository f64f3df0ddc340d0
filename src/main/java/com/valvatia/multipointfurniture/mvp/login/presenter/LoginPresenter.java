/*
 * Drives mobile-number login for an attached view. mobileLogin builds a sorted parameter map
 * holding the mobile number and an encrypted password digest, passes it through
 * ApiInstance.getParameters and subscribes to LoginApi. On success the user info goes to
 * UserInfoManager and the view is told to show a message and move on; on error the view shows the
 * error text. attachView has to come before mobileLogin because both callbacks use mView.
 */
package com.valvatia.multipointfurniture.mvp.login.presenter;

import android.content.Context;
import android.support.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.valvatia.multipointfurniture.R;
import com.valvatia.multipointfurniture.bean.UserInfoManager;
import com.valvatia.multipointfurniture.mvp.login.http.LoginApi;
import com.valvatia.multipointfurniture.mvp.login.model.LoginUserInfo;
import com.valvatia.multipointfurniture.util.RSACoder;
import com.valvatia.networkrequest.manager.ApiInstance;
import com.valvatia.networkrequest.net.MySubscriber;
import com.valvatia.networkrequest.util.CryptUtil;

import java.util.Map;
import java.util.TreeMap;

import javax.inject.Inject;

import rx.Subscription;

public class LoginPresenter implements LoginContract.Presenter {

    private LoginApi loginApi;
    private LoginContract.View mView;
    /**
     * Holds the latest login request; each mobileLogin call overwrites it, so detachView cancels
     * only the most recent one.
     */
    private Subscription subscription;

    @Inject
    public LoginPresenter(ApiInstance apiManager) {
        this.loginApi = apiManager.createApi(LoginApi.class);
    }

    @Override
    public void attachView(@NonNull LoginContract.View view) {
        this.mView = view;
    }

    @Override
    public void detachView() {
        // Unsubscribing before clearing mView keeps the callbacks, which use mView, from running
        // after the view is detached.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        mView = null;
    }

    @Override
    public void mobileLogin(String mobile, String password, Context context) {
        // TreeMap keeps the keys in alphabetical order, so "mobile" comes before "p" when the map
        // is handed to getParameters.
        Map<String, String> options = new TreeMap<>();
        options.put("mobile", mobile);
        try {
            String publicKey = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDWgVU+0H9QJyYLDHxyP1lOjd08JXgUXhro1oXoJ6VW9Ft/k7cQYGJPB0Qi05ujWTTyphmnG2/5DzyRllr/EzYYDNTG8B0iIY+dRpLExvm/3eZ9dd15Q4X0eKvZ3q2pG5BgXOF0IWVQx54WlPdBrQwD3AGXr5JG1osBf/w7xF6gOwIDAQAB";
            // The password's MD5 string is lowercased, then RSA-encrypted with the public key
            // above and Base64-encoded.
            String p = RSACoder.encryptByPublicKey2Base64(publicKey, CryptUtil.md5(password).toLowerCase());
            options.put("p", p);
        } catch (Exception e) {
            e.printStackTrace();
        }
        subscription = ApiInstance.setSubscribe(loginApi.mobileLogin(ApiInstance.getParameters(options, true)), new MySubscriber<LoginUserInfo>(context) {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                mView.showToast(e.getMessage());
            }

            @Override
            public void onNext(LoginUserInfo entity) {
                // Round-trips the entity through a JSON string so UserInfoManager receives a
                // fastjson JSONObject rather than the LoginUserInfo object.
                UserInfoManager.getInstance().setLoginUserInfo(JSON.parseObject(JSON.toJSONString(entity)));
                mView.showToast(R.string.login_success);
                mView.toMainActivity(entity);
            }
        });
    }

}
