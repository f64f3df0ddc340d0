/*
 * Shows a two-column grid of items for the classify id passed in the intent, fetched ten per page
 * through the injected ClassifyPresenter. Pull-to-refresh resets to page 1, and load-more moves to
 * the next page while the last response's hasNext is not 0. Every response comes back through
 * toEntity with type 110 and the refresh type passed to refreshData, where 0 replaces the rows and
 * 1 appends to them. Tapping an item opens OneCommodityActivity with request code 1005, and a
 * RESULT_OK from it closes this list as well. The presenter is attached in initInjector and
 * detached in onDestroy.
 */
package com.valvatia.multipointfurniture.mvp.classify.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.CountDownTimer;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.valvatia.multipointfurniture.R;
import com.valvatia.multipointfurniture.base.BaseActivity;
import com.valvatia.multipointfurniture.base.BaseApplication;
import com.valvatia.multipointfurniture.base.manager.AppManager;
import com.valvatia.multipointfurniture.itemDecoration.GridSpacingItemDecoration;
import com.valvatia.multipointfurniture.mvp.classify.adapter.CommodityItemAdapter;
import com.valvatia.multipointfurniture.mvp.classify.model.ClassifyItemBaseEntity;
import com.valvatia.multipointfurniture.mvp.classify.model.ClassifyItemBaseListEntity;
import com.valvatia.multipointfurniture.mvp.classify.presenter.ClassifyContract;
import com.valvatia.multipointfurniture.mvp.classify.presenter.ClassifyPresenter;
import com.valvatia.multipointfurniture.mvp.component.DaggerBaseComponent;
import com.valvatia.multipointfurniture.util.ToolUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * 家居商品列表
 */
public class CommodityListActivity extends BaseActivity implements ClassifyContract.View{

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    /**
     * Set by CommodityListActivity_MembersInjector when initInjector runs the component's inject.
     */
    @Inject
    ClassifyPresenter classifyPresenter;

    private String title;
    /**
     * 0 means no category was passed, and refreshData then sends no request.
     */
    private int classifyId;//分类id

    /**
     * The same list backs the adapter and the click handler's position lookup. A refresh swaps in
     * the response's list, and a load-more appends to it.
     */
    private List<ClassifyItemBaseEntity> classifyItemBaseList = new ArrayList<>();
    /**
     * The latest page response. It stays null until the first response arrives, and while null the
     * load-more handler reports that there is no more data.
     */
    private ClassifyItemBaseListEntity classifyItemBaseListEntity;
    private CommodityItemAdapter commodityItemAdapter;
    /**
     * The page last requested. A load-more raises it before asking, and it is lowered again when
     * there is no network or when the combined list comes back empty.
     */
    private int page = 1;

    @Override
    public void initInjector() {
        // Builds the component on the application's AppComponent and injects the presenter. The
        // view is attached right after so that the presenter can call toEntity.
        DaggerBaseComponent.builder().appComponent(((BaseApplication) getApplication()).getAppComponent())
                .build().inject(this);
        classifyPresenter.attachView(this);
    }

    @Override
    public void initCustomerUI() {
        initUI(R.layout.activity_recycle_view);
    }

    @Override
    public void initOther() {
        // initView has to run before initListener, because initListener puts the click listener on
        // commodityItemAdapter, which initView creates.
        initIntent();
        initView();
        initListener();
    }

    private void initIntent(){
        // If there is no "TITLE" extra, the title bar keeps its default text. A missing "ID" gives
        // 0, which turns off loading.
        title = getIntent().getStringExtra("TITLE");
        if (null != title){
            getTitleBarView().setTitleText(title);
        }

        classifyId = getIntent().getIntExtra("ID", 0);
    }

    private void initView(){
        recyclerView.setLayoutManager(new GridLayoutManager(CommodityListActivity.this , 2));
        int spacingInPixels = (int) getResources().getDimension(R.dimen.dp_15);
        // Two columns to match the layout manager, with dp_15 spacing. The last argument also adds
        // spacing at the edges.
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(2, spacingInPixels, true));
        recyclerView.setHasFixedSize(true);

