/*
 * Robolectric tests of the home tab in MainActivity, checked against the test server from
 * ServerTestCase. startMain builds the activity and keeps the home fragment's list, adapter and
 * header. awaitHome waits for the section rows, the recommendation pager, the video URL and the
 * brand footer to arrive. The helpers row, pager, player and brands read from those kept views, so
 * every test calls startMain or openHome first. Calling it a second time repoints them at the new
 * activity. Most tests fetch the same answers straight from the API and compare them with what the
 * screen shows. The tests cover taps, pull-to-refresh, the offline toast, video control, the
 * search screen and the region cache.
 */
package com.valvatia.multipointfurniture.mvp.home.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo.DetailedState;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.valvatia.multipointfurniture.R;
import com.valvatia.multipointfurniture.ServerTestCase;
import com.valvatia.multipointfurniture.base.config.BaseConfig;
import com.valvatia.multipointfurniture.mvp.activity.MainActivity;
import com.valvatia.multipointfurniture.mvp.activity.WebActivity;
import com.valvatia.multipointfurniture.mvp.classify.ui.OneCommodityActivity;
import com.valvatia.multipointfurniture.mvp.home.http.HomeApi;
import com.valvatia.multipointfurniture.mvp.home.model.HomeEntity;
import com.valvatia.multipointfurniture.mvp.home.model.IndexRecommendEntity;
import com.valvatia.multipointfurniture.mvp.home.model.ProvinceEntity;
import com.valvatia.multipointfurniture.mvp.home.model.SingleProductEntity;
import com.valvatia.multipointfurniture.mvp.home.presenter.HomeContract;
import com.valvatia.multipointfurniture.mvp.home.presenter.HomePresenter;
import com.valvatia.multipointfurniture.mvp.mine.ui.AddModifyAddressActivity;
import com.valvatia.multipointfurniture.util.HttpDataCacheManager;
import com.valvatia.multipointfurniture.widget.MyJZVideoPlayerStandard;

import androidx.test.platform.app.InstrumentationRegistry;

import cn.jzvd.JZMediaManager;
import cn.jzvd.JZMediaSystem;
import cn.jzvd.JZVideoPlayer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

public class HomeFragmentTest extends ServerTestCase {
    /**
     * The region list's cache key. The region test clears it before and after it runs, so no other
     * test depends on the order of runs.
     */
    private static final String CACHE = "CACHE_ALL_CITY_AREA_LIST";
    /**
     * Set by startMain and read by every helper below.
     */
    private MainActivity activity;
    private RecyclerView list;
    private BaseQuickAdapter<?, ?> homeAdapter;
    private View head;
    private RecyclerView brandList;

    /** Starts the app's main screen and waits until the home tab shows all four answers. */
    private void openHome() {
        startMain();
        awaitHome();
    }

