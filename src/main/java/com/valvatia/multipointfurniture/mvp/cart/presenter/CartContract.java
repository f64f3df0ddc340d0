package com.valvatia.multipointfurniture.mvp.cart.presenter;

import android.content.Context;

import com.valvatia.multipointfurniture.base.BasePresenter;
import com.valvatia.multipointfurniture.base.BaseView;

import java.util.List;

/**
 * The presenter reports results by request code, 113 to 120 in CartPresenter. The view must branch
 * on that code to know what it received.
 */
public interface CartContract {
    interface View extends BaseView {
        /**
         * 跳转到下一步
         *
         * @param type
         */
        void nextStep(int type);

        /**
         * 接口返回通用 方法
         *
         * @param type 请求码
         * @param entity
         * @param <T>  返回泛型
         */
        <T> void toEntity(T entity, int type, int... refreshType);

        /**
         * 接口返回通用 方法
         *
         * @param type 请求码
         * @param list
         * @param <T>  返回泛型
         */
        <T> void toList(List<T> list, int type, int... refreshType);

        /**
         * 通用显示提示框
         *
         * @param msg
         */
        void showToast(String msg);

        /**
         * 通用显示提示框
         *
         * @param resId
         */
        void showToast(int resId);
    }

    /**
     * Every call takes a Context for the request subscriber. Results are delivered back through
     * View.
     */
    interface Presenter extends BasePresenter<View> {
        /**
         * 查询购物车列表
         */
        void getUserCart(Context context);

        /**
         * 删除购物车
         *
         * @param cartIds
         */
        void delCart(String cartIds, Context context);

        /**
         * 购物车商品数量修改接口
         *
         * @param cartNumInfos
         */
        void updateCartNum(String cartNumInfos, Context context);

        /**
         * 购物车生成订单
         *
         * @param cartIds
         * @param addressId
         * @param remarks
         */
        void orderUserCart(String cartIds, long addressId, String remarks, Context context);

        /**
         * 轻封装-APP调起支付宝支付参数获取
         *
         * @param orderId
         */
        void getAliPayParams(String orderId, Context context);

        /**
         * 微信APP支付参数返回
         *
         * @param orderId
         */
        void getWxAppPayParams(String orderId, Context context);

        /**
         * 支付结果查询接口
         *
         * @param orderId
         * @param payType
         */
        void queryPayStatus(String orderId, int payType, Context context);

        /**
         * 地址列表查询
         */
        void addressList(Context context);

    }
}
