/*
 * Shows one order, loaded by the id in the "ID" intent extra, and offers pay, cancel,
 * confirm-receipt or logistics actions depending on the order's state. Requests go out through the
 * injected MinePresenter. Replies come back through toEntity, which dispatches on a numeric type
 * code, and through nextStep for cancel and confirm. Payment runs from the pay dialog to the
 * presenter fetching pay parameters, then PayUtil launching the payment, then a local broadcast
 * carrying the client result, then checkPayResult polling the server. The isShowToast flag, raised
 * around one-second timers, makes dispatchTouchEvent swallow touches while a message shows or the
 * screen is about to close.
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
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.valvatia.multipointfurniture.R;
import com.valvatia.multipointfurniture.base.BaseActivity;
import com.valvatia.multipointfurniture.base.BaseApplication;
import com.valvatia.multipointfurniture.base.config.BaseConfig;
import com.valvatia.multipointfurniture.base.manager.AppManager;
import com.valvatia.multipointfurniture.itemDecoration.LinearSpaceItemDecoration;
import com.valvatia.multipointfurniture.mvp.activity.WebActivity;
import com.valvatia.multipointfurniture.mvp.cart.model.AliPayParamsEntity;
import com.valvatia.multipointfurniture.mvp.cart.model.PayResultEntity;
import com.valvatia.multipointfurniture.mvp.cart.model.UserCartEntity;
import com.valvatia.multipointfurniture.mvp.cart.model.WxPayParamsEntity;
import com.valvatia.multipointfurniture.mvp.cart.ui.PayResultActivity;
import com.valvatia.multipointfurniture.mvp.component.DaggerBaseComponent;
import com.valvatia.multipointfurniture.mvp.mine.adapter.OrderChildItemAdapter;
import com.valvatia.multipointfurniture.mvp.mine.model.OrderDetailEntity;
import com.valvatia.multipointfurniture.mvp.mine.presenter.MineContract;
import com.valvatia.multipointfurniture.mvp.mine.presenter.MinePresenter;
import com.valvatia.multipointfurniture.util.PayUtil;
import com.valvatia.multipointfurniture.util.ToolUtils;
import com.valvatia.multipointfurniture.widget.dialog.PayDialog;
import com.valvatia.multipointfurniture.widget.dialog.SimpleYesNoDialog;
import com.valvatia.networkrequest.instance.NetworkRetrofit;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class OrderDetailActivity extends BaseActivity implements MineContract.View{

    /**
     * Backs the adapter. It starts empty, and refreshView replaces it with the loaded order's item
     * list.
     */
    private List<UserCartEntity> list = new ArrayList<>();

    @BindView(R.id.rl_bottom) RelativeLayout rl_bottom;

    @BindView(R.id.recyclerView) RecyclerView recyclerView;

    @BindView(R.id.tv_look_logistics) TextView tvLookLogistics; //查看物流
    @BindView(R.id.tv_cancel_order) TextView tvCancelOrder; //取消订单
    @BindView(R.id.tv_now_pay) TextView tvNowPay; //立即付款
    @BindView(R.id.tv_confirm_receipt) TextView tvConfirmReceipt; //确认收货

    @Inject MinePresenter minePresenter;

    private OrderChildItemAdapter orderChildItemAdapter;

    /**
     * Each dialog is built lazily on first use and reused afterwards. nextStep dismisses the
     * matching one when the server answers.
     */
    private SimpleYesNoDialog confirmDialog,cancelDialog;

    private LocalBroadcastManager manager;
    private TextView tv_price,tv_order_number,tv_create_time,tv_pay_time1;
    private TextView tv_name,tv_phone,tv_address,tv_state,tv_message,tv_pay_time;


    /**
     * Stays null until the first order-detail reply. refreshData treats null as "not loaded yet",
     * and the pay, cancel, logistics and pay-result paths read the order id and amount from it.
     */
    private OrderDetailEntity orderDetailEntity;
    private String orderId; //订单id
    private PayDialog payDialog;
    /**
     * Pay method picked in the pay dialog: 1 for WeChat, any other value for Alipay. It is kept so
     * that status-query retries and the "TYPE" extra for PayResultActivity use the same method.
     */
    private int payCode_;

    @Override
    public void initInjector() {
        // Injection sets minePresenter, so attachView must come after it. The presenter reports
        // back to this view through toEntity and nextStep.
        DaggerBaseComponent.builder().appComponent(((BaseApplication) getApplication()).getAppComponent()).build().inject(this);
        minePresenter.attachView(this);
    }

    @Override
    public void initCustomerUI() {
        initUI(R.string.order_detail, R.layout.activity_order_detail);
    }

    @Override
    public void initOther() {
        // Order matters: orderId must be read before any request uses it. initView must create the
        // adapter before the header and footer are attached to it.
        initIntent();
        initView();
        initListener();
    }

    private void initIntent(){
        orderId = getIntent().getStringExtra("ID");
    }

    private void initView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.setHasFixedSize(true);
        recyclerView.addItemDecoration(new LinearSpaceItemDecoration(0, 0, 0, 1));

        // The adapter starts on the empty list. Header and footer are added to this adapter, so
        // they must come after it is created.
        orderChildItemAdapter = new OrderChildItemAdapter(R.layout.adapter_item_only_commodity, list);
        recyclerView.setAdapter(orderChildItemAdapter);

        initHeader();
        initFooter();
    }

    private void initHeader(){
        // Inflated without a parent. Its text views are kept as fields and stay blank until
        // refreshView fills them.
        View HeadView= LayoutInflater.from(this).inflate(R.layout.include_order_detail_head,null);
        tv_state = (TextView)HeadView.findViewById(R.id.tv_state);
        tv_pay_time = (TextView)HeadView.findViewById(R.id.tv_pay_time);
        tv_name = (TextView)HeadView.findViewById(R.id.tv_name);
        tv_phone = (TextView)HeadView.findViewById(R.id.tv_phone);
        tv_address = (TextView)HeadView.findViewById(R.id.tv_address);
        tv_message = (TextView)HeadView.findViewById(R.id.tv_message);

        orderChildItemAdapter.setHeaderView(HeadView);
    }

    private void initFooter(){
        View FootView= LayoutInflater.from(this).inflate(R.layout.include_order_detail_foot,null);
        tv_price= (TextView)FootView.findViewById(R.id.tv_price);
        tv_order_number= (TextView)FootView.findViewById(R.id.tv_order_number);
        tv_create_time= (TextView)FootView.findViewById(R.id.tv_create_time);
        tv_pay_time1= (TextView)FootView.findViewById(R.id.tv_pay_time);

        orderChildItemAdapter.setFooterView(FootView);
    }

    private void initListener() {
        tvNowPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPayDialog();
            }
        });

        tvCancelOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cancelDialogShow();
            }
        });

        tvLookLogistics.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(OrderDetailActivity.this, WebActivity.class);
                intent.putExtra("URL", BaseConfig.LOGISTICS_INFO);
                intent.putExtra("DATA", orderDetailEntity.getOrderId());
                startActivity(intent);
            }
        });
        tvConfirmReceipt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDialogShow();
            }
        });

        // Both payment clients report through local broadcasts handled by mReceiver. The receiver
        // is unregistered in onDestroy.
        manager = LocalBroadcastManager.getInstance(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("WX_CODE_BROADCAST_RECEIVER");
        intentFilter.addAction("ALI_CODE_BROADCAST_RECEIVER");
        manager.registerReceiver(mReceiver, intentFilter);
    }

    @Override
    protected void initData() {
        // Without network only a toast appears. With a null orderId nothing is requested and
        // nothing is shown.
        if (ToolUtils.isNetworkAccessiable(this)) {
            if(orderId!=null) {
                minePresenter.getOrderDetail(orderId, this);
            }
        } else {
            showToast(R.string.network_error);
        }
    }

    @Override
    protected void refreshData() {
        // Reloads only while this activity is the top one and no order has been loaded. Once an
        // order is held, this hook does not refetch it.
        if ((AppManager.topActivity() instanceof OrderDetailActivity)){
            if(orderDetailEntity==null) {
                initData();
            }
        }

    }

    /**
     * Status queries left for the current payment before giving up. toEntity counts it down on
     * each unpaid reply and resets it to 5 when it reaches zero.
     */
    private int rotationNum = 5; //查询支付结果次数

    @Override
    public <T> void toEntity(T entity, int type, int... refreshType) {
        // Type codes: 132 is the order detail, 118 and 117 are WeChat and Alipay parameters that
        // are handed straight to PayUtil, and 119 is a pay-status reply. Other codes are ignored.
        switch (type) {
            case 132: // 订单详情
                orderDetailEntity = (OrderDetailEntity) entity;
                refreshView();
                break;
            case 118: // 微信支付参数
                WxPayParamsEntity wxPayParamsEntity = (WxPayParamsEntity) entity;
                PayUtil.wechatPay(wxPayParamsEntity, this);
                break;
            case 117: // 支付宝支付参数
                AliPayParamsEntity aliPayParamsEntity=(AliPayParamsEntity) entity;
                PayUtil.aliPay(aliPayParamsEntity.getAliParams(),this);
                break;
            case 119: // 支付结果
                PayResultEntity payResultEntity = (PayResultEntity) entity;
                // Only status 1 counts as paid. The result screen gets the pay method and the
                // amount, the dialog closes, and initData reloads so the new state and buttons
                // appear.
                if (payResultEntity.getPayStatus() == 1 ) {
                    Intent intent = new Intent(this, PayResultActivity.class);
                    intent.putExtra("TYPE", payCode_);
                    intent.putExtra("DATA", orderDetailEntity.getPayAmount());
                    startActivity(intent);
                    if (payDialog != null && payDialog.isShowing()) {
                        payDialog.dismiss();
                    }
                    initData();
                } else {
                    // Trace: the counter starts at 5. Unpaid replies take it to 4, 3, 2 and 1, and
                    // each schedules another query 50 ms later. The fifth unpaid reply reaches 0,
                    // resets it to 5 and shows the server's message, so one payment gets at most
                    // five queries.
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
                        rotationNum = 5;
                        //弹出提示框
                        showToast(payResultEntity.getMsgDesc());
                        // Touches are blocked for one second while the message shows. After that
                        // the pay dialog closes.
                        isShowToast = true;
                        new CountDownTimer(1000, 1000) {
                            @Override
                            public void onTick(long millisUntilFinished) {
                            }
                            @Override
                            public void onFinish() {
                                isShowToast = false;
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

    /**
     * List replies are not used on this screen.
     */
    @Override
    public <T> void toList(List<T> list, int type, int... refreshType) {

    }

    // 取消订单确认框
    private void cancelDialogShow() {
        // The confirm callback reads orderDetailEntity when clicked, so it cancels whichever order
        // is loaded at that moment.
        if (cancelDialog == null) {
            cancelDialog = new SimpleYesNoDialog(this, R.string.confirm_cancel_order, new SimpleYesNoDialog.OnConfirmClickListener() {
                @Override
                public void onConfirmClick() {
                    if (ToolUtils.isNetworkAccessiable(OrderDetailActivity.this)) {
                        minePresenter.cancelOrder(orderDetailEntity.getOrderId(), OrderDetailActivity.this);
                    } else {
                        showToast(R.string.network_error);
                    }
                }
            });
        }
        // Dismissing first means a repeated tap re-opens the same dialog instead of leaving it as
        // it was.
        if (cancelDialog.isShowing()) {
            cancelDialog.dismiss();
        }
        cancelDialog.show();
    }


    public void showPayDialog() {
        if (payDialog == null) {
            payDialog = new PayDialog(OrderDetailActivity.this);
            payDialog.setDialogClickListen(new PayDialog.DialogClickListener() {
                @Override
                public void onClick(int payCode) {
                    // Stored before the network check, so a later retry uses the last method
                    // picked even if this request never went out.
                    payCode_=payCode;
                    if (ToolUtils.isNetworkAccessiable(OrderDetailActivity.this)) {
                        if(payCode_ == 1) { // 微信支付
                            minePresenter.getWxAppPayParams(orderDetailEntity.getOrderId(), OrderDetailActivity.this);
                        }else{
                            minePresenter.getAliPayParams(orderDetailEntity.getOrderId(),OrderDetailActivity.this);
                        }
                    } else {
                        showToast(R.string.network_error);
                    }
                }
            });
        }
        // The amount is set on every open, so the reused dialog shows the most recently loaded
        // amount.
        payDialog.setMoney(orderDetailEntity.getPayAmount());
        if (payDialog.isShowing()) {
            payDialog.dismiss();
        }
        payDialog.show();
    }

    private void confirmDialogShow(){
        if (confirmDialog == null) {
            confirmDialog = new SimpleYesNoDialog(this, R.string.confirm_order_, new SimpleYesNoDialog.OnConfirmClickListener() {
                @Override
                public void onConfirmClick() {
                    if (ToolUtils.isNetworkAccessiable(OrderDetailActivity.this)) {
                        // Uses the orderId from the intent, while cancel and pay use the id from
                        // the loaded entity.
                        minePresenter.finishOrder(orderId, OrderDetailActivity.this);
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

    private void refreshView(){
        if(orderDetailEntity!=null){
            // The field is replaced and handed to the adapter. The header and footer set in
            // initView stay in place.
            list=orderDetailEntity.getItemList();
            orderChildItemAdapter.setNewData(list);

            tv_name.setText("收货人:"+orderDetailEntity.getReceiver());
            tv_phone.setText(orderDetailEntity.getPhone());
            // The address parts are joined with no separator between them.
            tv_address.setText(orderDetailEntity.getProvince()+orderDetailEntity.getCity()+orderDetailEntity.getArea()+orderDetailEntity.getAddressDetail());
            // Null or whitespace-only remarks show "无". Any other remark shows its original,
            // untrimmed text.
            if(orderDetailEntity.getRemarks()==null){
                tv_message.setText("无");
            }else{
                tv_message.setText(TextUtils.isEmpty(orderDetailEntity.getRemarks().trim())?"无":orderDetailEntity.getRemarks());
            }
            tv_price.setText("¥ "+orderDetailEntity.getPayAmount());

            tv_order_number.setText("订单编号："+orderDetailEntity.getOrderNo());
            tv_create_time.setText("创建时间："+ ToolUtils.timeFormate4(orderDetailEntity.getCreateTimestamp()));
            // A pay timestamp of 0 means not paid, and the footer row is hidden; a reload after
            // paying shows it again.
            if(orderDetailEntity.getPayTimestamp()!=0) {
                tv_pay_time1.setText("付款时间：" + ToolUtils.timeFormate4(orderDetailEntity.getPayTimestamp()));
                tv_pay_time1.setVisibility(View.VISIBLE);
            }else {
                tv_pay_time1.setVisibility(View.GONE);
            }

            // State 0 shows the cancel and pay buttons. State 2 shows logistics and confirm, and
            // state 3 shows logistics only. States 1, 4, 5 and 6 hide the whole bottom bar. A
            // value outside 0–6 leaves the state text and buttons as they were.
            switch (orderDetailEntity.getOrderState()){
                case 0: // 待付款
                    tv_state.setText(R.string.non_pay);
                    // The deadline minus the server time goes unchanged to both the label
                    // formatter and the countdown. For example, a deadline of 1,000,000 and a
                    // server time of 400,000 give 600,000.
                    long time = orderDetailEntity.getLimitPayTimestamp() - NetworkRetrofit.serviceTimes;
                    String remainingTime = ToolUtils.secondToTime(time);
                    tv_pay_time.setText("剩" + remainingTime + "自动取消");
                    tv_pay_time.setVisibility(View.VISIBLE);
                    startCountDown(time);
                    tvLookLogistics.setVisibility(View.GONE);
                    tvCancelOrder.setVisibility(View.VISIBLE);
                    tvNowPay.setVisibility(View.VISIBLE);
                    tvConfirmReceipt.setVisibility(View.GONE);
                    break;
                case 1: // 已付款
                    tv_state.setText(R.string.pay_ed);
                    rl_bottom.setVisibility(View.GONE);
                    tv_pay_time.setVisibility(View.GONE);
                    break;
                case 2: // 配送中
                    tv_state.setText(R.string.send_ing);
                    tvLookLogistics.setVisibility(View.VISIBLE);
                    tvCancelOrder.setVisibility(View.GONE);
                    tvNowPay.setVisibility(View.GONE);
                    tv_pay_time.setVisibility(View.GONE);
                    tvConfirmReceipt.setVisibility(View.VISIBLE);
                    break;
                case 3: // 已完成
                    tv_state.setText(R.string.completed);
                    tvLookLogistics.setVisibility(View.VISIBLE);
                    tvCancelOrder.setVisibility(View.GONE);
                    tvNowPay.setVisibility(View.GONE);
                    tv_pay_time.setVisibility(View.GONE);
                    tvConfirmReceipt.setVisibility(View.GONE);
                    break;
                case 4: // 退款中
                    tv_state.setText(R.string.refund_ing);
                    rl_bottom.setVisibility(View.GONE);
                    tv_pay_time.setVisibility(View.GONE);
                    break;
                case 5: // 已退款
                    tv_state.setText(R.string.refund_ed);
                    rl_bottom.setVisibility(View.GONE);
                    tv_pay_time.setVisibility(View.GONE);
                    break;
                case 6: // 已取消
                    tv_state.setText(R.string.cancel_ed);
                    rl_bottom.setVisibility(View.GONE);
                    tv_pay_time.setVisibility(View.GONE);
                    break;
            }

        }
    }

    private CountDownTimer countDownTimer;

    public void startCountDown(long time) {
        // A reload replaces the running countdown. A deadline already passed starts none, as its
        // reload would come at once, and again while the server still reports the order unpaid.
        if (countDownTimer != null) countDownTimer.cancel();
        if (time <= 0) return;
        // With a 60000 ms interval the label refreshes once a minute. When the countdown ends,
        // initData reloads so the screen shows whatever state the server then reports.
        countDownTimer = new CountDownTimer(time, 60000) {
            @Override
            public void onTick(long millisUntilFinished) {
                String remainingTime = ToolUtils.secondToTime(millisUntilFinished);
                // The text is only rewritten while the label is visible. refreshView hides it for
                // every state but 0.
                if (tv_pay_time.getVisibility() == View.VISIBLE) {
                    tv_pay_time.setText("剩" + remainingTime + "自动取消");
                }
            }

            @Override
            public void onFinish() {
                initData();
            }
        }.start();
    }


    public void checkPayResult(int payCode) {
        if (ToolUtils.isNetworkAccessiable(this)) {
            // Needs a loaded orderDetailEntity for the order id. The payCode tells the presenter
            // which payment channel to query.
            minePresenter.queryPayStatus(orderDetailEntity.getOrderId(), payCode, this);
        } else {
            showToast(R.string.network_error);
        }
    }

    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent != null) {
                // WeChat sends an int CODE, and a missing extra reads as 0. A code of 0 starts
                // polling with method 1, and any other code counts as failure.
                if (intent.getAction().equals("WX_CODE_BROADCAST_RECEIVER")) {
                    int code = intent.getIntExtra("CODE", 0);
                    Logger.d("onPayFinish, code = " + code);
                    if (code == 0) {
                        checkPayResult(1);
                    } else {
                        payFail();
                    }
                }else if(intent.getAction().equals("ALI_CODE_BROADCAST_RECEIVER")){
                    // Alipay sends a string CODE. Exactly "9000" starts polling with method 2, and
                    // any other string counts as failure.
                    String code = intent.getStringExtra("CODE");
                    Logger.d("onPayFinish, code = " + code);
                    if (code.equals("9000")) {
                        checkPayResult(2);
                    } else {
                        payFail();
                    }
                }
            }
        }
    };

    /**
     * Shows the failure toast, blocks touches for one second, and then closes the pay dialog so
     * the user can pick again.
     */
    private void payFail(){
        showToast(R.string.pay_fail);
        isShowToast = true;
        new CountDownTimer(1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                isShowToast = false;
                if (payDialog != null && payDialog.isShowing()) {
                    payDialog.dismiss();
                }
            }
        }.start();
    }

    @Override
    public void nextStep(int type) {
        switch (type){
            case 133: // 取消订单
                if (cancelDialog.isShowing()) {
                    cancelDialog.dismiss();
                }
                // After cancel succeeds, touches are blocked for one second. Then the activity
                // returns RESULT_OK and finishes, so the caller can tell the order changed.
                isShowToast = true;
                new CountDownTimer(1000, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                    }

                    @Override
                    public void onFinish() {
                        isShowToast = false;
                        setResult(Activity.RESULT_OK);
                        finishActivity();
                    }
                }.start();
                break;
            case 134: // 确认收货
                // Confirming receipt ends the same way as cancel: after one second the activity
                // returns RESULT_OK and closes.
                if (confirmDialog.isShowing()) {
                    confirmDialog.dismiss();
                }

                new CountDownTimer(1000, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                    }

                    @Override
                    public void onFinish() {
                        isShowToast = false;
                        setResult(Activity.RESULT_OK);
                        finishActivity();
                    }
                }.start();
                break;
        }

    }

    private boolean isShowToast;
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Returning true consumes the event before any view sees it, so nothing on screen reacts
        // while the flag is set.
        if (isShowToast) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onDestroy(){
        // Closes the pay dialog, unregisters the payment receiver, and cancels the countdown so
        // its onFinish cannot reload after the activity is gone.
        super.onDestroy();
        if (payDialog != null && payDialog.isShowing()) {
            payDialog.dismiss();
        }

        if(manager!=null){
            manager.unregisterReceiver(mReceiver);
        }

        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

}
