/*
 * Drives the cart, checkout and payment requests for a view that implements CartContract.View.
 * Each public method puts its fields into a TreeMap, passes it through
 * ApiInstance.getParameters(map, true), and subscribes to the matching CartApi call, or to MineApi
 * for addresses, with a MySubscriber built on the caller's Context. Results return to the view
 * through toList, toEntity or nextStep, each tagged with its own request code from 113 to 120.
 * Every onError ends in a toast of its message. attachView must come before any request, and
 * detachView ends them all.
 */
package com.valvatia.multipointfurniture.mvp.cart.presenter;

import android.content.Context;
import android.support.annotation.NonNull;

import com.valvatia.multipointfurniture.R;
import com.valvatia.multipointfurniture.mvp.cart.http.CartApi;
import com.valvatia.multipointfurniture.mvp.cart.model.AliPayParamsEntity;
import com.valvatia.multipointfurniture.mvp.cart.model.OrderIdEntity;
import com.valvatia.multipointfurniture.mvp.cart.model.PayResultEntity;
import com.valvatia.multipointfurniture.mvp.cart.model.UserCartEntity;
import com.valvatia.multipointfurniture.mvp.cart.model.WxPayParamsEntity;
import com.valvatia.multipointfurniture.mvp.mine.http.MineApi;
import com.valvatia.multipointfurniture.mvp.mine.model.AddressEntity;
import com.valvatia.networkrequest.manager.ApiInstance;
import com.valvatia.networkrequest.net.BaseEntity;
import com.valvatia.networkrequest.net.MySubscriber;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.inject.Inject;

import rx.subscriptions.CompositeSubscription;

/**
 * Every request started is kept in one CompositeSubscription, so detachView cancels them all.
 */
public class CartPresenter implements CartContract.Presenter {
    /**
     * Both APIs are created once in the constructor and reused for every request.
     */
    private CartApi cartApi;
    private CartContract.View mView;
    /**
     * CompositeSubscription.clear unsubscribes its members but stays usable, so requests made
     * after a detach and re-attach are still tracked. unsubscribe would instead cancel anything
     * added later.
     */
    private CompositeSubscription subscriptions = new CompositeSubscription();
    private MineApi mineApi;

    /**
     * Dagger injects this constructor through CartPresenter_Factory, which passes in the
     * ApiInstance from its provider.
     */
    @Inject
    public CartPresenter(ApiInstance apiManager) {
        this.cartApi = apiManager.createApi(CartApi.class);
        this.mineApi = apiManager.createApi(MineApi.class);
    }

    @Override
    public void attachView(@NonNull CartContract.View view) {
        // This must run before any request, because every callback calls mView directly.
        mView = view;
    }

    @Override
    public void detachView() {
        // Every request is cancelled before mView is cleared. That stops their callbacks from
        // reaching a null view.
        subscriptions.clear();
        mView = null;
    }

    /**
     * 查询购物车列表
     */
    @Override
    public void getUserCart(Context context) {
        // The map stays empty, so the list request carries only what ApiInstance.getParameters
        // returns for it.
        Map<String, String> map = new TreeMap<>();

        subscriptions.add(ApiInstance.setSubscribe(cartApi.getUserCart(ApiInstance.getParameters(map, true)), new MySubscriber<List<UserCartEntity>>(context) {
            @Override
            public void onError(Throwable e) {
                // super.onError runs first so that MySubscriber's own error handling still
                // happens, and then the message is toasted. Every request below follows this
                // pattern.
                super.onError(e);
                mView.showToast(e.getMessage());
            }

            @Override
            public void onNext(List<UserCartEntity> entity) {
                // Request code 113 tells the view's toList that this list holds the cart contents.
                mView.toList(entity, 113);
            }
        }));
    }

