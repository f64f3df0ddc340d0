/*
 * Tests the buy dialog reached from a product's detail page: adding a style to the cart, buying it
 * at once, and how colour and style choices set the price and the ordered style. Each test signs
 * in and walks the screens through openDialog. Results are checked on the server with cartNum, or
 * read from the line list that buyNow takes from the confirmation intent's DATA extra.
 */
package com.valvatia.multipointfurniture.mvp.classify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.valvatia.multipointfurniture.R;
import com.valvatia.multipointfurniture.mvp.cart.http.CartApi;
import com.valvatia.multipointfurniture.mvp.cart.model.UserCartEntity;
import com.valvatia.multipointfurniture.mvp.cart.ui.ConfirmOrderActivity;
import com.valvatia.multipointfurniture.mvp.classify.ui.OneBuyActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

/** Product 101: colour 1 (styles 10111 ¥2999, 10112) and colour 2 (10121 ¥3099, 10122 ¥4099). */
public class OneBuyActivityTest extends ClassifyTestCase {

    @Test
    public void addToCartPutsTheChosenStyleAndQuantityInTheCart() {
        OneBuyActivity dialog = openDialog(SOFAS, 0, R.id.tv_add_trolley);
        assertEquals("加入购物车", text(dialog, R.id.tv_buy));
        // The cart is not emptied here, so the check compares the count before and after.
        int before = cartNum(10111);
        // One tap on plus raises the quantity from 1 to 2, the number added below.
        dialog.findViewById(R.id.tv_amount_plus).performClick();
        buy(dialog);
        waitUntil(() -> "已加入购物车".equals(ShadowToast.getTextOfLatestToast()));
        // A second on the fake clock lets the dialog finish after the toast.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(dialog.isFinishing());
        assertEquals(before + 2, cartNum(10111));
    }

    @Test
    public void buyNowConfirmsTheReturnedLine() {
        OneBuyActivity dialog = openDialog(SOFAS, 0, R.id.tv_now_buy);
        assertEquals("立即购买", text(dialog, R.id.tv_buy));
        List<UserCartEntity> lines = buyNow(dialog);
        assertEquals(1, lines.size());
        // Without a choice the dialog orders the first style, 10111, once.
        assertEquals(10111, lines.get(0).getItemStyleId());
        assertEquals(1, lines.get(0).getNum());
        assertTrue(dialog.isFinishing());
        ConfirmOrderActivity confirm = follow(dialog, ConfirmOrderActivity.class);
        RecyclerView rows = confirm.findViewById(R.id.recyclerView);
        // The confirmation screen lists exactly the lines the dialog returned.
        assertEquals(lines, ((BaseQuickAdapter<?, ?>) rows.getAdapter()).getData());
    }

    @Test
    public void colourThenStyleInTheDialogSetThePriceAndTheOrderedStyle() {
        OneBuyActivity dialog = openDialog(SOFAS, 0, R.id.tv_now_buy);
        // Colour row 1 selects its first style, 10121 at 3099; style row 1 is 10122 at 4099.
        tapRow(dialog.findViewById(R.id.recyclerView_color), 1);
        assertEquals("¥ 3099.0", text(dialog, R.id.tv_price));
        tapRow(dialog.findViewById(R.id.recyclerView_style), 1);
        assertEquals("¥ 4099.0", text(dialog, R.id.tv_price));
        assertEquals(10122, buyNow(dialog).get(0).getItemStyleId());
    }

    /** Lamp 401: white has one style (40111), black none. A colour with no style orders nothing. */
    @Test
    public void aColourWithoutStylesDropsThePreviousColoursStyle() {
        OneBuyActivity dialog = openDialog(LAMPS, 0, R.id.tv_add_trolley);
        tapRow(dialog.findViewById(R.id.recyclerView_color), 1);
        // The second colour has no styles, so the style list is empty.
        assertEquals(0, ((RecyclerView) dialog.findViewById(R.id.recyclerView_style)).getAdapter().getItemCount());
        buy(dialog);
        // With no style left, buying only shows this toast.
        assertEquals("请选择颜色和款式", ShadowToast.getTextOfLatestToast());
    }

    /** Taps the dialog's button (a tap 1.5 s after the last one, so the app's debounce lets it through). */
    private static void buy(OneBuyActivity dialog) {
        tap(dialog.findViewById(R.id.tv_buy));
    }

    @SuppressWarnings("unchecked")
    private static List<UserCartEntity> buyNow(OneBuyActivity dialog) {
        buy(dialog);
        waitUntil(dialog::isFinishing);
        // peek leaves the intent queued, so follow can still open the confirmation screen from it.
        Intent confirm = shadowOf(dialog).peekNextStartedActivity();
        return (List<UserCartEntity>) confirm.getSerializableExtra("DATA");
    }

    /** The quantity of a style in the signed-in user's cart (wx/getUserCart), 0 if absent. */
    private static int cartNum(long itemStyleId) {
        // Reads the signed-in user's cart straight from the server, not from any screen.
        for (UserCartEntity line : api(CartApi.class).getUserCart(params()).toBlocking().first()) {
            if (line.getItemStyleId() == itemStyleId) {
                return line.getNum();
            }
        }
        return 0;
    }
}
