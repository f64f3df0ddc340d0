/*
 * Tests paging of a category's product list: loading more, refreshing back to page one, and
 * toEntity given pages with an empty or missing item list. Every test uses the lamps category,
 * which has 11 products. The helpers move the list as a user would. scrollToEnd pulls it past its
 * end, and pull drags the refresh layout with touch events, returning the bar text visible before
 * the finger lifts. Waits of three seconds on the fake clock let the load-more bar close between
 * steps.
 */
package com.valvatia.multipointfurniture.mvp.classify;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.valvatia.multipointfurniture.R;
import com.valvatia.multipointfurniture.mvp.classify.model.ClassifyItemBaseEntity;
import com.valvatia.multipointfurniture.mvp.classify.model.ClassifyItemBaseListEntity;
import com.valvatia.multipointfurniture.mvp.classify.ui.CommodityListActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The lamps category holds 11 products: page 1 (10) and page 2 (1), pages of 10. */
public class CommodityListActivityTest extends ClassifyTestCase {

    @Test
    public void loadMoreAppendsTheNextPageAndTellsTheEnd() {
        CommodityListActivity list = openCategory(LAMPS);
        RecyclerView products = list.findViewById(R.id.recyclerView);
        assertEquals(10, products.getAdapter().getItemCount());

        // offline, a pull-up asks for nothing, and the next one online asks for page 2
        Runnable online = offline();
        // While offline, the pull-up only shows a network-error toast.
        scrollToEnd(products);
        assertEquals(list.getString(R.string.network_error), ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        online.run();
        // Scrolls back up so that the next scroll to the end counts as a new pull-up.
        products.scrollBy(0, -100000);
        scrollToEnd(products);
        waitUntil(() -> data(products).size() == 11);
        // Scrolls row 10 into view and lays it out, so name() can find its view holder.
        products.scrollToPosition(10);
        layout();
        assertEquals("云朵吸顶灯", name(products, 10));

        // the load-more bar closes after its 3 s; one more pull at the end is told there is no more
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // The first drag shows the release-to-load text, and the load it starts finds no next
        // page; the second drag then shows the no-more-data text.
        assertEquals("释放立即加载", pull(list.findViewById(R.id.refreshLayout), -400));
        assertEquals("没有更多数据了", pull(list.findViewById(R.id.refreshLayout), -400));
        // Neither drag adds rows.
        assertEquals(11, products.getAdapter().getItemCount());
    }

    @Test
    public void refreshAsksPageOneAgainAndLoadMoreThenPageTwo() {
        CommodityListActivity list = openCategory(LAMPS);
        RecyclerView products = list.findViewById(R.id.recyclerView);
        scrollToEnd(products);
        waitUntil(() -> data(products).size() == 11);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        products.scrollToPosition(0);
        layout();
        // A downward pull at the top refreshes: the list goes back to page one's 10 rows.
        pull(list.findViewById(R.id.refreshLayout), 400);
        waitUntil(() -> data(products).size() == 10);

        scrollToEnd(products);
        waitUntil(() -> data(products).size() == 11);
        products.scrollToPosition(10);
        layout();
        assertEquals("云朵吸顶灯", name(products, 10));
    }

    @Test
    public void anEmptyRefreshOrAPageWithoutListKeepsTheShownRowsOpenable() {
        CommodityListActivity list = openCategory(LAMPS);
        RecyclerView products = list.findViewById(R.id.recyclerView);
        long first = ((ClassifyItemBaseEntity) data(products).get(0)).getItemBaseId();
        // A page with an empty itemList and one with no itemList at all are fed straight to
        // toEntity.
        list.toEntity(JSON.parseObject("{\"hasNext\":1,\"itemList\":[]}", ClassifyItemBaseListEntity.class), 110, 0);
        list.toEntity(JSON.parseObject("{\"hasNext\":0}", ClassifyItemBaseListEntity.class), 110, 1);
        assertEquals(10, data(products).size());
        tapRow(products, 0);
        // The first row still opens the product it showed before, passed as the ID extra.
        assertEquals(first, shadowOf(list).getNextStartedActivity().getLongExtra("ID", 0));
    }

    private static void scrollToEnd(RecyclerView list) {
        list.scrollBy(0, 100000);
        layout();
    }

    private static String name(RecyclerView list, int position) {
        View card = list.findViewHolderForAdapterPosition(position).itemView;
        return ((TextView) card.findViewById(R.id.tv_name)).getText().toString();
    }

    /** A finger drags the refresh layout by dy (down > 0); returns the bar text shown before release. */
    private static String pull(ViewGroup layout, int dy) {
        long t = SystemClock.uptimeMillis();
        float x = layout.getWidth() / 2f;
        float y = layout.getHeight() / 2f;
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // A short move of 50 px in the drag's direction comes first, then the move to the full
        // distance.
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x, y + Math.signum(dy) * 50, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x, y + dy, 0));
        String shown = "";
        // Reads the text of the last visible TextView child, the bar text, before the release
        // below can change it.
        for (int i = 0; i < layout.getChildCount(); i++) {
            View child = layout.getChildAt(i);
            if (child instanceof TextView && child.getVisibility() == View.VISIBLE) {
                shown = ((TextView) child).getText().toString();
            }
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, x, y + dy, 0));
        return shown;
    }
}
