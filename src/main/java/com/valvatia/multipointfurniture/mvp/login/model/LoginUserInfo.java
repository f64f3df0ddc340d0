/*
 * Plain holder for a user's id, login token, name, avatar URL, resource key, sex code, city code
 * and city name. The setters store values without range or null checks, so codes outside the
 * documented ones pass through. All fields are serialized, the token included.
 */
package com.valvatia.multipointfurniture.mvp.login.model;

import java.io.Serializable;

/**
 * 登录用户信息(登录、找回密码、获取个人信息返回)
 */
public class LoginUserInfo implements Serializable {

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

    /**
     * 说明：头像资源key
     */
    private String resourceKey;

    /**
     * 说明：性别 0未知 1男 2女
     */
    private int sex;

    /**
     * 说明：城市编码，0为未设置
     */
    private int cityCode;

    /**
     * 说明：城市名称
     */
    private String cityName;

    /**
     * A long that reads 0 until it is set.
     */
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

    public String getResourceKey() {
        return resourceKey;
    }

    public void setResourceKey(String resourceKey) {
        this.resourceKey = resourceKey;
    }

    /**
     * Returns the raw code as it was set; this class never maps it to text or rejects unknown
     * values.
     */
    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    /**
     * Reads 0 when the field was never set, which is the same value documented above for an unset
     * city.
     */
    public int getCityCode() {
        return cityCode;
    }

    public void setCityCode(int cityCode) {
        this.cityCode = cityCode;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }
}
