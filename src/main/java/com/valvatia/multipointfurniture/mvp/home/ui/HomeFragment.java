/*
 * Builds the home screen as one RecyclerView: a header view with search entry, banner, video
 * player, two ViewPagers and a protection image, then a two-column grid of sectioned products,
 * then a footer with a horizontal brand list. initListener uses views and adapters that initView
 * creates, so initView must run first. initData asks the injected HomePresenter for the video,
 * single products, recommendation classes, brands and, when no cache exists, city areas. The
 * presenter answers through toEntity and toList, keyed by an int type, which swap in the new lists
 * and push them to the adapters. City areas are written to HttpDataCacheManager under one key and
 * read back by initCache.
 */
package com.valvatia.multipointfurniture.mvp.home.ui;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.CountDownTimer;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.valvatia.multipointfurniture.R;
import com.valvatia.multipointfurniture.base.ApplicationConfig;
import com.valvatia.multipointfurniture.base.BaseApplication;
import com.valvatia.multipointfurniture.base.BaseFragment;
import com.valvatia.multipointfurniture.base.config.BaseConfig;
import com.valvatia.multipointfurniture.mvp.activity.WebActivity;
import com.valvatia.multipointfurniture.mvp.classify.ui.OneCommodityActivity;
import com.valvatia.multipointfurniture.mvp.component.DaggerBaseComponent;
import com.valvatia.multipointfurniture.mvp.home.adapter.BrandAdapter;
import com.valvatia.multipointfurniture.mvp.home.adapter.HomeAdapter;
import com.valvatia.multipointfurniture.mvp.home.adapter.MultiplePagerAdapter;
import com.valvatia.multipointfurniture.mvp.home.model.BrandEntity;
import com.valvatia.multipointfurniture.mvp.home.model.HomeEntity;
import com.valvatia.multipointfurniture.mvp.home.model.HomeVideoEntity;
import com.valvatia.multipointfurniture.mvp.home.model.IndexRecommendEntity;
import com.valvatia.multipointfurniture.mvp.home.model.ProvinceEntity;
import com.valvatia.multipointfurniture.mvp.home.model.SingleProductEntity;
import com.valvatia.multipointfurniture.mvp.home.presenter.HomeContract;
import com.valvatia.multipointfurniture.mvp.home.presenter.HomePresenter;
import com.valvatia.multipointfurniture.util.GlideApp;
import com.valvatia.multipointfurniture.util.GlideImageLoader;
import com.valvatia.multipointfurniture.util.HttpDataCacheManager;
import com.valvatia.multipointfurniture.util.ToolUtils;
import com.valvatia.multipointfurniture.widget.MyJZVideoPlayerStandard;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.orhanobut.logger.Logger;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.inject.Inject;

/**
 * Serves both as the click listener for header views and as the presenter's view; homePresenter is
 * attached in initInjector and detached in onDestroy.
 */
public class HomeFragment extends BaseFragment implements View.OnClickListener, HomeContract.View {
    @Inject
    HomePresenter homePresenter;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    /**
     * Captured in onAttach; initHeader and initFooter inflate with them, so attach must happen
     * before initView.
     */
    private LayoutInflater inflater;
    private Context context;
    private RelativeLayout rl_search;
    private Banner banner;
    /**
     * The banner is only ever given these four local drawables; no response replaces them.
     */
    private List<Integer> imageList = Arrays.asList(
            R.drawable.banner1, R.drawable.banner2, R.drawable.banner3, R.drawable.banner4
    );
    private MyJZVideoPlayerStandard videoPlayer;
    private ImageView iv_player;
    private RecyclerView recyclerView_brand;
    private BrandAdapter brandAdapter;
    private HomeAdapter homeAdapter;
    private TextView tv_space_inspiration_more, tv_mix_show_more;
    private ViewPager vp_space_inspiration, vp_item_recommendation;
    private ImageView iv_protection, iv_mix_show_1, iv_mix_show_2, iv_mix_show_3;
    private TextView tv_current, tv_all;
    private MultiplePagerAdapter adapterSpaceInspiration, adapterItemRecommendation;
    /**
     * Starts empty, so tv_all first shows "/0" and refreshData treats it as missing; case 106
     * replaces the reference rather than filling it.
     */
    private List<SingleProductEntity> singleProductEntities = new ArrayList<>();
    /**
     * Stays null until the first type 107 result, which makes refreshData reload.
     */
    private List<IndexRecommendEntity> indexRecommendEntities;
    /**
     * The same list object is handed to HomeAdapter and later cleared and refilled in case 107, so
     * adapter positions and the click listener's homeEntities.get(position) index one list.
     */
    private List<HomeEntity> homeEntities = new ArrayList<>();
    private List<BrandEntity> brandEntities = new ArrayList<>();
    /**
     * Null means nothing is cached; initData uses it to decide whether to request city areas.
     */
    private List<ProvinceEntity> cacheProvinceList;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public View initCustomerUI(LayoutInflater inflater) {
        return inflater.inflate(R.layout.fragment_home, null);
    }

