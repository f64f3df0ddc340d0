/*
 * Shows the signed-in user's avatar and name on a profile screen, and sends taps on its rows to
 * the order, cart, address, service and about screens. Most rows open the login screen instead
 * when UserInfoManager reports no session. Dagger supplies MinePresenter in initInjector. The
 * header is redrawn in three ways: by initView; by toEntity, when the presenter delivers type 128
 * after an avatar tap returns RESULT_OK under request code 1008; and by a local
 * REFRESH_USER_BROADCAST, whose receiver is registered in initListener and removed in onDestroy.
 */
package com.valvatia.multipointfurniture.mvp.mine.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.valvatia.multipointfurniture.R;
import com.valvatia.multipointfurniture.base.ApplicationConfig;
import com.valvatia.multipointfurniture.base.BaseApplication;
import com.valvatia.multipointfurniture.base.BaseFragment;
import com.valvatia.multipointfurniture.bean.UserInfoManager;
import com.valvatia.multipointfurniture.mvp.activity.WebActivity;
import com.valvatia.multipointfurniture.mvp.cart.ui.ShoppingTrolleyActivity;
import com.valvatia.multipointfurniture.mvp.component.DaggerBaseComponent;
import com.valvatia.multipointfurniture.mvp.login.model.LoginUserInfo;
import com.valvatia.multipointfurniture.mvp.login.ui.LoginActivity;
import com.valvatia.multipointfurniture.mvp.mine.presenter.MineContract;
import com.valvatia.multipointfurniture.mvp.mine.presenter.MinePresenter;
import com.valvatia.multipointfurniture.util.GlideApp;
import com.valvatia.multipointfurniture.util.ToolUtils;
import com.valvatia.multipointfurniture.widget.DrawableTextView;
import com.orhanobut.logger.Logger;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

import javax.inject.Inject;

public class MineFragment extends BaseFragment implements View.OnClickListener, MineContract.View {
    @BindView(R.id.iv_head)
    CircleImageView iv_head;
    @BindView(R.id.tv_name)
    TextView tv_name;
    @BindView(R.id.ll_all_order)
    LinearLayout ll_all_order;
    @BindView(R.id.tv_obligation)
    DrawableTextView tv_obligation;
    @BindView(R.id.tv_shipments)
    DrawableTextView tv_shipments;
    @BindView(R.id.tv_receiving)
    DrawableTextView tv_receiving;
    @BindView(R.id.tv_completed)
    DrawableTextView tv_completed;
    @BindView(R.id.ll_shopping_trolley)
    LinearLayout ll_shopping_trolley;
    @BindView(R.id.ll_location)
    LinearLayout ll_location;
    @BindView(R.id.ll_service)
    LinearLayout ll_service;
    @BindView(R.id.ll_about)
    LinearLayout ll_about;

    /**
     * Set by injection in initInjector and attached to this view there, so refreshMineInfo relies
     * on initInjector having run first.
     */
    @Inject
    MinePresenter minePresenter;

    /**
     * Written only by toEntity for type 128; the header itself is drawn from UserInfoManager, not
     * from this object.
     */
    private LoginUserInfo loginUserInfo;        //用户信息

    /**
     * Remains null until initListener runs, which is why onDestroy checks it before unregistering.
     */
    private LocalBroadcastManager broadcastManager;

    @Override
    public void initInjector() {
        // getActivity() must be non-null here, so injection only works while the fragment is
        // attached to an activity.
        DaggerBaseComponent.builder()
                .appComponent(((BaseApplication) getActivity().getApplication()).getAppComponent())
                .build()
                .inject(this);
        // Registers this fragment as the callback target for toEntity, toList and nextStep.
        minePresenter.attachView(this);
    }

    @Override
    public View initCustomerUI(LayoutInflater inflater) {
        // With a null parent the root view gets no layout params from a container, so the layout_*
        // attributes on the layout's root element are not applied.
        return inflater.inflate(R.layout.fragment_mine, null);
    }

    @Override
    public void initView() {

        if (UserInfoManager.getInstance().checkIsLogin()) {     //如果已登录
            //头像
            if (UserInfoManager.getInstance().getHeadImgUrl() != null && !TextUtils.isEmpty(UserInfoManager.getInstance().getHeadImgUrl())) {
                GlideApp.with(context).load(UserInfoManager.getInstance().getHeadImgUrl()).apply(ApplicationConfig.glideOptions).into(iv_head);
            }
            //用户名
            tv_name.setText(UserInfoManager.getInstance().getUserName());
        } else {      //未登陆
            //用户名
            tv_name.setText(R.string.login_register);
        }
    }

    @Override
    public void initData() {

    }

    public void refreshData() {
    }

