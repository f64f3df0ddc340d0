/*
 * Shows the user's cart in a list where rows can be chosen, quantities changed and items deleted
 * or sent on to order confirmation. The injected presenter calls back into toList with type 113
 * for the loaded cart, and into nextStep with 114 after a delete or 115 after a quantity update.
 * userCartList, the chosen flags on its entries, buyType, delType, position_ and isEdit are shared
 * between the click listeners, rightClick and these callbacks. getChoose recomputes the selected
 * count, the total price, the select-all box and the bottom button after each change to the
 * selection or the list.
 */
package com.valvatia.multipointfurniture.mvp.cart.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.ArrayMap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.valvatia.multipointfurniture.R;
import com.valvatia.multipointfurniture.base.BaseActivity;
import com.valvatia.multipointfurniture.base.BaseApplication;
import com.valvatia.multipointfurniture.base.manager.AppManager;
import com.valvatia.multipointfurniture.itemDecoration.LinearSpaceItemDecoration;
import com.valvatia.multipointfurniture.mvp.cart.adapter.ShoppingItemAdapter;
import com.valvatia.multipointfurniture.mvp.cart.model.UserCartEntity;
import com.valvatia.multipointfurniture.mvp.cart.presenter.CartContract;
import com.valvatia.multipointfurniture.mvp.cart.presenter.CartPresenter;
import com.valvatia.multipointfurniture.mvp.component.DaggerBaseComponent;
import com.valvatia.multipointfurniture.util.ToolUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

/**
 * 购物车
 */

public class ShoppingTrolleyActivity extends BaseActivity implements CartContract.View {
    /**
     * Row index of a single-item delete, kept so that nextStep can remove that row once type 114
     * arrives while delType is 0.
     */
    public int position_;//所选删除的是那样商品

    @BindView(R.id.tv_price)
    TextView tv_price;//价格
    @BindView(R.id.tv_buy)
    TextView tv_buy;//购买
    @BindView(R.id.cb_all)
    CheckBox cb_all;//全选
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    /**
     * Toggled by rightClick, and held at true while a quantity update is pending; nextStep sets it
     * back to false on type 115.
     */
    private boolean isEdit;//是否再编辑
    private List<UserCartEntity> userCartList = new ArrayList<>();//获得到的购物车列表
    private ShoppingItemAdapter shoppingItemAdapter;

    @Inject
    CartPresenter cartPresenter;

    /**
     * Set by rightClick and read by the bottom button's listener to choose between opening the
     * order and deleting.
     */
    private int buyType;//0是购买,1是删除
    /**
     * Set just before each delCart call so that nextStep knows whether to remove position_ or
     * every chosen row.
     */
    private int delType;//0是所选当前一个需要删除,1是删除所有选中的

    @Override
    public void initInjector() {
        // Builds the component from the application's app component and fills the @Inject field;
        // attachView then registers this activity to receive the presenter's callbacks.
        DaggerBaseComponent.builder()
                .appComponent(((BaseApplication) getApplication()).getAppComponent())
                .build().inject(this);
        cartPresenter.attachView(this);
    }

    @Override
    public void initCustomerUI() {
        initUI(R.string.shopping_trolley, R.layout.activity_shopping_trolley, new int[]{R.string.edit});
    }

    @Override
    public void initOther() {
        initView();
        initListener();
    }

    private void initView() {

        LinearLayoutManager llm = new LinearLayoutManager(this);
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(llm);
        LinearSpaceItemDecoration linearSpaceItemDecoration = new LinearSpaceItemDecoration(0, 10, 0, 0);
        linearSpaceItemDecoration.setBottomShow();
        recyclerView.addItemDecoration(linearSpaceItemDecoration);
        recyclerView.setHasFixedSize(true);
        shoppingItemAdapter = new ShoppingItemAdapter(R.layout.adapter_item_shopping, userCartList);
        // The empty view is attached to the RecyclerView's parent and stands in for the list while
        // the adapter holds no rows.
        shoppingItemAdapter.setEmptyView(R.layout.adapter_empty_view, (ViewGroup) recyclerView.getParent());
        recyclerView.setAdapter(shoppingItemAdapter);
    }

