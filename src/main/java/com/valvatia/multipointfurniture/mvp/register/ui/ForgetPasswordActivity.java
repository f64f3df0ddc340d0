/*
 * Resets a forgotten password by phone number. The user asks for a code with getResetCode, and a
 * reply of type 104 through refreshData starts a one-second Timer whose MyTask calls TimeCallBack
 * to count down on the code button. afterTextChanged keeps the save button enabled only while all
 * four fields hold text. save checks the phone length and that both password entries match before
 * calling resetPwd. A nextStep of type 102 closes the screen after half a second. The presenter is
 * attached in initInjector and detached in onDestroy, where the timer is also cancelled.
 */
package com.valvatia.multipointfurniture.mvp.register.ui;

import android.annotation.SuppressLint;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.valvatia.multipointfurniture.R;
import com.valvatia.multipointfurniture.base.BaseActivity;
import com.valvatia.multipointfurniture.base.BaseApplication;
import com.valvatia.multipointfurniture.mvp.component.DaggerBaseComponent;
import com.valvatia.multipointfurniture.mvp.register.presenter.RegisterContract;
import com.valvatia.multipointfurniture.mvp.register.presenter.RegisterPresenter;
import com.valvatia.multipointfurniture.task.MyTask;
import com.valvatia.multipointfurniture.task.MyTaskCallBack;
import com.valvatia.multipointfurniture.util.ToolUtils;

import java.util.List;
import java.util.Timer;

import javax.inject.Inject;

public class ForgetPasswordActivity extends BaseActivity implements MyTaskCallBack, RegisterContract.View, TextWatcher {


    @BindView(R.id.et_new_password)
    EditText et_new_password;   //新密码
    @BindView(R.id.et_password_again)
    EditText et_password_again; //确认密码
    @BindView(R.id.et_phone)
    EditText et_phone;   //手机号
    @BindView(R.id.et_verification_code)
    EditText et_verification_code;   //验证码
    @BindView(R.id.bt_verification_code)
    Button bt_verification_code;    //获取验证码
    @BindView(R.id.bt_save)
    Button bt_save;        //保存

    @Inject
    RegisterPresenter registerPresenter;
    /**
     * Null until the first code-sent reply, which is why TimeCallBack and onDestroy check it
     * before cancelling.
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
        // Dagger fills registerPresenter from the application's app component; attachView must
        // come after, since the field is null until injection.
        DaggerBaseComponent.builder().appComponent(((BaseApplication)getApplication()).getAppComponent()).build().inject(this);
        registerPresenter.attachView(this);
    }

    @Override
    public void initCustomerUI() {
        initUI(R.string.forget_password,R.layout.activity_forget_password);
    }

    @Override
    public void initOther() {
        // One watcher, this activity, serves all four fields, so any edit re-runs the save-button
        // check in afterTextChanged.
        et_phone.addTextChangedListener(this);
        et_new_password.addTextChangedListener(this);
        et_password_again.addTextChangedListener(this);
        et_verification_code.addTextChangedListener(this);
    }

    @OnClick(R.id.bt_verification_code)
    public void verificationCode() {
        // Offline taps only show the network toast; the phone is not checked then.
        if(ToolUtils.isNetworkAccessiable(this)){
            // checkPhoneInfo shows its own toast on failure; because && short-circuits,
            // isTooWorryClick(1500) is asked only for a valid phone, and a true result drops the
            // tap silently.
            if(checkPhoneInfo()&&!ToolUtils.isTooWorryClick(1500)){
                registerPresenter.getResetCode(et_phone.getText().toString().trim(),this);
            }
        }else{
            showToast(R.string.network_error);
        }
    }

    @OnClick(R.id.bt_save)
    public void save() {
        if(ToolUtils.isNetworkAccessiable(this)) {
            // Phone is checked before passwords, so one tap shows at most one of their toasts.
            // Phone and code are trimmed but the new password is sent as typed, spaces included.
            if (checkPhoneInfo() && checkPasswordInfo() && !ToolUtils.isTooWorryClick(1500)) {
                registerPresenter.resetPwd(et_phone.getText().toString().trim(), et_verification_code.getText().toString().trim(), et_new_password.getText().toString(), this);
            }
        }else{
            showToast(R.string.network_error);
        }
    }


    /**
     * Timer runs MyTask on its own background thread, first at once (delay 0) and then every 1000
     * ms; that is why TimeCallBack posts its view changes with runOnUiThread.
     */
    private void initTimeTask() {
        //新建定时器
        mTimer = new Timer();
        //新建定时任务
        MyTask task = new MyTask(this);
        mTimer.schedule(task, 0, 1000); // 立即启动任务，每1s执行一次
    }


    /**
     * Called from the timer thread. An index above zero puts the get_code_later text with that
     * index on the button and keeps it disabled; zero or below restores the label, re-enables the
     * button and cancels the timer so no more ticks arrive.
     */
    @Override
    public void TimeCallBack(final int index) {
        //倒计时未结束时按钮显示剩余秒数，不可点击
        if (index > 0) {
            runOnUiThread(new Runnable() {
                @Override
                @SuppressLint("StringFormatMatches")
                public void run() {
                    bt_verification_code.setText(String.format(getString(R.string.get_code_later, index)));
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
                    // The cancel runs inside the posted Runnable, after the button has been reset
                    // on the UI thread.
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
            case 102: //重置密码成功，延迟关闭当前界面
                // CountDownTimer(500, 500) with an empty onTick is used as a single 500 ms delay
                // before finishActivity.
                new CountDownTimer(500, 500) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                    }

                    @Override
                    public void onFinish() {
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
            // Every 104 reply builds a new Timer through initTimeTask.
            case 104: //验证码已发送，开始倒计时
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

        // Password fields are tested untrimmed, phone and code trimmed: a password of only spaces
        // counts as filled, a phone of only spaces does not.
        if (!TextUtils.isEmpty(et_new_password.getText().toString())
                && !TextUtils.isEmpty(et_password_again.getText().toString())
                && !TextUtils.isEmpty(et_phone.getText().toString().trim())
                && !TextUtils.isEmpty(et_verification_code.getText().toString().trim())) {
            bt_save.setEnabled(true);
        } else {
            bt_save.setEnabled(false);
        }
    }

    /**
     * True only for a trimmed phone of exactly 11 characters; empty gives the phone_null toast,
     * any other length phone_error. For example "138 0000 0000" keeps its inner spaces, is 13 long
     * and is rejected; characters are not checked to be digits.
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


    /**
     * Exact, case-sensitive comparison; emptiness is not checked here, so two empty fields count
     * as equal.
     */
    private boolean checkPasswordInfo() {
        boolean flag = true;
        if(!et_new_password.getText().toString().equals(et_password_again.getText().toString())){
            showToast(R.string.two_password_not_equals);
            flag = false;
        }
        return flag;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // On a finger down, hide the soft keyboard when ToolUtils.isShouldHideInput says the touch
        // calls for it, then use the default dispatch.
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
        // Other actions go to the window first and fall back to onTouchEvent, the same path
        // Activity's default takes for them.
        if (getWindow().superDispatchTouchEvent(event)) {
            return true;
        }
        return onTouchEvent(event);
    }
}
