package com.valvatia.multipointfurniture.base.config;

import android.os.Environment;

/**
 * 全局配置
 */
public class BaseConfig {
    /**
     * The server's address comes from the system property furniture.server and must end with "/".
     */
    public static final String SERVER_URL = System.getProperty("furniture.server", "http://127.0.0.1:8090/");

    //用户协议
    public static final String USER_AGREEMENT_URL = SERVER_URL + "web/user_agreement.html";

    //服务保障
    public static final String SERVER_AGREEMENT_URL = SERVER_URL + "web/server_agreement.html";

    //物流信息
    public static final String LOGISTICS_INFO = SERVER_URL + "web/logistics.html";

    //图片缓存目录
    public static final String IMAGE_DIR = Environment.getExternalStorageDirectory().getAbsolutePath() + "/multipointfurniture/image";
}