    @SuppressLint("SetTextI18n")
    private void initListener() {
        //Adapter方法监听
        shoppingItemAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.rl_content://选择框
                        // Flips the tapped row's chosen flag; getChoose then recomputes the count,
                        // the price and the select-all state from all rows.
                        userCartList.get(position).setChoose(!userCartList.get(position).isChoose());
                        adapter.notifyDataSetChanged();
                        getChoose();
                        break;
                    case R.id.tv_del://删除
                        // Single-row delete: only this row's cart id is sent, and without a
                        // network the toast shows, no request is made and only position_ is
                        // updated.
                        delType = 0;
                        if (ToolUtils.isNetworkAccessiable(ShoppingTrolleyActivity.this))
                            cartPresenter.delCart(userCartList.get(position).getCartId() + "", ShoppingTrolleyActivity.this);
                        else
                            showToast(R.string.network_error);
                        position_ = position;
                        break;
                }
            }
        });

        //Adapter数字变化
        shoppingItemAdapter.setOnAmountNumberChangeListener(new ShoppingItemAdapter.OnAmountNumberChangeListener() {
            @Override
            public void change(int number, int position) {
                // Only the model's quantity changes here; the server learns of it when edit mode
                // is finished in rightClick, and the shown price is not recomputed until getChoose
                // next runs.
                userCartList.get(position).setNum(number);
            }
        });

        //全选监听
        cb_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sets every row to the box's new state; allPrice sums quantity times unit price
                // over all rows, so rows of 2 × 50 and 1 × 30 give 130.
                boolean isChoose = cb_all.isChecked();
                double allPrice = 0;

                for (int i = 0; i < userCartList.size(); i++) {
                    UserCartEntity userCartEntity = userCartList.get(i);
                    userCartEntity.setChoose(isChoose);

                    allPrice += userCartEntity.getNum() * userCartEntity.getSinglePrice();
                }

                if (isChoose) {
                    // The buy button is enabled only when there is at least one row to buy.
                    if (userCartList.size() != 0)
                        tv_buy.setEnabled(true);
                    tv_price.setText("¥ " + ToolUtils.formatObject(allPrice));
                    cb_all.setText("全选(" + userCartList.size() + ")");
                } else {
                    // Unchecking clears every row, so the price and count read zero and buying is
                    // disabled.
                    tv_buy.setEnabled(false);
                    tv_price.setText("¥ " + 0);
                    cb_all.setText("全选(" + 0 + ")");
                }
                shoppingItemAdapter.notifyDataSetChanged();
            }
        });

        //底部Item操作
        tv_buy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Gathers the chosen rows; their ids are joined by commas, so ids 5 and 9 give
                // "5,9", and the same rows are passed on for ordering.
                String cartIds = "";
                ArrayList<UserCartEntity> orderCartList = new ArrayList();//确认订单的数据

                for (int i = 0; i < userCartList.size(); i++) {
                    UserCartEntity userCartEntity = userCartList.get(i);
                    if (userCartEntity.isChoose()) {
                        if (cartIds.equals(""))
                            cartIds += userCartEntity.getCartId();
                        else
                            cartIds += "," + userCartEntity.getCartId();
                        orderCartList.add(userCartEntity);
                    }
                }

                // Buy mode opens ConfirmOrderActivity with the chosen entities under "DATA" and
                // request code 1007, which onActivityResult answers by reloading the cart.
                if (buyType == 0) {//购买
                    if (orderCartList.size() > 0) {
                        Intent intent = new Intent(ShoppingTrolleyActivity.this, ConfirmOrderActivity.class);
                        intent.putExtra("DATA", orderCartList);
                        startActivityForResult(intent, 1007);
                    } else
                        showToast(R.string.please_choose_buy_goods);
                } else {//删除
                    // Delete mode sends all chosen ids at once, so nextStep must remove every
                    // chosen row.
                    delType = 1;
                    if (!cartIds.equals("")) {
                        if (ToolUtils.isNetworkAccessiable(ShoppingTrolleyActivity.this))
                            cartPresenter.delCart(cartIds, ShoppingTrolleyActivity.this);
                        else
                            showToast(R.string.network_error);
                    } else
                        showToast(R.string.please_choose_del_goods);
                }
            }
        });
    }

    /**
     * 返回数量
     */
    @SuppressLint("SetTextI18n")
    private int getChoose() {
        // Counts the chosen rows and sums quantity times unit price over them; with 3 rows of
        // which 2 are chosen, the box stays unchecked, the label reads 全选(2) and buying is
        // enabled. Callers in this class ignore the returned count.
        int choose = 0;
        double choosePrice = 0;
        for (int i = 0; i < userCartList.size(); i++) {
            UserCartEntity userCartEntity = userCartList.get(i);
            if (userCartEntity.isChoose()) {
                choose++;
                choosePrice += userCartEntity.getNum() * userCartEntity.getSinglePrice();
            }
        }

        if (choose != 0) {
            cb_all.setChecked(choose == userCartList.size());
            tv_buy.setEnabled(true);
        } else {
            cb_all.setChecked(false);
            tv_buy.setEnabled(false);
        }
        cb_all.setText("全选(" + choose + ")");
        tv_price.setText("¥ " + ToolUtils.formatObject(choosePrice));

        return choose;
    }

    @Override
    protected void initData() {
        // The cart arrives later through toList with type 113; without a network, only a toast is
        // shown.
        if (ToolUtils.isNetworkAccessiable(this))
            cartPresenter.getUserCart(this);
        else
            showToast(R.string.network_error);
    }

    @Override
    protected void refreshData() {
        // Reloads only while this activity is on top and the list is null or empty, so an already
        // loaded cart is not fetched again.
        if (AppManager.topActivity() instanceof ShoppingTrolleyActivity) {
            if (userCartList == null || userCartList.size() == 0)
                initData();
        }
    }

    @Override
    public void rightClick(int id) {
        // Entering edit mode relabels the title menu and the bottom button, hides the price and
        // switches the button to delete.
        isEdit = !isEdit;
        if (isEdit) {//点击编辑
            getTitleBarView().resetTitleRightMenu(new int[]{R.string.finish});
            tv_buy.setText(R.string.del);
            tv_price.setVisibility(View.INVISIBLE);
            buyType = 1;
        } else {//点击完成
            // On finish, every row's quantity is sent as a map from cart id to quantity. Edit mode,
            // the title and buttons reset only when 115 reports success.
            if (userCartList != null && userCartList.size() > 0) {//更新服务器数据
                isEdit = true;
                // Keyed by cart id, so each cart entry contributes one id-to-quantity pair.
                Map<Long, Integer> cartNumMap = new ArrayMap<>();
                for (int i = 0; i < userCartList.size(); i++) {
                    UserCartEntity userCartEntity = userCartList.get(i);
                    cartNumMap.put(userCartEntity.getCartId(), userCartEntity.getNum());
                }

                // Without a network, isEdit stays true and the screen remains in edit mode until
                // finish is pressed again.
                if (ToolUtils.isNetworkAccessiable(this))
                    cartPresenter.updateCartNum(JSON.toJSONString(cartNumMap), this);
                else
                    showToast(R.string.network_error);
            } else {//没有数据直接刷新布局
                // With nothing to save, normal mode is restored at once without a server call.
                getTitleBarView().resetTitleRightMenu(new int[]{R.string.edit});
                tv_buy.setText(R.string.orders);
                tv_price.setVisibility(View.VISIBLE);
                buyType = 0;
            }
        }
        // While the quantity update is pending, the adapter stays in edit mode.
        shoppingItemAdapter.setEdit(isEdit);
    }

    @Override
    public <T> void toEntity(T entity, int type, int... refreshType) {

    }

    @Override
    public <T> void toList(List<T> list, int type, int... refreshType) {
        switch (type) {
            case 113://获取购物车列表
                // Replaces the list reference, so the listeners and getChoose read the newly
                // loaded rows; getChoose then syncs the totals with their chosen flags.
                this.userCartList = (List<UserCartEntity>) list;
                shoppingItemAdapter.setNewData(userCartList);
                getChoose();
                break;
        }
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void nextStep(int type) {
        switch (type) {
            case 114://删除成功
                if (delType == 0) {
                    // Removes only the row stored by the single-row delete.
                    shoppingItemAdapter.remove(position_);
                    getChoose();
                    if (cb_all.isChecked())
                        cb_all.setText("全选(" + shoppingItemAdapter.getData().size() + ")");//全选
                } else {
                    // Walks from the last index down, so each remove(i) targets an index that
                    // earlier removals in this loop have not shifted.
                    for (int i = userCartList.size() - 1; i >= 0; i--) {
                        UserCartEntity userCartEntity = userCartList.get(i);
                        if (userCartEntity.isChoose())
                            shoppingItemAdapter.remove(i);
                    }
                    getChoose();
                }
                break;
            case 115://更新购物车成功
                // The quantity update is confirmed, so edit mode ends and the bottom button goes
                // back to ordering.
                isEdit = false;
                shoppingItemAdapter.setEdit(isEdit);
                getTitleBarView().resetTitleRightMenu(new int[]{R.string.edit});
                tv_buy.setText(R.string.orders);
                tv_price.setVisibility(View.VISIBLE);
                buyType = 0;
                getChoose();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a RESULT_OK answer to the order request with code 1007 reloads the cart.
        if (RESULT_OK == resultCode) {
            switch (requestCode) {
                case 1007://下单,刷新购物车
                    initData();
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches so that presenter callbacks stop reaching this activity after it is destroyed.
        if (cartPresenter != null)
            cartPresenter.detachView();
    }
}
