/*
 * Drives the cart's checkout through the confirmation screen and on to payment, then checks both
 * the screens and the server's records through the app's own APIs. checkOut builds the state every
 * screen test needs, and pay, next and orderOf read it afterwards: the server cart, the cart
 * screen with every line chosen, and the confirmation screen opened from the intent the cart
 * started. pay waits until the server lists an order for the first line. next runs the app's
 * timers until the confirmation screen starts another activity. PaymentStandIn's paid flag is
 * reset after each test so one test's setting never reaches the next.
 */
package com.valvatia.multipointfurniture.mvp.cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.valvatia.multipointfurniture.R;
import com.valvatia.multipointfurniture.mvp.cart.model.UserCartEntity;
import com.valvatia.multipointfurniture.mvp.cart.presenter.CartContract;
import com.valvatia.multipointfurniture.mvp.cart.presenter.CartPresenter;
import com.valvatia.multipointfurniture.mvp.cart.ui.ConfirmOrderActivity;
import com.valvatia.multipointfurniture.mvp.cart.ui.PayResultActivity;
import com.valvatia.multipointfurniture.mvp.cart.ui.ShoppingTrolleyActivity;
import com.valvatia.multipointfurniture.mvp.mine.http.MineApi;
import com.valvatia.multipointfurniture.mvp.mine.model.AddressEntity;
import com.valvatia.multipointfurniture.mvp.mine.model.OrderDetailEntity;
import com.valvatia.multipointfurniture.mvp.mine.model.OrderEntity;
import com.valvatia.multipointfurniture.mvp.mine.ui.OrderDetailActivity;
import com.valvatia.multipointfurniture.mvp.mine.ui.ShippingAddressActivity;
import com.valvatia.multipointfurniture.widget.dialog.PayDialog;
import com.valvatia.multipointfurniture.widget.dialog.SimpleYesNoDialog;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stub.pay.PaymentStandIn;

/** Confirmation, ordering and payment: jobs J5 to J8 (30211 costs 399, 30221 499, 30222 859.7). */
public class ConfirmOrderActivityTest extends CartTestCase {
    /**
     * Server cart lines in the order cartWith returned them; orderOf matches orders against the
     * first one.
     */
    private List<UserCartEntity> lines;
    private ShoppingTrolleyActivity cart;
    /**
     * The intent the cart started for result; it is used again when the confirmation result is
     * handed back to the cart.
     */
    private Intent checkout;
    private ConfirmOrderActivity confirm;
    private RecyclerView list;

    /** A cart of just these lines, all chosen and checked out: the confirmation screen as the cart opens it. */
    private void checkOut(long... styleAndNum) {
        // cartWith signs in and replaces the whole cart, so each test starts from exactly these
        // lines.
        lines = cartWith(styleAndNum);
        cart = open(ShoppingTrolleyActivity.class, new Intent());
        // The cart rows must be loaded before select-all is tapped, or there would be nothing to
        // choose.
        waitLoaded();
        cart.findViewById(R.id.cb_all).performClick();
        cart.findViewById(R.id.tv_buy).performClick();
        IntentForResult started = shadowOf(cart).getNextStartedActivityForResult();
        // Request code 1007 is the one the cart expects back when the confirmation screen answers.
        assertEquals(1007, started.requestCode);
        checkout = started.intent;
        shadowOf(cart).clearNextStartedActivities();
        confirm = open(ConfirmOrderActivity.class, checkout);
        waitLoaded();
        list = confirm.findViewById(R.id.recyclerView);
        // row() measures and lays the list out at 1080 by 5000, so the head and foot views
        // (address block, message field) become children that list.findViewById can reach.
        row(list, 0, 0);
    }

