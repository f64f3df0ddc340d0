package com.valvatia.multipointfurniture.mvp.cart;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.valvatia.multipointfurniture.ServerTestCase;
import com.valvatia.multipointfurniture.base.BaseActivity;
import com.valvatia.multipointfurniture.mvp.cart.http.CartApi;
import com.valvatia.multipointfurniture.mvp.cart.model.UserCartEntity;
import com.valvatia.multipointfurniture.mvp.classify.http.ClassifyApi;
import com.valvatia.networkrequest.view.ProgressDialog;

import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

/** Test-side calls for the cart tests: the app's own APIs, called the way its presenters call them. */
public abstract class CartTestCase extends ServerTestCase {
    public static List<UserCartEntity> cart() {
        return api(CartApi.class).getUserCart(params()).toBlocking().first();
    }

    /** Signs the demo account in and makes its cart hold just these (itemStyleId, num) lines. */
    public static List<UserCartEntity> cartWith(long... styleAndNum) {
        signInDemo();
        List<UserCartEntity> old = cart();
        if (!old.isEmpty()) {
            api(CartApi.class).delCart(params("cartIds", ids(old))).toBlocking().first();
        }
        for (int i = 0; i < styleAndNum.length; i += 2) {
            api(ClassifyApi.class).addCart(params("itemStyleId", "" + styleAndNum[i], "num", "" + styleAndNum[i + 1]))
                    .toBlocking().first();
        }
        return cart();
    }

    public static String ids(List<UserCartEntity> lines) {
        return lines.stream().map(l -> "" + l.getCartId()).collect(Collectors.joining(","));
    }

    /** Like waitUntil, but lets the app's timers run too (the fake clock moves 50 ms a round). */
    public static void waitRunningTimers(BooleanSupplier condition) {
        waitUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return condition.getAsBoolean();
        });
    }

    /** Waits until the loading dialog of the last request is gone. */
    public static void waitLoaded() {
        waitUntil(() -> !(ShadowDialog.getLatestDialog() instanceof ProgressDialog) || !ShadowDialog.getLatestDialog().isShowing());
    }

    /** The first text of the title bar's right menu ("编辑" / "完成"). */
    public static TextView menu(BaseActivity activity) {
        return (TextView) activity.getTitleBarView().getTitleRightLayout().getChildAt(0);
    }

    /** The laid-out row of a list, or its view with the given id. */
    public static View row(RecyclerView list, int position, int id) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 5000);
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        return id == 0 ? row : row.findViewById(id);
    }
}