    /**
     * 删除购物车
     *
     * @param cartIds
     */
    @Override
    public void delCart(String cartIds, Context context) {
        Map<String, String> map = new TreeMap<>();
        // cartIds is sent as one string; the caller decides how the ids are joined.
        map.put("cartIds", cartIds);
        subscriptions.add(ApiInstance.setSubscribe(cartApi.delCart(ApiInstance.getParameters(map, true)), new MySubscriber<BaseEntity>(context) {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                mView.showToast(e.getMessage());
            }

            @Override
            public void onNext(BaseEntity entity) {
                // Code 0 is the only success; any other code just shows del_fail.
                if (entity.getCode() == 0) {
                    mView.showToast(R.string.del_success);
                    // 114 asks the view for its after-delete step, right after the success toast.
                    mView.nextStep(114);
                } else {
                    mView.showToast(R.string.del_fail);
                }
            }
        }));
    }

    /**
     * 购物车商品数量修改接口
     *
     * @param cartNumInfos
     */
    @Override
    public void updateCartNum(String cartNumInfos, Context context) {
        Map<String, String> map = new TreeMap<>();
        map.put("cartNumInfos", cartNumInfos);
        subscriptions.add(ApiInstance.setSubscribe(cartApi.updateCartNum(ApiInstance.getParameters(map, true)), new MySubscriber<BaseEntity>(context) {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                mView.showToast(e.getMessage());
            }

            @Override
            public void onNext(BaseEntity entity) {
                if (entity.getCode() == 0) {
                    // On success there is no toast, only nextStep(115); only a failure shows a
                    // toast.
                    mView.nextStep(115);
                } else {
                    mView.showToast(R.string.update_fail);
                }
            }
        }));
    }

    /**
     * 购物车生成订单
     *
     * @param cartIds
     * @param addressId
     * @param remarks
     */
    @Override
    public void orderUserCart(String cartIds, long addressId, String remarks, Context context) {
        // TreeMap keeps its keys sorted as addressId, cartIds, remarks, whatever order they are
        // put in.
        Map<String, String> map = new TreeMap<>();
        map.put("cartIds", cartIds);
        // The long id becomes a decimal string, e.g. 42 gives "42".
        map.put("addressId", addressId + "");
        map.put("remarks", remarks);
        subscriptions.add(ApiInstance.setSubscribe(cartApi.orderUserCart(ApiInstance.getParameters(map, true)), new MySubscriber<OrderIdEntity>(context) {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                mView.showToast(e.getMessage());
            }

            @Override
            public void onNext(OrderIdEntity entity) {
                // 116 hands the new order's OrderIdEntity to the view. The payment-parameter calls
                // below take an order id string.
                mView.toEntity(entity, 116);
            }
        }));
    }

    /**
     * 轻封装-APP调起支付宝支付参数获取
     *
     * @param orderId
     */
    @Override
    public void getAliPayParams(String orderId, Context context) {
        Map<String, String> map = new TreeMap<>();
        map.put("orderId", orderId);
        subscriptions.add(ApiInstance.setSubscribe(cartApi.getAliPayParams(ApiInstance.getParameters(map, true)), new MySubscriber<AliPayParamsEntity>(context) {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                mView.showToast(e.getMessage());
            }

            @Override
            public void onNext(AliPayParamsEntity entity) {
                // 117 returns the AliPayParamsEntity to the view.
                mView.toEntity(entity, 117);
            }
        }));
    }

    /**
     * 微信APP支付参数返回
     *
     * @param orderId
     */
    @Override
    public void getWxAppPayParams(String orderId, Context context) {
        Map<String, String> map = new TreeMap<>();
        map.put("orderId", orderId);
        subscriptions.add(ApiInstance.setSubscribe(cartApi.getWxAppPayParams(ApiInstance.getParameters(map, true)), new MySubscriber<WxPayParamsEntity>(context) {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                mView.showToast(e.getMessage());
            }

            @Override
            public void onNext(WxPayParamsEntity entity) {
                // 118 returns the WxPayParamsEntity to the view.
                mView.toEntity(entity, 118);
            }
        }));
    }

    /**
     * 支付结果查询接口
     *
     * @param orderId
     * @param payType
     */
    @Override
    public void queryPayStatus(String orderId, int payType, Context context) {
        Map<String, String> map = new TreeMap<>();
        map.put("orderId", orderId);
        // payType is sent as its decimal string, e.g. 2 becomes "2".
        map.put("payType", payType + "");
        subscriptions.add(ApiInstance.setSubscribe(cartApi.queryPayStatus(ApiInstance.getParameters(map, true)), new MySubscriber<PayResultEntity>(context) {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                mView.showToast(e.getMessage());
            }

            @Override
            public void onNext(PayResultEntity entity) {
                // 119 returns the payment status entity to the view.
                mView.toEntity(entity, 119);
            }
        }));
    }

    /**
     * 地址列表查询
     */
    @Override
    public void addressList(Context context) {
        Map<String, String> map = new TreeMap<>();

        // The address list comes from MineApi rather than CartApi, but it is tracked in the same
        // subscription set.
        subscriptions.add(ApiInstance.setSubscribe(mineApi.addressList(ApiInstance.getParameters(map, true)), new MySubscriber<List<AddressEntity>>(context) {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                mView.showToast(e.getMessage());
            }

            @Override
            public void onNext(List<AddressEntity> entity) {
                // 120 marks this list as addresses, apart from the cart list's 113.
                mView.toList(entity, 120);
            }
        }));
    }
}
