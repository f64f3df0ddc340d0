/*
 * Signs up a new user by phone. The code request goes through getRegisterCode, and a refreshData
 * reply of type 100 starts the one-second Timer whose MyTask calls TimeCallBack to count down on
 * the code button. register calls mobileRegister after a phone check, and nextStep 101 sends a
 * local REFRESH_USER_BROADCAST, then after 500 ms sets RESULT_OK and closes. tv_agreement opens
 * WebActivity with the agreement URL. afterTextChanged enables the register button only while
 * phone, code and password all hold text.
 */
package com.valvatia.multipointfurniture.mvp.register.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.CountDownTimer;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.valvatia.multipointfurniture.R;
import com.valvatia.multipointfurniture.base.BaseActivity;
import com.valvatia.multipointfurniture.base.BaseApplication;
import com.valvatia.multipointfurniture.base.config.BaseConfig;
import com.valvatia.multipointfurniture.mvp.activity.WebActivity;
import com.valvatia.multipointfurniture.mvp.component.DaggerBaseComponent;
import com.valvatia.multipointfurniture.mvp.register.presenter.RegisterContract;
import com.valvatia.multipointfurniture.mvp.register.presenter.RegisterPresenter;
import com.valvatia.multipointfurniture.task.MyTask;
import com.valvatia.multipointfurniture.task.MyTaskCallBack;
import com.valvatia.multipointfurniture.util.ToolUtils;

import java.util.List;
import java.util.Timer;

import javax.inject.Inject;

public class RegisterActivity extends BaseActivity implements MyTaskCallBack, RegisterContract.View, TextWatcher {


    @BindView(R.id.et_phone)
    EditText et_phone;   //手机号
    @BindView(R.id.et_verification_code)
    EditText et_verification_code;   //验证码
    @BindView(R.id.bt_verification_code)
    Button bt_verification_code;    //获取验证码
    @BindView(R.id.et_password)
    EditText et_password;   //密码
    @BindView(R.id.bt_register)
    Button bt_register;        //注册
    @BindView(R.id.tv_agreement)
    TextView tv_agreement;  //用户协议

    @Inject
    RegisterPresenter registerPresenter;
    /**
     * Null until the first code-sent reply, hence the null checks before cancel.
     */
    private Timer mTimer;        //定时器

    @Override
    protected void initData() {

    }

    @Override
    protected void refreshData() {
    }

    @Override
    public void initInjector() {
        // registerPresenter is null until this injection, so attachView must follow it.
        DaggerBaseComponent.builder().appComponent(((BaseApplication)getApplication()).getAppComponent()).build().inject(this);
        registerPresenter.attachView(this);
    }

    @Override
    public void initCustomerUI() {
        initUI(R.layout.activity_register);
    }

    @Override
    public void initOther() {
        et_phone.addTextChangedListener(this);
        et_password.addTextChangedListener(this);
        et_verification_code.addTextChangedListener(this);
    }

    @OnClick(R.id.tv_agreement)
    public void agreement() {
        Intent intent = new Intent(this,WebActivity.class);
        // The "URL" key must match the extra name WebActivity reads.
        intent.putExtra("URL",BaseConfig.USER_AGREEMENT_URL);
        startActivity(intent);
    }

    @OnClick(R.id.bt_verification_code)
    public void verificationCode() {
        if(ToolUtils.isNetworkAccessiable(this)){
            // A valid phone is needed before the throttle is asked; a throttled tap does nothing.
            if(checkPhoneInfo()&&!ToolUtils.isTooWorryClick(1500)){
                registerPresenter.getRegisterCode(et_phone.getText().toString().trim(),this);
            }
        }else{
            showToast(R.string.network_error);
        }
    }

