/*
 * A dialog screen for choosing a commodity's color, style and quantity, then either adding it to
 * the cart (TYPE 0) or ordering it directly (TYPE 1). It reads the detail entity and the color and
 * style lists from the intent. Tapping a color rebuilds the style list from that color's
 * style-price entries and selects the first one. itemStyleId always holds the selected style, with
 * 0 meaning none, and the buy button refuses to act while it is 0. A presenter reply of list type
 * 126 opens ConfirmOrderActivity with the returned cart entries. A nextStep of 112 blocks touches
 * for one second and then closes the dialog.
 */
package com.valvatia.multipointfurniture.mvp.classify.ui;

import android.content.Intent;
import android.os.CountDownTimer;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.valvatia.multipointfurniture.R;
import com.valvatia.multipointfurniture.base.ApplicationConfig;
import com.valvatia.multipointfurniture.base.BaseApplication;
import com.valvatia.multipointfurniture.base.BaseDialogActivity;
import com.valvatia.multipointfurniture.itemDecoration.GridSpacingItemDecoration;
import com.valvatia.multipointfurniture.mvp.cart.model.UserCartEntity;
import com.valvatia.multipointfurniture.mvp.cart.ui.ConfirmOrderActivity;
import com.valvatia.multipointfurniture.mvp.classify.adapter.ColorItemAdapter;
import com.valvatia.multipointfurniture.mvp.classify.adapter.StyleItemAdapter;
import com.valvatia.multipointfurniture.mvp.classify.model.ColorEntity;
import com.valvatia.multipointfurniture.mvp.classify.model.ColorStyleEntity;
import com.valvatia.multipointfurniture.mvp.classify.model.CommodityDetailEntity;
import com.valvatia.multipointfurniture.mvp.classify.model.StyleEntity;
import com.valvatia.multipointfurniture.mvp.classify.model.StylePriceEntity;
import com.valvatia.multipointfurniture.mvp.classify.presenter.ClassifyContract;
import com.valvatia.multipointfurniture.mvp.classify.presenter.ClassifyPresenter;
import com.valvatia.multipointfurniture.mvp.component.DaggerBaseComponent;
import com.valvatia.multipointfurniture.util.GlideApp;
import com.valvatia.multipointfurniture.util.ToolUtils;
import com.valvatia.multipointfurniture.widget.AmountView;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * 一键购买
 */
public class OneBuyActivity extends BaseDialogActivity implements ClassifyContract.View{

    @BindView(R.id.iv_commodity)
    ImageView iv_commodity;
    @BindView(R.id.tv_name)
    TextView tv_name;
    @BindView(R.id.tv_price)
    TextView tv_price;
    @BindView(R.id.recyclerView_color)
    RecyclerView recyclerView_color;
    @BindView(R.id.recyclerView_style)
    RecyclerView recyclerView_style;
    @BindView(R.id.amount)
    AmountView amount;
    @BindView(R.id.tv_buy)
    TextView tv_buy;
    /**
     * Set by OneBuyActivity_MembersInjector during initInjector.
     */
    @Inject
    ClassifyPresenter classifyPresenter;

    /**
     * Chooses both the button text and which presenter call the buy button makes.
     */
    private int type;//0购物车 1立即购买
    private CommodityDetailEntity commodityDetailEntity;
    /**
     * Read by the color click handler at the tapped color's position, so its order must match
     * colorList.
     */
    private List<ColorStyleEntity> colorStyleList;
    /**
     * The initial lists are replaced by the intent's "COLOR" and "STYLE" extras in initIntentData.
     */
    private List<ColorEntity> colorList = new ArrayList<>();
    private List<StyleEntity> styleList = new ArrayList<>();
    private ColorItemAdapter colorItemAdapter;
    private StyleItemAdapter styleItemAdapter;
    /**
     * The style id sent to addCart or directOrder. 0 means nothing is selected, and checkInfo
     * blocks the purchase.
     */
    private long itemStyleId;
    /**
     * True during the one-second countdown that runs before the dialog closes. dispatchTouchEvent
     * swallows every touch while it is set.
     */
    private boolean isShowToast;

    @Override
    public void initInjector() {
        DaggerBaseComponent.builder().appComponent(((BaseApplication) getApplication()).getAppComponent())
                .build().inject(this);
        classifyPresenter.attachView(this);
    }

