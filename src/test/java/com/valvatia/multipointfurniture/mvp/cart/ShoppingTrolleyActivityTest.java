/*
 * Tests the cart screen: listing lines, choosing them with a running count and total, saving
 * edited quantities and deleting lines, each checked against the server's cart as well as the
 * screen. openCart replaces the server cart through cartWith and then opens the screen. open
 * caches the list and the bottom-bar views and waits for the first load, so every assertion reads
 * the screen after its data has arrived. With the demo prices, 30211 × 2 is 798, and adding one
 * 30221 gives 1297.
 */
package com.valvatia.multipointfurniture.mvp.cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.valvatia.multipointfurniture.R;
import com.valvatia.multipointfurniture.mvp.activity.MainActivity;
import com.valvatia.multipointfurniture.mvp.cart.model.UserCartEntity;
import com.valvatia.multipointfurniture.mvp.cart.ui.ShoppingTrolleyActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Cart jobs J1 to J4 (prices of the demo data: 30211 costs 399, 30221 499, 30212 759). */
public class ShoppingTrolleyActivityTest extends CartTestCase {
    private ShoppingTrolleyActivity cart;
    private RecyclerView list;
    private CheckBox all;
    private TextView total;
    private TextView buy;

    private void open(Intent intent) {
        cart = open(ShoppingTrolleyActivity.class, intent);
        list = cart.findViewById(R.id.recyclerView);
        all = cart.findViewById(R.id.cb_all);
        // The total is found inside the same bar as the select-all box, which shows the chosen
        // count in its own text.
        total = ((View) all.getParent()).findViewById(R.id.tv_price);
        buy = cart.findViewById(R.id.tv_buy);
        waitLoaded();
    }

    /** Opens the cart screen on a cart of just these (itemStyleId, num) lines. */
    private List<UserCartEntity> openCart(long... styleAndNum) {
        List<UserCartEntity> lines = cartWith(styleAndNum);
        open(new Intent());
        return lines;
    }

    @SuppressWarnings("unchecked")
    private List<UserCartEntity> shown() {
        // data(list) returns the adapter's rows untyped; on this screen they are cart lines.
        return (List<UserCartEntity>) data(list);
    }

    private void tapRow(int position) {
        // Tapping a row's content area toggles whether that line is chosen.
        row(list, position, R.id.rl_content).performClick();
    }

    private void assertBar(String count, String price) {
        assertEquals(count, all.getText().toString());
        assertEquals(price, total.getText().toString());
    }

    @Test
    public void mineRowOpensTheCartWithItsLinesAndAnEmptyCartShowsTheEmptyView() {
        List<UserCartEntity> lines = cartWith(30211, 2, 30221, 1);
        MainActivity main = open(MainActivity.class, new Intent());
        main.findViewById(R.id.rb_mine).performClick();
        main.findViewById(R.id.ll_shopping_trolley).performClick();
        // Opens the cart from the intent the Mine tab's row started, so the route to the cart is
        // tested as well.
        open(shadowOf(main).getNextStartedActivity());

        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals(lines.get(0).getItemName(), ((TextView) row(list, 0, R.id.tv_name)).getText().toString());
        assertEquals("x 2", ((TextView) row(list, 0, R.id.tv_quantity)).getText().toString());
        // Row prices show one decimal, while the bar total shows two.
        assertEquals("¥ 499.0", ((TextView) row(list, 1, R.id.tv_price)).getText().toString());
        assertBar("全选(0)", "¥ 0.00");
        assertFalse(buy.isEnabled());

        // With no arguments, openCart empties the cart; the list then holds a single empty-view
        // row.
        openCart();
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(cart.getString(R.string.core_empty), ((TextView) row(list, 0, 0)).getText().toString());
    }

    @Test
    public void chosenLinesAndSelectAllGiveTheCountAndTotal() {
        openCart(30211, 2, 30221, 1);

        tapRow(0);
        // 2 × 399 = 798.
        assertBar("全选(1)", "¥ 798.00");
        assertTrue(((CheckBox) row(list, 0, R.id.cb_choose)).isChecked());
        assertFalse(all.isChecked());
        assertTrue(buy.isEnabled());

        tapRow(1); // every line chosen: select-all ticks itself
        assertBar("全选(2)", "¥ 1297.00");
        assertTrue(all.isChecked());

        all.performClick(); // untick: nothing chosen
        // After unticking, the total text is "¥ 0" with no decimals, unlike the "¥ 0.00" shown on
        // opening.
        assertBar("全选(0)", "¥ 0");
        assertFalse(((CheckBox) row(list, 1, R.id.cb_choose)).isChecked());
        assertFalse(buy.isEnabled());

        all.performClick(); // tick: everything chosen
        assertBar("全选(2)", "¥ 1297.00");
        assertTrue(buy.isEnabled());

        tapRow(0);
        // Unchoosing row 0 leaves only 30221: 1297 − 798 = 499.
        assertBar("全选(1)", "¥ 499.00");
        assertFalse(all.isChecked());
    }

    @Test
    public void savedQuantitiesReachTheServerAndTheTotal() {
        openCart(30211, 2, 30221, 1);
        tapRow(0);
        assertBar("全选(1)", "¥ 798.00");

        menu(cart).performClick();
        // In edit mode the buy button turns into a delete button.
        assertEquals(cart.getString(R.string.del), buy.getText().toString());
        row(list, 0, R.id.amount).findViewById(R.id.tv_amount_plus).performClick();
        // Leaving edit mode saves the quantities; the wait ends once the menu text turns back to
        // edit.
        menu(cart).performClick();
        waitUntil(() -> cart.getString(R.string.edit).equals(menu(cart).getText().toString()));

        assertEquals(3, cart().get(0).getNum());
        assertEquals("x 3", ((TextView) row(list, 0, R.id.tv_quantity)).getText().toString());
        assertEquals(View.VISIBLE, total.getVisibility());
        // Row 0 stays chosen at its new quantity: 3 × 399 = 1197.
        assertBar("全选(1)", "¥ 1197.00");
        assertEquals(cart.getString(R.string.orders), buy.getText().toString());
    }

    @Test
    public void deletesOneLineOrTheChosenLines() {
        List<UserCartEntity> lines = openCart(30211, 2, 30221, 1, 30212, 1);

        row(list, 1, R.id.tv_del).performClick();
        // Deleting row 1 must keep the first and third lines, in this order.
        String kept = ids(List.of(lines.get(0), lines.get(2)));
        waitUntil(() -> kept.equals(ids(shown())));
        assertEquals(cart.getString(R.string.del_success), ShadowToast.getTextOfLatestToast());
        assertEquals(kept, ids(cart()));

        menu(cart).performClick();
        tapRow(0);
        // In edit mode this button deletes the chosen lines, here row 0, so only the third line is
        // left.
        buy.performClick();
        waitUntil(() -> ids(List.of(lines.get(2))).equals(ids(shown())));
        assertEquals("" + lines.get(2).getCartId(), ids(cart()));
        assertEquals(lines.get(2).getItemName(), ((TextView) row(list, 0, R.id.tv_name)).getText().toString());
        assertBar("全选(0)", "¥ 0.00");
    }
}
