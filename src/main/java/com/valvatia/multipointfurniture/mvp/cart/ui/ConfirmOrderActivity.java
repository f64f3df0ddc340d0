/*
 * Shows the cart lines passed in through the intent with their total, then walks the user from
 * choosing a delivery address through creating an order, paying and checking the payment status.
 * Presenter callbacks arrive in toEntity and toList keyed by a type code: 120 carries the address
 * list, 116 the new order id, 117 and 118 payment parameters, and 119 the payment status. The pay
 * client's outcome comes back as a local broadcast, which starts checkPayResult. A status other
 * than 1 is queried again, and after five such replies the screen gives up and opens the order
 * detail. payCode_, orderIdEntity and rotationNum are the state these steps share.
 */
package com.valvatia.multipointfurniture.mvp.cart.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.CountDownTimer;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.valvatia.multipointfurniture.R;
import com.valvatia.multipointfurniture.base.BaseActivity;
import com.valvatia.multipointfurniture.base.BaseApplication;
import com.valvatia.multipointfurniture.base.manager.AppManager;
import com.valvatia.multipointfurniture.itemDecoration.LinearSpaceItemDecoration;
import com.valvatia.multipointfurniture.mvp.cart.adapter.ConfirmOrderItemAdapter;
import com.valvatia.multipointfurniture.mvp.cart.model.AliPayParamsEntity;
import com.valvatia.multipointfurniture.mvp.cart.model.OrderIdEntity;
import com.valvatia.multipointfurniture.mvp.cart.model.PayResultEntity;
import com.valvatia.multipointfurniture.mvp.cart.model.UserCartEntity;
import com.valvatia.multipointfurniture.mvp.cart.model.WxPayParamsEntity;
import com.valvatia.multipointfurniture.mvp.cart.presenter.CartContract;
import com.valvatia.multipointfurniture.mvp.cart.presenter.CartPresenter;
import com.valvatia.multipointfurniture.mvp.component.DaggerBaseComponent;
import com.valvatia.multipointfurniture.mvp.mine.model.AddressEntity;
import com.valvatia.multipointfurniture.mvp.mine.ui.OrderDetailActivity;
import com.valvatia.multipointfurniture.mvp.mine.ui.ShippingAddressActivity;
import com.valvatia.multipointfurniture.util.PayUtil;
import com.valvatia.multipointfurniture.util.ToolUtils;
import com.valvatia.multipointfurniture.widget.dialog.PayDialog;
import com.valvatia.multipointfurniture.widget.dialog.SimpleYesNoDialog;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 *  订单确认
 */
public class ConfirmOrderActivity extends BaseActivity implements CartContract.View {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    /**
     * Built in initView from orderCartList, with the header and footer views added to it
     * afterwards.
     */
    private ConfirmOrderItemAdapter confirmOrderItemAdapter;
    /**
     * Cart lines from the intent extra "DATA"; they feed the list rows, the total and the
     * comma-joined cart ids sent when the order is created.
     */
    private ArrayList<UserCartEntity> orderCartList;

    /**
     * Header views, looked up in initHeader; initListener and refreshAddress use them, so
     * initHeader must run first.
     */
    private TextView tv_address_empty;
    private RelativeLayout rl_address;
    private TextView tv_name;
    private TextView tv_phone;
    private TextView tv_address;
    /**
     * Footer field whose text is sent as the order message.
     */
    private EditText et_message;

    @BindView(R.id.tv_price)
    TextView tv_price;//总价
    @BindView(R.id.tv_buy)
    TextView tv_buy;//结算

    @Inject
    CartPresenter cartPresenter;

    /**
     * Stays null until the address list returns a non-empty list or an address is picked; tv_buy
     * will not open the pay dialog while it is null.
     */
    private AddressEntity addressEntity;//收货地址
    /**
     * Set when order creation succeeds; its order id drives the payment parameter request, every
     * status query and the order detail screen.
     */
    private OrderIdEntity orderIdEntity;

    private PayDialog payDialog;//支付弹框
    /**
     * Sum of num × singlePrice over all lines; the raw value goes to the result screen and the
     * formatted priceStr to the price label and pay dialog.
     */
    private double price;
    private String priceStr;
    
