/*
 * Turns screen actions into server requests and reports each result back to the attached view.
 * Each method fills a sorted TreeMap with its fields and passes it through
 * ApiInstance.getParameters. It then calls one of three API interfaces and adds the resulting
 * subscription to one shared CompositeSubscription. Write operations treat a response code of 0 as
 * success and call nextStep, reads hand data to toList or toEntity, and failures show a toast.
 * uploadQiniu is the one two-step flow: it fetches a token, then hands the file to the Qiniu
 * UploadManager.
 */
package com.valvatia.multipointfurniture.mvp.mine.presenter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.valvatia.multipointfurniture.R;
import com.valvatia.multipointfurniture.bean.UserInfoManager;
import com.valvatia.multipointfurniture.mvp.cart.http.CartApi;
import com.valvatia.multipointfurniture.mvp.cart.model.AliPayParamsEntity;
import com.valvatia.multipointfurniture.mvp.cart.model.PayResultEntity;
import com.valvatia.multipointfurniture.mvp.cart.model.WxPayParamsEntity;
import com.valvatia.multipointfurniture.mvp.home.http.HomeApi;
import com.valvatia.multipointfurniture.mvp.home.model.ProvinceEntity;
import com.valvatia.multipointfurniture.mvp.home.model.UploadTokenEntity;
import com.valvatia.multipointfurniture.mvp.login.model.LoginUserInfo;
import com.valvatia.multipointfurniture.mvp.mine.http.MineApi;
import com.valvatia.multipointfurniture.mvp.mine.model.AddressEntity;
import com.valvatia.multipointfurniture.mvp.mine.model.OrderDetailEntity;
import com.valvatia.multipointfurniture.mvp.mine.model.OrderListEntity;
import com.valvatia.networkrequest.manager.ApiInstance;
import com.valvatia.networkrequest.net.BaseEntity;
import com.valvatia.networkrequest.net.MySubscriber;
import com.qiniu.android.common.AutoZone;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.inject.Inject;

import rx.subscriptions.CompositeSubscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Presenter for addresses, profile, image upload, orders and payment. Every call builds its fields
 * in a TreeMap and answers through View with a fixed type code: 117–119 for payment, 120–125 for
 * addresses and regions, 128–134 for profile and orders.
 */
public class MinePresenter implements MineContract.Presenter {

    /**
     * Set by attachView and cleared by detachView. Every callback below reads it without a null
     * check, so it must be non-null whenever a request can still deliver.
     */
    private MineContract.View mView;
    /**
     * All three are built from the same ApiInstance in the constructor. mineApi serves addresses,
     * profile, token and orders, homeApi serves regions and base info, and cartApi serves payment.
     */
    private MineApi mineApi;
    private HomeApi homeApi;
    private CartApi cartApi;
    /**
     * Holds every request started, so detachView cancels them all.
     */
    private CompositeSubscription subscriptions = new CompositeSubscription();

    /**
     * Dagger supplies apiManager through MinePresenter_Factory. The constructor only creates the
     * API proxies and starts no request.
     */
    @Inject
    public MinePresenter(ApiInstance apiManager) {
        mineApi = apiManager.createApi(MineApi.class);
        homeApi = apiManager.createApi(HomeApi.class);
        cartApi = apiManager.createApi(CartApi.class);
    }

    @Override
    public void attachView(@NonNull MineContract.View view) {
        // Must run before any request method, since each success and error callback calls into
        // mView.
        mView = view;
    }

    @Override
    public void detachView() {
        // Every request is unsubscribed before mView is cleared, so their callbacks stop reaching
        // the view.
        subscriptions.clear();
        mView = null;
    }

