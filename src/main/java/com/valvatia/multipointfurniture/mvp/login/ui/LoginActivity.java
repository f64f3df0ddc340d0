/*
 * Signs a user in with a phone number and password. Injection fills the presenter, and the
 * presenter is then attached to this view. A login tap checks, in order, the network, the phone,
 * the password and a click guard; only then does it pass the trimmed phone and the raw password to
 * the presenter. When toMainActivity is called, the screen broadcasts a refresh and closes. A
 * successful registration started from here also ends this screen with RESULT_OK. The presenter is
 * detached in onDestroy.
 */
package com.valvatia.multipointfurniture.mvp.login.ui;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.valvatia.multipointfurniture.R;
import com.valvatia.multipointfurniture.base.BaseActivity;
import com.valvatia.multipointfurniture.base.BaseApplication;
import com.valvatia.multipointfurniture.mvp.component.DaggerBaseComponent;
import com.valvatia.multipointfurniture.mvp.login.model.LoginUserInfo;
import com.valvatia.multipointfurniture.mvp.login.presenter.LoginContract;
import com.valvatia.multipointfurniture.mvp.login.presenter.LoginPresenter;
import com.valvatia.multipointfurniture.mvp.register.ui.ForgetPasswordActivity;
import com.valvatia.multipointfurniture.mvp.register.ui.RegisterActivity;
import com.valvatia.multipointfurniture.util.ToolUtils;

import javax.inject.Inject;

/**
 * Login screen: phone and password, with entries to registration and to the forgotten password.
 * On success it closes with RESULT_OK and asks the mine page to refresh the user.
 */
public class LoginActivity extends BaseActivity implements LoginContract.View {

    /**
     * Request code that onActivityResult matches to recognise the result of the register screen.
     */
    private static final int REQUEST_REGISTER = 1001;

    @BindView(R.id.et_phone)
    EditText et_phone;   //手机号
    @BindView(R.id.et_password)
    EditText et_password;   //密码

    @Inject
    LoginPresenter loginPresenter;

    @Override
    protected void initData() {

    }

    @Override
    protected void refreshData() {

    }

    @Override
    public void initInjector() {
        // Injection must come before attachView, because loginPresenter stays null until the
        // component fills it.
        DaggerBaseComponent.builder().appComponent(((BaseApplication) getApplication()).getAppComponent()).build().inject(this);
        loginPresenter.attachView(this);
    }

    @Override
    public void initCustomerUI() {
        initUI(R.string.login, R.layout.activity_login);
    }

    @Override
    public void initOther() {

    }

    @OnClick(R.id.bt_login)
    public void login() {
        if (ToolUtils.isNetworkAccessiable(this)) {
            // && short-circuits, so the checks stop at the first false: at most one toast shows,
            // and ToolUtils.isTooWorryClick is reached only when both fields are valid.
            if (checkPhoneInfo() && checkPasswordInfo() && !ToolUtils.isTooWorryClick(1500)) {
                // The phone is trimmed, but the password is sent exactly as typed, spaces
                // included.
                loginPresenter.mobileLogin(et_phone.getText().toString().trim(), et_password.getText().toString(), this);
            }
        } else {
            showToast(R.string.network_error);
        }
    }

    @OnClick(R.id.tv_register)
    public void register() {
        Intent intent = new Intent(this, RegisterActivity.class);
        startActivityForResult(intent, REQUEST_REGISTER);
    }

    @OnClick(R.id.tv_forget_password)
    public void forgetPassword() {
        Intent intent = new Intent(this, ForgetPasswordActivity.class);
        startActivity(intent);
    }

    @Override
    public void toMainActivity(LoginUserInfo result) {
        //登录成功，通知刷新用户信息并关闭当前界面
        setResult(RESULT_OK);
        // The action string must match the one the receiver registers for; LocalBroadcastManager
        // delivers it only inside this app's process.
        Intent intent = new Intent("REFRESH_USER_BROADCAST");
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        finishActivity();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 注册成功即已登录(注册界面已发送刷新广播)，登录界面随之关闭
        if (requestCode == REQUEST_REGISTER && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finishActivity();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Skips the detach when the field was never injected.
        if (loginPresenter != null) {
            loginPresenter.detachView();
        }
    }

    private boolean checkPhoneInfo() {
        boolean flag = false;
        if (TextUtils.isEmpty(et_phone.getText().toString().trim())) {
            showToast(R.string.phone_null);
        } else if (et_phone.getText().toString().trim().length() != 11) {
            showToast(R.string.phone_error);
        } else {
            flag = true;
        }
        return flag;
    }

    private boolean checkPasswordInfo() {
        boolean flag = true;
        // The password is not trimmed, so one made of spaces passes this check.
        if (TextUtils.isEmpty(et_password.getText().toString())) {
            showToast(R.string.password_null);
            flag = false;
        }
        return flag;
    }
}
