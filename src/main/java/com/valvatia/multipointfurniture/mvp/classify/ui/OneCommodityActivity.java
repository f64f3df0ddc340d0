/*
 * Shows one commodity's detail page as a vertical RecyclerView of detail images with three header
 * views on top: an intro banner with name, price and color and style grids, a square parameters
 * banner, and an intro video. The item id comes from the intent, initData asks the presenter for
 * the detail, and toEntity receives it, fills the headers and builds the color and style lists
 * with the first color and its first style preselected. The three tabs and the list scroll are
 * kept in step: picking a tab scrolls to its header, and scrolling selects the tab of the header
 * reached. The bottom buttons open home, service, cart or the purchase screen, and the cart and
 * purchase buttons first require a login.
 */
package com.valvatia.multipointfurniture.mvp.classify.ui;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.jzvd.JZVideoPlayer;

import com.bumptech.glide.Glide;
import com.valvatia.multipointfurniture.R;
import com.valvatia.multipointfurniture.base.ApplicationConfig;
import com.valvatia.multipointfurniture.base.BaseActivity;
import com.valvatia.multipointfurniture.base.BaseApplication;
import com.valvatia.multipointfurniture.base.config.BaseConfig;
import com.valvatia.multipointfurniture.base.manager.AppManager;
import com.valvatia.multipointfurniture.bean.UserInfoManager;
import com.valvatia.multipointfurniture.itemDecoration.GridSpacingItemDecoration;
import com.valvatia.multipointfurniture.mvp.activity.WebActivity;
import com.valvatia.multipointfurniture.mvp.cart.ui.ShoppingTrolleyActivity;
import com.valvatia.multipointfurniture.mvp.classify.adapter.ColorItemAdapter;
import com.valvatia.multipointfurniture.mvp.classify.adapter.ImageAdapter;
import com.valvatia.multipointfurniture.mvp.classify.adapter.StyleItemAdapter;
import com.valvatia.multipointfurniture.mvp.classify.model.ColorEntity;
import com.valvatia.multipointfurniture.mvp.classify.model.ColorStyleEntity;
import com.valvatia.multipointfurniture.mvp.classify.model.CommodityDetailEntity;
import com.valvatia.multipointfurniture.mvp.classify.model.StyleEntity;
import com.valvatia.multipointfurniture.mvp.classify.model.StylePriceEntity;
import com.valvatia.multipointfurniture.mvp.classify.presenter.ClassifyContract;
import com.valvatia.multipointfurniture.mvp.classify.presenter.ClassifyPresenter;
import com.valvatia.multipointfurniture.mvp.component.DaggerBaseComponent;
import com.valvatia.multipointfurniture.mvp.login.ui.LoginActivity;
import com.valvatia.multipointfurniture.util.GlideImageLoader2;
import com.valvatia.multipointfurniture.util.ToolUtils;
import com.valvatia.multipointfurniture.widget.MyJZVideoPlayerStandard;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.youth.banner.Banner;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class OneCommodityActivity extends BaseActivity implements View.OnClickListener, ClassifyContract.View {

    @BindView(R.id.tv_home)
    TextView tv_home;
    @BindView(R.id.tv_service)
    TextView tv_service;
    @BindView(R.id.tv_shopping_trolley)
    TextView tv_shopping_trolley;
    @BindView(R.id.tv_add_trolley)
    TextView tv_add_trolley;
    @BindView(R.id.tv_now_buy)
    TextView tv_now_buy;
    @BindView(R.id.tabLayout)
    TabLayout tabLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    /**
     * Injected in initInjector and attached there, so the presenter's results come back through
     * toEntity.
     */
    @Inject
    ClassifyPresenter classifyPresenter;

    private Banner banner;
    private TextView tv_indicator;
    private TextView tv_name;
    private TextView tv_intro;
    private TextView tv_price;
    private TextView tv_collect;
    private RecyclerView recyclerView_color;
    private RecyclerView recyclerView_style;
    private Banner banner_parameters;
    private FrameLayout fl_video;
    private MyJZVideoPlayerStandard videoPlayer;
    private ImageView iv_player;
    private LinearLayout ll_web;

    private ImageAdapter imageAdapter;
    private ColorItemAdapter colorItemAdapter;
    private StyleItemAdapter styleItemAdapter;

    /**
     * One tab title per header, in the same order as the headers are added, so tab index i scrolls
     * to header i.
     */
    private String[] mTitleData = {"作品", "参数", "详情"};

    /**
     * Adapter data for the detail images; toEntity replaces it with the entity's detail image list
     * before refreshDataView hands it to the adapter.
     */
    private List<String> imageList = new ArrayList<>();
    /**
     * Raw color-to-styles data from the detail; index i here matches index i in colorList because
     * initColor builds colorList in the same order, which the color click handler relies on.
     */
    private List<ColorStyleEntity> colorStyleList;
    /**
     * Declared as ArrayList so both lists can be put into the intent for OneBuyActivity, where
     * each entry's choose flag carries the current selection.
     */
    private ArrayList<ColorEntity> colorList = new ArrayList<>();
    private ArrayList<StyleEntity> styleList = new ArrayList<>();

    /**
     * Stays 0 when the intent has no ID extra, and initData then loads nothing.
     */
    private long itemBaseId;
    private CommodityDetailEntity commodityDetailEntity;

    /**
     * True only while the list is not scrolling; onTabSelected scrolls only when it is true, so
     * tabs selected by getScrollDistance during a drag or fling do not move the list.
     */
    private boolean isIdle = true;

    @Override
    public void initInjector() {
        DaggerBaseComponent.builder()
                .appComponent(((BaseApplication)getApplication()).getAppComponent())
                .build().inject(this);
        // Attached after injection, because before inject the presenter field is still null.
        classifyPresenter.attachView(this);
    }

    @Override
    public void initCustomerUI() {
        initUI(R.layout.activity_one_commodity);
        getTitleBarView().setLogoHide();
    }

    @Override
    public void initOther() {
        initIntent();
        // initView must run before initListener, since it creates the banner, the adapters and
        // ll_web that get listeners there.
        initView();
        initListener();
    }

    private void initIntent(){
        itemBaseId = getIntent().getLongExtra("ID",0);
    }

    private void initView(){

        for (int i = 0; i <mTitleData.length; i++) {
            tabLayout.addTab(tabLayout.newTab().setText(mTitleData[i]));
        }

        initRecyclerView();

    }

    private void initRecyclerView(){

        // Created before the headers because each addHeader method attaches its view to this
        // adapter.
        imageAdapter = new ImageAdapter(R.layout.adapter_image_layout,imageList);

        LinearLayoutManager recycler_llm = new LinearLayoutManager(this,RecyclerView.VERTICAL,false);
        recyclerView.setLayoutManager(recycler_llm);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(imageAdapter);

        // Call order sets header indexes 0, 1 and 2, which the tab listener and getScrollDistance
        // look up with getChildAt.
        addHeader_1();
        addHeader_2();
        addHeader_3();

        // The detail usually has not arrived yet at this point; refreshDataView sets the data once
        // it does.
        if(commodityDetailEntity != null){
            imageAdapter.setNewData(imageList);
        }

    }

    private void addHeader_1(){
        View view = LayoutInflater.from(this).inflate(R.layout.include_commodity_head_1,null);

        banner = view.findViewById(R.id.banner);

        ll_web = view.findViewById(R.id.ll_web);
        tv_indicator = view.findViewById(R.id.tv_indicator);
        tv_name = view.findViewById(R.id.tv_name);
        tv_intro = view.findViewById(R.id.tv_intro);
        tv_price = view.findViewById(R.id.tv_price);
        tv_collect = view.findViewById(R.id.tv_collect);
        recyclerView_color = view.findViewById(R.id.recyclerView_color);
        recyclerView_style = view.findViewById(R.id.recyclerView_style);

        // Becomes header index 0, matching the first tab.
        imageAdapter.addHeaderView(view);

        banner.setBannerStyle(0);
        banner.setImageLoader(new GlideImageLoader2());
        // Starts empty; refreshDataView supplies the images with update once the detail arrives.
        banner.start();

        // getDimension returns pixels, truncated here to an int for the grid spacing.
        int spacing = (int) getResources().getDimension(R.dimen.dp_15);
        // Colors show five per row, and styles two per row, with the same spacing.
        recyclerView_color.setLayoutManager(new GridLayoutManager(this,5));
        recyclerView_color.addItemDecoration(new GridSpacingItemDecoration(5,spacing,true));
        recyclerView_color.setHasFixedSize(true);
        colorItemAdapter = new ColorItemAdapter(R.layout.adapter_color_item,colorList);
        recyclerView_color.setAdapter(colorItemAdapter);

        recyclerView_style.setLayoutManager(new GridLayoutManager(this,2));
        recyclerView_style.addItemDecoration(new GridSpacingItemDecoration(2,spacing,true));
        recyclerView_style.setHasFixedSize(true);
        styleItemAdapter = new StyleItemAdapter(R.layout.adapter_style_item,styleList);
        recyclerView_style.setAdapter(styleItemAdapter);

    }

    private void addHeader_2(){
        View view = LayoutInflater.from(this).inflate(R.layout.include_commodity_head_2,null);

        banner_parameters = view.findViewById(R.id.banner_parameters);

        // Sized as a square whose side is the screen width.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ToolUtils.SCREEN_WIDTH, ToolUtils.SCREEN_WIDTH);
        banner_parameters.setLayoutParams(layoutParams);

        banner_parameters.setBannerStyle(1);
        banner_parameters.setImageLoader(new GlideImageLoader2());
        banner_parameters.start();

        // Becomes header index 1, matching the second tab.
        imageAdapter.addHeaderView(view);

    }

    private void addHeader_3(){
        View view = LayoutInflater.from(this).inflate(R.layout.include_commodity_head_3,null);

        fl_video = view.findViewById(R.id.fl_video);
        videoPlayer = view.findViewById(R.id.videoPlayer);
        iv_player = view.findViewById(R.id.iv_player);

        // Becomes header index 2, matching the third tab.
        imageAdapter.addHeaderView(view);

        // Video setup needs the detail's URLs; when the detail comes later, refreshDataView calls
        // initVideoPlay instead.
        if(commodityDetailEntity != null){
            initVideoPlay();
        }

    }

    // 初始化视频播放
    private void initVideoPlay(){

        // Binds the detail's intro video URL; the orientation and progress flags set next are
        // static, so they apply to every player of this class.
        videoPlayer.setUp(commodityDetailEntity.getIntroVideoUrl(), 0);

        MyJZVideoPlayerStandard.FULLSCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        MyJZVideoPlayerStandard.NORMAL_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        MyJZVideoPlayerStandard.SAVE_PROGRESS = false;
        // The intro image is loaded into the player's own thumbnail view, shown until playback
        // starts.
        Glide.with(this).load(commodityDetailEntity.getIntroVideoImgUrl()).apply(ApplicationConfig.glideOptions).into(videoPlayer.thumbImageView);

        // Hides the player's built-in controls so only iv_player starts or pauses playback,
        // leaving just the bottom progress bar with a custom drawable.
        videoPlayer.startButton.setVisibility(View.GONE);
        videoPlayer.progressBar.setVisibility(View.GONE);
        videoPlayer.fullscreenButton.setVisibility(View.GONE);
        videoPlayer.currentTimeTextView.setVisibility(View.GONE);
        videoPlayer.bottomContainer.setVisibility(View.GONE);
        videoPlayer.topContainer.setVisibility(View.GONE);
        videoPlayer.totalTimeTextView.setVisibility(View.GONE);
        videoPlayer.bottomProgressBar.setProgressDrawable(getResources().getDrawable(R.drawable.jz_bottom_pg_my));

        // The selected state is set from the state before the click: if playing, the click pauses,
        // so the icon is unselected; otherwise it starts, so the icon is selected.
        iv_player.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {

                // state 3: currently playing
                if(videoPlayer.currentState == 3){
                    iv_player.setSelected(false);
                }else {
                    iv_player.setSelected(true);
                }

                // Forwards to the hidden start button so the player's own start and pause handling
                // runs, then hides the same set of controls again as at setup.
                videoPlayer.startButton.performClick();
                videoPlayer.startButton.setVisibility(View.GONE);
                videoPlayer.progressBar.setVisibility(View.GONE);
                videoPlayer.fullscreenButton.setVisibility(View.GONE);
                videoPlayer.currentTimeTextView.setVisibility(View.GONE);
                videoPlayer.bottomContainer.setVisibility(View.GONE);
                videoPlayer.topContainer.setVisibility(View.GONE);
                videoPlayer.totalTimeTextView.setVisibility(View.GONE);

            }

        });

    }

    private void initListener(){

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Skipped while the list is moving, so tab changes made by getScrollDistance
                // during a scroll do not trigger another scroll.
                if(isIdle){
                    LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    View headerView = imageAdapter.getHeaderLayout().getChildAt(tab.getPosition());
                    // Header tops are relative to the header layout, which is list item 0, so a
                    // negative offset brings the chosen header to the top; for example a header
                    // whose top is 900 px gives scrollToPositionWithOffset(0, -900).
                    int offset = - headerView.getTop();
                    switch (tab.getPosition()){
                        case 0:
                            manager.scrollToPositionWithOffset(0,offset);
                            break;
                        case 1:
                            manager.scrollToPositionWithOffset(0,offset);
                            break;
                        case 2:
                            manager.scrollToPositionWithOffset(0,offset);
                            break;
                    }
                }

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }

        });

        banner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                if(commodityDetailEntity != null) {
                    // Pages are 0-based, so with five intro images, position 2 shows "3 / 5".
                    tv_indicator.setText((position + 1) + " / " + commodityDetailEntity.getIntroImgUrls().size());
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

        });

        ll_web.setOnClickListener(this);

        // Single selection: the clicked color is marked chosen and every other color is cleared;
        // clicking the color already chosen leaves it chosen.
        colorItemAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                for (int i = 0; i < colorList.size(); i++) {
                    if(i == position){
                        if(!colorList.get(position).isChoose()){
                            colorList.get(position).setChoose(true);
                        }
                    }else {
                        colorList.get(i).setChoose(false);
                    }
                }

                colorItemAdapter.setNewData(colorList);

                // Rebuilds the styles from the clicked color's own style list, preselecting its
                // first style and showing that style's price; colorStyleList is null until the
                // detail arrives.
                if(colorStyleList != null){

                    List<StylePriceEntity> stylePriceList = colorStyleList.get(position).getStylePriceList();

                    // The same list object is cleared and refilled, so the adapter and the STYLE
                    // intent extra keep seeing it.
                    styleList.clear();

                    for (int i = 0; i < stylePriceList.size(); i++) {
                        StyleEntity styleEntity = new StyleEntity();
                        styleEntity.setStyle(stylePriceList.get(i).getStyle());
                        styleEntity.setItemStyleId(stylePriceList.get(i).getItemStyleId());
                        styleEntity.setPrice(stylePriceList.get(i).getPrice());

                        if(i == 0){
                            styleEntity.setChoose(true);
                            tv_price.setText("¥ " + stylePriceList.get(i).getPrice());
                        }

                        styleList.add(styleEntity);
                    }

                    styleItemAdapter.setNewData(styleList);
                }

            }

        });

        // Single selection as for colors; the price changes only when the clicked style was not
        // already chosen and its price is above 0, otherwise the shown price stays.
        styleItemAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                for (int i = 0; i < styleList.size(); i++) {
                    if(i == position){
                        if(!styleList.get(position).isChoose()){
                            styleList.get(position).setChoose(true);
                            if(styleList.get(i).getPrice() > 0){
                                tv_price.setText("¥ " + styleList.get(i).getPrice());
                            }
                        }
                    }else {
                        styleList.get(i).setChoose(false);
                    }
                }

                styleItemAdapter.setNewData(styleList);
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // The tab is recomputed on every state change; when the list stops,
                // getScrollDistance runs while isIdle is still false, so its tab selection does
                // not scroll the list.
                switch(newState){
                    case RecyclerView.SCROLL_STATE_IDLE:
                        getScrollDistance(recyclerView);
                        isIdle = true;
                        break;
                    default:
                        isIdle = false;
                        getScrollDistance(recyclerView);
                        break;
                }
            }

        });

        tv_home.setOnClickListener(this);
        tv_service.setOnClickListener(this);
        tv_shopping_trolley.setOnClickListener(this);
        tv_add_trolley.setOnClickListener(this);
        tv_now_buy.setOnClickListener(this);
    }

    /**
     * Estimates how far the list has scrolled from the first visible item and selects the tab of
     * the header that has been reached.
     */
    private void getScrollDistance(RecyclerView mRecyclerView) {

        LinearLayoutManager layoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();

        View firstVisibItem = mRecyclerView.getChildAt(0);

        int firstItemPosition = layoutManager.findFirstVisibleItemPosition();
        int itemHeight = firstVisibItem.getHeight();
        int firstItemBottom = layoutManager.getDecoratedBottom(firstVisibItem);

        // Example: first visible position 0, item height 3000 px, decorated bottom 2200 px gives
        // (0 + 1) * 3000 - 2200 = 800 px scrolled.
        int scrollDistance = (firstItemPosition + 1) * itemHeight - firstItemBottom;

        // Position 0 is the header layout holding all three headers, so the scrolled distance is
        // compared with the tops of headers 1 and 2.
        if(firstItemPosition == 0){

            View headerView_2 = imageAdapter.getHeaderLayout().getChildAt(1);
            View headerView_3 = imageAdapter.getHeaderLayout().getChildAt(2);

            int offset_2 = headerView_2.getTop();
            int offset_3 = headerView_3.getTop();

            // Example: with header tops at 1500 and 2400 px, 800 px selects tab 0, 1600 px selects
            // tab 1 and 2500 px selects tab 2.
            if(scrollDistance >= offset_3){
                TabLayout.Tab tab2 = tabLayout.getTabAt(2);
                if (tab2 != null) {
                    tab2.select();
                }
            }else if(scrollDistance >= offset_2){
                TabLayout.Tab tab1 = tabLayout.getTabAt(1);
                if (tab1 != null) {
                    tab1.select();
                }
            }else{
                TabLayout.Tab tab0 = tabLayout.getTabAt(0);
                if (tab0 != null) {
                    tab0.select();
                }
            }

        }else {
            // Once the header layout has scrolled past, the list shows detail images, which belong
            // to the third tab.
            TabLayout.Tab tab2 = tabLayout.getTabAt(2);
            if (tab2 != null) {
                tab2.select();
            }
        }

    }

    @Override
    protected void initData() {

        // Without an item id there is nothing to request; without a network only a toast is shown
        // and the page stays empty.
        if(itemBaseId != 0){
            if(ToolUtils.isNetworkAccessiable(this) == true){
                // The presenter delivers the result back through toEntity.
                classifyPresenter.getItemBaseDetail(itemBaseId,this);
            }else{
                showToast(R.string.network_error);
            }
        }

    }

    @Override
    protected void refreshData() {
        // Loads again only while no detail has arrived and this page is the top activity.
        if(commodityDetailEntity == null){
            if(AppManager.topActivity() instanceof OneCommodityActivity){
                initData();
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The intro banner auto-plays only between onStart and onStop.
        banner.startAutoPlay();
    }

    @Override
    public void onStop() {
        super.onStop();
        banner.stopAutoPlay();
    }

    @Override
    public void onClick(View view) {

        UserInfoManager userInfoManager = UserInfoManager.getInstance();

        Intent intent;

        switch (view.getId()){

            case R.id.ll_web:
                intent = new Intent(this,WebActivity.class);
                intent.putExtra("URL",BaseConfig.SERVER_AGREEMENT_URL);
                startActivity(intent);
                break;
            case R.id.tv_home:
                // Returns RESULT_OK to the caller before closing.
                setResult(RESULT_OK);
                finishActivity();
                break;
            case R.id.tv_service:
                intent = new Intent(this,WebActivity.class);
                intent.putExtra("URL","https://static.meiqia.com/dist/standalone.html?_=t&eid=YOUR_MEIQIA_EID");
                startActivity(intent);
                break;
            case R.id.tv_shopping_trolley:
                // The cart, add-to-cart and buy-now buttons all open login instead when the user
                // is not logged in.
                if(userInfoManager.checkIsLogin()){
                    intent = new Intent(this,ShoppingTrolleyActivity.class);
                    startActivity(intent);
                }else {
                    intent = new Intent(this,LoginActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.tv_add_trolley:
                if(userInfoManager.checkIsLogin()){
                    intent = new Intent(this,OneBuyActivity.class);
                    // TYPE 0 is add to cart and TYPE 1 is buy now. Both pass the full detail
                    // and the current color and style choices.
                    intent.putExtra("TYPE",0);
                    intent.putExtra("ALL_ENTITY",commodityDetailEntity);
                    intent.putExtra("COLOR",colorList);
                    intent.putExtra("STYLE",styleList);
                    startActivity(intent);
                }else {
                    intent = new Intent(this,LoginActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.tv_now_buy:
                if(userInfoManager.checkIsLogin()){
                    intent = new Intent(this,OneBuyActivity.class);
                    intent.putExtra("TYPE",1);
                    intent.putExtra("ALL_ENTITY",commodityDetailEntity);
                    intent.putExtra("COLOR",colorList);
                    intent.putExtra("STYLE",styleList);
                    startActivity(intent);
                }else {
                    intent = new Intent(this,LoginActivity.class);
                    startActivity(intent);
                }
                break;
            default:break;
        }

    }

    @Override
    public void onBackPressed() {
        //优先拦截返回事件, 拦截到的都是全屏返回
        if (JZVideoPlayer.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releases all players when the page is paused, so the video does not keep playing in the
        // background.
        JZVideoPlayer.releaseAllVideos();
    }

    @Override
    public <T> void toEntity(T entity, int type, int... refreshType) {
        // Only type 111 is handled, carrying the commodity detail; any other type is ignored.
        switch (type){
            case 111:
                commodityDetailEntity = (CommodityDetailEntity) entity;
                // imageList must be replaced before refreshDataView, which passes it to the
                // adapter.
                imageList = commodityDetailEntity.getDetailImgUrls();
                // Header views are filled first, then initColor stores colorStyleList, which
                // initStyle reads to build the first color's styles.
                refreshDataView();
                initColor();
                initStyle();
                break;
            default:
                break;
        }
    }

    private void initColor(){

        if(commodityDetailEntity != null){
            // Kept in the field so the color click handler can later look up the styles of the
            // clicked color.
            colorStyleList = commodityDetailEntity.getColorStyleList();
            // Cleared so a reload does not append to old colors.
            colorList.clear();
            for (int i = 0; i < colorStyleList.size(); i++) {
                ColorEntity colorEntity = new ColorEntity();
                colorEntity.setColorImgUrl(colorStyleList.get(i).getColorImgUrl());
                colorEntity.setColorId(colorStyleList.get(i).getColorId());
                // The first color starts selected, matching initStyle, which builds the styles of
                // color 0.
                if(i == 0){
                    colorEntity.setChoose(true);
                }
                colorList.add(colorEntity);
            }
            // The adapter is refreshed only when at least one color exists.
            if(colorList != null && colorList.size() > 0){
                colorItemAdapter.setNewData(colorList);
            }

        }

    }

    private void initStyle(){

        if(commodityDetailEntity != null){

            styleList.clear();

            // Uses the styles of color 0, the color preselected by initColor; the first style is
            // chosen and its price shown.
            if(colorStyleList != null && colorStyleList.size() > 0){
                List<StylePriceEntity> stylePriceList = colorStyleList.get(0).getStylePriceList();
                for (int i = 0; i < stylePriceList.size(); i++) {
                    StyleEntity styleEntity = new StyleEntity();
                    styleEntity.setStyle(stylePriceList.get(i).getStyle());
                    styleEntity.setItemStyleId(stylePriceList.get(i).getItemStyleId());
                    styleEntity.setPrice(stylePriceList.get(i).getPrice());

                    if(i == 0){
                        styleEntity.setChoose(true);
                        tv_price.setText("¥ " + stylePriceList.get(i).getPrice());
                    }

                    styleList.add(styleEntity);
                }

                styleItemAdapter.setNewData(styleList);
            }

        }

    }

    /**
     * List results are not used by this page.
     */
    @Override
    public <T> void toList(List<T> list, int type, int... refreshType) {

    }

    @Override
    public void nextStep(int type) {

    }

    private void refreshDataView(){
        if(commodityDetailEntity != null){

            banner.update(commodityDetailEntity.getIntroImgUrls());
            // The indicator restarts at the first page whenever the detail is shown.
            tv_indicator.setText("1 / " + commodityDetailEntity.getIntroImgUrls().size());
            getTitleBarView().setTitleText(commodityDetailEntity.getItemName());
            tv_name.setText(commodityDetailEntity.getItemName());
            tv_intro.setText(commodityDetailEntity.getItemDescr());
            // Shows the price of the first style of the first color, the same pair that initColor
            // and initStyle preselect.
            if(commodityDetailEntity.getColorStyleList().size() > 0){
                tv_price.setText("¥ " +commodityDetailEntity.getColorStyleList().get(0).getStylePriceList().get(0).getPrice());
            }
            imageAdapter.setNewData(imageList);

            // The video header is shown only for a non-empty video URL, and the player is set up
            // only in that case.
            if(commodityDetailEntity.getIntroVideoUrl() != null && TextUtils.isEmpty(commodityDetailEntity.getIntroVideoUrl()) != true){
                fl_video.setVisibility(View.VISIBLE);
                initVideoPlay();
            }else {
                fl_video.setVisibility(View.GONE);
            }

            banner_parameters.update(commodityDetailEntity.getParamsImgUrls());

        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches the presenter and releases the players so neither outlives the activity.
        if(classifyPresenter != null) classifyPresenter.detachView();
        JZVideoPlayer.releaseAllVideos();
    }

}
