/*
 * Defines how the registration and password screens talk to RegisterPresenter. The presenter sends
 * the requests and answers through the View with toasts and integer result codes passed to
 * nextStep, refreshData or toEntity. Every Presenter method takes a Context, which the presenter
 * hands to its response subscribers.
 */
package com.valvatia.multipointfurniture.mvp.register.presenter;

import android.content.Context;

import com.valvatia.multipointfurniture.base.BasePresenter;
import com.valvatia.multipointfurniture.base.BaseView;

import java.util.List;

public interface RegisterContract {

    interface View extends BaseView {

        <T> void toList(List<T> list, int type);

        <T> void toEntity(T entity, int type);

        /**
         * RegisterPresenter calls this with 101 after registration and 102 after a password reset.
         */
        void nextStep(int type);

        /**
         * RegisterPresenter calls this with 100 after a register code is sent and 104 after a
         * reset code is sent.
         */
        void refreshData(int type);

        void showToast(int resId);

        void showToast(String msg);
    }

    interface Presenter extends BasePresenter<View> {


        void getRegisterCode(String mobile, Context context);

        void mobileRegister(String mobile, String regCode, String password, Context context);

        void getResetCode(String mobile, Context context);

        void resetPwd(String mobile, String resetCode, String password, Context context);

        void updatePwd(String oldPwd, String newPwd, Context context);
    }

}
