/*
 * Checks WebActivity's loaded URL in two cases: the user agreement opened from settings, and a
 * logistics page built from an order's id. Each URL is then fetched straight from the stub server
 * with HttpURLConnection to confirm the page holds the expected text.
 */
package com.valvatia.multipointfurniture.mvp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.valvatia.multipointfurniture.R;
import com.valvatia.multipointfurniture.ServerTestCase;
import com.valvatia.multipointfurniture.base.config.BaseConfig;
import com.valvatia.multipointfurniture.mvp.mine.http.MineApi;
import com.valvatia.multipointfurniture.mvp.mine.model.OrderEntity;
import com.valvatia.multipointfurniture.mvp.setting.ui.SettingActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class WebActivityTest extends ServerTestCase {

    @Test
    public void showsTheAgreementFromSettingsAndTheLogisticsOfAnOrder() throws IOException {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.ll_user_agreement).performClick();
        // The intent that settings tried to start is replayed into a new WebActivity to read which
        // URL its WebView received.
        String agreement = loadedUrl(shadowOf(settings).getNextStartedActivity());
        assertEquals(BaseConfig.USER_AGREEMENT_URL, agreement);
        assertTrue(fetch(agreement).contains("用户协议"));

        // the order screens pass the order id as DATA
        signInDemo();
        // The first order on page 1 is used; if the demo account had no orders, get(0) would
        // throw.
        OrderEntity order = api(MineApi.class).getOrderList(params("queryType", "666", "page", "1", "pageSize", "10"))
                .toBlocking().first().getOrderList().get(0);
        String logistics = loadedUrl(new Intent(settings, WebActivity.class)
                .putExtra("URL", BaseConfig.LOGISTICS_INFO).putExtra("DATA", order.getOrderId()));
        // Only the order id goes in, yet the page must show the order number, so the server
        // resolved the id to the order.
        assertTrue(fetch(logistics).contains("订单编号：" + order.getOrderNo()));
    }

    private static String loadedUrl(Intent intent) {
        WebActivity web = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        WebView view = web.findViewById(R.id.web_view);
        // Robolectric's WebView does not render; its shadow only records the last URL passed to
        // it.
        return shadowOf(view).getLastLoadedUrl();
    }

    private static String fetch(String url) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        // Any status other than 200 fails the test before the body is read.
        assertEquals(200, c.getResponseCode());
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
