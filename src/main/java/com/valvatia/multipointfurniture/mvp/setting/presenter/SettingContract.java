/*
 * Defines the settings screen's view and presenter pair. The presenter takes a Context to load
 * init data, read the cache size and clean the cache. The view gets back toasts, a version result,
 * a cache-cleared notice and a formatted size string.
 */
package com.valvatia.multipointfurniture.mvp.setting.presenter;

import android.content.Context;
import android.support.annotation.StringRes;

import com.valvatia.multipointfurniture.base.BasePresenter;
import com.valvatia.multipointfurniture.base.BaseView;

public interface SettingContract {

    interface View extends BaseView {
        void showToast(@StringRes int resId);

        void nextActivity();

        <T> void updateVersion(T t);

        void getCache();

        void refreshCache(String formatSize);

    }

    interface Presenter extends BasePresenter<View> {
        void getInit(Context context);

        void getCache(Context context);

        void cleanCache(Context context);
    }
}
