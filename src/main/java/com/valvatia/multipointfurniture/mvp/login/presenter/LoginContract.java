package com.valvatia.multipointfurniture.mvp.login.presenter;

import android.content.Context;

import com.valvatia.multipointfurniture.base.BasePresenter;
import com.valvatia.multipointfurniture.base.BaseView;
import com.valvatia.multipointfurniture.mvp.login.model.LoginUserInfo;

/**
 * Contract between the login screen and its presenter.
 */
public interface LoginContract {

    /**
     * Login screen, driven by the presenter.
     */
    interface View extends BaseView {

        /**
         * 显示消息
         *
         * @param msg 消息
         */
        void showToast(String msg);

        /**
         * 显示消息
         *
         * @param resId 消息
         */
        void showToast(int resId);

        /**
         * 跳转首页
         *
         * @param result 返回数据
         */
        void toMainActivity(LoginUserInfo result);

    }

    /**
     * The presenter posts results back through the attached View.
     */
    interface Presenter extends BasePresenter<View> {

        /**
         * 登录
         *
         * @param mobile   手机号码
         * @param password 密码
         * @param context  上下文
         */
        void mobileLogin(String mobile, String password, Context context);

    }
}
