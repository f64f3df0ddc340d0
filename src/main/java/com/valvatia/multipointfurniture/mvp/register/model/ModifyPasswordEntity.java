/*
 * Holds the user id and the new token returned after a password change, in plain fields with
 * getters and setters. Being Serializable, it can travel in an Intent or Bundle.
 */
package com.valvatia.multipointfurniture.mvp.register.model;

import java.io.Serializable;

/**
 * 修改密码返回的新登录凭证
 */
public class ModifyPasswordEntity implements Serializable {

    /**
     * 说明：用户ID
     */
    private long userId;

    /**
     * 说明：新的登录凭证
     */
    private String token;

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
}
