package com.valvatia.multipointfurniture.mvp.classify;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.valvatia.multipointfurniture.R;
import com.valvatia.multipointfurniture.ServerTestCase;
import com.valvatia.multipointfurniture.mvp.activity.MainActivity;
import com.valvatia.multipointfurniture.mvp.classify.ui.CommodityListActivity;
import com.valvatia.multipointfurniture.mvp.classify.ui.OneBuyActivity;
import com.valvatia.multipointfurniture.mvp.classify.ui.OneCommodityActivity;

import org.robolectric.Robolectric;

import java.time.Duration;

/** Walks the classify screens the way a user reaches them, following the intents the app starts. */
public abstract class ClassifyTestCase extends ServerTestCase {
    /** Category rows as the stand-in lists them: 0 sofas (101, 102, 103) ... 3 lamps (401 to 411). */
    protected static final int SOFAS = 0;
    protected static final int LAMPS = 3;

    /** The classify tab of the main screen, loaded. */
    protected static RecyclerView classifyTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rb_classify).performClick();
        RecyclerView categories = main.findViewById(R.id.rv_detail);
        waitUntil(() -> data(categories).size() > LAMPS);
        return categories;
    }

    /** Taps a category on the classify tab: its product list, loaded. */
    protected static CommodityListActivity openCategory(int row) {
        RecyclerView categories = classifyTab();
        tapRow(categories, row);
        CommodityListActivity list = follow(categories, CommodityListActivity.class);
        RecyclerView products = list.findViewById(R.id.recyclerView);
        waitUntil(() -> !data(products).isEmpty());
        layout();
        return list;
    }

    /** Taps a product card: its detail page, loaded. */
    protected static OneCommodityActivity openProduct(int category, int row) {
        return openProduct(openCategory(category), row);
    }

    protected static OneCommodityActivity openProduct(CommodityListActivity list, int row) {
        tapRow(list.findViewById(R.id.recyclerView), row);
        OneCommodityActivity detail = follow(list, OneCommodityActivity.class);
        waitUntil(() -> detail.findViewById(R.id.recyclerView_style) != null
                && !data(detail.findViewById(R.id.recyclerView_style)).isEmpty());
        layout();
        return detail;
    }

    /** Signed in, taps "add to cart" (tv_add_trolley) or "buy now" (tv_now_buy) on a detail page. */
    protected static OneBuyActivity openDialog(int category, int row, int button) {
        signInDemo();
        OneCommodityActivity detail = openProduct(category, row);
        detail.findViewById(button).performClick();
        OneBuyActivity dialog = follow(detail, OneBuyActivity.class);
        layout();
        return dialog;
    }

    /** Builds the activity that the view's screen started last (it must be of that type). */
    protected static <T extends Activity> T follow(View from, Class<T> type) {
        return follow((Activity) from.getContext(), type);
    }

    protected static <T extends Activity> T follow(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Taps a row of a list as a user does (the row's own view). */
    protected static void tapRow(RecyclerView list, int position) {
        list.scrollToPosition(position);
        layout();
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        layout();
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Lets pending frames draw (lists lay out their rows on a frame). */
    protected static void layout() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }
}
