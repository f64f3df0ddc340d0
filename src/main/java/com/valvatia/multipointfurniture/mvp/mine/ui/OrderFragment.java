/*
 * Shows one category of the user's orders in a pull-to-refresh list and lets the user pay for,
 * cancel or confirm receipt of an order from that list. The host sets type before setup. initData
 * and the refresh and load-more listeners ask MinePresenter for pages of ten, and each reply comes
 * back through toEntity under an integer code. A refreshType of 0 replaces the list and 1 appends
 * to it. Row buttons store the tapped row in position_, which dialog callbacks, payment replies
 * and the pay-status poll all read later. A payment ends with a local broadcast from the WeChat or
 * Alipay flow, which starts a status query that runs at most five times.
 */
package com.valvatia.multipointfurniture.mvp.mine.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.CountDownTimer;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.valvatia.multipointfurniture.R;
import com.valvatia.multipointfurniture.base.BaseApplication;
import com.valvatia.multipointfurniture.base.BaseFragment;
import com.valvatia.multipointfurniture.base.config.BaseConfig;
import com.valvatia.multipointfurniture.base.manager.AppManager;
import com.valvatia.multipointfurniture.itemDecoration.LinearSpaceItemDecoration;
import com.valvatia.multipointfurniture.mvp.activity.WebActivity;
import com.valvatia.multipointfurniture.mvp.cart.model.AliPayParamsEntity;
import com.valvatia.multipointfurniture.mvp.cart.model.PayResultEntity;
import com.valvatia.multipointfurniture.mvp.cart.model.WxPayParamsEntity;
import com.valvatia.multipointfurniture.mvp.cart.ui.PayResultActivity;
import com.valvatia.multipointfurniture.mvp.component.DaggerBaseComponent;
import com.valvatia.multipointfurniture.mvp.mine.adapter.OrderItemAdapter;
import com.valvatia.multipointfurniture.mvp.mine.model.OrderEntity;
import com.valvatia.multipointfurniture.mvp.mine.model.OrderListEntity;
import com.valvatia.multipointfurniture.mvp.mine.presenter.MineContract;
import com.valvatia.multipointfurniture.mvp.mine.presenter.MinePresenter;
import com.valvatia.multipointfurniture.util.PayUtil;
import com.valvatia.multipointfurniture.util.ToolUtils;
import com.valvatia.multipointfurniture.widget.dialog.PayDialog;
import com.valvatia.multipointfurniture.widget.dialog.SimpleYesNoDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.orhanobut.logger.Logger;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * Function :我的订单页
 */
public class OrderFragment extends BaseFragment implements MineContract.View {


    /**
     * Filled in by initInjector and must be set before attachView or any request.
     */
    @Inject
    MinePresenter minePresenter;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    /**
     * The adapter's data. toEntity can swap it for the list in a response, so every handler reads
     * rows by index from whatever this holds at that moment.
     */
    private List<OrderEntity> list = new ArrayList<>();
    private OrderItemAdapter orderItemAdapter;
    /**
     * The order category sent to the presenter. It is also compared with OrderActivity.type to
     * decide whether payment outcomes query status or open details, and the values 0 and 666 turn
     * on the payment receiver.
     */
    private int type;
    /**
     * The last page response. Its hasNext value drives load-more, and while it is null load-more
     * stops at once with no more data.
     */
    private OrderListEntity orderListEntity;
    /**
     * The page number last requested.
     */
    private int page = 1;
    private SimpleYesNoDialog cancelDialog;
    private SimpleYesNoDialog confirmDialog;
    /**
     * Row index of the last row whose pay, cancel or confirm button was tapped.
     */
    private int position_;
    /**
     * Code picked in PayDialog: 1 requests WeChat params and any other value requests Alipay
     * params. It is reused when the poll retries and is passed to PayResultActivity.
     */
    private int payCode_;//支付方式 支付宝/微信
    private PayDialog payDialog;
    /**
     * Status queries left before polling gives up.
     */
    private int rotationNum = 5;


