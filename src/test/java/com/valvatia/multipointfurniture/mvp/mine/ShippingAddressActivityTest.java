/*
 * Drives the shipping-address screens end to end against the server's API: the address list, the
 * add/modify form it starts, and the order confirmation screen that starts the list to pick an
 * address. Each test signs in and opens the list through addresses(), which waits until the
 * adapter holds as many entries as addressList returns. Later steps act on rows found by receiver
 * name. The form and the list talk only through started intents and returnResult, so a form must
 * be finishing before its result is handed back to the list. Receivers carry a nanoTime suffix so
 * they are unlikely to match an address already on the server, and the tests that save addresses
 * delete them at the end.
 */
package com.valvatia.multipointfurniture.mvp.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.valvatia.multipointfurniture.R;
import com.valvatia.multipointfurniture.mvp.cart.ui.ConfirmOrderActivity;
import com.valvatia.multipointfurniture.mvp.classify.http.ClassifyApi;
import com.valvatia.multipointfurniture.mvp.mine.adapter.AddressItemAdapter;
import com.valvatia.multipointfurniture.mvp.mine.http.MineApi;
import com.valvatia.multipointfurniture.mvp.mine.model.AddressEntity;
import com.valvatia.multipointfurniture.mvp.mine.ui.AddModifyAddressActivity;
import com.valvatia.multipointfurniture.mvp.mine.ui.ShippingAddressActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ShippingAddressActivityTest extends MineTestCase {

    /** The list opened by the request (by default as the Mine tab opens it), once it shows the server's addresses. */
    private ShippingAddressActivity addresses(Intent request) {
        // A null request stands for the Mine-tab entry, an intent naming only the activity with no
        // extras; the order confirmation test passes the intent it captured instead.
        ShippingAddressActivity list = open(ShippingAddressActivity.class, request != null ? request
                : new Intent(RuntimeEnvironment.getApplication(), ShippingAddressActivity.class));
        // The expected count comes from a separate addressList call made after the screen opens,
        // so the wait ends only when the adapter matches the server's current size; with no
        // addresses it ends once the adapter is empty.
        int count = call(api(MineApi.class).addressList(params())).size();
        waitFor(() -> shown(list).size() == count);
        return list;
    }

    /**
     * Reads entries from the RecyclerView's AddressItemAdapter, so checks see the data order
     * rather than what has been laid out on screen.
     */
    private static List<AddressEntity> shown(Activity list) {
        return ((AddressItemAdapter) ((RecyclerView) list.findViewById(R.id.recyclerView)).getAdapter()).getData();
    }

    /** The row showing the receiver, once there is one. */
    private static View rowOf(Activity list, String receiver) {
        // Waiting first guarantees the loop below finds a match; without it the index could run
        // past the end of the list and get would throw.
        waitFor(() -> shown(list).stream().anyMatch(a -> a.getReceiver().equals(receiver)));
        int i = 0;
        // Takes the first entry with that receiver; each run makes its receivers distinct, so one
        // is expected.
        while (!shown(list).get(i).getReceiver().equals(receiver)) {
            i++;
        }
        // The index is the adapter position, which row turns into that position's view.
        return row(list.findViewById(R.id.recyclerView), i);
    }

    private static boolean listed(Activity list, String receiver) {
        return shown(list).stream().anyMatch(a -> a.getReceiver().equals(receiver));
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * setText alone is enough for the form to re-check its Save button, as the enablement
     * assertions in the tests rely on.
     */
    private static void type(Activity form, int id, String text) {
        ((TextView) form.findViewById(id)).setText(text);
    }

    /** Taps the enabled Save and hands the form's result back to the list once it closes. */
    private static void save(ShippingAddressActivity list, Intent request, AddModifyAddressActivity form, int toast) {
        // Fails here, rather than at the wait below, when the form still lacks a field.
        assertTrue(form.findViewById(R.id.bt_save).isEnabled());
        tap(form.findViewById(R.id.bt_save));
        // The toast is checked and the result passed back only once the form is finishing, since
        // its result is final only then.
        waitFor(form::isFinishing);
        assertEquals(form.getString(toast), ShadowToast.getTextOfLatestToast());
        // The list receives the form's result here as it would in onActivityResult; the later
        // rowOf waits depend on the list refreshing after it.
        returnResult(list, request, form);
    }

    /** Adds an address through the form that the title bar's add icon opens. */
    private void add(ShippingAddressActivity list, String receiver, boolean asDefault) {
        list.rightClick(0);
        Intent request = started(list, AddModifyAddressActivity.class);
        AddModifyAddressActivity form = open(AddModifyAddressActivity.class, request);
        form.findViewById(R.id.ll_area).performClick();
        // Indexes 1, 0, 1 pick province, city and area in the region picker that ll_area opens;
        // the first test expects them to give 上海市 上海市 浦东新区.
        pick(1, 0, 1);
        type(form, R.id.et_linkman, receiver);
        type(form, R.id.et_phone, "13700137000");
        type(form, R.id.et_detail, "世纪大道1号");
        if (asDefault) {
            // A click on sw_detail marks the new address as the default, which the default test
            // relies on when it expects the address first.
            form.findViewById(R.id.sw_detail).performClick();
        }
        save(list, request, form, R.string.add_success);
    }

    @Test
    public void addEditAndDeleteAnAddress() {
        signInDemo();
        ShippingAddressActivity list = addresses(null);
        // The nanoTime remainder is below 100000, e.g. 123456789 % 100000 = 56789, giving the
        // receiver 王五56789.
        String receiver = "王五" + System.nanoTime() % 100000;
        add(list, receiver, false);
        // The row joins province, city, area and detail with no separator, while the form's region
        // field separates its three parts with spaces.
        assertEquals("上海市上海市浦东新区世纪大道1号", text(rowOf(list, receiver), R.id.tv_address));

        rowOf(list, receiver).findViewById(R.id.tv_edit).performClick();
        Intent request = started(list, AddModifyAddressActivity.class);
        AddModifyAddressActivity form = open(AddModifyAddressActivity.class, request);
        // An edit form opens with the saved region already filled in.
        assertEquals("上海市 上海市 浦东新区", text(form.getWindow().getDecorView(), R.id.tv_province));
        type(form, R.id.et_detail, "世纪大道2号");
        save(list, request, form, R.string.modify_success);
        // The wait is on the row's text because the list reloads after the modify result and may
        // still show 世纪大道1号 for a while.
        waitFor(() -> text(rowOf(list, receiver), R.id.tv_address).endsWith("世纪大道2号"));

        rowOf(list, receiver).findViewById(R.id.tv_del).performClick();
        // Deletion is checked twice: first that the row leaves the screen, then that the server's
        // own list no longer has it.
        waitFor(() -> !listed(list, receiver));
        assertTrue(call(api(MineApi.class).addressList(params())).stream().noneMatch(a -> a.getReceiver().equals(receiver)));
    }

    @Test
    public void saveNeedsReceiverPhoneRegionAndDetailAndAnElevenDigitPhone() {
        signInDemo();
        ShippingAddressActivity list = addresses(null);
        list.rightClick(0);
        AddModifyAddressActivity form = open(AddModifyAddressActivity.class, started(list, AddModifyAddressActivity.class));
        int[] fields = {R.id.et_linkman, R.id.et_phone, R.id.et_detail};
        // The phone has ten digits, one short of eleven, so every field is filled yet saving still
        // fails at the phone check.
        String[] values = {"赵六", "1370013700", "人民路1号"};
        for (int i = 0; i < fields.length; i++) {
            type(form, fields[i], values[i]);
        }
        // Save stays disabled with all three text fields filled while no region is picked.
        assertFalse("no region", form.findViewById(R.id.bt_save).isEnabled());
        form.findViewById(R.id.ll_area).performClick();
        pick(0, 0, 0);
        // Picking the region last shows the button reacts to the picker as well as to text
        // changes.
        assertTrue("region picked last", form.findViewById(R.id.bt_save).isEnabled());
        // Each field is cleared and refilled in turn, so at each check exactly one input is
        // missing and it alone must disable Save.
        for (int i = 0; i < fields.length; i++) {
            type(form, fields[i], "");
            assertFalse(form.findViewById(R.id.bt_save).isEnabled());
            type(form, fields[i], values[i]);
        }
        // A plain click instead of save(), because save() expects the form to finish; here it must
        // stay open and show phone_error.
        form.findViewById(R.id.bt_save).performClick();
        assertEquals(form.getString(R.string.phone_error), ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());
    }

    @Test
    public void oneAddressIsTheDefaultAndItComesFirst() {
        signInDemo();
        ShippingAddressActivity list = addresses(null);
        String first = "默认" + System.nanoTime() % 100000;
        // Both names share the nanoTime base, and the 乙 suffix keeps the second distinct from the
        // first within a run.
        String second = first + "乙";
        add(list, first, true);
        // Waiting for the new row first makes sure the list has reloaded before its first entry is
        // read.
        rowOf(list, first);
        assertEquals(first, shown(list).get(0).getReceiver());
        // The default row's tv_default shows default_address; other rows show set_default there.
        assertEquals(list.getString(R.string.default_address), text(row(list.findViewById(R.id.recyclerView), 0), R.id.tv_default));
        add(list, second, false);
        assertEquals(list.getString(R.string.set_default), text(rowOf(list, second), R.id.tv_default));

        // Tapping set_default on the second address moves the default to it; the list then puts it
        // first and turns the first back to set_default.
        rowOf(list, second).findViewById(R.id.tv_default).performClick();
        waitFor(() -> shown(list).get(0).getReceiver().equals(second));
        assertEquals(list.getString(R.string.set_default), text(rowOf(list, first), R.id.tv_default));

        // Each delete waits for its row to go before the next one, leaving both added addresses
        // removed.
        for (String receiver : new String[]{second, first}) {
            rowOf(list, receiver).findViewById(R.id.tv_del).performClick();
            waitFor(() -> !listed(list, receiver));
        }
    }

    @Test
    public void theOrderConfirmationPicksAnAddressFromTheList() {
        signInDemo();
        // Item style 10111 with quantity 1 gives the order lines the confirmation screen takes as
        // its DATA extra; copying them into an ArrayList lets them be put as a Serializable.
        ArrayList<?> lines = new ArrayList<>(call(api(ClassifyApi.class).directOrder(params("itemStyleId", "10111", "num", "1"))));
        ConfirmOrderActivity confirm = open(ConfirmOrderActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ConfirmOrderActivity.class).putExtra("DATA", (Serializable) lines));
        RecyclerView confirmList = confirm.findViewById(R.id.recyclerView);
        // The address block sits inside the confirmation RecyclerView, so the list is laid out and
        // the test waits until rl_address is shown before clicking it.
        waitFor(() -> layOut(confirmList).findViewById(R.id.rl_address).isShown());
        confirm.findViewById(R.id.rl_address).performClick();
        Intent request = started(confirm, ShippingAddressActivity.class);
        // Opened with the confirmation's request, a row tap on the list sets a result that
        // returnResult passes back.
        ShippingAddressActivity list = addresses(request);
        int last = shown(list).size() - 1;
        AddressEntity chosen = shown(list).get(last);
        row(list.findViewById(R.id.recyclerView), last).performClick();
        returnResult(confirm, request, list);
        // The confirmation shows the picked receiver after the 收货人: prefix, read from a fresh
        // layout of its list.
        assertEquals("收货人:" + chosen.getReceiver(), text(layOut(confirmList), R.id.tv_name));

        // opened from the Mine tab, a tap on a row picks nothing
        ShippingAddressActivity manage = addresses(null);
        row(manage.findViewById(R.id.recyclerView), 0).performClick();
        // No result intent and no finishing show that a row tap picks nothing when the list comes
        // from the Mine tab.
        assertNull(shadowOf(manage).getResultIntent());
        assertFalse(manage.isFinishing());
    }
}