    @Override
    public void initCustomerUI() {
        initUI(R.layout.activity_dialog_one_buy);
    }

    @Override
    public void initOther() {
        // The order matters: initView builds the adapters from the intent lists, and initListener
        // attaches handlers to those adapters.
        initIntentData();
        initView();
        initListener();
        initData();
    }

    private void initIntentData(){
        Intent intent = getIntent();
        type = intent.getIntExtra("TYPE", 0);
        commodityDetailEntity = (CommodityDetailEntity) intent.getSerializableExtra("ALL_ENTITY");
        // The "ALL_ENTITY" extra has to be present, because its color-style list is read here
        // without a null check.
        colorStyleList = commodityDetailEntity.getColorStyleList();
        colorList = (ArrayList<ColorEntity>) intent.getSerializableExtra("COLOR");
        styleList = (ArrayList<StyleEntity>) intent.getSerializableExtra("STYLE");
    }

    private void initView(){
        if (type == 0){
            tv_buy.setText(R.string.now_add);
        }else {
            tv_buy.setText(R.string.now_buy);
        }
        // The quantity starts at 1, and 1 is also the lowest value the control allows.
        amount.setAmount(1.0);
        amount.setAmountMin(1);

        int spacingInPixels = (int) getResources().getDimension(R.dimen.dp_15);

        recyclerView_color.setLayoutManager(new GridLayoutManager(OneBuyActivity.this , 5));
        recyclerView_color.addItemDecoration(new GridSpacingItemDecoration(5, spacingInPixels, true));
        recyclerView_color.setHasFixedSize(true);
        // Five color cells per row and two style cells per row, both with dp_15 spacing.
        colorItemAdapter = new ColorItemAdapter(R.layout.adapter_color_item , colorList);
        recyclerView_color.setAdapter(colorItemAdapter);

        recyclerView_style.setLayoutManager(new GridLayoutManager(OneBuyActivity.this , 2));
        recyclerView_style.addItemDecoration(new GridSpacingItemDecoration(2, spacingInPixels, true));
        recyclerView_style.setHasFixedSize(true);
        styleItemAdapter = new StyleItemAdapter(R.layout.adapter_style_item , styleList);
        recyclerView_style.setAdapter(styleItemAdapter);

        if (commodityDetailEntity != null){
            if (commodityDetailEntity.getIntroImgUrls() != null && commodityDetailEntity.getIntroImgUrls().size() > 0){
                GlideApp.with(OneBuyActivity.this)
                        .load(commodityDetailEntity.getIntroImgUrls().get(0))
                        .apply(ApplicationConfig.glideOptions)
                        .into(iv_commodity);
            }
            tv_name.setText(commodityDetailEntity.getItemName());
            // The opening price comes from the first color's first style. This needs that color to
            // have at least one style-price entry.
            if (commodityDetailEntity.getColorStyleList().size() > 0){
                tv_price.setText("\u00a5 " +
                        commodityDetailEntity.getColorStyleList().get(0).getStylePriceList().get(0).getPrice());
            }
            // Any style already marked as chosen in the intent list overrides that price and sets
            // itemStyleId. If several are marked, the last one wins.
            for (int i=0 ; i<styleList.size() ; i++){
                if (styleList.get(i).isChoose()){
                    itemStyleId = styleList.get(i).getItemStyleId();
                    tv_price.setText("\u00a5 " + styleList.get(i).getPrice());
                }
            }

            if (colorList == null || colorList.size() == 0){
                // Without colors nothing can be chosen, so the buy button is turned off.
                tv_buy.setEnabled(false);
            }
        }
    }