    private LocalBroadcastManager manager;
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts are ignored unless an OrderActivity is the top activity.
            if (intent != null && (AppManager.topActivity() instanceof OrderActivity)) {
                if(intent.getAction().equals("WX_CODE_BROADCAST_RECEIVER")){
                    // WeChat sends an int code. 0, which is also the default when the extra is
                    // missing, checks status with payCode 1, and any other value counts as a
                    // failure.
                    int code = intent.getIntExtra("CODE", 0);
                    Logger.d("onPayFinish, code = " + code);
                    if(code == 0){
                        checkPayResult(1);
                    }else{
                        payFail();
                    }
                } else if(intent.getAction().equals("ALI_CODE_BROADCAST_RECEIVER")){
                    // Alipay sends a string code. Only "9000" checks status with payCode 2, and
                    // anything else fails.
                    String codeStr = intent.getStringExtra("CODE");
                    Logger.d("onPayFinish, code = " + codeStr);
                    if(codeStr.equals("9000")){
                        checkPayResult(2);
                    }else{
                        payFail();
                    }
                }
            }
        }
    };

    /**
     * 支付失败
     */
    private void payFail() {
        // Shows the toast, then after one second closes the pay dialog. For the OrderActivity.type
        // category it also opens the order's detail under request 1009, so a RESULT_OK return
        // reloads the list.
        showToast(R.string.pay_fail);
        new CountDownTimer(1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                if (payDialog != null && payDialog.isShowing()) {
                    payDialog.dismiss();
                }
                if (type == OrderActivity.type) {
                    Intent intent = new Intent(context, OrderDetailActivity.class);
                    intent.putExtra("ID", list.get(position_).getOrderId());
                    startActivityForResult(intent, 1009);
                }
            }
        }.start();
    }

    /**
     * 查询支付结果
     *
     * @param payCode 支付类型(1:微信，2：支付宝)
     */
    public void checkPayResult(int payCode) {
        // The query runs only when online and the category matches. Its reply reaches toEntity as
        // code 119.
        if (ToolUtils.isNetworkAccessiable(context)) {
            if (type == OrderActivity.type)
                minePresenter.queryPayStatus(list.get(position_).getOrderId(), payCode, context);
        } else {
            showToast(R.string.network_error);
        }
    }


    @Override
    public void initInjector() {
        // inject must run before attachView, since minePresenter is null until it does.
        DaggerBaseComponent.builder().appComponent(((BaseApplication) getActivity().getApplication()).getAppComponent())
                .build().inject(this);
        minePresenter.attachView(this);
    }

    @Override
    public View initCustomerUI(LayoutInflater inflater) {
        return inflater.inflate(R.layout.fragment_order, null);
    }


    @Override
    public void initView() {

        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        recyclerView.addItemDecoration(new LinearSpaceItemDecoration(0, 10, 0, 0));
        recyclerView.setHasFixedSize(true);
        // The adapter starts with the same list object. Later changes reach it through setNewData.
        orderItemAdapter = new OrderItemAdapter(R.layout.adapter_item_order, list);

        // The empty view is attached to the RecyclerView's parent and is shown while there are no
        // orders.
        orderItemAdapter.setEmptyView(R.layout.adapter_empty_view, (ViewGroup) recyclerView.getParent());

        recyclerView.setAdapter(orderItemAdapter);
    }

    /**
     * 设置订单类型
     */
    public void setType(int type) {
        // Must be called before initData, which sends it to the presenter, and before
        // initListener, which uses it to decide whether to register the receiver.
        this.type = type;
    }

    /**
     * 初始化加载 订单
     */
    @Override
    public void initData() {
        // Starts again from page 1, as the pull-down does, so the next load-more asks for page 2.
        page = 1;
        // Clears the no-more-data state a past load-more may have set, so scrolling can load pages
        // again.
        refreshLayout.resetNoMoreData();
        getOrderList(1, 0);
    }

    /**
     * 列表为空时重新加载订单
     */
    public void refreshData() {
        // Reloads only when nothing is shown, so loaded pages are kept otherwise.
        if (list == null || list.size() == 0) {
            initData();
        }
    }


    /**
     * 获取 按状态 分类订单
     */

    private void getOrderList(int page_, int refreshType) {
        if (ToolUtils.isNetworkAccessiable(context)) {
            // Asks for pages of 10 and forwards refreshType, so toEntity knows whether to replace
            // or append.
            minePresenter.getOrderList(type, page_, 10, context, refreshType);
        } else {
            showToast(R.string.network_error);
            // No page was asked for, so a load-more's increment is undone.
            if (refreshType == 1) page--;
        }
    }

    @Override
    public void initListener() {
        //订单item点击
        orderItemAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Opens the detail under request 1009, so a RESULT_OK return reloads through
                // onActivityResult.
                Intent intent = new Intent(context, OrderDetailActivity.class);
                intent.putExtra("ID", list.get(position).getOrderId());
                startActivityForResult(intent, 1009);
            }
        });

        /**
         * 订单内子item 点击
         */
        orderItemAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The three logistics buttons do the same thing: they open WebActivity on
                // LOGISTICS_INFO with the order id.
                switch (view.getId()) {
                    case R.id.tv_look_logistics_red:
                        Intent intent = new Intent(context, WebActivity.class);
                        intent.putExtra("URL", BaseConfig.LOGISTICS_INFO);
                        intent.putExtra("DATA", list.get(position).getOrderId());
                        startActivity(intent);
                        break;
                    case R.id.tv_look_logistics_black:
                        Intent intent1 = new Intent(context, WebActivity.class);
                        intent1.putExtra("URL", BaseConfig.LOGISTICS_INFO);
                        intent1.putExtra("DATA", list.get(position).getOrderId());
                        startActivity(intent1);
                        break;
                    case R.id.tv_look_logistics_black_2:
                        Intent intent2 = new Intent(context, WebActivity.class);
                        intent2.putExtra("URL", BaseConfig.LOGISTICS_INFO);
                        intent2.putExtra("DATA", list.get(position).getOrderId());
                        startActivity(intent2);
                        break;
                    case R.id.tv_now_pay://立即支付
                        // position_ is set before the dialog opens because its callbacks read it
                        // later.
                        position_ = position;
                        showPayDialog();
                        break;
                    case R.id.tv_cancel://取消订单
                        position_ = position;
                        cancelDialogShow();
                        break;
                    case R.id.tv_confirm_receipt://确认收货
                        position_ = position;
                        confirmDialogShow();
                        break;
                }
            }
        });

        // The adapter's own nested-item callback, where p is the order's index in list.
        orderItemAdapter.setChildItemClick(new OrderItemAdapter.OnChildClickListener() {
            @Override
            public void onClick(int p) {
                Intent intent = new Intent(context, OrderDetailActivity.class);
                intent.putExtra("ID", list.get(p).getOrderId());
                startActivityForResult(intent, 1009);
            }
        });

        // 刷新
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A refresh restarts at page 1 and asks with refreshType 0, so the reply replaces
                // the list.
                OrderFragment.this.page = 1;
                refreshLayout.resetNoMoreData();
                getOrderList(1, 0);
                // Ends the refresh animation after three seconds even if no reply comes. A
                // successful reply also ends it in toEntity.
                new CountDownTimer(3000, 3000) {
                    @Override
                    public void onTick(long millisUntilFinished) {

                    }

                    @Override
                    public void onFinish() {

                        OrderFragment.this.refreshLayout.finishRefresh();
                    }
                }.start();

            }
        });
        //加载
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                if (orderListEntity != null) {
                    // hasNext 0 means the last page was served, so the footer is marked as having
                    // no more data.
                    if (orderListEntity.getHasNext() == 0) {
                        refreshlayout.finishLoadmore();
                        refreshlayout.finishLoadmoreWithNoMoreData();
                    } else {
                        // The page number goes up before the request. getOrderList undoes this
                        // when offline, and toEntity undoes it when the merged list is still
                        // empty.
                        page++;
                        getOrderList(page, 1);
                        // Ends the load-more animation after three seconds whatever the reply.
                        new CountDownTimer(3000, 3000) {
                            @Override
                            public void onTick(long millisUntilFinished) {

                            }

                            @Override
                            public void onFinish() {

                                OrderFragment.this.refreshLayout.finishLoadmore();
                            }
                        }.start();
                    }
                } else {
                    refreshlayout.finishLoadmore();
                    refreshlayout.finishLoadmoreWithNoMoreData();
                }
            }
        });

        /**
         * 注册微信/支付宝支付结果广播
         */
        if (type == 0 || type == 666) {
            manager = LocalBroadcastManager.getInstance(context);
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("WX_CODE_BROADCAST_RECEIVER");
            intentFilter.addAction("ALI_CODE_BROADCAST_RECEIVER");
            manager.registerReceiver(mReceiver, intentFilter);
        }
    }


    @Override
    public <T> void toEntity(T entity, int type, int... refreshType) {
        // Here type is the reply code passed in, which hides the field of the same name.
        switch (type) {
            //获取订单列表
            case 131:
                // Kept so load-more can check hasNext.
                orderListEntity = (OrderListEntity) entity;
                // Without a refreshType the reply is stored but the shown list is left unchanged.
                if (refreshType != null && refreshType.length > 0) {
                    int refreshCode = refreshType[0];
                    if (refreshCode == 0) {
                        // A refresh swaps list for the reply's own list object and hands that same
                        // object to the adapter.
                        list = orderListEntity.getOrderList();
                        if (list != null) {
                            orderItemAdapter.setNewData(list);
                        }
                        refreshLayout.finishRefresh();
                    } else {
                        if (list != null) {
                            // Appends pages: page 1 with 10 orders plus page 2 with 4 gives 14
                            // rows, and the adapter is reset to the whole list.
                            list.addAll(orderListEntity.getOrderList());
                        } else {
                            list = orderListEntity.getOrderList();
                        }
                        if (list != null && list.size() > 0) {

                            orderItemAdapter.setNewData(list);
                        } else {
                            // Nothing to show, so the page increment is undone and loading stops
                            // with no more data.
                            page--;
                            refreshLayout.finishLoadmore();
                            refreshLayout.finishLoadmoreWithNoMoreData();
                        }
                    }
                }
                break;
            case 118:
                WxPayParamsEntity wxPayParamsEntity = (WxPayParamsEntity) entity;
                // Context is cast to OrderActivity here, so this path needs the fragment hosted in
                // OrderActivity.
                PayUtil.wechatPay(wxPayParamsEntity, (OrderActivity) context);
                break;
            case 117:
                AliPayParamsEntity aliPayParamsEntity = (AliPayParamsEntity) entity;
                PayUtil.aliPay(aliPayParamsEntity.getAliParams(), (OrderActivity) context);
                break;
            case 119:
                PayResultEntity payResultEntity = (PayResultEntity) entity;
                // A payStatus of 1 counts as paid. It opens the result page with the pay code and
                // amount, closes the dialog and drops the row.
                if (payResultEntity.getPayStatus() == 1) {
                    // The next payment is polled 5 times again.
                    rotationNum = 5;
                    Intent intent = new Intent(context, PayResultActivity.class);
                    intent.putExtra("TYPE", payCode_);
                    intent.putExtra("DATA", list.get(position_).getPayAmount());
                    startActivity(intent);
                    if (payDialog != null && payDialog.isShowing()) {
                        payDialog.dismiss();
                    }
                    // The row is removed only after its amount is read, since removing it shifts
                    // the rows that position_ points into.
                    orderItemAdapter.remove(position_);
                } else {
                    // Starting from 5, four unpaid replies bring the count to 1, and each one
                    // retries 50 ms later. The fifth brings it to 0 and polling stops, so at most
                    // five queries run.
                    rotationNum--;
                    if (rotationNum != 0) {
                        new CountDownTimer(50, 50) {
                            @Override
                            public void onTick(long millisUntilFinished) {
                            }

                            @Override
                            public void onFinish() {
                                checkPayResult(payCode_);
                            }
                        }.start();
                    } else {
                        // The counter is reset when polling gives up, as on success.
                        rotationNum = 5;
                        showToast(payResultEntity.getMsgDesc());
                        // After one second it opens the order's detail under 1009 and closes the
                        // pay dialog.
                        new CountDownTimer(1000, 1000) {
                            @Override
                            public void onTick(long millisUntilFinished) {

                            }

                            @Override
                            public void onFinish() {
                                Intent intent1 = new Intent(context, OrderDetailActivity.class);
                                intent1.putExtra("ID", list.get(position_).getOrderId());
                                startActivityForResult(intent1, 1009);
                                if (payDialog != null && payDialog.isShowing()) {
                                    payDialog.dismiss();
                                }
                            }
                        }.start();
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
        // Code 133 closes the cancel dialog and 134 closes the confirm dialog. Either way the row
        // at position_ is removed.
        switch (type) {
            case 133:
                if (cancelDialog.isShowing()) {
                    cancelDialog.dismiss();
                }
                orderItemAdapter.remove(position_);
                break;
            case 134:
                if (confirmDialog.isShowing()) {
                    confirmDialog.dismiss();
                }
                orderItemAdapter.remove(position_);
                break;
        }
    }


    /**
     * 取消订单提示框
     */
    private void cancelDialogShow() {
        // Built once. Its callback reads position_ when confirm is clicked, so it always acts on
        // the most recently tapped row.
        if (cancelDialog == null) {
            cancelDialog = new SimpleYesNoDialog(context, R.string.confirm_cancel_order, new SimpleYesNoDialog.OnConfirmClickListener() {
                @Override
                public void onConfirmClick() {
                    if (ToolUtils.isNetworkAccessiable(context)) {
                        minePresenter.cancelOrder(list.get(position_).getOrderId(), context);
                    } else {
                        showToast(R.string.network_error);
                    }
                }
            });
        }
        // Dismissing first and then showing again always leaves the dialog freshly displayed.
        if (cancelDialog.isShowing()) {
            cancelDialog.dismiss();
        }
        cancelDialog.show();
    }

    /**
     * 确认收货提示框
     */
    private void confirmDialogShow() {
        // Built once like the cancel dialog, but it calls finishOrder.
        if (confirmDialog == null) {
            confirmDialog = new SimpleYesNoDialog(context, R.string.confirm_order_, new SimpleYesNoDialog.OnConfirmClickListener() {
                @Override
                public void onConfirmClick() {
                    if (ToolUtils.isNetworkAccessiable(context)) {
                        minePresenter.finishOrder(list.get(position_).getOrderId(), context);
                    } else {
                        showToast(R.string.network_error);
                    }
                }
            });
        }
        if (confirmDialog.isShowing()) {
            confirmDialog.dismiss();
        }
        confirmDialog.show();
    }


    /**
     * 支付 选项 dialog
     */
    public void showPayDialog() {
        // Built once. The listener reads position_ at click time.
        if (payDialog == null) {
            payDialog = new PayDialog(context);
            payDialog.setDialogClickListen(new PayDialog.DialogClickListener() {
                @Override
                public void onClick(int payCode) {
                    payCode_ = payCode;
                    if (ToolUtils.isNetworkAccessiable(context)) {
                        // Code 1 requests WeChat params and any other value requests Alipay
                        // params. The replies arrive in toEntity as 118 and 117.
                        if (payCode_ == 1) {
                            minePresenter.getWxAppPayParams(list.get(position_).getOrderId(), context);
                        } else {
                            minePresenter.getAliPayParams(list.get(position_).getOrderId(), context);
                        }
                    } else {
                        showToast(R.string.network_error);
                    }
                }
            });
        }
        // The amount is set on every show because the same dialog is reused for different rows.
        payDialog.setMoney(list.get(position_).getPayAmount());
        if (payDialog.isShowing()) {
            payDialog.dismiss();
        }
        payDialog.show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes an open pay dialog, and unregisters the receiver only if initListener registered
        // it.
        if (payDialog != null && payDialog.isShowing()) {
            payDialog.dismiss();
        }
        if (manager != null) {
            manager.unregisterReceiver(mReceiver);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK return from request 1009 reloads the list from page 1.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1009:
                    initData();
                    break;
            }
        }
    }
}
