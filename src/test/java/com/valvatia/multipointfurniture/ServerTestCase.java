package com.valvatia.multipointfurniture;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.valvatia.multipointfurniture.base.BaseApplication;
import com.valvatia.multipointfurniture.bean.UserInfoManager;
import com.valvatia.multipointfurniture.mvp.login.http.LoginApi;
import com.valvatia.multipointfurniture.mvp.login.model.LoginUserInfo;
import com.valvatia.multipointfurniture.util.ToolUtils;
import com.valvatia.networkrequest.manager.ApiInstance;

import butterknife.internal.DebouncingOnClickListener;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.BooleanSupplier;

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
        ApiInstance api = ((BaseApplication) RuntimeEnvironment.getApplication()).getAppComponent().apiInstance();
        Map<String, String> options = new TreeMap<>();
        options.put("mobile", server.demoMobile());
        options.put("p", server.demoPassword());
        LoginUserInfo info = api.createApi(LoginApi.class)
                .mobileLogin(ApiInstance.getParameters(options, true)).toBlocking().first();
        UserInfoManager.getInstance().setLoginUserInfo(JSON.parseObject(JSON.toJSONString(info)));
        return info;
    }
}