    private void initListener(){
        colorItemAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Works as a single choice: the tapped color is marked and every other color is
                // cleared. Tapping a color that is already chosen leaves it chosen.
                for (int i=0 ; i<colorList.size() ; i++){
                    if (i == position){
                        if (!colorList.get(position).isChoose()){
                            colorList.get(position).setChoose(true);
                        }
                    }else {
                        colorList.get(i).setChoose(false);
                    }
                }
                colorItemAdapter.setNewData(colorList);

                if (colorStyleList != null){
                    List<StylePriceEntity> stylePriceList = colorStyleList.get(position).getStylePriceList();
                    styleList.clear();
                    // The old style is cleared first, so a color with no style-price entries
                    // leaves itemStyleId at 0 and the purchase is blocked.
                    itemStyleId = 0;
                    for (int i=0 ; i<stylePriceList.size() ; i++){
                        StyleEntity styleEntity = new StyleEntity();
                        styleEntity.setStyle(stylePriceList.get(i).getStyle());
                        styleEntity.setItemStyleId(stylePriceList.get(i).getItemStyleId());
                        styleEntity.setPrice(stylePriceList.get(i).getPrice());

                        // The first style of the new color is chosen automatically. For example,
                        // for entries priced 199 and 249, the label shows "¥ 199" and itemStyleId
                        // takes the first entry's id.
                        if (i == 0){
                            styleEntity.setChoose(true);
                            itemStyleId = stylePriceList.get(i).getItemStyleId();
                            tv_price.setText("\u00a5 " + stylePriceList.get(i).getPrice());
                        }
                        styleList.add(styleEntity);
                    }
                    styleItemAdapter.setNewData(styleList);
                }
            }
        });

        styleItemAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                for (int i=0 ; i<styleList.size() ; i++){
                    if (i == position){
                        // The id and price are updated only when the style was not already chosen.
                        // A style with a price of 0 or less keeps the previous label.
                        if (!styleList.get(position).isChoose()){
                            styleList.get(position).setChoose(true);
                            itemStyleId = styleList.get(i).getItemStyleId();
                            if (styleList.get(i).getPrice() > 0){
                                tv_price.setText("\u00a5 " + styleList.get(i).getPrice());
                            }
                        }
                    }else {
                        styleList.get(i).setChoose(false);
                    }
                }
                styleItemAdapter.setNewData(styleList);
            }
        });

        tv_buy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ToolUtils.isNetworkAccessiable(OneBuyActivity.this)){
                    // The 1500 ms repeat-tap guard is checked before checkInfo, so a quick second
                    // tap shows no toast.
                    if (!ToolUtils.isTooWorryClick(1500L) && checkInfo()){
                        if (type == 0){
                            // Both calls pass the selected style id and the current quantity from
                            // the amount control.
                            classifyPresenter.addCart(itemStyleId , amount.getAmount() , OneBuyActivity.this);
                        }else {
                            classifyPresenter.directOrder(itemStyleId , amount.getAmount() , OneBuyActivity.this);
                        }
                    }
                }else {
                    showToast(R.string.network_error);
                }
            }
        });
    }

    private void initData(){

    }

    @Override
    public <T> void toEntity(T entity, int type, int... refreshType) {

    }

    @Override
    public <T> void toList(List<T> list, int type, int... refreshType) {
        switch (type){
            // 126 carries the cart entries for the order. They go to ConfirmOrderActivity as
            // "DATA", and then this dialog closes.
            case 126:
                ArrayList<UserCartEntity> userCartList = (ArrayList<UserCartEntity>) list;
                Intent intent = new Intent(OneBuyActivity.this , ConfirmOrderActivity.class);
                intent.putExtra("DATA", userCartList);
                startActivity(intent);

                finishActivity();
                break;
        }
    }

    @Override
    public void nextStep(int type) {
        switch (type){
            // For 112, the dialog closes after one second, and touches are blocked for that whole
            // second.
            case 112:
                isShowToast = true;
                CountDownTimer timer = new CountDownTimer(1000L, 1000L) {

                    @Override
                    public void onTick(long millisUntilFinished) {
                    }

                    @Override
                    public void onFinish() {
                        isShowToast = false;
                        finishActivity();
                    }
                };
                timer.start();
                break;
        }
    }

    private boolean checkInfo(){
        // 0 means no style is chosen, which happens when nothing was preset and no color or style
        // has been tapped, or when the tapped color has no styles.
        if (itemStyleId == 0){
            showToast(R.string.please_choose_color_style);
            return false;
        }
        return true;
    }

    //拦截点击事件
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Returning true consumes the event, so no view receives a touch while the closing
        // countdown runs.
        if (isShowToast){//如果正在显示提示框则拦截点击事件
            return true;
        }
        return super.dispatchTouchEvent(ev);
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