    @Override
    public void initInjector() {
        // homePresenter is null until inject runs, so injection has to come before attachView.
        DaggerBaseComponent.builder()
                .appComponent(((BaseApplication) getActivity().getApplication()).getAppComponent())
                .build().inject(this);
        homePresenter.attachView(this);
    }

    @Override
    public void initView() {
        // Must precede initVideoPlay: initRecyclerView builds the header that creates videoPlayer
        // and iv_player.
        initRecyclerView();
        //视频播放信息
        initVideoPlay("", "");
    }

    @Override
    public void initListener() {
        //刷新监听
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            // Pull-to-refresh reruns initData; the timer, whose tick interval equals its 3000 ms
            // length, closes the spinner after three seconds even with no response, while case 107
            // may close it sooner.
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                //刷新
                initData();
                // 创建一个倒计时类, 延时收起刷新
                new CountDownTimer(3000, 3000) {
                    @Override
                    public void onTick(long l) {

                    }

                    @Override
                    public void onFinish() {
                        refreshLayout.finishRefresh();
                    }
                }.start();
            }
        });
        // Loading more is off; every list here is replaced whole, not paged.
        refreshLayout.setEnableLoadmore(false);

        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {

            }
        });


        // All these header views share this fragment's onClick, which dispatches on view id.
        rl_search.setOnClickListener(this);
        tv_space_inspiration_more.setOnClickListener(this);
        tv_mix_show_more.setOnClickListener(this);
        iv_protection.setOnClickListener(this);
        iv_mix_show_1.setOnClickListener(this);
        iv_mix_show_2.setOnClickListener(this);
        iv_mix_show_3.setOnClickListener(this);

        //空间灵感
        adapterSpaceInspiration.setOnClickListener(new MultiplePagerAdapter.OnClickListener() {
            @Override
            public void onClick(int position) {
                showToast("position:" + position);
            }
        });

        //单品推荐
        adapterItemRecommendation.setOnClickListener(new MultiplePagerAdapter.OnClickListener() {
            // position indexes singleProductEntities, the list handed to this adapter in case 106,
            // so the item base id sent as "ID" matches the tapped page.
            @Override
            public void onClick(int position) {
                Intent intent = new Intent(context, OneCommodityActivity.class);
                intent.putExtra("ID", singleProductEntities.get(position).getItemBaseId());
                startActivity(intent);
            }
        });
        vp_item_recommendation.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int position) {
                // Shown 1-based next to tv_all: with five products, page index 0 reads "1" and
                // "/5".
                tv_current.setText("" + (position + 1));
                Logger.d("position:" + position);
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });


        //推荐商品点击
        homeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                // Section header rows have isHeader true and do nothing; only product rows open
                // the detail screen.
                boolean isHeader = homeEntities.get(position).isHeader;
                if (!isHeader) {
                    Intent intent = new Intent(context, OneCommodityActivity.class);
                    // The id comes from the adapter's own data, which is homeEntities, so it
                    // agrees with the header check above.
                    intent.putExtra("ID", ((HomeEntity) adapter.getData().get(position)).getData().getItemBaseId());
                    startActivity(intent);
                }

            }
        });
    }

    /**
     * Called from the lifecycle, from pull-to-refresh and from refreshData; offline it only shows
     * an error and leaves current lists as they are.
     */
    @Override
    public void initData() {
        //初始化缓存
        initCache();
        //网络加载
        if (ToolUtils.isNetworkAccessiable(context)) {
            //视频播放
            homePresenter.getHomePageVideo(context);
            //单品推荐
            homePresenter.getSingleProductRecommend(context);
            //单品推荐分类
            homePresenter.getIndexRecommendClassify(context);
            //合作品牌
            homePresenter.cooperationBrandList(context);
            //城市区域数据
            if (cacheProvinceList == null) {
                // initCache ran just above, so a cached city list suppresses this request; the
                // response is cached in case 125.
                homePresenter.getAllCityAreaList(context);
            }

        } else {
            showToast(R.string.network_error);
        }
        // Shows the count held now, before any response; case 106 sets it again once products
        // arrive.
        tv_all.setText("/" + singleProductEntities.size());

    }

    /**
     * Reloads only when products, recommendation classes or home entries are null or empty; brands
     * and video are not checked.
     */
    public void refreshData() {
        if (singleProductEntities == null || singleProductEntities.size() == 0 ||
                indexRecommendEntities == null || indexRecommendEntities.size() == 0 ||
                homeEntities == null || homeEntities.size() == 0) {
            initData();
        }
    }

    //初始化缓存
    private void initCache() {
        // Reads the JSON that case 125 stores under the same key; the TypeReference keeps the
        // element type ProvinceEntity for deserialisation.
        cacheProvinceList = HttpDataCacheManager.getInstance().getCacheData("CACHE_ALL_CITY_AREA_LIST", new TypeReference<List<ProvinceEntity>>() {
        });
    }

    //视频播放
    private void initVideoPlay(String videoPlayStr, String thumbImageStr) {
        // Runs once from initView with empty strings to set up controls, then again from toEntity
        // with the real video URL and thumbnail.
        videoPlayer.setUp(videoPlayStr, MyJZVideoPlayerStandard.SCREEN_WINDOW_NORMAL);
        videoPlayer.FULLSCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        videoPlayer.NORMAL_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        // Playback position is not saved, so each setUp starts from the beginning.
        videoPlayer.SAVE_PROGRESS = false;
        GlideApp.with(context).load(thumbImageStr)
                .apply(ApplicationConfig.glideOptions)
                .into(videoPlayer.thumbImageView);
        // The player's own controls are hidden; iv_player becomes the only play control and works
        // through startButton.
        videoPlayer.startButton.setVisibility(View.GONE);
        videoPlayer.progressBar.setVisibility(View.GONE);
        videoPlayer.fullscreenButton.setVisibility(View.GONE);
        videoPlayer.currentTimeTextView.setVisibility(View.GONE);
        videoPlayer.bottomContainer.setVisibility(View.GONE);
        videoPlayer.topContainer.setVisibility(View.GONE);
        videoPlayer.totalTimeTextView.setVisibility(View.GONE);
        //底层进度条
        videoPlayer.bottomProgressBar.setProgressDrawable(context.getResources().getDrawable(R.drawable.jz_bottom_pg_my));

        iv_player.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The state is read before toggling: if playing, iv_player is deselected, in any
                // other state selected; then the hidden startButton's click drives the player.
                if (videoPlayer.currentState == MyJZVideoPlayerStandard.CURRENT_STATE_PLAYING) {
                    iv_player.setSelected(false);
                } else {
                    iv_player.setSelected(true);
                }
                videoPlayer.startButton.performClick();

                // Hides the same controls again after the toggle so they stay hidden whatever the
                // click handling shows.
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

    private void initRecyclerView() {
        //主页内容加载
        recyclerView.setLayoutManager(new GridLayoutManager(context, 2));
        recyclerView.setHasFixedSize(true);
        // Created before initHeader and initFooter because both attach their views to this
        // adapter.
        homeAdapter = new HomeAdapter(R.layout.adapter_section_content, R.layout.adapter_section_head, homeEntities);
        recyclerView.setAdapter(homeAdapter);
        //头
        initHeader();
        //尾巴
        initFooter();
    }

    //头
    private void initHeader() {
        // Inflated without a parent and added as the adapter's header view, so search, banner,
        // video and pagers scroll with the grid.
        View view = inflater.inflate(R.layout.include_home_head, null);
        //搜索
        rl_search = view.findViewById(R.id.rl_search);
        //轮播图
        banner = view.findViewById(R.id.banner);
        //视频播放
        videoPlayer = view.findViewById(R.id.videoPlayer);
        iv_player = view.findViewById(R.id.iv_player);
        //空间灵感更多
        tv_space_inspiration_more = view.findViewById(R.id.tv_space_inspiration_more);
        //搭配展示更多
        tv_mix_show_more = view.findViewById(R.id.tv_mix_show_more);
        //空间灵感轮阅
        vp_space_inspiration = (ViewPager) view.findViewById(R.id.vp_space_inspiration);
        //单品推荐轮阅
        vp_item_recommendation = (ViewPager) view.findViewById(R.id.vp_item_recommendation);
        //保障图
        iv_protection = view.findViewById(R.id.iv_protection);
        //搭配展示
        iv_mix_show_1 = view.findViewById(R.id.iv_mix_show_1);
        iv_mix_show_2 = view.findViewById(R.id.iv_mix_show_2);
        iv_mix_show_3 = view.findViewById(R.id.iv_mix_show_3);
        //单品推荐
        tv_current = view.findViewById(R.id.tv_current);
        tv_all = view.findViewById(R.id.tv_all);

        //保障图片
        Bitmap theThirdAdvertisement = ToolUtils.readBitMap(context, R.mipmap.protection);


        iv_protection.setImageBitmap(theThirdAdvertisement);
        // Added after the protection image is set but before the banner and pagers are configured;
        // those views are already held through the fields.
        homeAdapter.addHeaderView(view);

        //banner
        banner.setIndicatorGravity(6);
        banner.setImageLoader(new GlideImageLoader());
        banner.setImages(imageList);
        banner.start();

        //空间灵感
        adapterSpaceInspiration = new MultiplePagerAdapter(context, false);
        vp_space_inspiration.setAdapter(adapterSpaceInspiration);
        vp_space_inspiration.setPageMargin(16);
        // Keeps three pages on each side of the current one alive, so nearby pages are not rebuilt
        // while swiping.
        vp_space_inspiration.setOffscreenPageLimit(3);

        //单品推荐
        adapterItemRecommendation = new MultiplePagerAdapter(context, true);
        vp_item_recommendation.setAdapter(adapterItemRecommendation);
        vp_item_recommendation.setPageMargin(16);
        vp_item_recommendation.setOffscreenPageLimit(3);
    }

    //尾巴
    private void initFooter() {
        View view = inflater.inflate(R.layout.include_home_foot, null);
        recyclerView_brand = view.findViewById(R.id.recyclerView_brand);
        recyclerView_brand.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        // Starts on the empty brandEntities list; case 108 replaces its data with setNewData.
        brandAdapter = new BrandAdapter(R.layout.adapter_brand_layout, brandEntities);
        recyclerView_brand.setAdapter(brandAdapter);
        homeAdapter.addFooterView(view);
    }


    @Override
    public void onClick(View view) {
        // Only search and the protection image navigate; the other cases show a toast.
        switch (view.getId()) {
            case R.id.rl_search:
                Intent intent = new Intent(context, SearchActivity.class);
                context.startActivity(intent);
                break;
            case R.id.iv_protection:
                intent = new Intent(context, WebActivity.class);
                // WebActivity receives the agreement page address under the key "URL".
                intent.putExtra("URL", BaseConfig.SERVER_AGREEMENT_URL);
                startActivity(intent);
                break;
            case R.id.tv_space_inspiration_more:
                showToast("空间灵感集锦查看更多");
                break;
            case R.id.tv_mix_show_more:
                showToast("搭配展示查看更多");
                break;
            case R.id.iv_mix_show_1:
                showToast("搭配展示1");
                break;
            case R.id.iv_mix_show_2:
                showToast("搭配展示2");
                break;
            case R.id.iv_mix_show_3:
                showToast("搭配展示3");
                break;
        }
    }

    @Override
    public <T> void toEntity(T entity, int type, int... refreshType) {

        // Only type 105 is handled; it carries a HomeVideoEntity whose URL and image reconfigure
        // the player.
        switch (type) {
            case 105://视频播放
                HomeVideoEntity homeVideoEntity = (HomeVideoEntity) entity;
                //视频播放
                initVideoPlay(homeVideoEntity.getIndexVideoUrl(), homeVideoEntity.getIndexVideoImgUrl());
                break;
        }
    }

    @Override
    public <T> void toList(List<T> list, int type, int... refreshType) {
        switch (type) {
            case 106://单品推荐
                // The field now points at the presenter's list, so the click listener and the
                // pager read the same data.
                singleProductEntities = (List<SingleProductEntity>) list;
                tv_all.setText("/" + singleProductEntities.size());
                adapterItemRecommendation.setData(singleProductEntities);
                // An empty result hides the pager instead of showing an empty strip.
                if (singleProductEntities.size() != 0) {
                    vp_item_recommendation.setVisibility(View.VISIBLE);
                } else {
                    vp_item_recommendation.setVisibility(View.GONE);
                }

                break;
            case 107://单品推荐分类
                // homeEntities is cleared and rebuilt: one header entry per class, then one entry
                // per item. Two classes with 3 and 2 items give 7 entries: H, C, C, C, H, C, C.
                indexRecommendEntities = (List<IndexRecommendEntity>) list;
                if (homeEntities != null) {
                    homeEntities.clear();
                }
                //大区域
                for (int i = 0; i < indexRecommendEntities.size(); i++) {
                    IndexRecommendEntity indexRecommendEntity = indexRecommendEntities.get(i);
                    HomeEntity homeEntity_head = new HomeEntity(true, indexRecommendEntity.getClassifyDescr());
                    homeEntities.add(homeEntity_head);
                    //内容
                    for (int j = 0; j < indexRecommendEntity.getItemList().size(); j++) {
                        // Fetched again on each pass; it is the same list whose size bounds the
                        // loop.
                        List<SingleProductEntity> itemList = indexRecommendEntity.getItemList();
                        HomeEntity homeEntity_content = new HomeEntity(itemList.get(j));
                        homeEntities.add(homeEntity_content);
                    }
                }
                // Closes the pull-to-refresh spinner as soon as the sections arrive, ahead of the
                // three-second timer.
                refreshLayout.finishRefresh();
                // Passes the refilled list back so the adapter redraws from it.
                homeAdapter.setNewData(homeEntities);
                break;
            case 108://合作品牌
                brandEntities = (List<BrandEntity>) list;
                brandAdapter.setNewData(brandEntities);
                break;
            case 125://城市信息
                // City areas are not shown here; they are serialised to JSON and stored under the
                // key initCache reads, so later loads skip the request.
                List<ProvinceEntity> provinces = (List<ProvinceEntity>) list;
                String s = JSON.toJSONString(provinces);
                HttpDataCacheManager.getInstance().setCachData(s, "CACHE_ALL_CITY_AREA_LIST");
                break;
        }
    }

    /**
     * No step handling is needed on this screen.
     */
    @Override
    public void nextStep(int type) {

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        //隐藏切换
        if (hidden) {
            // When hidden during playback, the video is toggled off through startButton, as with
            // iv_player; since this test already requires playing, iv_player ends deselected.
            if (videoPlayer != null && videoPlayer.currentState == MyJZVideoPlayerStandard.CURRENT_STATE_PLAYING) {
                if (videoPlayer.currentState == MyJZVideoPlayerStandard.CURRENT_STATE_PLAYING) {
                    iv_player.setSelected(false);
                } else {
                    iv_player.setSelected(true);
                }
                videoPlayer.startButton.performClick();
                videoPlayer.startButton.setVisibility(View.GONE);
                videoPlayer.progressBar.setVisibility(View.GONE);
                videoPlayer.fullscreenButton.setVisibility(View.GONE);
                videoPlayer.currentTimeTextView.setVisibility(View.GONE);
                videoPlayer.bottomContainer.setVisibility(View.GONE);
                videoPlayer.topContainer.setVisibility(View.GONE);
                videoPlayer.totalTimeTextView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        //开始轮播
        banner.startAutoPlay();
    }

    @Override
    public void onStop() {
        super.onStop();
        //停止轮播
        banner.stopAutoPlay();
    }

    @Override
    public void onDestroy() {
        // Detaches so the presenter stops delivering results to this fragment once it is
        // destroyed.
        if (homePresenter != null) {
            homePresenter.detachView();
        }
        super.onDestroy();
    }
}