    /** Opens the pay dialog, picks the way (null keeps Alipay) and pays; waits until the order exists. */
    private void pay(Integer way) {
        confirm.findViewById(R.id.tv_buy).performClick();
        PayDialog dialog = (PayDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        if (way != null) {
            dialog.findViewById(way).performClick();
        }
        dialog.findViewById(R.id.tv_pay).performClick();
        // Polls the server's order list until an order carries this cart line, so later checks see
        // the created order.
        waitUntil(() -> orderOf(lines.get(0)) != null);
    }

    /**
     * Each polling round moves the fake clock 50 ms, so delayed navigation after payment gets to
     * run; peek leaves the queue alone, and get then removes the intent it returns.
     */
    private Intent next() {
        waitRunningTimers(() -> shadowOf(confirm).peekNextStartedActivity() != null);
        return shadowOf(confirm).getNextStartedActivity();
    }

    /** The id of the order made from this cart line, once the server has it. */
    private static String orderOf(UserCartEntity line) {
        // Only the first page of ten orders is searched, so an order beyond it yields null.
        List<OrderEntity> orders = api(MineApi.class)
                .getOrderList(params("queryType", "666", "page", "1", "pageSize", "10")).toBlocking().first().getOrderList();
        for (OrderEntity o : orders) {
            // An order is matched by the cart id of its first item.
            if (o.getItemList().get(0).getCartId() == line.getCartId()) {
                return o.getOrderId();
            }
        }
        // null means the server has no order for the line yet; pay keeps polling on this.
        return null;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @After
    public void unpaid() {
        // One test sets the flag to true; resetting it here keeps later tests on the unpaid path.
        PaymentStandIn.setPaid(false);
    }

    @Test
    public void cartAndAddressAnswersStopWhenTheViewDetaches() {
        CartPresenter presenter = new CartPresenter(apis());
        // Both requests run inside the block handed to detachBeforeAnswers with CartContract.View;
        // per the test name, their answers must not reach a detached view.
        detachBeforeAnswers(presenter, CartContract.View.class, () -> {
            presenter.getUserCart(RuntimeEnvironment.getApplication());
            presenter.addressList(RuntimeEnvironment.getApplication());
        });
    }

    @Test
    public void checkoutShowsLinesTotalDefaultAddressAndMessageAndTakesAPickedAddress() {
        // 2 × 399 + 1 × 499 = 1297, the total expected in the bar below.
        checkOut(30211, 2, 30221, 1);
        List<AddressEntity> addresses = api(MineApi.class).addressList(params()).toBlocking().first();

        assertEquals(4, list.getAdapter().getItemCount()); // head, two lines, foot
        // Position 2 holds the second line, because position 0 is the head.
        assertEquals(lines.get(1).getItemName(), text(row(list, 2, 0), R.id.tv_name));
        // The total price sits in the same parent as the buy button.
        assertEquals("¥ 1297.00", text((View) confirm.findViewById(R.id.tv_buy).getParent(), R.id.tv_price));
        View address = list.findViewById(R.id.rl_address);
        assertEquals(View.VISIBLE, address.getVisibility());
        assertEquals(View.GONE, list.findViewById(R.id.tv_address_empty).getVisibility());
        // The address shown by default is the first one in the server's address list.
        assertEquals("收货人:" + addresses.get(0).getReceiver(), text(address, R.id.tv_name));
        assertNotNull(list.findViewById(R.id.et_message));

        address.performClick();
        IntentForResult pick = shadowOf(confirm).getNextStartedActivityForResult();
        // The address picker is started for result with request code 1000.
        assertEquals(1000, pick.requestCode);
        ShippingAddressActivity picker = open(ShippingAddressActivity.class, pick.intent);
        // Waits until the picker has loaded every address before tapping the last one.
        waitUntil(() -> data(picker.findViewById(R.id.recyclerView)).size() == addresses.size());
        row(picker.findViewById(R.id.recyclerView), addresses.size() - 1, 0).performClick();
        // The picker's result is delivered to the confirmation screen by hand, because the two
        // activities are built separately.
        shadowOf(confirm).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // The same address block now shows the picked receiver.
        assertEquals("收货人:" + addresses.get(addresses.size() - 1).getReceiver(), text(address, R.id.tv_name));
    }

    @Test
    public void failedWechatPaymentOpensTheNewUnpaidOrderAndTheCartDropsItsLine() {
        checkOut(30211, 1);
        ((EditText) list.findViewById(R.id.et_message)).setText("周末送货");
        // Pays by WeChat; with the paid flag false the payment fails, but the order is created
        // first.
        pay(R.id.rb_wechat);
        Intent detail = next();

        assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(confirm.getString(R.string.pay_fail), ShadowToast.getTextOfLatestToast());
        // After a failed payment the confirmation screen starts the order detail and finishes
        // itself.
        assertTrue(confirm.isFinishing());
        OrderDetailEntity order = api(MineApi.class).getOrderDetail(params("orderId", detail.getStringExtra("ID")))
                .toBlocking().first();
        assertEquals(0, order.getOrderState());
        // One 30211 at 399; the typed message is stored as the order's remarks.
        assertEquals(399.0, order.getPayAmount(), 0);
        assertEquals("周末送货", order.getRemarks());

        // Passing the confirmation result to the cart makes it reload; the ordered line has left
        // the server cart, so the list shows only the empty view.
        shadowOf(cart).receiveResult(checkout, shadowOf(confirm).getResultCode(), null);
        waitLoaded();
        assertTrue(cart().isEmpty());
        assertEquals(cart.getString(R.string.core_empty),
                ((TextView) row(cart.findViewById(R.id.recyclerView), 0, 0)).getText().toString());
    }

    @Test
    public void paidAlipayPaymentIsConfirmedByTheServerAndShowsTheResultPage() {
        // One-element array so the lambda can hand the started intent back out.
        Intent[] result = new Intent[1];
        payingThrough("ALI_CODE_BROADCAST_RECEIVER", () -> orderOf(lines.get(0)), () -> {
            checkOut(30222, 3); // 859.7 each: the line total and the paid amount show as money
            // 3 × 859.7 = 2579.1, shown as money with two decimals; row 1 is the line because row
            // 0 is the head.
            assertEquals("¥ 2579.10", text(row(list, 1, 0), R.id.tv_total));
            pay(null);
            result[0] = next();
        });

        assertEquals(PayResultActivity.class.getName(), result[0].getComponent().getClassName());
        assertTrue(confirm.isFinishing());
        // A paid order sends RESULT_OK back to the cart.
        assertEquals(Activity.RESULT_OK, shadowOf(confirm).getResultCode());
        PayResultActivity page = open(PayResultActivity.class, result[0]);
        assertEquals(page.getString(R.string.alipay), text(page.getWindow().getDecorView(), R.id.tv_pay_mode));
        assertEquals("¥ 2579.10", text(page.getWindow().getDecorView(), R.id.tv_pay_price));
        page.findViewById(R.id.tv_finish).performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void paymentTheServerDoesNotConfirmEndsOnTheUnpaidOrderWithTheServersReason() {
        checkOut(30211, 1);
        // With the flag set the payment step reports success, yet the server still sees the order
        // unpaid, and its reason appears as the toast.
        PaymentStandIn.setPaid(true);
        pay(null);
        Intent detail = next();

        assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(orderOf(lines.get(0)), detail.getStringExtra("ID"));
        assertEquals("订单尚未支付", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void leavingAsksFirstAndSystemBackKeepsTheScreenUnderTheDialog() {
        checkOut(30211, 1);
        // The title's back button does not leave at once; it asks first.
        confirm.findViewById(R.id.title_left_layout).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask instanceof SimpleYesNoDialog && ask.isShowing());
        assertEquals(confirm.getString(R.string.confirm_pay_order), text(ask.getWindow().getDecorView(), R.id.dialog_title));
        ask.findViewById(R.id.cancel).performClick();
        assertFalse(ask.isShowing());

        // A full back press, down then up, must not dismiss the dialog or finish the screen.
        confirm.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        confirm.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(ask.isShowing());
        assertFalse(confirm.isFinishing());

        // Confirming the dialog is what finally finishes the screen.
        ask.findViewById(R.id.confirm).performClick();
        assertTrue(confirm.isFinishing());
    }
}
