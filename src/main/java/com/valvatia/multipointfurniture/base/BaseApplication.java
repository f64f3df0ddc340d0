/*
 * Runs once at process start, before any screen opens. It installs the logger, fills
 * ApplicationConfig, stores the version name and screen width, configures NetworkRetrofit,
 * restores the saved login into it, and then builds the AppComponent that screens read through
 * getAppComponent. ApplicationConfig.context must be set before UserInfoManager.getInstance runs,
 * because its constructor opens preferences through that context.
 */
package com.valvatia.multipointfurniture.base;

import android.app.Application;
import android.content.pm.PackageManager;

import com.bumptech.glide.request.RequestOptions;
import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.Logger;
import com.valvatia.multipointfurniture.base.config.BaseConfig;
import com.valvatia.multipointfurniture.base.manager.AppManager;
import com.valvatia.multipointfurniture.bean.UserInfoManager;
import com.valvatia.multipointfurniture.util.ToolUtils;
import com.valvatia.networkrequest.instance.NetworkRetrofit;

/**
 * Sets up the shared configuration before the first screen opens.
 */
public class BaseApplication extends Application {
    private AppComponent appComponent;

    @Override
    public void onCreate() {
        super.onCreate();
        Logger.addLogAdapter(new AndroidLogAdapter());
        ApplicationConfig.context = this;
        ApplicationConfig.glideOptions = new RequestOptions();
        try {
            // If the lookup fails, versionName stays null, and that null is passed on to setConfig
            // below.
            AppManager.versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Stored in pixels, taken at startup only.
        ToolUtils.SCREEN_WIDTH = getResources().getDisplayMetrics().widthPixels;
        // The app key is not used by any request, so it stays empty.
        NetworkRetrofit.getInstance(this).setConfig(BaseConfig.SERVER_URL, "", NetworkRetrofit.HTTP_TIMEOUT,
                NetworkRetrofit.startNum, NetworkRetrofit.endNum, "", AppManager.versionName);
        // 恢复已保存的登录
        NetworkRetrofit.getInstance(this).setCommon(UserInfoManager.getInstance().getUserId(), UserInfoManager.getInstance().getToken());
        // Built last; MainActivity casts getApplication() to this class to reach it.
        appComponent = DaggerAppComponent.builder().build();
    }

    public AppComponent getAppComponent() {
        return appComponent;
    }
}
