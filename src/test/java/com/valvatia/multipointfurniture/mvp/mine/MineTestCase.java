package com.valvatia.multipointfurniture.mvp.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.valvatia.multipointfurniture.ServerTestCase;
import com.valvatia.multipointfurniture.mvp.cart.http.CartApi;
import com.valvatia.multipointfurniture.mvp.classify.http.ClassifyApi;
import com.valvatia.multipointfurniture.mvp.mine.http.MineApi;

import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import rx.Observable;

/** Screens of the mine area against the server stand-in, with the test-side calls they need. */
public abstract class MineTestCase extends ServerTestCase {
    protected static Intent started(Activity from, Class<?> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Hands the finished screen's result to the screen that started it for a result. */
    protected static void returnResult(Activity caller, Intent request, Activity finished) {
        assertTrue(finished.isFinishing());
        shadowOf(caller).receiveResult(request, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
    }

    /** Like waitUntil, but the app's clock moves on too (its CountDownTimers). */
    protected static void waitFor(BooleanSupplier condition) {
        waitUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return condition.getAsBoolean();
        });
    }

    /** Clicks a view of the dialog shown last; gives that dialog. */
    protected static Dialog clickInDialog(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(id).performClick();
        return dialog;
    }

    /** The views of the dialog shown last, parents first. */
    protected static List<View> dialogViews() {
        List<View> views = new ArrayList<>();
        collect(ShadowDialog.getLatestDialog().getWindow().getDecorView(), views);
        return views;
    }

    private static void collect(View view, List<View> into) {
        into.add(view);
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            collect(((ViewGroup) view).getChildAt(i), into);
        }
    }

    /** Sets the columns of the picker shown last to the given indexes and confirms. */
    protected static void pick(int... indexes) {
        List<View> views = dialogViews();
        int column = 0;
        for (View v : views) {
            if (v instanceof NumberPicker && column < indexes.length) {
                ((NumberPicker) v).setValue(indexes[column++]);
            }
        }
        for (View v : views) {
            if (v instanceof TextView && "确定".contentEquals(((TextView) v).getText())) {
                v.performClick();
            }
        }
    }

    /** Lays the list out tall enough that all its rows (header and footer too) are bound. */
    protected static RecyclerView layOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 8000);
        return list;
    }

    /** The bound row of the adapter position. */
    protected static View row(RecyclerView list, int position) {
        return layOut(list).findViewHolderForAdapterPosition(position).itemView;
    }

    /** A request of the app's own API, answered at once. */
    protected static <T> T call(Observable<T> request) {
        return request.toBlocking().first();
    }

    /** Orders one product ("buy now", then ordering it to the first address) and gives the order id. */
    protected static String placeOrder() {
        long cartId = call(api(ClassifyApi.class).directOrder(params("itemStyleId", "10111", "num", "1"))).get(0).getCartId();
        long addressId = call(api(MineApi.class).addressList(params())).get(0).getAddressId();
        return call(api(CartApi.class).orderUserCart(params("cartIds", "" + cartId, "addressId", "" + addressId,
                "remarks", ""))).getOrderId();
    }

    /** A new order brought to the state (0 unpaid, 1 paid, 2 shipped, 3 received, 6 cancelled). */
    protected static String orderIn(int state) {
        String id = placeOrder();
        if (state == 6) {
            call(api(MineApi.class).cancelOrder(params("orderId", id)));
        } else if (state > 0) {
            server.markPaid(id);
            if (state > 1) {
                server.ship(id);
            }
            if (state > 2) {
                call(api(MineApi.class).finishOrder(params("orderId", id)));
            }
        }
        return id;
    }

    protected static int orderState(String orderId) {
        return call(api(MineApi.class).getOrderDetail(params("orderId", orderId))).getOrderState();
    }
}
