/*
 * Robolectric tests of the product detail screen for the first sofa. The first test checks that
 * the screen fills its name, title, intro, price, picture banners, video frame and detail list
 * from the server's answer. The second checks that a colour tap and then a style tap reprice the
 * product, and that the price carries into the buy dialog. The third checks where the guarantee,
 * service, cart and home controls lead. The screens are opened, tapped and followed through
 * ClassifyTestCase's helpers, and each test builds its own screens.
 */
package com.valvatia.multipointfurniture.mvp.classify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Checkable;

import com.valvatia.multipointfurniture.R;
import com.valvatia.multipointfurniture.base.config.BaseConfig;
import com.valvatia.multipointfurniture.mvp.activity.WebActivity;
import com.valvatia.multipointfurniture.mvp.cart.ui.ShoppingTrolleyActivity;
import com.valvatia.multipointfurniture.mvp.classify.http.ClassifyApi;
import com.valvatia.multipointfurniture.mvp.classify.ui.CommodityListActivity;
import com.valvatia.multipointfurniture.mvp.classify.ui.OneBuyActivity;
import com.valvatia.multipointfurniture.mvp.classify.ui.OneCommodityActivity;
import com.valvatia.multipointfurniture.mvp.login.ui.LoginActivity;

import org.junit.Test;

/** Product 101: intro pictures 2, parameters 1, details 2, a video; colours 1 and 2, two styles each. */
public class OneCommodityActivityTest extends ClassifyTestCase {

    @Test
    public void theDetailShowsPicturesNamePriceParametersAndVideo() {
        // Index 0 of the sofa category is product 101, so the counts in the class comment apply to
        // every assertion below.
        OneCommodityActivity detail = openProduct(SOFAS, 0);
        assertEquals("北欧布艺沙发", text(detail, R.id.tv_name));
        assertEquals("北欧布艺沙发", text(detail, R.id.title_text));
        assertEquals("亚麻混纺面料，坐垫可拆洗", text(detail, R.id.tv_intro));
        // The price is shown as "¥ " followed by a decimal number, so 2999 appears as "2999.0".
        assertEquals("¥ 2999.0", text(detail, R.id.tv_price));
        // Reads current page over total page count. It starts at "1" and counts the two intro
        // pictures.
        assertEquals("1 / 2", text(detail, R.id.tv_indicator));
        // pages() counts the pages of the ViewPager inside each banner. The intro banner has two
        // pages and the parameter banner has one.
        assertEquals(2, pages(detail.findViewById(R.id.banner)));
        assertEquals(1, pages(detail.findViewById(R.id.banner_parameters)));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.fl_video).getVisibility());
        // the three headers, then the detail pictures
        assertEquals(1 + 2, ((RecyclerView) detail.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
    }

    @Test
    public void colourAndStyleChoiceSetThePriceAndCarryIntoTheDialog() {
        // The test signs in first because it ends by adding to the trolley. The third test shows
        // that a signed-out cart tap goes to login instead.
        signInDemo();
        OneCommodityActivity detail = openProduct(SOFAS, 0);
        RecyclerView styles = detail.findViewById(R.id.recyclerView_style);
        // a second answer of the same detail (a reload) lists the colours once
        detail.toEntity(api(ClassifyApi.class).getItemBaseDetail(params("itemBaseId", "101")).toBlocking().first(), 111);
        // Two colours after a second answer for the same product means the reload replaced the
        // colour list rather than adding to it.
        assertEquals(2, data(detail.findViewById(R.id.recyclerView_color)).size());

        // Picking colour 2 also picks that colour's first style, which takes the price from 2999
        // to 3099.
        tapRow(detail.findViewById(R.id.recyclerView_color), 1);
        assertEquals("¥ 3099.0", text(detail, R.id.tv_price));
        assertTrue(checked(styles, 0));
        // Style 2 of colour 2 costs 4099, so the price follows the style as well as the colour.
        tapRow(styles, 1);
        assertEquals("¥ 4099.0", text(detail, R.id.tv_price));
        // The styles are a single choice, so checking style 2 unchecks style 1.
        assertFalse(checked(styles, 0));
        assertTrue(checked(styles, 1));

        detail.findViewById(R.id.tv_add_trolley).performClick();
        Activity dialog = follow(detail, OneBuyActivity.class);
        // The dialog shows the same 4099 as the detail, so the chosen colour and style were passed
        // on to it.
        assertEquals("¥ 4099.0", text(dialog, R.id.tv_price));
    }

    @Test
    public void guaranteeServiceCartAndHomeLeaveTheDetail() {
        // The detail is opened from a real list screen, so the list can later receive the detail's
        // result.
        CommodityListActivity list = openCategory(SOFAS);
        OneCommodityActivity detail = openProduct(list, 0);
        detail.findViewById(R.id.ll_web).performClick();
        WebActivity web = follow(detail, WebActivity.class);
        // The web screen must load exactly the agreement URL from BaseConfig.
        assertEquals(BaseConfig.SERVER_AGREEMENT_URL, shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl());

        detail.findViewById(R.id.tv_service).performClick();
        // The service link also opens a web screen; its URL is not checked.
        follow(detail, WebActivity.class);

        detail.findViewById(R.id.tv_shopping_trolley).performClick();
        // While signed out, the cart button goes to login and not to the trolley.
        follow(detail, LoginActivity.class);
        signInDemo();
        detail.findViewById(R.id.tv_shopping_trolley).performClick();
        // After signing in, the same button opens the trolley.
        follow(detail, ShoppingTrolleyActivity.class);

        // "home" closes the detail and, through its result, the product list under it
        detail.findViewById(R.id.tv_home).performClick();
        assertTrue(detail.isFinishing());
        // receiveResult hands the detail's result code back to the list, matched by the detail's
        // own intent. This works only because the list started the detail for a result.
        shadowOf(list).receiveResult(detail.getIntent(), shadowOf(detail).getResultCode(), null);
        assertTrue(list.isFinishing());
    }

    /**
     * Assumes the banner's first child is its ViewPager.
     */
    private static int pages(ViewGroup banner) {
        return ((ViewPager) banner.getChildAt(0)).getAdapter().getCount();
    }

    /**
     * findViewHolderForAdapterPosition returns null for rows not laid out, so the row must be on
     * screen before this is called.
     */
    private static boolean checked(RecyclerView styles, int position) {
        return ((Checkable) styles.findViewHolderForAdapterPosition(position).itemView
                .findViewById(R.id.cb_choose)).isChecked();
    }
}
