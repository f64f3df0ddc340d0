/*
 * Holds the user id, token, name and avatar URL returned by registration, in plain fields with
 * getters and setters that do no checks. Being Serializable, it can be passed in an Intent or
 * Bundle. Unset strings are null and an unset userId is 0.
 */
package com.valvatia.multipointfurniture.mvp.register.model;

import java.io.Serializable;

/**
 * 注册返回的用户信息，注册成功即登录，保存方式与登录用户信息相同
 */
public class RegisterInfo implements Serializable {

    /**
     * 说明：用户ID
     */
    private long userId;

    /**
     * 说明：登录凭证
     */
    private String token;

    /**
     * 说明：用户名(昵称)
     */
    private String username;

    /**
     * 说明：头像Url
     */
    private String headImgUrl;

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getHeadImgUrl() {
        return headImgUrl;
    }

    public void setHeadImgUrl(String headImgUrl) {
        this.headImgUrl = headImgUrl;
    }
}
