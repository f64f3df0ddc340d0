package com.valvatia.networkrequest.manager;

import com.valvatia.networkrequest.instance.NetworkRetrofit;
import com.valvatia.networkrequest.net.FastJsonResponseBodyConverter;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.nio.charset.Charset;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Builds the Retrofit APIs and runs their requests.
 */
public class ApiInstance {

    /**
     * NetworkRetrofit.SERVER_URL (ending in "/") and HTTP_TIMEOUT are read at each call.
     */
    public <T> T createApi(Class<T> service) {
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(NetworkRetrofit.HTTP_TIMEOUT, TimeUnit.SECONDS)
                .readTimeout(NetworkRetrofit.HTTP_TIMEOUT, TimeUnit.SECONDS)
                .writeTimeout(NetworkRetrofit.HTTP_TIMEOUT, TimeUnit.SECONDS)
                .build();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(NetworkRetrofit.SERVER_URL)
                .client(client)
                .addConverterFactory(new Converter.Factory() {
                    @Override
                    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
                        return new FastJsonResponseBodyConverter<>(type, Charset.forName("UTF-8"));
                    }
                })
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
        return retrofit.create(service);
    }

    /**
     * Adds userId and token when flag is true and a user is signed in.
     */
    public static Map<String, String> getParameters(Map<String, String> params, boolean flag) {
        if (flag && NetworkRetrofit.checkIsLogin()) {
            params.put("userId", String.valueOf(NetworkRetrofit.userId));
            params.put("token", NetworkRetrofit.token);
        }
        return params;
    }

    /**
     * The request runs on an io thread and the subscriber is called on the main thread.
     */
    public static <T> Subscription setSubscribe(Observable<T> observable, Subscriber<T> subscriber) {
        return observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }
}
