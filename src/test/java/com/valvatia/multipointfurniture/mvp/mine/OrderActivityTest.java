/*
 * Checks the order list in OrderActivity's tabs and the order detail screen. Orders are made
 * through the APIs with placeOrder and orderIn. A screen is then opened with a TYPE extra, and
 * each tab's RecyclerView is reached through the OrderPagerAdapter. rowOf waits until an order is
 * listed and then lays the list out to get its bound row. A detail opened from a row passes its
 * result back through returnResult, and the list reacts by reloading. The tests cover refresh and
 * paging, filtering by status, the buttons shown for each state, the unpaid countdown, paying with
 * PaymentStandIn and its status checks, cancelling and confirming receipt.
 */
package com.valvatia.multipointfurniture.mvp.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.valvatia.multipointfurniture.R;
import com.valvatia.multipointfurniture.base.config.BaseConfig;
import com.valvatia.multipointfurniture.mvp.activity.WebActivity;
import com.valvatia.multipointfurniture.mvp.cart.ui.PayResultActivity;
import com.valvatia.multipointfurniture.mvp.mine.adapter.OrderItemAdapter;
import com.valvatia.multipointfurniture.mvp.mine.adapter.OrderPagerAdapter;
import com.valvatia.multipointfurniture.mvp.mine.http.MineApi;
import com.valvatia.multipointfurniture.mvp.mine.model.OrderEntity;
import com.valvatia.multipointfurniture.mvp.mine.ui.OrderActivity;
import com.valvatia.multipointfurniture.mvp.mine.ui.OrderDetailActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import stub.pay.PaymentStandIn;

/** The order list (OrderActivity's tabs) and the order detail. */
public class OrderActivityTest extends MineTestCase {
    /** Tab positions (the Mine tab's TYPE 0..4) and the status code each one lists. */
    private static final int[] STATUS_OF_TAB = {666, 0, 1, 2, 3};
    /**
     * This order sets the digit order of buttons(): logistics, cancel, pay, confirm receipt.
     * "0110", for example, means cancel and pay are shown.
     */
    private static final int[] DETAIL_BUTTONS = {R.id.tv_look_logistics, R.id.tv_cancel_order, R.id.tv_now_pay,
            R.id.tv_confirm_receipt};

    /**
     * The tab index goes in as the TYPE extra. The tab test checks that it also selects that tab.
     */
    private OrderActivity orders(int tab) {
        return open(OrderActivity.class, new Intent(RuntimeEnvironment.getApplication(), OrderActivity.class)
                .putExtra("TYPE", tab));
    }

    private static RecyclerView list(OrderActivity orders, int tab) {
        // The recyclerView is looked up in the view of the pager adapter's item for the tab, so
        // the screen must already be open.
        ViewPager pager = orders.findViewById(R.id.viewPager);
        return ((OrderPagerAdapter) pager.getAdapter()).getItem(tab).getView().findViewById(R.id.recyclerView);
    }

    private static List<OrderEntity> shown(RecyclerView list) {
        return ((OrderItemAdapter) list.getAdapter()).getData();
    }

    private static boolean listed(RecyclerView list, String orderId) {
        return shown(list).stream().anyMatch(o -> o.getOrderId().equals(orderId));
    }

    /** The order's row, once it is listed. */
    private static View rowOf(RecyclerView list, String orderId) {
        // Waiting first means the linear search below always finds the id. Without it, get(i)
        // could run past the end of the data.
        waitFor(() -> listed(list, orderId));
        int i = 0;
        while (!shown(list).get(i).getOrderId().equals(orderId)) {
            i++;
        }
        return row(list, i);
    }

    private OrderDetailActivity detail(Intent request) {
        OrderDetailActivity detail = open(OrderDetailActivity.class, request);
        // The detail counts as loaded once the order number text is non-empty.
        waitFor(() -> text(detail, R.id.tv_order_number).length() > 0);
        return detail;
    }

