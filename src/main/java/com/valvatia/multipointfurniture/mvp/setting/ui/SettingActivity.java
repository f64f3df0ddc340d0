/*
 * Settings screen: it shows the app version and cache size, flags a newer release, clears the
 * cache, opens the user agreement, password change and app store, and logs out. After Dagger
 * injection the activity attaches itself to SettingPresent, then asks it for the cache size and,
 * when ToolUtils reports network access, for init data. Results come back through the
 * SettingContract.View methods, which update tv_version, tv_cache and the hasVersionNew flag.
 * Cache clearing and logout each wait on a short CountDownTimer, started from a click handler,
 * before calling the presenter or finishing.
 */
package com.valvatia.multipointfurniture.mvp.setting.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.CountDownTimer;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import ch.ielse.view.SwitchView;

import com.valvatia.multipointfurniture.R;
import com.valvatia.multipointfurniture.base.BaseActivity;
import com.valvatia.multipointfurniture.base.BaseApplication;
import com.valvatia.multipointfurniture.base.config.BaseConfig;
import com.valvatia.multipointfurniture.base.manager.AppManager;
import com.valvatia.multipointfurniture.bean.UserInfoManager;
import com.valvatia.multipointfurniture.mvp.activity.WebActivity;
import com.valvatia.multipointfurniture.mvp.component.DaggerBaseComponent;
import com.valvatia.multipointfurniture.mvp.home.model.InitEntity;
import com.valvatia.multipointfurniture.mvp.register.ui.ModifyPasswordActivity;
import com.valvatia.multipointfurniture.mvp.setting.presenter.SettingContract;
import com.valvatia.multipointfurniture.mvp.setting.presenter.SettingPresent;
import com.valvatia.multipointfurniture.util.ToolUtils;
import com.valvatia.networkrequest.view.ProgressDialog;

import javax.inject.Inject;

/**
 * The field injection in initInjector has to run before initOther and initData, because both call
 * settingPresent.
 */
public class SettingActivity extends BaseActivity implements SettingContract.View, View.OnClickListener {


    /**
     * Action of the local broadcast sent on logout; a receiver must register this exact string to
     * hear it.
     */
    private static final String REFRESH_USER_BROADCAST = "REFRESH_USER_BROADCAST";

    /**
     * Package-private so that SettingActivity_MembersInjector can assign it directly.
     */
    @Inject
    SettingPresent settingPresent;
    @BindView(R.id.sw_message_push)
    SwitchView sw_message_push;
    @BindView(R.id.ll_version)
    LinearLayout ll_version;
    @BindView(R.id.tv_version)
    TextView tv_version;
    @BindView(R.id.tv_cache)
    TextView tv_cache;
    /**
     * Created lazily on the first clear-cache tap, so it stays null until then.
     */
    private ProgressDialog progressDialog;
    /**
     * Set from AppManager.versionName in initView; updateVersion compares the server version
     * against it.
     */
    private String versionLocal;
    /**
     * Gates the version row: a tap opens the store only while this is true.
     */
    private boolean hasVersionNew;
    @BindView(R.id.ll_user_agreement)
    LinearLayout llUserAgreement;
    @BindView(R.id.ll_complaints_suggestions)
    LinearLayout llComplaintsSuggestions;
    @BindView(R.id.ll_clear_cache)
    LinearLayout llClearCache;
    @BindView(R.id.ll_go_grade)
    LinearLayout llGoGrade;
    @BindView(R.id.ll_modify_password)
    LinearLayout llModifyPassword;
    @BindView(R.id.tv_logout)
    TextView tvLogout;

    @Override
    public void initInjector() {
        DaggerBaseComponent.builder()
                .appComponent(((BaseApplication) getApplication()).getAppComponent())
                .build()
                .inject(this);
        // Paired with detachView in onDestroy.
        settingPresent.attachView(this);
    }

    @Override
    public void initCustomerUI() {
        initUI(R.string.setting, R.layout.activity_setting);
    }

    @Override
    public void initOther() {
        initView();
        initListener();
    }

    private void initView() {
        tvLogout.setOnClickListener(this);
        // These two rows stay as laid out for a logged-in user.
        if (!UserInfoManager.getInstance().checkIsLogin()) {   // 未登录
            llModifyPassword.setVisibility(View.GONE);
            tvLogout.setVisibility(View.GONE);
        }
        // Requests the current cache size; refreshCache is the view method that writes a size
        // string into tv_cache.
        settingPresent.getCache(this);
        versionLocal = AppManager.versionName;
        // For example, a versionName of 1.2.0 shows as v1.2.0 until updateVersion may replace it.
        tv_version.setText("v" + versionLocal);
    }