    @Override
    public void initListener() {
        // Every bound view is dereferenced here, so the views must already be bound before this
        // method runs.
        iv_head.setOnClickListener(this);
        tv_name.setOnClickListener(this);
        ll_all_order.setOnClickListener(this);
        tv_obligation.setOnClickListener(this);
        tv_shipments.setOnClickListener(this);
        tv_receiving.setOnClickListener(this);
        tv_completed.setOnClickListener(this);
        ll_shopping_trolley.setOnClickListener(this);
        ll_location.setOnClickListener(this);
        ll_service.setOnClickListener(this);
        ll_about.setOnClickListener(this);

        broadcastManager = LocalBroadcastManager.getInstance(context);

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("REFRESH_USER_BROADCAST");
        // Only broadcasts sent in this process through LocalBroadcastManager with this exact
        // action reach mReceiver; the registration lasts until onDestroy.
        broadcastManager.registerReceiver(mReceiver, intentFilter);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Only the avatar tap waits for a result under code 1008, so only returning from it
            // with RESULT_OK triggers refreshMineInfo. The name tap opens the same screens without
            // a result.
            case R.id.iv_head: {
                if (UserInfoManager.getInstance().checkIsLogin()) {
                    Intent intent = new Intent(context, MineInfoActivity.class);
                    startActivityForResult(intent, 1008);
                } else {
                    Intent intent = new Intent(context, LoginActivity.class);
                    startActivityForResult(intent, 1008);
                }
                break;
            }
            case R.id.tv_name: {
                if (UserInfoManager.getInstance().checkIsLogin()) {
                    Intent intent = new Intent(context, MineInfoActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(context, LoginActivity.class);
                    startActivity(intent);
                }
                break;
            }
            // The order rows differ only in the TYPE extra: ll_all_order 0, tv_obligation 1,
            // tv_shipments 2, tv_receiving 3, tv_completed 4.
            case R.id.ll_all_order: {
                if (UserInfoManager.getInstance().checkIsLogin()) {
                    Intent intent = new Intent(context, OrderActivity.class);
                    intent.putExtra("TYPE", 0);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(context, LoginActivity.class);
                    startActivity(intent);
                }
                break;
            }
            case R.id.tv_obligation: {
                if (UserInfoManager.getInstance().checkIsLogin()) {
                    Intent intent = new Intent(context, OrderActivity.class);
                    intent.putExtra("TYPE", 1);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(context, LoginActivity.class);
                    startActivity(intent);
                }
                break;
            }
            case R.id.tv_shipments: {
                if (UserInfoManager.getInstance().checkIsLogin()) {
                    Intent intent = new Intent(context, OrderActivity.class);
                    intent.putExtra("TYPE", 2);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(context, LoginActivity.class);
                    startActivity(intent);
                }
                break;
            }
            case R.id.tv_receiving: {
                if (UserInfoManager.getInstance().checkIsLogin()) {
                    Intent intent = new Intent(context, OrderActivity.class);
                    intent.putExtra("TYPE", 3);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(context, LoginActivity.class);
                    startActivity(intent);
                }
                break;
            }
            case R.id.tv_completed: {
                if (UserInfoManager.getInstance().checkIsLogin()) {
                    Intent intent = new Intent(context, OrderActivity.class);
                    intent.putExtra("TYPE", 4);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(context, LoginActivity.class);
                    startActivity(intent);
                }
                break;
            }
            case R.id.ll_shopping_trolley:
                if (UserInfoManager.getInstance().checkIsLogin()) {
                    Intent intent = new Intent(context, ShoppingTrolleyActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(context, LoginActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.ll_location:
                if (UserInfoManager.getInstance().checkIsLogin()) {
                    Intent intent = new Intent(context, ShippingAddressActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(context, LoginActivity.class);
                    startActivity(intent);
                }
                break;
            // The service and about rows open without a login check.
            case R.id.ll_service:
                // Declared without braces, so this name lives in the whole switch scope; the about
                // case therefore has to use a different name, intentP.
                Intent intent = new Intent(context, WebActivity.class);
                intent.putExtra("URL", "https://static.meiqia.com/dist/standalone.html?_=t&eid=YOUR_MEIQIA_EID");
                startActivity(intent);
                break;
            case R.id.ll_about:
                Intent intentP = new Intent(context, AboutActivity.class);
                startActivity(intentP);
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed returns leave the header untouched, and so do request codes other
        // than 1008.
        if (resultCode == Activity.RESULT_OK) {      //如果回调成功
            switch (requestCode) {
                case 1008:
                    refreshMineInfo();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 刷新用户信息
     */
    private void refreshMineInfo() {
        // With no network the presenter is never called, and a toast is the only feedback.
        if (ToolUtils.isNetworkAccessiable(context)) {     //如果有网络
            minePresenter.getMyBaseInfo(context);           //获取个人信息
        } else {      //如果没有网络，提示没有网络
            showToast(R.string.network_error);
        }
    }

    @Override
    public <T> void toEntity(T entity, int type, int... refreshType) {
        switch (type) {
            case 128: {
                loginUserInfo = (LoginUserInfo) entity;
                // initView redraws from UserInfoManager, so it shows what the presenter stored
                // there, not loginUserInfo directly.
                initView();
                break;
            }
            default:
                break;
        }
    }

    @Override
    public <T> void toList(List<T> list, int type, int... refreshType) {

    }

    /**
     * LocalBroadcastManager delivers to this receiver on the main thread, so touching the views
     * here is allowed. Unlike initView, this receiver loads the head URL without checking it for
     * emptiness when logged in, and it resets the avatar when logged out.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Logger.d("mReceiver");
            if (UserInfoManager.getInstance().checkIsLogin()) {
                GlideApp.with(context).load(UserInfoManager.getInstance().getHeadImgUrl()).apply(ApplicationConfig.glideOptions).into(iv_head);
                tv_name.setText(UserInfoManager.getInstance().getUserName());
            } else {
                GlideApp.with(context).load(R.mipmap.empty_head).apply(ApplicationConfig.glideOptions).into(iv_head);
                tv_name.setText(R.string.login_register);
            }
        }
    };

    @Override
    public void nextStep(int type) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Guards the case where initListener never ran, for example when the view was never
        // created, so no register call was made.
        if (broadcastManager != null) {
            broadcastManager.unregisterReceiver(mReceiver);
        }
    }
}