    private OrderDetailActivity detail(String orderId) {
        return detail(new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class).putExtra("ID", orderId));
    }

    /** A text of the detail (its header and footer are rows of its list). */
    private static String text(OrderDetailActivity detail, int id) {
        // The list is laid out first so its header and footer rows are bound and findViewById on
        // the activity reaches their texts.
        layOut(detail.findViewById(R.id.recyclerView));
        return ((TextView) detail.findViewById(id)).getText().toString();
    }

    /** Opens the order's detail from its row, confirms a bottom button there and hands the closed detail's result back. */
    private OrderDetailActivity confirmInDetail(OrderActivity orders, RecyclerView list, String orderId, int button) {
        // The detail is opened from the real intent the row launched. The button's dialog is
        // confirmed, and returnResult, which checks that the detail is finishing, hands its result
        // code and intent to the list.
        rowOf(list, orderId).performClick();
        Intent request = started(orders, OrderDetailActivity.class);
        OrderDetailActivity detail = detail(request);
        detail.findViewById(button).performClick();
        clickInDialog(R.id.confirm);
        waitFor(detail::isFinishing);
        returnResult(orders, request, detail);
        return detail;
    }

    /** Which of the detail's four bottom buttons show, as 1s and 0s. */
    private static String buttons(OrderDetailActivity detail) {
        StringBuilder shown = new StringBuilder();
        for (int id : DETAIL_BUTTONS) {
            // isShown is true only when the button and all its parents are visible. For example,
            // "1001" means logistics and confirm receipt are shown.
            shown.append(detail.findViewById(id).isShown() ? "1" : "0");
        }
        return shown.toString();
    }

    /** Follows a logistics entry to the web screen: it loads the order's logistics page. */
    private void assertLogistics(Activity from, String orderId) {
        WebActivity web = open(WebActivity.class, started(from, WebActivity.class));
        // The loaded URL must be BaseConfig.LOGISTICS_INFO with "?orderId=" and the id appended,
        // read from the WebView shadow.
        assertEquals(BaseConfig.LOGISTICS_INFO + "?orderId=" + orderId,
                shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl());
    }

    @Test
    public void statusTabListsItsOrdersRefreshesAndLoadsMore() {
        signInDemo();
        // Eleven unpaid orders fill the first page of 10 and leave one for page 2.
        for (int i = 0; i < 11; i++) {
            placeOrder();
        }
        OrderActivity orders = orders(1);
        RecyclerView list = list(orders, 1);
        // Tab 1 lists status 0, and its first page holds 10 orders.
        waitFor(() -> shown(list).size() == 10);
        assertTrue(shown(list).stream().allMatch(o -> o.getOrderState() == 0));

        // This order is placed after the list has loaded, so only a refresh can bring it in.
        String newer = placeOrder();
        View refresh = orders.findViewById(R.id.refreshLayout);
        // All events share the time t and x=50. The finger goes down at y=10, moves to 40 and then
        // to 400, and lifts at 400: a 390 px downward drag on refreshLayout.
        long t = SystemClock.uptimeMillis();
        for (int[] finger : new int[][]{{MotionEvent.ACTION_DOWN, 10}, {MotionEvent.ACTION_MOVE, 40},
                {MotionEvent.ACTION_MOVE, 400}, {MotionEvent.ACTION_UP, 400}}) {
            refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, finger[0], 50, finger[1], 0));
        }
        waitFor(() -> listed(list, newer));
        // After the refresh the newest order comes first and there are still 10 orders, so the
        // refresh replaced page 1 instead of appending to it.
        assertEquals(newer, shown(list).get(0).getOrderId());
        assertEquals(10, shown(list).size());

        // offline, a pull-up sends nothing; online again, the next one asks for page 2
        Runnable online = offline();
        // Scrolling to the end starts a load-more. offline gives back the Runnable that reconnects
        // later.
        list.scrollBy(0, 100000);
        waitFor(() -> orders.getString(R.string.network_error).equals(ShadowToast.getTextOfLatestToast()));
        shadowOf(orders.getMainLooper()).idleFor(Duration.ofSeconds(3)); // the load-more bar closes after its 3 s
        online.run();
        // The list is scrolled back up and down again to start a second pull-up. More than 10
        // orders means page 2 was appended.
        list.scrollBy(0, -100000);
        list.scrollBy(0, 100000);
        waitFor(() -> shown(list).size() > 10);
    }

    @Test
    public void aDetailReturningToTheListPagesFromTheStartAgain() {
        signInDemo();
        // With 20 orders plus one more, the all-orders tab has 21 orders across pages of 10.
        // secondPage is the first order of page 2, fetched directly with queryType 666.
        for (int i = 0; i < 20; i++) {
            placeOrder();
        }
        String unpaid = placeOrder();
        String secondPage = call(api(MineApi.class).getOrderList(params("queryType", "666", "page", "2", "pageSize", "10")))
                .getOrderList().get(0).getOrderId();
        OrderActivity orders = orders(0);
        RecyclerView list = list(orders, 0);
        waitFor(() -> listed(list, unpaid));
        list.scrollBy(0, 100000);
        waitFor(() -> listed(list, secondPage));
        shadowOf(orders.getMainLooper()).idleFor(Duration.ofSeconds(3)); // the load-more bar closes after its 3 s

        // Cancelling in the detail returns a result that makes the list load from page 1 again, so
        // the page 2 order drops out. The next scroll must then ask for page 2, not page 3.
        confirmInDetail(orders, list, unpaid, R.id.tv_cancel_order);
        waitFor(() -> !listed(list, secondPage));

        list.scrollBy(0, 100000);
        waitFor(() -> listed(list, secondPage));
    }

    @Test
    public void comingBackReloadsTheOpenedTabWhenItIsEmpty() {
        signInDemo();
        Runnable online = offline();
        // setup() runs while offline, so the first load fails and the tab stays empty. After going
        // back online and placing an order, pause and resume must reload the tab.
        ActivityController<OrderActivity> screen = build(OrderActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), OrderActivity.class).putExtra("TYPE", 1)).setup();
        online.run();
        String unpaid = placeOrder();
        screen.pause().resume();
        waitFor(() -> listed(list(screen.get(), 1), unpaid));
    }

    @Test
    public void eachTabShowsTheOrdersOfItsStatus() {
        signInDemo();
        // One order in each of states 0 to 3, so every tab has at least one entry for the wait
        // below.
        for (int state = 0; state < 4; state++) {
            orderIn(state);
        }
        for (int tab = 0; tab < 5; tab++) {
            OrderActivity orders = orders(tab);
            assertEquals(tab, ((TabLayout) orders.findViewById(R.id.tabLayout)).getSelectedTabPosition());
            // The static OrderActivity.type holds the status code of the selected tab.
            assertEquals(STATUS_OF_TAB[tab], OrderActivity.type);
            RecyclerView list = list(orders, tab);
            waitFor(() -> !shown(list).isEmpty());
            int status = STATUS_OF_TAB[tab];
            // For status 666 any order state passes.
            assertTrue(shown(list).stream().allMatch(o -> status == 666 || o.getOrderState() == status));
        }
    }

    @Test
    public void eachStatusShowsItsButtonsInTheListAndTheDetail() {
        signInDemo();
        int[] states = {0, 1, 2, 3, 6};
        int[] rowLabels = {R.string.obligation, R.string.shipments, R.string.receiving, R.string.completed, R.string.cancel_ed};
        // These arrays are matched by index with states. A 0 in rowBars equals none of the four
        // bar ids, so for paid and cancelled orders all four bars must be hidden.
        int[] rowBars = {R.id.ll_obligation, 0, R.id.ll_receiving, R.id.ll_completed, 0};
        int[] detailLabels = {R.string.non_pay, R.string.pay_ed, R.string.send_ing, R.string.completed, R.string.cancel_ed};
        // Each string follows the DETAIL_BUTTONS digit order. Unpaid shows cancel and pay, shipped
        // shows logistics and confirm, completed shows logistics only, and paid or cancelled shows
        // none.
        String[] detailButtons = {"0110", "0000", "1001", "1000", "0000"};
        String[] ids = new String[states.length];
        for (int i = 0; i < states.length; i++) {
            ids[i] = orderIn(states[i]);
        }
        OrderActivity orders = orders(0);
        RecyclerView list = list(orders, 0);
        for (int i = 0; i < states.length; i++) {
            View row = rowOf(list, ids[i]);
            assertEquals(orders.getString(rowLabels[i]), ((TextView) row.findViewById(R.id.tv_state)).getText());
            for (int bar : new int[]{R.id.ll_obligation, R.id.ll_shipments, R.id.ll_receiving, R.id.ll_completed}) {
                assertEquals("state " + states[i], bar == rowBars[i], row.findViewById(bar).getVisibility() == View.VISIBLE);
            }
            OrderDetailActivity detail = detail(ids[i]);
            assertEquals(detail.getString(detailLabels[i]), text(detail, R.id.tv_state));
            assertEquals("state " + states[i], detailButtons[i], buttons(detail));
        }
        // ids[2] is the shipped order, and its row's logistics button is tried here. ids[3], the
        // completed order, is checked through the detail.
        rowOf(list, ids[2]).findViewById(R.id.tv_look_logistics_black).performClick();
        assertLogistics(orders, ids[2]);
        OrderDetailActivity completed = detail(ids[3]);
        completed.findViewById(R.id.tv_look_logistics).performClick();
        assertLogistics(completed, ids[3]);
    }

    @Test
    public void theDetailOfAnUnpaidOrderCountsDown() {
        signInDemo();
        String id = placeOrder();
        OrderDetailActivity detail = detail(id);
        assertEquals(detail.getString(R.string.non_pay), text(detail, R.id.tv_state));
        // Right after ordering, the remaining-minutes text holds 29. Idling the looper one minute
        // drives the countdown, and the text must then hold 28.
        assertEquals("剩29分自动取消", text(detail, R.id.tv_pay_time));
        String receiver = call(api(MineApi.class).getOrderDetail(params("orderId", id))).getReceiver();
        assertEquals("收货人:" + receiver, text(detail, R.id.tv_name));
        // tv_message shows this text for the empty remarks that placeOrder sends.
        assertEquals("无", text(detail, R.id.tv_message));

        shadowOf(detail.getMainLooper()).idleFor(Duration.ofMinutes(1));
        assertEquals("剩28分自动取消", text(detail, R.id.tv_pay_time));
    }

    @Test
    public void payingFromTheUnpaidTabShowsTheResultAndDropsTheOrder() {
        signInDemo();
        String id = placeOrder();
        // The list pay path runs inside payingThrough with "ALI_CODE_BROADCAST_RECEIVER" and the
        // order id. Afterwards the server must report state 1.
        payingThrough("ALI_CODE_BROADCAST_RECEIVER", () -> id, () -> {
            OrderActivity orders = orders(1);
            RecyclerView list = list(orders, 1);
            rowOf(list, id).findViewById(R.id.tv_now_pay).performClick();
            clickInDialog(R.id.tv_pay);
            waitFor(() -> !listed(list, id));
            Intent result = started(orders, PayResultActivity.class);
            // Paying from the list gives PayResultActivity TYPE 2, and paying from the detail
            // gives TYPE 1. DATA must be a positive amount.
            assertEquals(2, result.getIntExtra("TYPE", 0));
            assertTrue(result.getDoubleExtra("DATA", 0) > 0);
        });
        assertEquals(1, orderState(id));
    }

    @Test
    public void payingInTheDetailShowsTheResultAndThePaidOrder() {
        signInDemo();
        String id = placeOrder();
        payingThrough("WX_CODE_BROADCAST_RECEIVER", () -> id, () -> {
            OrderDetailActivity detail = detail(id);
            detail.findViewById(R.id.tv_now_pay).performClick();
            clickInDialog(R.id.rb_wechat);
            clickInDialog(R.id.tv_pay);
            waitFor(() -> text(detail, R.id.tv_state).equals(detail.getString(R.string.pay_ed)));
            assertEquals(1, started(detail, PayResultActivity.class).getIntExtra("TYPE", 0));
            // A paid order's detail shows none of the four buttons.
            assertEquals("0000", buttons(detail));
        });
    }

    @Test
    public void aPaymentConfirmedLateLeavesTheNextOneAllFiveStatusChecks() {
        signInDemo();
        String first = placeOrder();
        String second = placeOrder();
        OrderActivity orders = orders(1);
        RecyclerView list = list(orders, 1);
        // Waits until the list holds the second order before either order is paid.
        rowOf(list, second);
        // setPaid(true) is reset in the finally block, since with false the payment fails, as the
        // next test expects.
        PaymentStandIn.setPaid(true);
        // with Rx's io work done at once, each further status check is one 50 ms step of the main looper
        try {
            ioAtOnce(() -> {
                // For the first order, checks 1 and 2 answer unpaid and check 3 sees it paid. For
                // the second, checks 1 to 4 answer unpaid and only check 5 sees it paid, so
                // started fails unless a fifth check runs.
                payInList(list, first, 1);
                server.markPaid(first);
                step(1);
                started(orders, PayResultActivity.class);

                payInList(list, second, 3);
                server.markPaid(second);
                step(1);
                started(orders, PayResultActivity.class);
            });
        } finally {
            PaymentStandIn.setPaid(false);
        }
    }

    /** Pays the listed order; its first status check and the next ones answer unpaid. */
    private static void payInList(RecyclerView list, String orderId, int next) {
        rowOf(list, orderId).findViewById(R.id.tv_now_pay).performClick();
        clickInDialog(R.id.tv_pay);
        // idle runs the work that the tap on the pay button queued, including the first status
        // check, before any 50 ms step.
        shadowOf(Looper.getMainLooper()).idle();
        step(next);
    }

    private static void step(int checks) {
        for (int i = 0; i < checks; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    @Test
    public void aFailedOrUnconfirmedPaymentLeavesTheOrderUnpaid() {
        signInDemo();
        String id = placeOrder();
        OrderActivity orders = orders(1);
        rowOf(list(orders, 1), id).findViewById(R.id.tv_now_pay).performClick();
        Dialog listPay = clickInDialog(R.id.tv_pay);
        // With setPaid false the dialog closes, the pay_fail toast shows, and the list opens the
        // order's detail.
        waitFor(() -> !listPay.isShowing());
        assertEquals(orders.getString(R.string.pay_fail), ShadowToast.getTextOfLatestToast());
        OrderDetailActivity detail = detail(started(orders, OrderDetailActivity.class));

        // the payment service reports success, the server never hears of it: the app asks five times
        PaymentStandIn.setPaid(true);
        try {
            detail.findViewById(R.id.tv_now_pay).performClick();
            Dialog pay = clickInDialog(R.id.tv_pay);
            waitFor(() -> !pay.isShowing());
        } finally {
            PaymentStandIn.setPaid(false);
        }
        // After the unconfirmed checks the toast must show this text. The order stays at state 0
        // and unpaid in the detail, and the detail launches nothing.
        assertEquals("订单尚未支付", ShadowToast.getTextOfLatestToast());
        assertEquals(0, orderState(id));
        assertEquals(detail.getString(R.string.non_pay), text(detail, R.id.tv_state));
        assertNull(shadowOf(detail).getNextStartedActivity());
    }

    @Test
    public void cancellingInTheListAndConfirmingReceiptInTheDetail() {
        signInDemo();
        String unpaid = placeOrder();
        RecyclerView list = list(orders(1), 1);
        // The row's cancel button plus the confirm in the dialog must bring the order to state 6.
        rowOf(list, unpaid).findViewById(R.id.tv_cancel).performClick();
        clickInDialog(R.id.confirm);
        waitFor(() -> !listed(list, unpaid));
        assertEquals(6, orderState(unpaid));

        // the detail closes after the receipt, and the list it was opened from reloads
        String shipped = orderIn(2);
        // Tab 3 lists status 2, the shipped orders. Confirming receipt moves the order to state 3.
        OrderActivity orders = orders(3);
        RecyclerView receiving = list(orders, 3);
        OrderDetailActivity detail = confirmInDetail(orders, receiving, shipped, R.id.tv_confirm_receipt);
        assertEquals(detail.getString(R.string.confirm_goods_success), ShadowToast.getTextOfLatestToast());
        waitFor(() -> !listed(receiving, shipped));
        assertEquals(3, orderState(shipped));
    }
}
