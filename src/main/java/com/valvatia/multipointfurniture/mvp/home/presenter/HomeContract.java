/*
 * Pairs the home screen's view and presenter. Each presenter method starts one request, and the
 * view receives the results through toEntity or toList with an int type that tells the responses
 * apart; for example, HomePresenter uses 105 for the video and 106 for single products.
 */
package com.valvatia.multipointfurniture.mvp.home.presenter;

import android.content.Context;
import android.support.annotation.StringRes;

import com.valvatia.multipointfurniture.base.BasePresenter;
import com.valvatia.multipointfurniture.base.BaseView;

import java.util.List;

public interface HomeContract {
    interface View extends BaseView {
        <T> void toEntity(T entity, int type, int... refreshType);

        <T> void toList(List<T> list, int type, int... refreshType);

        void showToast(String msg);

        void showToast(@StringRes int resId);

        void nextStep(int type);

    }

    interface Presenter extends BasePresenter<View> {
        void getHomePageVideo(Context context);

        void getSingleProductRecommend(Context context);

        void getIndexRecommendClassify(Context context);

        void cooperationBrandList(Context context);

        void getAllCityAreaList(Context context);

    }
}