    @OnClick(R.id.bt_register)
    public void register() {
        if(ToolUtils.isNetworkAccessiable(this)) {
            // Only the phone is validated here; the code and password are sent as typed,
            // untrimmed, though afterTextChanged tests the code trimmed.
            if (checkPhoneInfo() && !ToolUtils.isTooWorryClick(1500)) {
                registerPresenter.mobileRegister(et_phone.getText().toString().trim(), et_verification_code.getText().toString(),
                    et_password.getText().toString(), this);
            }
        }else{
            showToast(R.string.network_error);
        }
    }


    private void initTimeTask() {
        //新建定时器
        mTimer = new Timer();
        //新建定时任务
        MyTask task = new MyTask(this);
        // Timer runs MyTask on a background thread, first at once and then every 1000 ms, so
        // TimeCallBack must post view changes to the UI thread.
        mTimer.schedule(task, 0, 1000); // 立即启动任务，每1s执行一次
    }


    @Override
    public void TimeCallBack(final int index) {
        //倒计时未结束时按钮显示剩余秒数，不可点击
        if (index > 0) {
            runOnUiThread(new Runnable() {
                @Override
                @SuppressLint("StringFormatMatches")
                public void run() {
                    bt_verification_code.setText(String.format(getString(R.string.get_code_later,index)));
                    bt_verification_code.setEnabled(false);
                }
            });
        } else {
            //当剩余时间为0时设置验证码按钮为可点击状态
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    bt_verification_code.setText(getResources().getString(R.string.get_verification_code));
                    bt_verification_code.setEnabled(true);
                    if (mTimer != null) {
                        mTimer.cancel();
                    }
                }
            });
        }
    }

    @Override
    public void nextStep(int type) {
        switch (type) {
            case 101: //注册成功，通知刷新用户信息并延迟关闭当前界面
                // The broadcast goes out at once, before the delay; receivers must register for
                // this exact action string.
                Intent intent = new Intent("REFRESH_USER_BROADCAST");
                LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
                new CountDownTimer(500,500) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                    }

                    @Override
                    public void onFinish() {
                        // RESULT_OK is set just before closing, so a caller that started this
                        // screen for a result sees success.
                        setResult(RESULT_OK);
                        finishActivity();
                    }
                }.start();
                break;
                default:
                    break;
        }
    }

    @Override
    public void refreshData(int type) {
        switch (type) {
            case 100: //验证码已发送，开始倒计时
                // Every 100 reply builds a new Timer through initTimeTask.
                initTimeTask();
                break;
             default:
                 break;
        }
    }

    @Override
    public <T> void toList(List<T> list, int type) {

    }

    @Override
    public <T> void toEntity(T entity, int type) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (registerPresenter != null) {
            registerPresenter.detachView();
        }
        // The code countdown's timer thread stops with the screen.
        if (mTimer != null) {
            mTimer.cancel();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {

        // The password is tested untrimmed, phone and code trimmed, so a password of only spaces
        // counts as filled.
        if (!TextUtils.isEmpty(et_password.getText().toString())
                && !TextUtils.isEmpty(et_phone.getText().toString().trim())
                && !TextUtils.isEmpty(et_verification_code.getText().toString().trim())) {
            bt_register.setEnabled(true);
        } else {
            bt_register.setEnabled(false);
        }
    }

    /**
     * True only for a trimmed phone of exactly 11 characters; empty gives phone_null, any other
     * length phone_error, and characters are not checked to be digits.
     */
    private boolean checkPhoneInfo() {
        boolean flag = false;
        if(TextUtils.isEmpty(et_phone.getText().toString().trim())){
            showToast(R.string.phone_null);
        }else if(et_phone.getText().toString().trim().length()!=11) {
            showToast(R.string.phone_error);
        } else {
            flag = true;
        }
        return flag;
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // On a finger down, hide the soft keyboard when ToolUtils.isShouldHideInput says so, then
        // use the default dispatch.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (ToolUtils.isShouldHideInput(v, event)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            return super.dispatchTouchEvent(event);
        }
        // Other actions go to the window first, then to onTouchEvent, as in Activity's default
        // path.
        if (getWindow().superDispatchTouchEvent(event)) {
            return true;
        }
        return onTouchEvent(event);
    }


}
