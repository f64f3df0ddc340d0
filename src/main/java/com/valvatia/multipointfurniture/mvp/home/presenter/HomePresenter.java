/*
 * Runs the home screen's requests. Each public method sends an empty parameter map through
 * ApiInstance.getParameters, calls the matching HomeApi endpoint and subscribes a MySubscriber.
 * That subscriber either passes the result to the view with a fixed type code or shows the error
 * message as a toast. attachView must come before any request because the callbacks use mView, and
 * every subscription goes into the shared composite so that detachView can cancel them all
 * together.
 */
package com.valvatia.multipointfurniture.mvp.home.presenter;

import android.content.Context;
import android.support.annotation.NonNull;

import com.valvatia.multipointfurniture.mvp.home.http.HomeApi;
import com.valvatia.multipointfurniture.mvp.home.model.BrandEntity;
import com.valvatia.multipointfurniture.mvp.home.model.HomeVideoEntity;
import com.valvatia.multipointfurniture.mvp.home.model.IndexRecommendEntity;
import com.valvatia.multipointfurniture.mvp.home.model.ProvinceEntity;
import com.valvatia.multipointfurniture.mvp.home.model.SingleProductEntity;
import com.valvatia.networkrequest.manager.ApiInstance;
import com.valvatia.networkrequest.net.MySubscriber;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.inject.Inject;

import rx.Observable;
import rx.subscriptions.CompositeSubscription;

/**
 * 首页显示
 */
public class HomePresenter implements HomeContract.Presenter {

    /**
     * Set by attachView and cleared by detachView. Every callback reads it when the response
     * arrives, not when the request starts.
     */
    private HomeContract.View mView;
    private HomeApi homeApi;

    /**
     * Every request method adds to this, so it holds every request started.
     */
    private CompositeSubscription subscriptions = new CompositeSubscription();

    @Inject
    public HomePresenter(ApiInstance apiManager) {
        // The API proxy is created once per presenter and shared by all five request methods.
        homeApi = apiManager.createApi(HomeApi.class);
    }

    @Override
    public void attachView(@NonNull HomeContract.View view) {
        this.mView = view;
    }

    /**
     * clear() unsubscribes without closing the composite, so requests made after a later
     * attachView are still tracked and can still be cancelled.
     */
    @Override
    public void detachView() {
        // The requests are cancelled before the view is cleared, so their callbacks stop before
        // mView becomes null.
        subscriptions.clear();
        this.mView = null;
    }

    @Override
    public void getHomePageVideo(Context context) {
        // An empty TreeMap: the request adds no parameters of its own, and any key added later
        // comes out in sorted key order.
        Map<String, String> map = new TreeMap<>();
        Observable<HomeVideoEntity> observable = homeApi.getHomePageVideo(ApiInstance.getParameters(map, true));
        // The anonymous subscriber uses the presenter's mView. onError runs the base handling
        // first and then shows the exception message, which Java allows to be null.
        MySubscriber<HomeVideoEntity> mySubscriber = new MySubscriber<HomeVideoEntity>(context, 1) {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                mView.showToast(e.getMessage());
            }

            @Override
            public void onNext(HomeVideoEntity homeVideoEntity) {
                // 105 tells the view that this entity is the home video. The toList calls in the
                // other methods use 106, 107, 108 and 125 for the other endpoints.
                mView.toEntity(homeVideoEntity, 105);
            }
        };
        // setSubscribe returns the Subscription, which is kept here so that detachView can cancel
        // it.
        subscriptions.add(ApiInstance.setSubscribe(observable, mySubscriber));
    }

    @Override
    public void getSingleProductRecommend(Context context) {
        Map<String, String> map = new TreeMap<>();
        Observable<List<SingleProductEntity>> observable = homeApi.getSingleProductRecommend(ApiInstance.getParameters(map, true));
        MySubscriber<List<SingleProductEntity>> mySubscriber = new MySubscriber<List<SingleProductEntity>>(context, 1) {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                mView.showToast(e.getMessage());
            }

            @Override
            public void onNext(List<SingleProductEntity> list) {
                mView.toList(list, 106);
            }
        };
        subscriptions.add(ApiInstance.setSubscribe(observable, mySubscriber));
    }

    @Override
    public void getIndexRecommendClassify(Context context) {
        Map<String, String> map = new TreeMap<>();
        Observable<List<IndexRecommendEntity>> observable = homeApi.getIndexRecommendClassify(ApiInstance.getParameters(map, true));
        // Unlike the other four requests, this subscriber is built with the context alone and
        // without the second argument.
        MySubscriber<List<IndexRecommendEntity>> mySubscriber = new MySubscriber<List<IndexRecommendEntity>>(context) {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                mView.showToast(e.getMessage());
            }

            @Override
            public void onNext(List<IndexRecommendEntity> list) {
                mView.toList(list, 107);
            }
        };
        subscriptions.add(ApiInstance.setSubscribe(observable, mySubscriber));
    }

    @Override
    public void cooperationBrandList(Context context) {
        Map<String, String> map = new TreeMap<>();
        Observable<List<BrandEntity>> observable = homeApi.cooperationBrandList(ApiInstance.getParameters(map, true));
        MySubscriber<List<BrandEntity>> mySubscriber = new MySubscriber<List<BrandEntity>>(context, 1) {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                mView.showToast(e.getMessage());
            }

            @Override
            public void onNext(List<BrandEntity> list) {
                mView.toList(list, 108);
            }
        };
        subscriptions.add(ApiInstance.setSubscribe(observable, mySubscriber));
    }

    @Override
    public void getAllCityAreaList(Context context) {
        Map<String, String> map = new TreeMap<>();
        // This is the only request that passes false to getParameters, and its endpoint is the
        // only GET.
        Observable<List<ProvinceEntity>> observable = homeApi.getAllCityAreaList(ApiInstance.getParameters(map, false));
        MySubscriber<List<ProvinceEntity>> mySubscriber = new MySubscriber<List<ProvinceEntity>>(context, 1) {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                mView.showToast(e.getMessage());
            }

            @Override
            public void onNext(List<ProvinceEntity> list) {
                mView.toList(list, 125);
            }
        };
        subscriptions.add(ApiInstance.setSubscribe(observable, mySubscriber));
    }

}
