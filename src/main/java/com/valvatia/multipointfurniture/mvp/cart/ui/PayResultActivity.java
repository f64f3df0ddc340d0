/*
 * Shows the outcome of a completed payment: the pay method and amount sent by
 * ConfirmOrderActivity, plus a button that closes the screen. initOther reads the extras before
 * initView displays them.
 */
package com.valvatia.multipointfurniture.mvp.cart.ui;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.valvatia.multipointfurniture.R;
import com.valvatia.multipointfurniture.base.BaseActivity;
import com.valvatia.multipointfurniture.util.ToolUtils;

/**
 * 支付结果页面
 */
public class PayResultActivity extends BaseActivity{

    @BindView(R.id.tv_pay_mode)
    TextView tv_pay_mode;
    @BindView(R.id.tv_pay_price)
    TextView tv_pay_price;
    @BindView(R.id.tv_finish)
    TextView tv_finish;

    private int type;
    private double price;

    /**
     * Left empty because this screen injects nothing and uses no presenter.
     */
    @Override
    public void initInjector() {
     
    }

    @Override
    public void initCustomerUI() {
        initUI(R.string.pay_result,R.layout.activity_pay_result);
    }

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
        Intent intent = getIntent();
        // TYPE defaults to 1, so a missing extra shows the WeChat label, and any other value shows
        // the Alipay label; DATA defaults to 0.
        type = intent.getIntExtra("TYPE", 1);
        price = intent.getDoubleExtra("DATA", 0);
    }

    /**
     * 初始化控件
     */
    private void initView() {
        tv_pay_mode.setText( type == 1 ? R.string.wechat_pay : R.string.alipay);
        // price is a raw double, shown with two decimals as the total on the confirm screen is: a
        // total of 499 prints as "¥ 499.00".
        tv_pay_price.setText("¥ " + ToolUtils.formatObject(price));
    }

    /**
     * 初始化监听
     */
    private void initListener() {
        //完成
        tv_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes only this screen; ConfirmOrderActivity finishes itself right after
                // starting it.
                finishActivity();
            }
        });
    }

    @Override
    protected void initData() {
        
    }

    @Override
    protected void refreshData() {
     
    }
}
