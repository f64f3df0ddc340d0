/*
 * Feeds JSON envelopes of code, msg, data and times to FastJsonResponseBodyConverter and checks
 * what it returns or throws. Code 0 unwraps data into the requested type, object or list, and
 * stores times in the static NetworkRetrofit.serviceTimes; empty data gives null, except that a
 * BaseEntity type gets the whole envelope. Each other code tried throws an IOException, whose
 * message the tests check case by case.
 */
package com.valvatia.networkrequest.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.alibaba.fastjson.TypeReference;
import com.valvatia.multipointfurniture.mvp.cart.model.OrderIdEntity;
import com.valvatia.networkrequest.instance.NetworkRetrofit;

import org.junit.Test;

import java.io.IOException;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

public class FastJsonResponseBodyConverterTest {

    @Test
    public void successUnwrapsDataAndKeepsServerTime() throws IOException {
        OrderIdEntity order = convert(OrderIdEntity.class, "{\"code\":0,\"data\":{\"orderId\":\"A7\"},\"times\":1234}");
        assertEquals("A7", order.getOrderId());
        // serviceTimes is static, so each accepted conversion overwrites it; the list call below
        // sets it to 1.
        assertEquals(1234, NetworkRetrofit.serviceTimes);
        // A TypeReference subclass carries the generic List<OrderIdEntity> type, which a plain
        // Class cannot express.
        Type list = new TypeReference<List<OrderIdEntity>>() {}.getType();
        List<OrderIdEntity> orders = convert(list, "{\"code\":0,\"data\":[{\"orderId\":\"B1\"},{\"orderId\":\"B2\"}],\"times\":1}");
        assertEquals("B2", orders.get(1).getOrderId());

        // empty data: null for a typed endpoint, the envelope itself for a BaseEntity endpoint
        assertNull(convert(OrderIdEntity.class, "{\"code\":0,\"data\":\"\",\"times\":5}"));
        // The empty-data call returned null without updating serviceTimes, which is still 1 from
        // the list call rather than 5.
        assertEquals(1, NetworkRetrofit.serviceTimes);
        BaseEntity envelope = convert(BaseEntity.class, "{\"code\":0,\"msg\":\"已删除\",\"data\":\"\",\"times\":5}");
        assertEquals("已删除", envelope.getMsg());
    }

    @Test
    public void errorCodesBecomeTheirMessages() {
        // For each of these codes the server's msg becomes the exception message.
        for (int code : new int[]{1001, 1, 99, 100, 999, 1000, 1999, 2000, 8999, 9000, 9999}) {
            assertEquals("code " + code, "服务端说明", errorOf(code));
        }
        // Codes 10 and 2307 give the fixed sign-in-expired message instead of msg, and -1 and
        // 10000 the fixed system-error message.
        assertEquals("登录失效，请重新登录", errorOf(10));
        assertEquals("登录失效，请重新登录", errorOf(2307));
        assertEquals("系统异常", errorOf(-1));
        assertEquals("系统异常", errorOf(10000));
    }

    private static String errorOf(int code) {
        try {
            convert(OrderIdEntity.class, "{\"code\":" + code + ",\"msg\":\"服务端说明\",\"data\":\"\",\"times\":1}");
        } catch (IOException e) {
            return e.getMessage();
        }
        // Reaching here means no exception was thrown, which fails the test; the return only
        // satisfies the compiler.
        fail("code " + code + " was accepted");
        return null;
    }

    private static <T> T convert(Type type, String body) throws IOException {
        // A new converter per call decodes the body as UTF-8 into the given type.
        return new FastJsonResponseBodyConverter<T>(type, StandardCharsets.UTF_8)
                .convert(ResponseBody.create(MediaType.parse("application/json"), body));
    }
}