    private void initListener() {

        sw_message_push.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (sw_message_push.isOpened()) {
                }
            }
        });
    }

    @Override
    protected void initData() {
        // With no network nothing is requested, so hasVersionNew stays false and the version row
        // does nothing.
        if (ToolUtils.isNetworkAccessiable(this)) {//获取初始化数据
            settingPresent.getInit(this);
        } else {
            showToast(R.string.network_error);
        }
    }

    @Override
    protected void refreshData() {
    }


    /**
     * tv_logout has no case in this switch and falls to default; its logout handling sits in
     * onClick.
     */
    @OnClick({R.id.ll_user_agreement, R.id.ll_complaints_suggestions, R.id.ll_clear_cache,
            R.id.ll_version, R.id.ll_go_grade, R.id.ll_modify_password, R.id.tv_logout})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_modify_password:   // 修改密码
                Intent intentModifyPassword = new Intent(this, ModifyPasswordActivity.class);
                startActivity(intentModifyPassword);
                break;
            case R.id.ll_user_agreement:   // 用户协议
                Intent intent = new Intent(this, WebActivity.class);
                intent.putExtra("URL", BaseConfig.USER_AGREEMENT_URL);
                startActivity(intent);
                break;
            case R.id.ll_version:
                // The version row opens the store only after updateVersion has found a newer
                // release.
                if (hasVersionNew) {
                    jumpToMarket(getPackageName());
                }
                break;
            case R.id.ll_clear_cache:
                showProgressDialog();
                // The interval equals the total, so onFinish fires once after 1.5 s and the dialog
                // stays up at least that long before cleanCache runs.
                CountDownTimer timer = new CountDownTimer(1500, 1500) {
                    public void onTick(long millisUntilFinished) {
                    }

                    public void onFinish() {
                        settingPresent.cleanCache(SettingActivity.this);
                    }
                };
                timer.start();
                break;
            case R.id.ll_go_grade: // 去评分
                jumpToMarket(getPackageName());
                break;
            default:
                break;
        }
    }

    /**
     * Creates the dialog once and reuses it; when the activity is finishing the dialog is not
     * shown.
     */
    public void showProgressDialog() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this, R.string.cache_loading);
        }
        if (!this.isFinishing()) {
            progressDialog.stopProgressBar();
            progressDialog.showProgressBar();
        }
    }

    public void refreshCache(String size) {
        tv_cache.setText(size);
    }

    @Override
    public void getCache() {
        // The null check covers a call made before any clear-cache tap has created the dialog.
        if (!this.isFinishing() && progressDialog != null) {
            progressDialog.stopProgressBar();
        }
        showToast(R.string.cache_finish);
        // Asks for the size again so tv_cache shows the value after cleaning.
        settingPresent.getCache(this);
    }

    @Override
    public <T> void updateVersion(T t) {
        // t must be an InitEntity or null, or the cast throws ClassCastException; null leaves
        // everything unchanged.
        InitEntity initEntitys = (InitEntity) t;
        if (initEntitys != null) {
            int hasNewVersion = ToolUtils.versionComparison(initEntitys.getAndroidVersion(), versionLocal);
            // Only a result of exactly 1 sets the flag; any other result clears it and leaves the
            // label text as it is.
            if (hasNewVersion == 1) {
                hasVersionNew = true;
                tv_version.setText(R.string.has_version_new_);
            } else {
                hasVersionNew = false;
            }
        }
    }


    @Override
    public void nextActivity() {

    }

    private void jumpToMarket(String appPkg) {
        try {
            Uri uri = Uri.parse("market://details?id=" + appPkg);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } catch (Exception e) {
            // startActivity throws when no installed app handles the market URI, and the catch
            // turns that into a toast.
            showToast("您没有安装应用市场");
        }
    }

    @Override
    protected void onDestroy() {
        // The null check guards the case where injection never assigned the presenter; detachView
        // runs before super.onDestroy.
        if (settingPresent != null) {
            settingPresent.detachView();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_logout:   // 退出登录
                // 清除用户凭证
                UserInfoManager.getInstance().cleanToken();
                // Sent after cleanToken, so any receiver that checks the login state sees the
                // token already cleared.
                Intent intent = new Intent(REFRESH_USER_BROADCAST);
                LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
                // 延迟0.5秒关闭页面
                CountDownTimer timer = new CountDownTimer(500, 500) {
                    public void onTick(long millisUntilFinished) {
                    }

                    public void onFinish() {
                        // Interval and total are both 500 ms, so this runs once.
                        SettingActivity.this.finishActivity();
                    }
                };
                timer.start();
                break;
            default:
                break;
        }
    }
}