    private void startMain() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Fragment home = activity.getSupportFragmentManager().getFragments().get(0);
        // The home tab must be the first fragment the activity adds.
        assertTrue(home instanceof HomeFragment);
        list = home.getView().findViewById(R.id.recyclerView);
        homeAdapter = (BaseQuickAdapter<?, ?>) list.getAdapter();
        // The adapter's header holds the search bar, the video, the recommendation pager and the
        // guarantee image.
        head = homeAdapter.getHeaderLayout();
    }

    private void awaitHome() {
        // The requests answer independently, so the test waits for all three signs at once. A URL
        // ending in ".mp4" shows that the video answer has been applied.
        waitUntil(() -> homeAdapter.getData().size() > 0 && pager().getAdapter().getCount() > 0
                && player().getCurrentUrl().toString().endsWith(".mp4"));
        // the brand row is the footer: scrolls down to it and back up
        brandList = row(homeAdapter.getItemCount() - 1).findViewById(R.id.recyclerView_brand);
        // The footer row must be bound before its brand list's adapter can hold data.
        waitUntil(() -> brands().getData().size() > 0);
        // Tests read and click header views, so the list goes back to the top until the header is
        // attached to the window again.
        list.scrollToPosition(0);
        waitUntil(() -> head.isAttachedToWindow());
    }

    /** The list row at this adapter position (the header counts as 0), scrolled onto the screen. */
    private View row(int position) {
        list.scrollToPosition(position);
        // A view holder exists only after layout has run for the scrolled position.
        waitUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private BaseQuickAdapter<?, ?> brands() {
        return (BaseQuickAdapter<?, ?>) brandList.getAdapter();
    }

    private ViewPager pager() {
        return head.findViewById(R.id.vp_item_recommendation);
    }

    private MyJZVideoPlayerStandard player() {
        return head.findViewById(R.id.videoPlayer);
    }

    /** Taps the view and returns the intent of the screen it started, checking which screen. */
    private Intent opens(View view, Class<?> screen) {
        view.performClick();
        // getNextStartedActivity removes the intent it returns, so each call checks only starts
        // made since the previous call.
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), opened.getComponent().getClassName());
        return opened;
    }

    private String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void homeShowsVideoRecommendationsSectionsAndBrandsFromTheServer() {
        openHome();
        assertEquals(api(HomeApi.class).getHomePageVideo(params()).toBlocking().first().getIndexVideoUrl(),
                player().getCurrentUrl());

        List<SingleProductEntity> recommended = api(HomeApi.class).getSingleProductRecommend(params()).toBlocking().first();
        assertEquals(recommended.size(), pager().getAdapter().getCount());
        // The counter shows a slash and the page total, for example "/5" for five recommended
        // products.
        assertEquals("/" + recommended.size(), text(head, R.id.tv_all));

        List<IndexRecommendEntity> sections = api(HomeApi.class).getIndexRecommendClassify(params()).toBlocking().first();
        List<?> rows = homeAdapter.getData();
        // Each section gives one header entry followed by one entry per product. For example,
        // sections of 3 and 2 products give 2 + 3 + 2 = 7 rows, in that order.
        int i = 0;
        for (IndexRecommendEntity section : sections) {
            HomeEntity title = (HomeEntity) rows.get(i++);
            assertTrue(title.isHeader);
            assertEquals(section.getClassifyDescr(), title.header);
            for (SingleProductEntity item : section.getItemList()) {
                assertEquals(item.getItemBaseId(), ((HomeEntity) rows.get(i++)).t.getItemBaseId());
            }
        }
        // Reaching exactly the row count proves the adapter holds no rows beyond the sections.
        assertEquals(i, rows.size());
        // on screen: the first section's title row and its first product cell
        assertEquals(sections.get(0).getClassifyDescr(), text(row(1), R.id.tv_title));
        SingleProductEntity item = sections.get(0).getItemList().get(0);
        assertEquals(item.getItemName(), text(row(2), R.id.tv_name));
        assertEquals("¥ " + item.getBasePrice(), text(row(2), R.id.tv_price));

        assertEquals(api(HomeApi.class).cooperationBrandList(params()).toBlocking().first().size(), brands().getData().size());
    }

    @Test
    public void answersOfEveryRequestStopWhenTheViewDetaches() {
        HomePresenter presenter = new HomePresenter(apis());
        // The presenter is built on the test's APIs. The block handed to detachBeforeAnswers fires
        // the video and brand requests with the application as context.
        detachBeforeAnswers(presenter, HomeContract.View.class, () -> {
            presenter.getHomePageVideo(RuntimeEnvironment.getApplication());
            presenter.cooperationBrandList(RuntimeEnvironment.getApplication());
        });
    }

    @Test
    public void offlineHomeSaysSoAndLoadsWhenShownAgainOnline() {
        // offline() cuts the network and returns the step that restores it. startMain is used
        // without awaitHome because no answer can arrive.
        Runnable online = offline();
        startMain();
        assertEquals(activity.getString(R.string.network_error), ShadowToast.getTextOfLatestToast());

        online.run();
        // Switching to another tab and back shows the home tab again. awaitHome then requires all
        // answers to arrive.
        activity.findViewById(R.id.rb_classify).performClick();
        activity.findViewById(R.id.rb_home).performClick();
        awaitHome();
    }

    @Test
    public void pullingDownReloadsAndReplacesTheLists() {
        openHome();
        // Counts are kept to show that the reload replaces the rows rather than adding to them.
        int rows = homeAdapter.getData().size();
        int pages = pager().getAdapter().getCount();
        List<?> brandsBefore = brands().getData();
        pull(list, 400);
        assertTrue("the spinner shows while loading", list.getTranslationY() > 0);
        // The wait ends only when the spinner has closed and the brand list is a different object
        // from before. A reload that refilled the old list object would never end it.
        waitUntil(() -> list.getTranslationY() == 0 && brands().getData() != brandsBefore);

        assertEquals(rows, homeAdapter.getData().size());
        assertEquals(pages, pager().getAdapter().getCount());
        assertEquals(brandsBefore.size(), brands().getData().size());
    }

    /** A finger going down at the top of the list and lifting again, moving distance pixels. */
    private static void pull(RecyclerView list, int distance) {
        // The list's parent must be the SmartRefreshLayout that handles the pull.
        SmartRefreshLayout view = (SmartRefreshLayout) list.getParent();
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        // All events share one timestamp. For a distance of 400, the finger goes down at y 10,
        // moves every 20 px from 30 to 410 (20 moves), and lifts at 410.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
        for (int y = 30; y <= 10 + distance; y += 20) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, 10 + distance, 0));
    }

    @Test
    public void tappingARecommendedPageOrAGridProductOpensThatProduct() {
        openHome();
        ViewPager pager = pager();
        pager.setCurrentItem(1);
        // An always-true wait just lets the looper run, so the page listener can update the
        // counter. The counter is one-based, so index 1 shows "2".
        waitUntil(() -> true);
        assertEquals("2", text(head, R.id.tv_current));
        List<SingleProductEntity> recommended = api(HomeApi.class).getSingleProductRecommend(params()).toBlocking().first();
        SingleProductEntity second = recommended.get(1);
        View page = null;
        // ViewPager children are not kept in page order, so the second product's page is found by
        // its title.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (text(pager.getChildAt(i), R.id.tv_title).equals(second.getItemName())) {
                page = pager.getChildAt(i);
            }
        }
        assertNotNull(page);
        Intent opened = opens(page.findViewById(R.id.ll_root), OneCommodityActivity.class);
        // Reads the product id with a default of 0, so a missing extra fails the comparison.
        assertEquals(second.getItemBaseId(), opened.getLongExtra("ID", 0));

        // the grid: a section title does nothing, a product cell opens that product
        row(1).performClick();
        // Tapping the section title must not start any screen.
        assertNull(shadowOf(activity).getNextStartedActivity());
        opened = opens(row(2), OneCommodityActivity.class);
        // Data index 1 is adapter position 2, because the list header takes position 0 and data
        // index 0 is the section title.
        HomeEntity cell = (HomeEntity) homeAdapter.getData().get(1);
        assertEquals(cell.t.getItemBaseId(), opened.getLongExtra("ID", 0));

        OneCommodityActivity detail = Robolectric.buildActivity(OneCommodityActivity.class, opened).setup().get();
        // The detail built from that intent must show the same product's name.
        waitUntil(() -> cell.t.getItemName().equals(text(detail.getWindow().getDecorView(), R.id.tv_name)));
    }

    @Test
    public void playControlStartsAndPausesTheVideoWithThePlayersOwnControlsHidden() {
        // on Wi-Fi the player starts without asking about mobile data
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, true));
        openHome();
        MyJZVideoPlayerStandard player = player();
        View play = head.findViewById(R.id.iv_player);
        // The first tap starts preparing the video and selects the button. The player's own start
        // button and bottom bar stay hidden.
        play.performClick();
        assertTrue(play.isSelected());
        assertEquals(MyJZVideoPlayerStandard.CURRENT_STATE_PREPARING, player.currentState);
        assertEquals(View.GONE, player.startButton.getVisibility());
        assertEquals(View.GONE, player.bottomContainer.getVisibility());

        // Robolectric cannot decode the video: a started MediaPlayer stands in for the playing decoder
        MediaPlayer decoder = new MediaPlayer();
        shadowOf(decoder).setState(ShadowMediaPlayer.State.STARTED);
        ((JZMediaSystem) JZMediaManager.instance().jzMediaInterface).mediaPlayer = decoder;
        // With the state set to playing, the next tap takes the pause branch.
        player.currentState = MyJZVideoPlayerStandard.CURRENT_STATE_PLAYING;
        play.performClick();
        assertFalse(play.isSelected());
        assertEquals(MyJZVideoPlayerStandard.CURRENT_STATE_PAUSE, player.currentState);
        assertEquals(ShadowMediaPlayer.State.PAUSED, shadowOf(decoder).getState());
        assertEquals(View.GONE, player.startButton.getVisibility());
        assertEquals(View.GONE, player.bottomContainer.getVisibility());

        // leaving the tab while the video plays pauses it
        shadowOf(decoder).setState(ShadowMediaPlayer.State.STARTED);
        player.currentState = MyJZVideoPlayerStandard.CURRENT_STATE_PLAYING;
        play.setSelected(true);
        // Leaving the home tab pauses the video and clears the button.
        activity.findViewById(R.id.rb_classify).performClick();
        assertEquals(MyJZVideoPlayerStandard.CURRENT_STATE_PAUSE, player.currentState);
        assertEquals(ShadowMediaPlayer.State.PAUSED, shadowOf(decoder).getState());
        assertFalse(play.isSelected());
        // The JZ media manager is a shared instance, so it is released so later tests do not
        // inherit this player.
        JZVideoPlayer.releaseAllVideos();
    }

    @Test
    public void guaranteeImageOpensTheServiceAgreementPage() {
        openHome();
        Intent opened = opens(head.findViewById(R.id.iv_protection), WebActivity.class);
        // The agreement URL travels in the "URL" extra.
        assertEquals(BaseConfig.SERVER_AGREEMENT_URL, opened.getStringExtra("URL"));
        WebActivity web = Robolectric.buildActivity(WebActivity.class, opened).setup().get();
        // WebActivity loads the URL it received in the intent.
        assertEquals(BaseConfig.SERVER_AGREEMENT_URL,
                shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl());
    }

    @Test
    public void searchBarOpensTheSearchScreenWhichFocusesTheFieldAndCancels() {
        openHome();
        Intent opened = opens(head.findViewById(R.id.rl_search), SearchActivity.class);
        // Set before the screen is built, so its window starts in touch mode.
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, opened).setup().get();
        View field = search.findViewById(R.id.et_search);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(60)); // the field asks for focus 50 ms on
        assertTrue(field.hasFocus());
        InputMethodManager keyboard = search.getSystemService(InputMethodManager.class);
        assertTrue(shadowOf(keyboard).isSoftInputVisible());
        // Tapping the root background drops the field's focus and hides the keyboard.
        search.findViewById(R.id.ll_root).performClick();
        assertFalse(field.hasFocus());
        assertFalse(shadowOf(keyboard).isSoftInputVisible());
        waitUntil(() -> true); // ButterKnife takes the next click once the looper has run
        search.findViewById(R.id.tv_cancel).performClick();
        // Cancel closes the search screen.
        assertTrue(search.isFinishing());
    }

    @Test
    public void regionListIsFetchedWhenNotCachedAndThenServedFromTheCache() {
        HttpDataCacheManager cache = HttpDataCacheManager.getInstance();
        TypeReference<List<ProvinceEntity>> type = new TypeReference<List<ProvinceEntity>>() {
        };
        // The cache is cleared first, so the first openHome must fetch the region list.
        cache.setCachData(null, CACHE);
        try {
            openHome();
            // The fetch is asynchronous, so the test waits until it has filled the cache.
            waitUntil(() -> cache.getCacheData(CACHE, type) != null);
            List<ProvinceEntity> provinces = cache.getCacheData(CACHE, type);
            assertEquals(api(HomeApi.class).getAllCityAreaList(params()).toBlocking().first().size(), provinces.size());

            // marks the kept list: the marked name can only come from the cache
            provinces.get(0).setProvinceName("缓存省");
            // The marked list is written back in the same JSON form the cache reads.
            cache.setCachData(JSON.toJSONString(provinces), CACHE);
            openHome();
            pull(list, 400);
            waitUntil(() -> list.getTranslationY() == 0);
            // After a fresh home screen and a pull reload, the marked name survives, so the cached
            // list was used and not fetched again.
            assertEquals("缓存省", cache.getCacheData(CACHE, type).get(0).getProvinceName());

            // the address form's region picker opens on the kept list
            AddModifyAddressActivity address = Robolectric.buildActivity(AddModifyAddressActivity.class).setup().get();
            // The area row opens a dialog whose first NumberPicker lists the provinces.
            address.findViewById(R.id.ll_area).performClick();
            View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
            assertEquals("缓存省", firstPicker(dialog).getDisplayedValues()[0]);
        } finally {
            // Runs even when an assertion fails, so the marked list never reaches other tests.
            cache.setCachData(null, CACHE);
        }
    }

    /**
     * Depth-first search of the view tree. It returns the first NumberPicker in child order, or
     * null if there is none.
     */
    private static NumberPicker firstPicker(View view) {
        if (view instanceof NumberPicker) {
            return (NumberPicker) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                NumberPicker found = firstPicker(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
