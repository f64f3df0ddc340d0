/*
 * Sends each classify-screen request through the shared ClassifyApi and hands the result to the
 * attached view with an integer type code: 109 for the classify info, 110 for a page of items
 * (plus the caller's refreshType), 111 for an item's detail and 126 for the list returned by a
 * direct order. Adding to the cart reports back through nextStep(112) instead. Every call builds a
 * sorted parameter map, wraps it with ApiInstance.getParameters, subscribes with MySubscriber and
 * stores the subscription. attachView must run before any request, because every callback
 * dereferences mView.
 */
package com.valvatia.multipointfurniture.mvp.classify.presenter;

import android.content.Context;
import android.support.annotation.NonNull;

import com.valvatia.multipointfurniture.R;
import com.valvatia.multipointfurniture.mvp.cart.model.UserCartEntity;
import com.valvatia.multipointfurniture.mvp.classify.http.ClassifyApi;
import com.valvatia.multipointfurniture.mvp.classify.model.ClassifyInfoEntity;
import com.valvatia.multipointfurniture.mvp.classify.model.ClassifyItemBaseListEntity;
import com.valvatia.multipointfurniture.mvp.classify.model.CommodityDetailEntity;
import com.valvatia.networkrequest.manager.ApiInstance;
import com.valvatia.networkrequest.net.BaseEntity;
import com.valvatia.networkrequest.net.MySubscriber;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.inject.Inject;

import rx.subscriptions.CompositeSubscription;

/**
 * Presenter for the classify screen. Every request is kept in the same CompositeSubscription, so
 * detachView unsubscribes them all.
 */
public class ClassifyPresenter implements ClassifyContract.Presenter {
    /**
     * Set by attachView and cleared by detachView; each onNext and onError reads it.
     */
    private ClassifyContract.View mView;
    private ClassifyApi classifyApi;
    private CompositeSubscription subscriptions = new CompositeSubscription();

    @Inject
    public ClassifyPresenter(ApiInstance apiManager) {
        // The API proxy is created once per presenter from the injected ApiInstance and reused by
        // every request method.
        classifyApi = apiManager.createApi(ClassifyApi.class);
    }

    @Override
    public void attachView(@NonNull ClassifyContract.View view) {
        this.mView = view;
    }

    /**
     * Unsubscribes every request before dropping the view, so their callbacks no longer run.
     */
    @Override
    public void detachView() {
        subscriptions.clear();
        this.mView = null;
    }

    @Override
    public void getClassifyInfo(Context context) {
        // Empty TreeMap: the info request sends no fields of its own, only what getParameters
        // adds.
        Map<String, String> map = new TreeMap<>();
        subscriptions.add(ApiInstance.setSubscribe(classifyApi.getClassifyInfo
                (ApiInstance.getParameters(map, true)), new
                MySubscriber<ClassifyInfoEntity>(context) {

                    @Override
                    public void onError(Throwable e) {
                        // The base MySubscriber handling runs first, then the view shows the
                        // exception message.
                        super.onError(e);
                        mView.showToast(e.getMessage());
                    }


                    @Override
                    public void onNext(ClassifyInfoEntity data) {
                        // Type 109 is the only code the classify fragment acts on in toEntity.
                        mView.toEntity(data, 109);
                    }
                }));
    }

    @Override
    public void getClassifyItemBaseList(int classifyId, int page, int pageSize, Context context, int
            refreshType) {
        // The TreeMap orders keys alphabetically, so the parameters reach getParameters as
        // classifyId, page, pageSize.
        Map<String, String> map = new TreeMap<>();
        // String concatenation turns the ints into decimal text; for example classifyId 7 and page
        // 2 become "7" and "2".
        map.put("classifyId", "" + classifyId);
        map.put("page", "" + page);
        map.put("pageSize", "" + pageSize);
        subscriptions.add(ApiInstance.setSubscribe(classifyApi.getClassifyItemBaseList(ApiInstance
                .getParameters(map, true)), new MySubscriber<ClassifyItemBaseListEntity>(context) {

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                mView.showToast(e.getMessage());
            }


            @Override
            public void onNext(ClassifyItemBaseListEntity data) {
                // refreshType is passed through unchanged so the view can decide how to merge this
                // page with what it already shows.
                mView.toEntity(data, 110, refreshType);
            }
        }));
    }

    @Override
    public void getItemBaseDetail(long itemBaseId, Context context) {
        Map<String, String> map = new TreeMap<>();
        // A long id is written in full decimal form, so ids above the int range are sent
        // unchanged.
        map.put("itemBaseId", "" + itemBaseId);
        subscriptions.add(ApiInstance.setSubscribe(classifyApi.getItemBaseDetail(ApiInstance
                .getParameters(map, true)), new MySubscriber<CommodityDetailEntity>(context) {

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                mView.showToast(e.getMessage());
            }


            @Override
            public void onNext(CommodityDetailEntity data) {
                mView.toEntity(data, 111);
            }
        }));
    }

    @Override
    public void addCart(long itemStyleId, int num, Context context) {
        Map<String, String> map = new TreeMap<>();
        map.put("itemStyleId", "" + itemStyleId);
        map.put("num", "" + num);
        subscriptions.add(ApiInstance.setSubscribe(classifyApi.addCart(ApiInstance.getParameters(map,
                true)), new MySubscriber<BaseEntity>(context) {

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                mView.showToast(e.getMessage());
            }


            @Override
            public void onNext(BaseEntity data) {
                // Only a response code of 0 counts as success; any other code shows the failure
                // toast and skips nextStep, so the view is not told to move on.
                if (data.getCode() == 0) {
                    mView.showToast(R.string.add_cart_success);
                    // Type 112 signals that the item was added to the cart.
                    mView.nextStep(112);
                } else {
                    mView.showToast(R.string.add_cart_fail);
                }
            }
        }));
    }

    @Override
    public void directOrder(long itemStyleId, int num, Context context) {
        Map<String, String> map = new TreeMap<>();
        map.put("itemStyleId", "" + itemStyleId);
        map.put("num", "" + num);
        subscriptions.add(ApiInstance.setSubscribe(classifyApi.directOrder(ApiInstance.getParameters
                (map, true)), new MySubscriber<List<UserCartEntity>>(context) {

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                mView.showToast(e.getMessage());
            }


            @Override
            public void onNext(List<UserCartEntity> data) {
                // The direct-order result arrives as a list of cart entries, so it goes through
                // toList with type 126 rather than toEntity.
                mView.toList(data, 126);
            }
        }));
    }
}