    /**
     * Remaining status replies before polling stops: it starts at 5, drops by one on each unpaid
     * reply, and is reset to 5 only once it reaches 0.
     */
    private int rotationNum = 5;
    /**
     * True during the one-second pause after a failure toast; dispatchTouchEvent then reports
     * unhandled non-press touches as consumed.
     */
    private boolean isShowToast;

    /**
     * Kept so onDestroy can unregister mReceiver; it stays null until initListener runs.
     */
    private LocalBroadcastManager manager;

    /**
     * cartPresenter is null until inject runs, so attachView has to follow the component build.
     */
    @Override
    public void initInjector() {
        DaggerBaseComponent.builder().appComponent(((BaseApplication) getApplication()).getAppComponent()).build().inject
                (this);
        cartPresenter.attachView(this);
    }

    @Override
    public void initCustomerUI() {
        initUI(R.string.confirm_order,R.layout.activity_confirm_order);
    }

    /**
     * The cart list must be read before initView builds the adapter from it, and initView creates
     * the header views that initListener attaches handlers to.
     */
    @Override
    public void initOther() {
        initIntentData();
        initView();
        initListener();
    }

    /**
     * 初始化意图请求数据
     */
    private void initIntentData() {
        // A missing extra leaves the list null, and initView's total loop is then skipped.
        orderCartList = (ArrayList<UserCartEntity>) getIntent().getSerializableExtra("DATA");
    }

    /**
     * 初始化控件
     */
    private void initView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.addItemDecoration(new LinearSpaceItemDecoration(0, 0, 0, 10));
        recyclerView.setHasFixedSize(true);
        
        confirmOrderItemAdapter = new ConfirmOrderItemAdapter(R.layout.adapter_item_confirm_order, orderCartList);
        recyclerView.setAdapter(confirmOrderItemAdapter);

        if (orderCartList != null){
            // price is reset before summing so the total starts from zero. Example: lines of 2 ×
            // 150.0 and 1 × 199.0 give price 499.0.
            price = 0;

            for (int i = 0; i < orderCartList.size(); i++) {
                UserCartEntity userCartEntity = orderCartList.get(i);
                price += userCartEntity.getNum() * userCartEntity.getSinglePrice();
            }
            priceStr = ToolUtils.formatObject(price);
            //设置总价格
            tv_price.setText("¥ " + priceStr);
        }