    /**
     * 地址详情列表
     */
    @Override
    public void addressList(Context context) {
        // The map stays empty, so this call adds no fields of its own.
        Map<String, String> maps = new TreeMap<>();

        // The list goes to the view as type 120. An empty list is passed on as is, with no special
        // case.
        subscriptions.add(ApiInstance.setSubscribe(mineApi.addressList(ApiInstance.getParameters(maps, true)), new MySubscriber<List<AddressEntity>>(context) {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // This error path recurs in every method except uploadQiniu: the subscriber's own
                // onError runs first, then the exception message is shown as text.
                mView.showToast(e.getMessage());
            }

            @Override
            public void onNext(List<AddressEntity> entity) {
                mView.toList(entity, 120);
            }
        }));
    }

    /**
     * 新增地址
     */
    @Override
    public void addAddress(String receiver, String phone, String zipCode, int provinceCode, int cityCode, int areaCode, String addressDetail, int isDefault, Context context) {
        // TreeMap iterates keys in sorted order, so these fields come out as addressDetail,
        // areaCode, cityCode, isDefault, phone, provinceCode, receiver, zipCode whatever order
        // they are put in.
        Map<String, String> maps = new TreeMap<>();

        maps.put("receiver", receiver);
        maps.put("phone", phone);
        // TextUtils.isEmpty is true for both null and "", so a blank zip code is left out of the
        // request instead of being sent empty.
        if (!TextUtils.isEmpty(zipCode)){
            maps.put("zipCode", zipCode);
        }
        // Numeric codes are sent as decimal strings; for example, provinceCode 5 becomes "5" and
        // isDefault 1 becomes "1".
        maps.put("provinceCode", provinceCode + "");
        maps.put("cityCode", cityCode + "");
        maps.put("areaCode", areaCode + "");
        maps.put("addressDetail", addressDetail);
        maps.put("isDefault", isDefault + "");

        subscriptions.add(ApiInstance.setSubscribe(mineApi.addAddress(ApiInstance.getParameters(maps, true)), new MySubscriber<BaseEntity>(context) {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                mView.showToast(e.getMessage());
            }

            @Override
            public void onNext(BaseEntity entity) {
                // A code of 0 is the only success. The toast comes first, then nextStep(121); any
                // other code shows add_fail and nextStep is not called.
                if (entity.getCode() == 0){
                    mView.showToast(R.string.add_success);
                    mView.nextStep(121);
                }else {
                    mView.showToast(R.string.add_fail);
                }
            }
        }));
    }

    /**
     * 修改地址
     */
    @Override
    public void updateAddress(long addressId, String receiver, String phone, String zipCode, int provinceCode, int cityCode, int areaCode, String addressDetail, int isDefault, Context context) {
        Map<String, String> maps = new TreeMap<>();

        // The fields are the same as in addAddress plus addressId, whose long value is sent as a
        // string. Success reports type 122.
        maps.put("addressId", addressId + "");
        maps.put("receiver", receiver);
        maps.put("phone", phone);
        if (!TextUtils.isEmpty(zipCode)){
            maps.put("zipCode", zipCode);
        }
        maps.put("provinceCode", provinceCode + "");
        maps.put("cityCode", cityCode + "");
        maps.put("areaCode", areaCode + "");
        maps.put("addressDetail", addressDetail);
        maps.put("isDefault", isDefault + "");

        subscriptions.add(ApiInstance.setSubscribe(mineApi.updateAddress(ApiInstance.getParameters(maps, true)), new MySubscriber<BaseEntity>(context) {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                mView.showToast(e.getMessage());
            }

            @Override
            public void onNext(BaseEntity entity) {
                if (entity.getCode() == 0){
                    mView.showToast(R.string.modify_success);
                    mView.nextStep(122);
                }else {
                    mView.showToast(R.string.modify_fail);
                }
            }
        }));
    }

    /**
     * 设置默认地址
     */

    @Override
    public void resetDefaultAddress(long addressId, Context context) {
        Map<String, String> maps = new TreeMap<>();

        maps.put("addressId", addressId + "");

        subscriptions.add(ApiInstance.setSubscribe(mineApi.resetDefaultAddress(ApiInstance.getParameters(maps, true)), new MySubscriber<BaseEntity>(context) {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                mView.showToast(e.getMessage());
            }

            @Override
            public void onNext(BaseEntity entity) {
                // Unlike add, update and delete, success here shows no toast and only calls
                // nextStep(123).
                if (entity.getCode() == 0){
                    mView.nextStep(123);
                }else {
                    mView.showToast(R.string.setting_fail);
                }
            }
        }));
    }

    /**
     * 删除地址
     */
    @Override
    public void delAddress(long addressId, Context context) {
        Map<String, String> maps = new TreeMap<>();

        maps.put("addressId", addressId + "");

        subscriptions.add(ApiInstance.setSubscribe(mineApi.delAddress(ApiInstance.getParameters(maps, true)), new MySubscriber<BaseEntity>(context) {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                mView.showToast(e.getMessage());
            }

            @Override
            public void onNext(BaseEntity entity) {
                if (entity.getCode() == 0){
                    mView.showToast(R.string.del_success);
                    // Type 124 tells the view the address was removed. A failed delete leaves the
                    // view without a nextStep call.
                    mView.nextStep(124);
                }else {
                    mView.showToast(R.string.del_fail);
                }
            }
        }));
    }

    /**
     * 获取全国的省市区列表
     */
    @Override
    public void getAllCityAreaList(Context context) {
        Map<String, String> maps = new TreeMap<>();


        // The region list goes to the view as type 125. The subscriber takes an extra argument of
        // 1 here, as it also does in getUploadToken, getMyBaseInfo and getOrderList.
        subscriptions.add(ApiInstance.setSubscribe(homeApi.getAllCityAreaList(ApiInstance.getParameters(maps, false)), new MySubscriber<List<ProvinceEntity>>(context, 1) {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                mView.showToast(e.getMessage());
            }

            @Override
            public void onNext(List<ProvinceEntity> entity) {
                mView.toList(entity, 125);
            }
        }));
    }

    /**
     * 获取七牛云上传Token
     */
    @Override
    public void getUploadToken(Context context) {
        Map<String, String> maps = new TreeMap<>();

        // The token entity is delivered unchanged as type 129. uploadQiniu does not use it and
        // requests its own token.
        subscriptions.add(ApiInstance.setSubscribe(mineApi.getUploadToken(ApiInstance.getParameters(maps, false)), new MySubscriber<UploadTokenEntity>(context, 1) {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                mView.showToast(e.getMessage());
            }

            @Override
            public void onNext(UploadTokenEntity entity) {
                mView.toEntity(entity, 129);
            }
        }));
    }

    /**
     * 上传用户的个人信息
     */
    @Override
    public void updateUserInfo(String nickname, String headImgKey, int sex, int cityCode, Context context) {
        Map<String, String> maps = new TreeMap<>();

        maps.put("nickname", nickname);
        maps.put("headImgKey", headImgKey);
        maps.put("sex", sex + "");
        maps.put("cityCode", cityCode + "");

        subscriptions.add(ApiInstance.setSubscribe(mineApi.updateUserInfo(ApiInstance.getParameters(maps, true)), new MySubscriber<BaseEntity>(context) {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                mView.showToast(e.getMessage());
            }

            @Override
            public void onNext(BaseEntity entity) {
                // Code 0 shows update_success and reports type 130. Any other code shows
                // update_fail only.
                if (entity.getCode() == 0){
                    mView.showToast(R.string.update_success);
                    mView.nextStep(130);
                }else {
                    mView.showToast(R.string.update_fail);
                }
            }
        }));
    }

    /**
     * 查询用户信息
     */
    @Override
    public void getMyBaseInfo(Context context) {
        Map<String, String> maps = new TreeMap<>();

        subscriptions.add(ApiInstance.setSubscribe(homeApi.getMyBaseInfo(ApiInstance.getParameters(maps, true)), new MySubscriber<LoginUserInfo>(context, 1) {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                mView.showToast(e.getMessage());
            }

            @Override
            public void onNext(LoginUserInfo entity) {
                // The shared UserInfoManager is updated with the head image URL and username
                // before the view sees type 128, so those values are stored even if the view
                // ignores the entity.
                UserInfoManager.getInstance().setHeadUrl(entity.getHeadImgUrl());
                UserInfoManager.getInstance().setUserName(entity.getUsername());

                mView.toEntity(entity, 128);
            }
        }));
    }

    /**
     * 获取上传Token后上传图片到七牛云
     */
    @Override
    public void uploadQiniu(Context context, File file, UpCompletionHandler done) {
        Map<String, String> maps = new TreeMap<>();

        // Unlike the other methods, this one sets its own schedulers: the token request runs on
        // Schedulers.io() and the result arrives on the Android main thread. Its subscriber is
        // built without a Context.
        subscriptions.add(mineApi.getUploadToken(ApiInstance.getParameters(maps, true))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MySubscriber<UploadTokenEntity>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Errors show the fixed update_value_failed message in place of the
                        // exception text.
                        mView.showToast(R.string.update_value_failed);
                    }

                    @Override
                    public void onNext(UploadTokenEntity response) {
                        // A null token response shows the same failure message as an error, and no
                        // upload starts.
                        if(response != null){
                            // AutoZone lets the Qiniu SDK pick the upload region. A new
                            // UploadManager is built on every call.
                            Configuration config = new Configuration.Builder()
                                    .zone(new AutoZone(null)).build();
                            UploadManager uploadManager = new UploadManager(config);
                            // The file is uploaded with no key and no options. The upload is not
                            // part of subscriptions, so detachView does not cancel it, and done is
                            // still called with the outcome.
                            uploadManager.put(file, null, response.getUpToken(), done, null);
                        }else{
                            mView.showToast(R.string.update_value_failed);
                        }
                    }
                }));
    }

    /**
     * 获取订单列表
     * @param queryType 查询类型
     * @param page 当前页
     * @param pageSize 一页展示的数量
     */
    @Override
    public void getOrderList(int queryType, int page, int pageSize, Context context, int refreshType) {
        Map<String, String> maps = new TreeMap<>();

        // queryType, page and pageSize are passed through as strings without range checks.
        maps.put("queryType", queryType + "");
        maps.put("page", page + "");
        maps.put("pageSize", pageSize + "");

        subscriptions.add(ApiInstance.setSubscribe(mineApi.getOrderList(ApiInstance.getParameters(maps, true)), new MySubscriber<OrderListEntity>(context, 1) {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                mView.showToast(e.getMessage());
            }

            @Override
            public void onNext(OrderListEntity entity) {
                // refreshType is forwarded as the varargs of toEntity, so the view reads it as
                // refreshType[0]. This is the only call in the presenter that fills those varargs.
                mView.toEntity(entity, 131, refreshType);
            }
        }));
    }

    /**
     * 订单详情
     */
    @Override
    public void getOrderDetail(String orderId, Context context) {
        Map<String, String> maps = new TreeMap<>();

        maps.put("orderId", orderId);

        subscriptions.add(ApiInstance.setSubscribe(mineApi.getOrderDetail(ApiInstance.getParameters(maps, true)), new MySubscriber<OrderDetailEntity>(context) {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                mView.showToast(e.getMessage());
            }

            @Override
            public void onNext(OrderDetailEntity entity) {
                mView.toEntity(entity, 132);
            }
        }));
    }

    /**
     * 取消订单
     */
    @Override
    public void cancelOrder(String orderNo, Context context) {
        Map<String, String> maps = new TreeMap<>();

        // The order number is sent under the key orderId, the same key used by getOrderDetail,
        // finishOrder and the three payment methods.
        maps.put("orderId", orderNo);

        subscriptions.add(ApiInstance.setSubscribe(mineApi.cancelOrder(ApiInstance.getParameters(maps, true)), new MySubscriber<BaseEntity>(context) {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                mView.showToast(e.getMessage());
            }

            @Override
            public void onNext(BaseEntity entity) {
                if (entity.getCode() == 0){
                    // Code 0 shows cancel_success and reports type 133. Other codes show
                    // cancel_fail without calling nextStep.
                    mView.showToast(R.string.cancel_success);
                    mView.nextStep(133);
                }else {
                    mView.showToast(R.string.cancel_fail);
                }
            }
        }));
    }

    /**
     * 确认收货
     */
    @Override
    public void finishOrder(String orderNo, Context context) {
        Map<String, String> maps = new TreeMap<>();

        maps.put("orderId", orderNo);

        subscriptions.add(ApiInstance.setSubscribe(mineApi.finishOrder(ApiInstance.getParameters(maps, true)), new MySubscriber<BaseEntity>(context) {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                mView.showToast(e.getMessage());
            }

            @Override
            public void onNext(BaseEntity entity) {
                if (entity.getCode() == 0){
                    // Code 0 shows confirm_goods_success and reports type 134. Other codes show
                    // confirm_goods_fail only.
                    mView.showToast(R.string.confirm_goods_success);
                    mView.nextStep(134);
                }else {
                    mView.showToast(R.string.confirm_goods_fail);
                }
            }
        }));
    }

    /**
     * 获取阿里支付参数
     */

    @Override
    public void getAliPayParams(String orderNo, Context context) {
        Map<String, String> maps = new TreeMap<>();
        maps.put("orderId", orderNo);

        subscriptions.add(ApiInstance.setSubscribe(cartApi.getAliPayParams(ApiInstance.getParameters(maps, true)), new MySubscriber<AliPayParamsEntity>(context) {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                mView.showToast(e.getMessage());
            }

            @Override
            public void onNext(AliPayParamsEntity entity) {
                // The Alipay parameters reach the view as type 117 with no check of their content.
                mView.toEntity(entity, 117);
            }
        }));
    }

    /**
     * 获取微信支付参数
     */
    @Override
    public void getWxAppPayParams(String orderNo, Context context) {
        Map<String, String> maps = new TreeMap<>();
        maps.put("orderId", orderNo);

        subscriptions.add(ApiInstance.setSubscribe(cartApi.getWxAppPayParams(ApiInstance.getParameters(maps, true)), new MySubscriber<WxPayParamsEntity>(context) {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                mView.showToast(e.getMessage());
            }

            @Override
            public void onNext(WxPayParamsEntity entity) {
                // The WeChat parameters reach the view as type 118.
                mView.toEntity(entity, 118);
            }
        }));
    }

    /**
     * 查询订单状态
     */
    @Override
    public void queryPayStatus(String orderNo, int payType, Context context) {
        Map<String, String> maps = new TreeMap<>();
        maps.put("orderId", orderNo);
        // payType is sent as a decimal string next to orderId. The result reaches the view as type
        // 119.
        maps.put("payType", payType + "");

        subscriptions.add(ApiInstance.setSubscribe(cartApi.queryPayStatus(ApiInstance.getParameters(maps, true)), new MySubscriber<PayResultEntity>(context) {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                mView.showToast(e.getMessage());
            }

            @Override
            public void onNext(PayResultEntity entity) {
                mView.toEntity(entity, 119);
            }
        }));
    }
}