        commodityItemAdapter = new CommodityItemAdapter(R.layout.adapter_section_content , classifyItemBaseList);
        // The empty view is added to the RecyclerView's parent. It shows while
        // classifyItemBaseList has no rows.
        commodityItemAdapter.setEmptyView(R.layout.adapter_empty_view , (ViewGroup) recyclerView.getParent());
        recyclerView.setAdapter(commodityItemAdapter);
    }

    private void initListener(){
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // A refresh always starts again from page 1 and clears any earlier "no more data"
                // mark.
                page = 1;
                refreshlayout.resetNoMoreData();//恢复没有更多数据的原始状态
                refreshData(page , 0);
                // Ends the refresh animation after 3 seconds whether or not toEntity has already
                // ended it. A refresh with classifyId 0 or no network relies on this timer alone.
                CountDownTimer timer = new CountDownTimer(3000L, 3000L) {

                    @Override
                    public void onTick(long millisUntilFinished) {
                    }

                    @Override
                    public void onFinish() {
                        refreshLayout.finishRefresh();//完成刷新
                    }
                };
                timer.start();
            }
        });

        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // No response yet means there is no hasNext to check, so loading is closed as
                // finished.
                if (classifyItemBaseListEntity != null){
                    if (classifyItemBaseListEntity.getHasNext() == 0){//没有了
                        refreshlayout.finishLoadmore();//完成加载
                        refreshlayout.finishLoadmoreWithNoMoreData();//完成加载并标记没有更多数据
                    }else {
                        // For example, after pages 1 and 2 have loaded, page becomes 3 and page 3
                        // is requested with type 1 (append).
                        page++;
                        refreshData(page , 1);
                        // Same 3-second fallback as in refresh, this time for the load-more
                        // indicator.
                        CountDownTimer timer = new CountDownTimer(3000L, 3000L) {

                            @Override
                            public void onTick(long millisUntilFinished) {
                            }

                            @Override
                            public void onFinish() {
                                refreshLayout.finishLoadmore();//完成加载
                            }
                        };
                        timer.start();
                    }
                }else {
                    refreshlayout.finishLoadmore();//完成加载
                    refreshlayout.finishLoadmoreWithNoMoreData();//完成加载并标记没有更多数据
                }
            }
        });

        commodityItemAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(CommodityListActivity.this , OneCommodityActivity.class);
                // The position indexes classifyItemBaseList, so the list must stay in step with
                // the adapter's data. That holds because every setNewData call passes this list.
                intent.putExtra("ID", classifyItemBaseList.get(position).getItemBaseId());
                startActivityForResult(intent , 1005);
            }
        });
    }

    @Override
    protected void initData() {
        // The first load counts as a refresh (type 0) of page 1.
        refreshData(1, 0);
    }

    @Override
    protected void refreshData() {
        // Reloads only while this screen is on top and has no rows yet. A list that has already
        // loaded is left as it is.
        if (AppManager.topActivity() instanceof  CommodityListActivity){
            if (classifyItemBaseList == null || classifyItemBaseList.size() == 0){
                initData();
            }
        }
    }

    /**
     * 刷新 or 加载数据
     * type:0 刷新 1加载
     */
    private void refreshData(int pageNO , int type){
        // The page size is fixed at 10. The type is handed to the presenter and returns as
        // refreshType[0] in toEntity.
        if (classifyId != 0){
            if (ToolUtils.isNetworkAccessiable(CommodityListActivity.this)){
                classifyPresenter.getClassifyItemBaseList(classifyId , pageNO ,10 ,this , type);
            }else {
                showToast(R.string.network_error);
                // No page was asked for, so a load-more's increment is undone.
                if (type == 1) page--;
            }
        }
    }

    @Override
    public <T> void toEntity(T entity, int type, int... refreshType) {
        // 110 is the only response type this screen handles. Other types are ignored.
        switch (type){
            case 110:
                classifyItemBaseListEntity = (ClassifyItemBaseListEntity) entity;
                // With no refresh type, the entity is still stored (hasNext then counts for
                // load-more), but the rows are left unchanged.
                if (refreshType == null || refreshType.length <= 0)return;
                int rType = refreshType[0];
                if (rType == 0){
                    // If the new list is null or empty, the adapter and classifyItemBaseList keep
                    // their previous rows.
                    if (classifyItemBaseListEntity.getItemList() != null && classifyItemBaseListEntity.getItemList().size() > 0){
                        classifyItemBaseList = classifyItemBaseListEntity.getItemList();
                        commodityItemAdapter.setNewData(classifyItemBaseList);
                    }
                    // The refresh is finished here even when nothing was replaced, so the 3-second
                    // timer acts only as a fallback.
                    refreshLayout.finishRefresh();//完成刷新
                }else {
                    // The list can be null here only if an earlier append assigned a null item
                    // list.
                    if (classifyItemBaseList != null){
                        // A page without a list adds nothing.
                        if (classifyItemBaseListEntity.getItemList() != null)
                            classifyItemBaseList.addAll(classifyItemBaseListEntity.getItemList());
                    }else {
                        classifyItemBaseList = classifyItemBaseListEntity.getItemList();
                    }
                    // This checks the combined list, not the new page. For example, 10 existing
                    // rows plus an empty page 3 still redraw the 10 rows and leave page at 3. Only
                    // a list that is empty overall steps page back and marks that there is no more
                    // data.
                    if (classifyItemBaseList != null && classifyItemBaseList.size() > 0){
                        commodityItemAdapter.setNewData(classifyItemBaseList);
                    }else {//加载没有更多数据
                        page--;
                        refreshLayout.finishLoadmore();//完成加载
                        refreshLayout.finishLoadmoreWithNoMoreData();//完成加载并标记没有更多数据
                    }
                }
                break;
        }
    }

    @Override
    public <T> void toList(List<T> list, int type, int... refreshType) {

    }

    @Override
    public void nextStep(int type) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_OK from the detail screen opened with 1005 closes this list too. Other results
        // leave the list open.
        if (resultCode == Activity.RESULT_OK){
            switch (requestCode){
                case 1005:
                    finishActivity();
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers a destroy that happens before injection has run.
        if (classifyPresenter != null){
            classifyPresenter.detachView();
        }
    }
}
