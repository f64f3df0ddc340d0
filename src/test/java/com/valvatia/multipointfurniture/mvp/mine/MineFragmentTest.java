/*
 * Drives the Mine tab of MainActivity through its views and checks where each entry leads, for a
 * signed-out and a signed-in user. mineTab opens MainActivity, selects the tab and finds its
 * MineFragment. click and name act on that fragment's view, and started pops and checks the next
 * activity it launched. A presenter test checks that the order-list and profile answers stop once
 * the view detaches. The last steps check that a RESULT_OK coming back from the profile screen
 * makes the tab show the server's username again.
 */
package com.valvatia.multipointfurniture.mvp.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.valvatia.multipointfurniture.R;
import com.valvatia.multipointfurniture.base.manager.AppManager;
import com.valvatia.multipointfurniture.bean.UserInfoManager;
import com.valvatia.multipointfurniture.mvp.activity.MainActivity;
import com.valvatia.multipointfurniture.mvp.activity.WebActivity;
import com.valvatia.multipointfurniture.mvp.cart.ui.ShoppingTrolleyActivity;
import com.valvatia.multipointfurniture.mvp.login.model.LoginUserInfo;
import com.valvatia.multipointfurniture.mvp.login.ui.LoginActivity;
import com.valvatia.multipointfurniture.mvp.mine.presenter.MineContract;
import com.valvatia.multipointfurniture.mvp.mine.presenter.MinePresenter;
import com.valvatia.multipointfurniture.mvp.mine.ui.AboutActivity;
import com.valvatia.multipointfurniture.mvp.mine.ui.MineFragment;
import com.valvatia.multipointfurniture.mvp.mine.ui.MineInfoActivity;
import com.valvatia.multipointfurniture.mvp.mine.ui.OrderActivity;
import com.valvatia.multipointfurniture.mvp.mine.ui.ShippingAddressActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class MineFragmentTest extends MineTestCase {
    /** The Mine tab of the app's main screen. */
    private MineFragment mineTab() {
        // Each call opens a new MainActivity. The click on rb_mine selects the tab before the
        // fragment list is scanned, and if no MineFragment is found the test fails with an
        // AssertionError instead of getting null.
        MainActivity main = open(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        main.findViewById(R.id.rb_mine).performClick();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MineFragment) {
                return (MineFragment) f;
            }
        }
        throw new AssertionError("no mine tab");
    }

    /**
     * getView() is the fragment's inflated layout, so this only works once the tab has been
     * created. performClick runs the view's click listener as a tap would.
     */
    private static void click(MineFragment mine, int id) {
        mine.getView().findViewById(id).performClick();
    }

    private static String name(MineFragment mine) {
        return ((TextView) mine.getView().findViewById(R.id.tv_name)).getText().toString();
    }

    @Test
    public void orderAndProfileAnswersStopWhenTheViewDetaches() {
        signInDemo();
        MinePresenter presenter = new MinePresenter(apis());
        // Both requests go inside the one lambda, so the single detach covers the order list and
        // the profile request together.
        detachBeforeAnswers(presenter, MineContract.View.class, () -> {
            presenter.getOrderList(0, 1, 10, RuntimeEnvironment.getApplication(), 0);
            presenter.getMyBaseInfo(RuntimeEnvironment.getApplication());
        });
    }

    @Test
    public void signedOutTheEntriesAskForLoginButServiceAndAbout() {
        MineFragment mine = mineTab();
        Activity main = mine.getActivity();
        assertEquals(main.getString(R.string.login_register), name(mine));
        // started consumes one launched intent per click. A click that launched nothing would make
        // getNextStartedActivity return null and fail inside started.
        for (int id : new int[]{R.id.iv_head, R.id.tv_name, R.id.ll_all_order, R.id.tv_obligation, R.id.tv_shipments,
                R.id.tv_receiving, R.id.tv_completed, R.id.ll_shopping_trolley, R.id.ll_location}) {
            click(mine, id);
            started(main, LoginActivity.class);
        }
        click(mine, R.id.ll_service);
        // The service entry opens WebActivity with a non-empty "URL" extra.
        assertFalse(started(main, WebActivity.class).getStringExtra("URL").isEmpty());
        click(mine, R.id.ll_about);
        // The intent the about entry launched is opened for real, so the version text can be read.
        AboutActivity about = open(AboutActivity.class, started(main, AboutActivity.class));
        assertEquals("v" + AppManager.versionName, ((TextView) about.findViewById(R.id.tv_version)).getText().toString());
    }

    @Test
    public void signedInTheTabShowsTheUserAndOpensEachEntry() {
        LoginUserInfo me = signInDemo();
        MineFragment mine = mineTab();
        Activity main = mine.getActivity();
        // Once signed in, tv_name shows the username that signInDemo returned.
        assertEquals(me.getUsername(), name(mine));
        int[] orderEntries = {R.id.ll_all_order, R.id.tv_obligation, R.id.tv_shipments, R.id.tv_receiving, R.id.tv_completed};
        // The loop index is the expected TYPE extra: all orders 0, obligation 1, shipments 2,
        // receiving 3, completed 4. The default -1 shows up when the extra is missing.
        for (int tab = 0; tab < orderEntries.length; tab++) {
            click(mine, orderEntries[tab]);
            assertEquals(tab, started(main, OrderActivity.class).getIntExtra("TYPE", -1));
        }
        click(mine, R.id.ll_shopping_trolley);
        started(main, ShoppingTrolleyActivity.class);
        click(mine, R.id.ll_location);
        // Opened from Mine, the address screen gets no TYPE extra.
        assertFalse(started(main, ShippingAddressActivity.class).hasExtra("TYPE"));
        click(mine, R.id.tv_name);
        started(main, MineInfoActivity.class);

        // back from the profile with RESULT_OK, the tab reloads the user from wx/getMyBaseInfo
        UserInfoManager.getInstance().setUserName("旧名字");
        // The head click starts MineInfoActivity. Its request intent is fed back with RESULT_OK
        // and null data, and waitFor then idles the looper in 50 ms steps until the overwritten
        // name is replaced by the username.
        click(mine, R.id.iv_head);
        Intent request = started(main, MineInfoActivity.class);
        shadowOf(main).receiveResult(request, Activity.RESULT_OK, null);
        waitFor(() -> name(mine).equals(me.getUsername()));
    }
}
