/*
 * Defines the two sides of the "mine" screens: a view that receives finished results and a
 * presenter that starts requests for addresses, regions, profile, image upload, orders and
 * payment. Results flow back through nextStep, toList or toEntity. These calls are generic, so any
 * list or entity type passes through unchanged. The optional refreshType varargs carries an extra
 * value alongside a result, and in MinePresenter only the order list fills it. Presenter extends
 * BasePresenter over View, so a view is attached before requests are made.
 */
package com.valvatia.multipointfurniture.mvp.mine.presenter;

import android.content.Context;

import com.valvatia.multipointfurniture.base.BasePresenter;
import com.valvatia.multipointfurniture.base.BaseView;
import com.qiniu.android.storage.UpCompletionHandler;

import java.io.File;
import java.util.List;

/**
 * Contract between the "mine" screens and their presenter. Each result reaches the view tagged
 * with a numeric type code.
 */
public interface MineContract {
    /**
     * The presenter calls these when a request finishes, and the type code tells the screen which
     * request it was.
     */
    interface View extends BaseView {

        /**
         * 接收和上级界面的回调
         */
        void nextStep(int type);

        <T> void toList(List<T> list, int type, int... refreshType);

        <T> void toEntity(T entity, int type, int... refreshType);

        /**
         * Shows text built at runtime; MinePresenter passes exception messages here.
         */
        void showToast(String msg);

        /**
         * Shows a string resource by id, such as the success and failure messages MinePresenter
         * chooses after a write request.
         */
        void showToast(int resId);
    }

    /**
     * Most methods take a Context that MinePresenter hands to its subscriber, while uploadQiniu
     * reports its upload outcome to the given UpCompletionHandler rather than to the view.
     */
    interface Presenter extends BasePresenter<View> {
        //地址详情列表
        void addressList(Context context);

        //新增地址
        void addAddress(String receiver,
                        String phone,
                        String zipCode,
                        int provinceCode,
                        int cityCode,
                        int areaCode,
                        String addressDetail,
                        int isDefault,
                        Context context);

        //编辑地址
        void updateAddress(long addressId,
                           String receiver,
                           String phone,
                           String zipCode,
                           int provinceCode,
                           int cityCode,
                           int areaCode,
                           String addressDetail,
                           int isDefault,
                           Context context);


        //设置默认地址
        void resetDefaultAddress(long addressId,
                                 Context context);


        //删除地址
        void delAddress(long addressId,
                        Context context);

        //获取全国的省市区列表
        void getAllCityAreaList(Context context);

        //获取七牛云上传Token
        void getUploadToken(Context context);

        //上传用户的个人信息
        void updateUserInfo(String nickname,
                            String headImgKey,
                            int sex,
                            int cityCode,
                            Context context);

        //查询用户信息
        void getMyBaseInfo(Context context);

        //上传图片到七牛云
        void uploadQiniu(Context context, File file, UpCompletionHandler done);

        //查询订单列表
        void getOrderList(int queryType, int page, int pageSize, Context context, int refresh);

        //查询订单详情
        void getOrderDetail(String orderId, Context context);

        //取消订单
        void cancelOrder(String orderNo, Context context);

        //确认收货
        void finishOrder(String orderNo, Context context);

        //获取阿里支付参数
        void getAliPayParams(String orderNo, Context context);

        //获取微信支付参数
        void getWxAppPayParams(String orderNo, Context context);

        //查询订单状态
        void queryPayStatus(String orderNo, int payType, Context context);
    }
}
