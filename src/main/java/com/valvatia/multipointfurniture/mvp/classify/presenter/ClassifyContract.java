package com.valvatia.multipointfurniture.mvp.classify.presenter;

import android.content.Context;

import com.valvatia.multipointfurniture.base.BasePresenter;
import com.valvatia.multipointfurniture.base.BaseView;

import java.util.List;

/**
 * Contract for the classify screen. Results come back to the view with an integer type code
 * that tells it how to read the payload.
 */
public interface ClassifyContract {
    interface Presenter extends BasePresenter<View> {
        void getClassifyInfo(Context context);

        void getClassifyItemBaseList(int classifyId, int page, int pageSize, Context context, int refreshType);

        void getItemBaseDetail(long itemBaseId, Context context);

        void addCart(long itemStyleId, int num, Context context);

        void directOrder(long itemStyleId, int num, Context context);
    }

    interface View extends BaseView {
        <T> void toEntity(T entity, int type, int... refreshType);

        <T> void toList(List<T> list, int type, int... refreshType);

        void showToast(String msg);

        void showToast(int resId);

        void nextStep(int type);
    }
}
