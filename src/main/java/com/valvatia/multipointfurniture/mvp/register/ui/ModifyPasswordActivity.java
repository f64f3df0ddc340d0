/*
 * Changes the password of a signed-in user from the old password and the new one typed twice. save
 * checks that the two new entries match and calls updatePwd. A toEntity reply of type 127 stores
 * the returned user id and token in UserInfoManager and in NetworkRetrofit's common values, then
 * closes the screen after one second. isShowToast is set for that second and read in
 * dispatchTouchEvent. Here the layout is set in initInjector and the injection and attachView run
 * in initCustomerUI.
 */
package com.valvatia.multipointfurniture.mvp.register.ui;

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
import com.valvatia.multipointfurniture.base.ApplicationConfig;
import com.valvatia.multipointfurniture.base.BaseActivity;
import com.valvatia.multipointfurniture.base.BaseApplication;
import com.valvatia.multipointfurniture.bean.UserInfoManager;
import com.valvatia.multipointfurniture.mvp.component.DaggerBaseComponent;
import com.valvatia.multipointfurniture.mvp.register.model.ModifyPasswordEntity;
import com.valvatia.multipointfurniture.mvp.register.presenter.RegisterContract;
import com.valvatia.multipointfurniture.mvp.register.presenter.RegisterPresenter;
import com.valvatia.multipointfurniture.util.ToolUtils;
import com.valvatia.networkrequest.instance.NetworkRetrofit;

import java.util.List;

import javax.inject.Inject;

public class ModifyPasswordActivity extends BaseActivity implements  RegisterContract.View, TextWatcher {

    @BindView(R.id.et_old_password)
    EditText etOldPassword;   //原密码
    @BindView(R.id.et_new_password)
    EditText etNewPassword;   //新密码
    @BindView(R.id.et_password_again)
    EditText etPasswordAgain; //确认密码
    @BindView(R.id.bt_save)
    Button btSave;        //保存
    @Inject
    RegisterPresenter registerPresenter;

    /**
     * True from a successful update until the close delay ends; dispatchTouchEvent reads it.
     */
    private boolean isShowToast;

    @Override
    protected void initData() {

    }

    @Override
    protected void refreshData() {

    }

    @Override
    public void initInjector() {
        // Sets this screen's title string and layout.
        initUI(R.string.modify_password,R.layout.activity_modify_password);
    }

    @Override
    public void initCustomerUI() {
        // registerPresenter is null until this injection runs, and save and onDestroy use it
        // afterwards.
        DaggerBaseComponent.builder().appComponent(((BaseApplication)getApplication()).getAppComponent()).build().inject(this);
        registerPresenter.attachView(this);
    }

    @Override
    public void initOther() {
        etOldPassword.addTextChangedListener(this);
        etNewPassword.addTextChangedListener(this);
        etPasswordAgain.addTextChangedListener(this);
    }

    @OnClick(R.id.bt_save)
    public void save() {
        if(ToolUtils.isNetworkAccessiable(this)) {
            // Only the match of the two new entries is checked here; old and new passwords are
            // sent untrimmed.
            if (checkPasswordInfo() && !ToolUtils.isTooWorryClick(1500)) {
                registerPresenter.updatePwd(etOldPassword.getText().toString(), etNewPassword.getText().toString(), this);
            }
        }else{
            showToast(R.string.network_error);
        }
    }


    @Override
    public void nextStep(int type) {

    }

    @Override
    public void refreshData(int type) {

    }

    @Override
    public <T> void toList(List<T> list, int type) {

    }

    @Override
    public <T> void toEntity(T entity, int type) {
        switch (type) {
            // 127 is the presenter's update-success code. entity must be a ModifyPasswordEntity, or
            // the cast throws ClassCastException.
            case 127:
                //修改密码成功保存信息
                ModifyPasswordEntity modifyPasswordEntity = (ModifyPasswordEntity) entity;
                // The same id and token from the response go to the user store and to the network
                // client's common values.
                UserInfoManager.getInstance().setUserId(modifyPasswordEntity.getUserId());
                UserInfoManager.getInstance().setToken(modifyPasswordEntity.getToken());
                NetworkRetrofit.getInstance(ApplicationConfig.context).setCommon(modifyPasswordEntity.getUserId(),modifyPasswordEntity.getToken());
                isShowToast = true;
                //延迟关闭当前界面
                new CountDownTimer(1000, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {

                    }

                    @Override
                    public void onFinish() {
                        isShowToast = false;
                        finishActivity();
                    }
                }.start();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (registerPresenter != null) {
            registerPresenter.detachView();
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
        //根据输入框状态改变按钮可用状态
        if (!TextUtils.isEmpty(etNewPassword.getText().toString())
                && !TextUtils.isEmpty(etOldPassword.getText().toString())
                && !TextUtils.isEmpty(etPasswordAgain.getText().toString().trim())) {
            btSave.setEnabled(true);
        } else {
            btSave.setEnabled(false);
        }
    }

    private boolean checkPasswordInfo() {
        boolean flag = true;
        // Exact, case-sensitive comparison; two empty fields count as equal.
        if(!etNewPassword.getText().toString().equals(etPasswordAgain.getText().toString())){
            showToast(R.string.two_password_not_equals);
            flag = false;
        }
        return flag;
    }

    //点击界面隐藏输入法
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
        // superDispatchTouchEvent is evaluated first, so the window still gets every non-down
        // event; isShowToast only stops the fall-through to onTouchEvent during the close delay.
        if (getWindow().superDispatchTouchEvent(event)||isShowToast) {
            return true;
        }
        return onTouchEvent(event);
    }
}
