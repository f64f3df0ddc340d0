/*
 * Declares the injection entry points for the app's screens, backed by an AppComponent dependency.
 * Each inject method receives one activity or fragment and fills its injectable fields.
 * DaggerBaseComponent implements them by handing each screen to an injector built from the
 * presenter provider for its feature area.
 */
package com.valvatia.multipointfurniture.mvp.component;

import com.valvatia.multipointfurniture.base.AppComponent;
import com.valvatia.multipointfurniture.mvp.ActivityScope;
import com.valvatia.multipointfurniture.mvp.activity.MainActivity;
import com.valvatia.multipointfurniture.mvp.cart.ui.ConfirmOrderActivity;
import com.valvatia.multipointfurniture.mvp.cart.ui.ShoppingTrolleyActivity;
import com.valvatia.multipointfurniture.mvp.classify.ui.ClassifyFragment;
import com.valvatia.multipointfurniture.mvp.classify.ui.CommodityListActivity;
import com.valvatia.multipointfurniture.mvp.classify.ui.OneBuyActivity;
import com.valvatia.multipointfurniture.mvp.classify.ui.OneCommodityActivity;
import com.valvatia.multipointfurniture.mvp.home.ui.HomeFragment;
import com.valvatia.multipointfurniture.mvp.home.ui.SearchActivity;
import com.valvatia.multipointfurniture.mvp.login.ui.LoginActivity;
import com.valvatia.multipointfurniture.mvp.mine.ui.AddModifyAddressActivity;
import com.valvatia.multipointfurniture.mvp.mine.ui.MineFragment;
import com.valvatia.multipointfurniture.mvp.mine.ui.MineInfoActivity;
import com.valvatia.multipointfurniture.mvp.mine.ui.OrderDetailActivity;
import com.valvatia.multipointfurniture.mvp.mine.ui.OrderFragment;
import com.valvatia.multipointfurniture.mvp.mine.ui.ShippingAddressActivity;
import com.valvatia.multipointfurniture.mvp.register.ui.ForgetPasswordActivity;
import com.valvatia.multipointfurniture.mvp.register.ui.ModifyPasswordActivity;
import com.valvatia.multipointfurniture.mvp.register.ui.RegisterActivity;
import com.valvatia.multipointfurniture.mvp.setting.ui.SettingActivity;

import dagger.Component;

/**
 * Listing AppComponent as a dependency makes its provision methods, such as apiInstance(), the
 * source of every presenter's ApiInstance. A component instance cannot be built until an
 * AppComponent has been supplied.
 */
@ActivityScope
@Component(dependencies = AppComponent.class)
public interface BaseComponent {
    /**
     * The implementation uses a no-op injector for this overload, so calling it leaves
     * MainActivity unchanged.
     */
    void inject(MainActivity mainActivity);

    void inject(SearchActivity searchActivity);

    void inject(HomeFragment homeFragment);

    void inject(SettingActivity settingActivity);

    //登录
    void inject(LoginActivity loginActivity);

    //注册
    void inject(RegisterActivity registerActivity);

    //忘记密码
    void inject(ForgetPasswordActivity forgetPasswordActivity);

    //分类
    void inject(ClassifyFragment classifyFragment);

   //一级商品列表
    void inject(CommodityListActivity commodityListActivity);

    //一级商品
    void inject(OneCommodityActivity oneCommodityActivity);

    /**
     * Served by the same classify presenter provider as the fragment, list and commodity screens
     * above.
     */
    void inject(OneBuyActivity oneBuyActivity);

    //购物车
    void inject(ShoppingTrolleyActivity shoppingTrolleyActivity);

    /**
     * Shares the cart presenter provider with ShoppingTrolleyActivity.
     */
    void inject(ConfirmOrderActivity confirmOrderActivity);

//收货地址
    void inject(ShippingAddressActivity shippingAddressActivity);

    /**
     * Draws from the mine presenter provider, like the shipping address, profile, mine and order
     * screens.
     */
    void inject(AddModifyAddressActivity addModifyAddressActivity);

//重置密码
    void inject(ModifyPasswordActivity modifyPasswordActivity);

    //修改个人资料
    void inject(MineInfoActivity mineInfoActivity);

    //我的
    void inject(MineFragment mineFragment);

    //我的订单
    void inject(OrderFragment orderFragment);

    //订单详情
    void inject(OrderDetailActivity orderDetailActivity);

}
