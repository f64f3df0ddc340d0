package com.valvatia.networkrequest.instance;

import android.content.Context;

/**
 * 网络请求Instance
 */
public class NetworkRetrofit {
    public static NetworkRetrofit instance;
    public static Context context;//上下文

    public static String SERVER_URL = "";// 服务器地址

    public static int HTTP_TIMEOUT = 10;// 网络请求超时时间

    public static String APP_KEY = "";// AppKey

    public final static char CHARKEY = '\u0007'; //控制字符

    public static int startNum = 2;
    public static int endNum = 19;

    public static long userId;
    public static String token = "";
    public static String imei = "";
    public static String version = "";

    public static long serviceTimes;//接口返回的次数


    public static NetworkRetrofit getInstance(Context nContext) {
        if (instance == null) {
            synchronized (NetworkRetrofit.class) {
                if (instance == null) {
                    context = nContext;
                    instance = new NetworkRetrofit();
                }
            }
        }
        return instance;
    }

    /**
     * 配置
     */
    public void setConfig(String serverUrl, String appKey, int timeOut, int startNum, int endNum, String imei, String version) {
        NetworkRetrofit.imei = imei;
        NetworkRetrofit.version = version;
        SERVER_URL = serverUrl;
        APP_KEY = appKey;
        HTTP_TIMEOUT = timeOut;
        NetworkRetrofit.startNum = startNum;
        NetworkRetrofit.endNum = endNum;
    }

    /**
     * userId/token
     * 处理公共数据
     */
    public void setCommon(long userId, String token) {
        NetworkRetrofit.userId = userId;
        NetworkRetrofit.token = token;
    }

    /**
     * 检查登录
     */
    public static boolean checkIsLogin() {
        boolean flag = true;
        if (userId == 0 || token == null || token.equals("")) {
            flag = false;
        }
        return flag;
    }
}
