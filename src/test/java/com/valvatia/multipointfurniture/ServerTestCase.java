package com.valvatia.multipointfurniture;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.valvatia.multipointfurniture.base.BaseApplication;
import com.valvatia.multipointfurniture.base.BasePresenter;
import com.valvatia.multipointfurniture.bean.UserInfoManager;
import com.valvatia.multipointfurniture.mvp.login.http.LoginApi;
import com.valvatia.multipointfurniture.mvp.login.model.LoginUserInfo;
import com.valvatia.multipointfurniture.util.ToolUtils;
import com.valvatia.networkrequest.manager.ApiInstance;

import butterknife.internal.DebouncingOnClickListener;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;
import stub.pay.PaymentStandIn;
import stub.server.StubServer;

/**
 * Base of the tests that run the app against the server stand-in: one server per Robolectric
 * sandbox, started before the application reads its address (BaseConfig.SERVER_URL).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTestCase {
    protected static StubServer server;

    @BeforeClass
    public static void startServer() throws IOException {
        if (server == null) {
            server = new StubServer(0);
            server.start();
            System.setProperty("furniture.server", server.url());
        }
    }

    /**
     * Each test starts signed out (the user singleton outlives the test's application), with a
     * fresh broadcast manager (screens that other tests left alive would hear this test's
     * broadcasts) and with ButterKnife's click guard open (a test can end before it reopens).
     */
    @Before
    public void signOut() {
        UserInfoManager.getInstance().cleanToken();
        ReflectionHelpers.setStaticField(LocalBroadcastManager.class, "mInstance", null);
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
    }

    /** Taps as a person would, slower than ToolUtils.isTooWorryClick's 1.5 s guard, whose last time outlives tests. */
    public static void tap(View view) {
        ReflectionHelpers.setStaticField(ToolUtils.class, "lastClickTime", Long.MIN_VALUE / 2);
        view.performClick();
    }

    private final List<ActivityController<?>> screens = new ArrayList<>();

    /** Builds a screen that is closed after the test: an open one would keep its receivers and its place on AppManager's stack. */
    public <T extends Activity> ActivityController<T> build(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        screens.add(controller);
        return controller;
    }

    public <T extends Activity> T open(Class<T> type, Intent intent) {
        return build(type, intent).setup().get();
    }

    @After
    public void closeScreens() {
        for (int i = screens.size() - 1; i >= 0; i--) {
            screens.get(i).close();
        }
    }

    /** An API of the app, built as its presenters get it. */
    public static <T> T api(Class<T> type) {
        return apis().createApi(type);
    }

    /** The ApiInstance that the app hands its presenters. */
    public static ApiInstance apis() {
        return ((BaseApplication) RuntimeEnvironment.getApplication()).getAppComponent().apiInstance();
    }

    /** Form parameters from key/value pairs, with the common ones added as the presenters do. */
    public static Map<String, String> params(String... keyValues) {
        Map<String, String> map = new TreeMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            map.put(keyValues[i], keyValues[i + 1]);
        }
        return ApiInstance.getParameters(map, true);
    }

    /** The items of a list (its adapter's data): what a test waits for, as the list's empty view is a row too. */
    public static List<?> data(RecyclerView list) {
        return ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData();
    }

    /** Runs the main looper until the condition holds: requests answer on Rx's io threads. */
    public static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not reached in 10 s");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Signs the demo account in the way LoginPresenter does (wx/mobileLogin, then UserInfoManager). */
    public static LoginUserInfo signInDemo() {
        LoginUserInfo info = api(LoginApi.class)
                .mobileLogin(params("mobile", server.demoMobile(), "p", server.demoPassword())).toBlocking().first();
        UserInfoManager.getInstance().setLoginUserInfo(JSON.parseObject(JSON.toJSONString(info)));
        return info;
    }

    /**
     * Runs the body with the payment stand-in paying, and with the server told of the payment as
     * soon as the payment service reports it: open the paying screens in the body, so that this
     * receiver, registered first, runs before theirs (the order id is asked for then).
     */
    public static void payingThrough(String action, Supplier<String> orderId, Runnable body) {
        BroadcastReceiver notifyServer = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                server.markPaid(orderId.get());
            }
        };
        LocalBroadcastManager broadcasts = LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication());
        broadcasts.registerReceiver(notifyServer, new IntentFilter(action));
        PaymentStandIn.setPaid(true);
        try {
            body.run();
        } finally {
            PaymentStandIn.setPaid(false);
            broadcasts.unregisterReceiver(notifyServer);
        }
    }

    /** Takes the device off the network; running the answer puts it back on. */
    public static Runnable offline() {
        ConnectivityManager network = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        NetworkInfo online = network.getActiveNetworkInfo();
        shadowOf(network).setActiveNetworkInfo(null);
        return () -> shadowOf(network).setActiveNetworkInfo(online);
    }

    /**
     * Runs the body with Rx's io work done at once, on the calling thread: a request's answer then
     * waits on the main looper by the time the call that started it returns.
     */
    public static void ioAtOnce(Runnable body) {
        RxJavaHooks.setOnIOScheduler(io -> Schedulers.immediate());
        try {
            body.run();
        } finally {
            RxJavaHooks.setOnIOScheduler(null);
        }
    }

    /**
     * Starts the requests with Rx's io work done at once, so that their answers wait on the main
     * thread, detaches the presenter, then lets the answers in: one still delivered finds no view
     * and crashes the main thread.
     */
    public static <V> void detachBeforeAnswers(BasePresenter<V> presenter, Class<V> view, Runnable requests) {
        List<Throwable> crashes = new ArrayList<>();
        Thread main = Thread.currentThread();
        Thread.UncaughtExceptionHandler handler = main.getUncaughtExceptionHandler();
        main.setUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        try {
            ioAtOnce(() -> {
                presenter.attachView(view.cast(Proxy.newProxyInstance(view.getClassLoader(), new Class<?>[]{view}, (proxy, method, args) -> null)));
                requests.run();
                presenter.detachView();
                shadowOf(Looper.getMainLooper()).idle();
            });
        } finally {
            main.setUncaughtExceptionHandler(handler);
        }
        assertEquals(new ArrayList<>(), crashes);
    }
}