        initHeader();
        initFooter();
    }

    /**
     * 初始化头部
     */
    private void initHeader() {
        // Inflated without a parent; addHeaderView places it before the cart rows.
        View view = LayoutInflater.from(this).inflate(R.layout.include_confirm_order_head, null);

        tv_address_empty = view.findViewById(R.id.tv_address_empty);
        rl_address = view.findViewById(R.id.rl_address);
        
        tv_name = view.findViewById(R.id.tv_name);
        tv_phone = view.findViewById(R.id.tv_phone);
        tv_address = view.findViewById(R.id.tv_address);

        confirmOrderItemAdapter.addHeaderView(view);
    }

    /**
     * 初始化尾部
     */
    private void initFooter() {
        // Holds the message field that is read when the order is created.
        View view = LayoutInflater.from(this).inflate(R.layout.include_confirm_order_foot, null);

        et_message = view.findViewById(R.id.et_message);
        
        confirmOrderItemAdapter.addFooterView(view);
    }

    private void initListener() {
        // Both the empty placeholder and the filled address block open the address list in
        // selection mode under request code 1000, and onActivityResult handles its answer.
        tv_address_empty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ConfirmOrderActivity.this, ShippingAddressActivity.class);
                intent.putExtra("TYPE", 1);//是否选择地址 0--取消   1--选择
                startActivityForResult(intent, 1000);
            }
        });
        rl_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ConfirmOrderActivity.this, ShippingAddressActivity.class);
                intent.putExtra("TYPE", 1);//是否选择地址 0--取消   1--选择
                startActivityForResult(intent, 1000);
            }
        });
        tv_buy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An address is the only precondition checked before the pay dialog opens.
                if (addressEntity != null) {
                    //结算
                    showPayDialog();
                } else {
                    showToast(R.string.please_input_address);
                }
            }
        });
        
        //注册本地广播
        manager = LocalBroadcastManager.getInstance(this);
        // Registered here and unregistered in onDestroy; mReceiver handles both pay-result
        // actions.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("WX_CODE_BROADCAST_RECEIVER");//微信支付广播
        intentFilter.addAction("ALI_CODE_BROADCAST_RECEIVER");//支付宝支付广播
        manager.registerReceiver(mReceiver, intentFilter);
    }

    @Override
    protected void initData() {
        // Addresses are requested only when a network is available and come back through toList
        // type 120; the adapter gets the cart list either way.
        if (ToolUtils.isNetworkAccessiable(this)) {
            cartPresenter.addressList(this);
        }else {
            showToast(R.string.network_error);
        }
        
        confirmOrderItemAdapter.setNewData(orderCartList);
    }

    /**
     * 回退刷新
     */
    @Override
    protected void refreshData() {
        // Reloads only while no address has been chosen and this activity is on top, so a refresh
        // never replaces an address that is already set.
        if (addressEntity == null && AppManager.topActivity() instanceof ConfirmOrderActivity) {
            initData();
        }
    }

    /**
     * Pay method picked in the dialog: 1 requests the WeChat parameters and any other value the
     * Alipay ones; it is also sent to the result screen and used when polling.
     */
    private int payCode_;

    /**
     * 显示付款弹框
     */
    public void showPayDialog() {
        // The dialog and its listener are created once and reused; later calls only update the
        // amount and show it again.
        if (payDialog == null) {
            payDialog = new PayDialog(this);
            
            payDialog.setDialogClickListen(new PayDialog.DialogClickListener() {
                @Override
                public void onClick(int payCode) {
                    payCode_ = payCode;

                    //购物车ID
                    String cartIds = "";
                    //拼接购物车Id, 以逗号隔开
                    for (int i = 0; i < orderCartList.size(); i++) {
                        // Joins the ids with commas, e.g. cart ids 12, 15 and 20 give "12,15,20".
                        if (i == 0) {
                            cartIds += orderCartList.get(i).getCartId();
                        } else {
                            cartIds = cartIds + "," + orderCartList.get(i).getCartId();
                        }
                    }

                    //创建订单
                    if (ToolUtils.isNetworkAccessiable(ConfirmOrderActivity.this)) {
                        // Creates the order; the result returns through toEntity type 116.
                        cartPresenter.orderUserCart(cartIds, addressEntity.getAddressId(),
                                et_message.getText().toString(), ConfirmOrderActivity.this);
                    } else {
                        showToast(R.string.network_error);
                    }
                }
            });
        }

        // The amount is set on every show from the priceStr computed in initView.
        payDialog.setMoney(priceStr);

        // The dialog is shown only while the activity is not finishing, and a dialog that is
        // already showing is dismissed first.
        if (!isFinishing()) {
            if (payDialog.isShowing())
                payDialog.dismiss();
            payDialog.show();
        }
    }
    
    @Override
    public <T> void toEntity(T entity, int type, int... refreshType) {
        switch (type){
            case 116:
                //创建订单成功
                orderIdEntity = (OrderIdEntity) entity;

                if (ToolUtils.isNetworkAccessiable(this)) {
                    // payCode_ picks the request: 1 asks for WeChat parameters, which return as
                    // type 118, and anything else asks for Alipay parameters, which return as type
                    // 117.
                    if (orderIdEntity != null) {
                        if (payCode_ == 1)
                            //微信支付
                            cartPresenter.getWxAppPayParams(orderIdEntity.getOrderId(), this);
                        else
                            //支付宝
                            cartPresenter.getAliPayParams(orderIdEntity.getOrderId(), this);
                    }
                } else {
                    showToast(R.string.network_error);
                }
                
                break;
            case 117:
                //调起支付宝
                AliPayParamsEntity aliPayParamsEntity = (AliPayParamsEntity) entity;
                // Hands the parameter string to PayUtil; the outcome returns later through the
                // ALI_CODE broadcast.
                PayUtil.aliPay(aliPayParamsEntity.getAliParams(), this);
                
                break;
            case 118:
                WxPayParamsEntity wxPayParamsEntity = (WxPayParamsEntity) entity;
                // Hands the parameter entity to PayUtil; the outcome returns later through the
                // WX_CODE broadcast.
                PayUtil.wechatPay(wxPayParamsEntity, this); //调起微信
                
                break;
            case 119:
                PayResultEntity payResultEntity = (PayResultEntity) entity;
                // Only a status of 1 counts as paid; any other value goes to the retry branch.
                if (payResultEntity.getPayStatus() == 1) {
                    //跳转到支付结果页面
                    Intent intent = new Intent(this, PayResultActivity.class);
                    // PayResultActivity reads TYPE for the pay method label and DATA as the
                    // amount.
                    intent.putExtra("TYPE", payCode_);
                    intent.putExtra("DATA", price);
                    startActivity(intent);
                    //返回购物车
                    setResult(RESULT_OK);
                    //销毁PayDialog
                    if (!isFinishing() && payDialog != null && payDialog.isShowing()) {
                        payDialog.dismiss();
                    }
                    finishActivity();
                }else{
                    // Trace from 5: the first four unpaid replies leave 4, 3, 2 and 1, and each
                    // schedules another query; the fifth reaches 0 and ends polling.
                    rotationNum--;//开始循环次数递减
                    if (rotationNum != 0) {
                        //轮训
                        new CountDownTimer(50, 50) {

                            @Override
                            public void onTick(long l) {
                            }

                            @Override
                            public void onFinish() {
                                // Runs 50 ms after the unpaid reply and queries again with the
                                // same pay code.
                                checkPayResult(payCode_);//轮训获取支付状态
                            }
                        }.start();
                    }else{//轮训次数已经为0
                        // Polling is over, so the counter goes back to 5 before the failure path
                        // starts.
                        rotationNum = 5;//重置循环次数
                        showToast(payResultEntity.getMsgDesc());
                        //显示轻提示
                        isShowToast = true;
                        // Waits one second with unhandled touches blocked through isShowToast so
                        // the toast stays visible, then opens the order detail and closes with
                        // RESULT_OK, the same steps payFail takes.
                        new CountDownTimer(1000, 1000) {

                            @Override
                            public void onTick(long l) {
                            }

                            @Override
                            public void onFinish() {
                                isShowToast = false;
                                //跳转到订单详情
                                Intent intent = new Intent(ConfirmOrderActivity.this, OrderDetailActivity.class);
                                intent.putExtra("ID", orderIdEntity.getOrderId());
                                startActivity(intent);
                                //销毁PayDialog
                                if (!isFinishing() && payDialog != null && payDialog.isShowing()) {
                                    payDialog.dismiss();
                                }
                                setResult(RESULT_OK);
                                finishActivity();
                            }
                        }.start();
                    }
                }
                break;
        }
    }

    @Override
    public <T> void toList(List<T> list, int type, int... refreshType) {
        switch (type){
            case 120:
                List<AddressEntity> addressList = (List<AddressEntity>) list;
                // An empty list leaves the address unset and the placeholder visible; otherwise
                // the first entry becomes the chosen address.
                if (addressList.size() > 0) {
                    addressEntity = addressList.get(0);
                    refreshAddress();
                }
                break;
        }
    }

    @Override
    public void nextStep(int type) {
        
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK for request 1000 replaces the address; a cancelled selection keeps the
        // current one.
        if (resultCode == RESULT_OK) {
                // 地址选择
                switch (requestCode) {
                    case 1000:
                        //收货地址
                        addressEntity = (AddressEntity) data.getSerializableExtra("DATA");
                        refreshAddress();
                        break;
                }
            }
    }

    /**
     * 刷新地址
     */
    private void refreshAddress() {
        // With a null address nothing changes; the address line joins province, city, area and
        // detail with no separators.
        if (addressEntity != null) {
            tv_address_empty.setVisibility(View.GONE);
            rl_address.setVisibility(View.VISIBLE);

            tv_name.setText("收货人:" + addressEntity.getReceiver());
            tv_phone.setText(addressEntity.getPhone());
            tv_address.setText(addressEntity.getProvinceName() + addressEntity.getCityName() + addressEntity.getAreaName() + addressEntity.getAddressDetail());

        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On a press, the keyboard is hidden when ToolUtils judges the touch to fall outside the
        // focused view, and the event then goes through normal dispatch.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();

            if (ToolUtils.isShouldHideInput(v, ev)) {

                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            return super.dispatchTouchEvent(ev);
        }
        // 必不可少，否则所有的组件都不会有TouchEvent了
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        // A move or release that the window did not consume counts as consumed while isShowToast
        // is set; otherwise onTouchEvent decides.
        return isShowToast || onTouchEvent(ev);
    }

    @Override
    public void onBackClick(View view) {
        // The toolbar back asks for confirmation instead of closing at once.
        closeDialogShow();
    }

    /**
     * 返回提示
     */
    private SimpleYesNoDialog closeDialog;

    /**
     * Created once and reused; only confirming finishes the screen, and an already showing dialog
     * is dismissed before being shown again.
     */
    private void closeDialogShow() {
        if (closeDialog == null) {
            closeDialog = new SimpleYesNoDialog(this, R.string.confirm_pay_order, new SimpleYesNoDialog.OnConfirmClickListener() {
                @Override
                public void onConfirmClick() {
                    finishActivity();
                }
            });
        }
        if (closeDialog.isShowing()) {
            closeDialog.dismiss();
        }
        closeDialog.show();
    }

    /**
     * 系统(安卓)返回按钮
     *
     * @param keyCode
     * @param event
     * @return
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key goes through the same confirmation dialog as the toolbar back.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            closeDialogShow();
            return true;
        }
        // Back is consumed above, so the screen stays open under the dialog. Other keys go to
        // super.onKeyDown.
        return super.onKeyDown(keyCode, event);
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        
        // Releases what this screen set up: the presenter's view, the broadcast receiver, and the
        // pay dialog if it is still open.
        if (cartPresenter != null) {
            cartPresenter.detachView();
        }
        //解绑广播
        if (manager != null)
            manager.unregisterReceiver(mReceiver);

        if (payDialog != null && payDialog.isShowing()) {
            payDialog.dismiss();
        }
    }
    
    //广播接收者
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            //支付返回码
            if (intent != null) {
                if (intent.getAction().equals("WX_CODE_BROADCAST_RECEIVER")) {//接收微信支付
                    // A missing CODE defaults to 0, so it is handled like code 0: a status query
                    // with pay type 1; any other code goes to payFail.
                    int code = intent.getIntExtra("CODE", 0);
                    Logger.d("onPayFinish, code = " + code);
                    if (code == 0) {
                        //支付成功
                        checkPayResult(1);
                    }else{
                        //微信付款失败
                        payFail();
                    }
                } else if (intent.getAction().equals("ALI_CODE_BROADCAST_RECEIVER")) {//接收支付宝支付
                    String codeStr = intent.getStringExtra("CODE");
                    Logger.d("onPayFinish, code = " + codeStr);
                    // Only the string "9000" leads to a status query with pay type 2; every other
                    // code goes to payFail.
                    if (codeStr.equals("9000")) {
                        //支付成功
                        checkPayResult(2);
                    }else{
                        //支付宝付款失败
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
        // Shows the failure toast, treats unhandled touches as consumed for one second, then opens
        // the order detail for orderIdEntity and closes with RESULT_OK.
        showToast(R.string.pay_fail);
        //显示轻提示
        isShowToast = true;
        new CountDownTimer(1000, 1000) {

            @Override
            public void onTick(long l) {
            }

            @Override
            public void onFinish() {
                isShowToast = false;
                //跳转到订单详情
                Intent intent = new Intent(ConfirmOrderActivity.this, OrderDetailActivity.class);
                intent.putExtra("ID", orderIdEntity.getOrderId());
                startActivity(intent);
                //销毁PayDialog
                if (!isFinishing() && payDialog != null && payDialog.isShowing()) {
                    payDialog.dismiss();
                }
                setResult(RESULT_OK);
                finishActivity();
            }
        }.start();
    }

    /**
     * 查看支付结果
     */
    public void checkPayResult(int payType) {
        // Does nothing before an order exists; otherwise it queries by order id, and the answer
        // returns as toEntity type 119.
        if (orderIdEntity != null) {
            if (ToolUtils.isNetworkAccessiable(this)) {
                //查看支付结果,payType   1--微信   2--支付宝
                cartPresenter.queryPayStatus(orderIdEntity.getOrderId(), payType, this);
            }else{
                showToast(R.string.network_error);
            }
        }
    }

}
