/*
 * Lazily created singleton over the private "user_info" preferences file. setLoginUserInfo and
 * cleanToken also keep NetworkRetrofit's userId and token in step, while the single-value setters
 * only write preferences. checkIsLogin reads back from preferences. getInstance must not run
 * before ApplicationConfig.context is set.
 */
package com.valvatia.multipointfurniture.bean;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.valvatia.multipointfurniture.base.ApplicationConfig;
import com.valvatia.networkrequest.instance.NetworkRetrofit;

/**
 * Keeps the signed-in user in SharedPreferences, so the login survives restarts. The keys are the
 * property names of the login models: userId, token, username, headImgUrl.
 */
public class UserInfoManager {
    private static UserInfoManager instance;
    private SharedPreferences sp;

    private UserInfoManager() {
        sp = ApplicationConfig.context.getSharedPreferences("user_info", Context.MODE_PRIVATE);
    }

    public static UserInfoManager getInstance() {
        // Double-checked: the outer test skips the lock once the instance exists, and the inner
        // test stops two threads that both saw null from each building one.
        if (instance == null) {
            synchronized (UserInfoManager.class) {
                if (instance == null) {
                    instance = new UserInfoManager();
                }
            }
        }
        return instance;
    }

    /**
     * Stores the user and hands userId and token to NetworkRetrofit for later requests.
     */
    public void setLoginUserInfo(JSONObject userInfo) {
        // getLongValue yields 0 when userId is absent, and checkIsLogin treats 0 as signed out.
        long userId = userInfo.getLongValue("userId");
        String token = userInfo.getString("token");
        sp.edit().putLong("userId", userId)
                .putString("token", token)
                .putString("username", userInfo.getString("username"))
                .putString("headImgUrl", userInfo.getString("headImgUrl"))
                .apply();
        // apply() writes to disk later, but the in-memory preferences already hold the new values,
        // so a following checkIsLogin sees them.
        NetworkRetrofit.getInstance(ApplicationConfig.context).setCommon(userId, token);
    }

    public boolean checkIsLogin() {
        // Both conditions must hold: a stored userId of 42 with an empty token still counts as
        // signed out.
        return getUserId() != 0 && !TextUtils.isEmpty(getToken());
    }

    /**
     * Signs out: clears userId and token here and in NetworkRetrofit.
     */
    public void cleanToken() {
        // username and headImgUrl remain stored after sign-out.
        sp.edit().remove("userId").remove("token").apply();
        NetworkRetrofit.getInstance(ApplicationConfig.context).setCommon(0, "");
    }

    public long getUserId() {
        return sp.getLong("userId", 0);
    }

    public void setUserId(long userId) {
        sp.edit().putLong("userId", userId).apply();
    }

    public String getToken() {
        return sp.getString("token", "");
    }

    public void setToken(String token) {
        sp.edit().putString("token", token).apply();
    }

    public String getUserName() {
        return sp.getString("username", "");
    }

    public void setUserName(String userName) {
        sp.edit().putString("username", userName).apply();
    }

    public String getHeadImgUrl() {
        return sp.getString("headImgUrl", "");
    }

    public void setHeadUrl(String headUrl) {
        sp.edit().putString("headImgUrl", headUrl).apply();
    }
}
