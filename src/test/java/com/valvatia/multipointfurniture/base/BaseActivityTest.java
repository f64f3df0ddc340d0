/*
 * Checks the shared activity base against the stub server. A titled screen shows its title, a
 * right menu given as an icon or as text that acts on tap, and a back area that finishes it. A
 * request started during creation shows the loading dialog, and a refused request shows the
 * server's message and leaves the dialog closed.
 */
package com.valvatia.multipointfurniture.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvatia.multipointfurniture.R;
import com.valvatia.multipointfurniture.ServerTestCase;
import com.valvatia.multipointfurniture.mvp.cart.ui.ShoppingTrolleyActivity;
import com.valvatia.multipointfurniture.mvp.mine.ui.AddModifyAddressActivity;
import com.valvatia.multipointfurniture.mvp.mine.ui.ShippingAddressActivity;
import com.valvatia.networkrequest.view.ProgressDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class BaseActivityTest extends ServerTestCase {

    @Test
    public void titledScreenShowsTitleAndRightMenuAndCloses() {
        ShippingAddressActivity address = Robolectric.buildActivity(ShippingAddressActivity.class).setup().get();
        TextView title = address.findViewById(R.id.title_text);
        assertEquals(address.getString(R.string.location), title.getText().toString());

        // R.mipmap.add is shown as an icon, and tapping it opens the add form
        RelativeLayout item = (RelativeLayout) address.getTitleBarView().getTitleRightLayout().getChildAt(0);
        ImageView icon = (ImageView) item.getChildAt(0);
        // getCreatedFromResId traces the drawable back to the resource it was loaded from, so the
        // icon is checked by id and not by pixels.
        assertEquals(R.mipmap.add, shadowOf(icon.getDrawable()).getCreatedFromResId());
        item.performClick();
        assertEquals(AddModifyAddressActivity.class.getName(),
                shadowOf(address).getNextStartedActivity().getComponent().getClassName());

        // title_left_layout is the back area; the tap finishes the screen instead of starting
        // another one.
        address.findViewById(R.id.title_left_layout).performClick();
        assertTrue(address.isFinishing());

        // R.string.edit is shown as text
        ShoppingTrolleyActivity cart = Robolectric.buildActivity(ShoppingTrolleyActivity.class).setup().get();
        LinearLayout right = cart.getTitleBarView().getTitleRightLayout();
        // Exactly one right item is expected for the cart screen.
        assertEquals(1, right.getChildCount());
        assertEquals(cart.getString(R.string.edit), ((TextView) right.getChildAt(0)).getText().toString());
    }

    @Test
    public void requestShowsLoadingDialogAndRefusalShowsItsMessage() {
        // signed out, the address list is refused with code 10
        Robolectric.buildActivity(ShippingAddressActivity.class).setup();
        // setup runs onCreate synchronously, so the dialog of the first request is already the
        // latest one before any answer arrives.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading instanceof ProgressDialog);
        // The toast is polled because the refusal comes back from an io thread through the main
        // looper.
        waitUntil(() -> "登录失效，请重新登录".equals(ShadowToast.getTextOfLatestToast()));
        // By the time the toast appears, the subscriber has dismissed the loading dialog.
        assertFalse(loading.isShowing());
    }
}
