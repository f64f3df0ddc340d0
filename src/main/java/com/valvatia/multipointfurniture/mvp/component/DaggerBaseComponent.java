/*
 * Implements BaseComponent by building a chain of providers and injectors once, when the component
 * is constructed. The chain runs from the AppComponent's ApiInstance, to one presenter provider
 * per feature area, to one members injector per screen. Builder holds the single required
 * AppComponent, and build() refuses to continue without it. The private constructor then runs
 * initialize to fill every field. Each inject method only delegates to its prepared injector,
 * which sets the presenter on the screen it is given. Several screens share one presenter
 * provider: register serves three screens, classify four, and mine six.
 */
package com.valvatia.multipointfurniture.mvp.component;

import com.valvatia.multipointfurniture.base.AppComponent;
import com.valvatia.multipointfurniture.mvp.activity.MainActivity;
import com.valvatia.multipointfurniture.mvp.cart.presenter.CartPresenter;
import com.valvatia.multipointfurniture.mvp.cart.presenter.CartPresenter_Factory;
import com.valvatia.multipointfurniture.mvp.cart.ui.ConfirmOrderActivity;
import com.valvatia.multipointfurniture.mvp.cart.ui.ConfirmOrderActivity_MembersInjector;
import com.valvatia.multipointfurniture.mvp.cart.ui.ShoppingTrolleyActivity;
import com.valvatia.multipointfurniture.mvp.cart.ui.ShoppingTrolleyActivity_MembersInjector;
import com.valvatia.multipointfurniture.mvp.classify.presenter.ClassifyPresenter;
import com.valvatia.multipointfurniture.mvp.classify.presenter.ClassifyPresenter_Factory;
import com.valvatia.multipointfurniture.mvp.classify.ui.ClassifyFragment;
import com.valvatia.multipointfurniture.mvp.classify.ui.ClassifyFragment_MembersInjector;
import com.valvatia.multipointfurniture.mvp.classify.ui.CommodityListActivity;
import com.valvatia.multipointfurniture.mvp.classify.ui.CommodityListActivity_MembersInjector;
import com.valvatia.multipointfurniture.mvp.classify.ui.OneBuyActivity;
import com.valvatia.multipointfurniture.mvp.classify.ui.OneBuyActivity_MembersInjector;
import com.valvatia.multipointfurniture.mvp.classify.ui.OneCommodityActivity;
import com.valvatia.multipointfurniture.mvp.classify.ui.OneCommodityActivity_MembersInjector;
import com.valvatia.multipointfurniture.mvp.home.presenter.HomePresenter;
import com.valvatia.multipointfurniture.mvp.home.presenter.HomePresenter_Factory;
import com.valvatia.multipointfurniture.mvp.home.ui.HomeFragment;
import com.valvatia.multipointfurniture.mvp.home.ui.HomeFragment_MembersInjector;
import com.valvatia.multipointfurniture.mvp.home.ui.SearchActivity;
import com.valvatia.multipointfurniture.mvp.home.ui.SearchActivity_MembersInjector;
import com.valvatia.multipointfurniture.mvp.login.presenter.LoginPresenter;
import com.valvatia.multipointfurniture.mvp.login.presenter.LoginPresenter_Factory;
import com.valvatia.multipointfurniture.mvp.login.ui.LoginActivity;
import com.valvatia.multipointfurniture.mvp.login.ui.LoginActivity_MembersInjector;
import com.valvatia.multipointfurniture.mvp.mine.presenter.MinePresenter;
import com.valvatia.multipointfurniture.mvp.mine.presenter.MinePresenter_Factory;
import com.valvatia.multipointfurniture.mvp.mine.ui.AddModifyAddressActivity;
import com.valvatia.multipointfurniture.mvp.mine.ui.AddModifyAddressActivity_MembersInjector;
import com.valvatia.multipointfurniture.mvp.mine.ui.MineFragment;
import com.valvatia.multipointfurniture.mvp.mine.ui.MineFragment_MembersInjector;
import com.valvatia.multipointfurniture.mvp.mine.ui.MineInfoActivity;
import com.valvatia.multipointfurniture.mvp.mine.ui.MineInfoActivity_MembersInjector;
import com.valvatia.multipointfurniture.mvp.mine.ui.OrderDetailActivity;
import com.valvatia.multipointfurniture.mvp.mine.ui.OrderDetailActivity_MembersInjector;
import com.valvatia.multipointfurniture.mvp.mine.ui.OrderFragment;
import com.valvatia.multipointfurniture.mvp.mine.ui.OrderFragment_MembersInjector;
import com.valvatia.multipointfurniture.mvp.mine.ui.ShippingAddressActivity;
import com.valvatia.multipointfurniture.mvp.mine.ui.ShippingAddressActivity_MembersInjector;
import com.valvatia.multipointfurniture.mvp.register.presenter.RegisterPresenter;
import com.valvatia.multipointfurniture.mvp.register.presenter.RegisterPresenter_Factory;
import com.valvatia.multipointfurniture.mvp.register.ui.ForgetPasswordActivity;
import com.valvatia.multipointfurniture.mvp.register.ui.ForgetPasswordActivity_MembersInjector;
import com.valvatia.multipointfurniture.mvp.register.ui.ModifyPasswordActivity;
import com.valvatia.multipointfurniture.mvp.register.ui.ModifyPasswordActivity_MembersInjector;
import com.valvatia.multipointfurniture.mvp.register.ui.RegisterActivity;
import com.valvatia.multipointfurniture.mvp.register.ui.RegisterActivity_MembersInjector;
import com.valvatia.multipointfurniture.mvp.setting.presenter.SettingPresent;
import com.valvatia.multipointfurniture.mvp.setting.presenter.SettingPresent_Factory;
import com.valvatia.multipointfurniture.mvp.setting.ui.SettingActivity;
import com.valvatia.multipointfurniture.mvp.setting.ui.SettingActivity_MembersInjector;
import com.valvatia.networkrequest.manager.ApiInstance;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerBaseComponent implements BaseComponent {
    /**
     * This is the sole ApiInstance source, and every presenter factory in initialize is created
     * from it.
     */
    private Provider<ApiInstance> getApiInstanceProvider;

    /**
     * SearchActivity and HomeFragment both take their presenter through this provider.
     */
    private Provider<HomePresenter> homePresenterProvider;

    private MembersInjector<SearchActivity> searchActivityMembersInjector;

    private MembersInjector<HomeFragment> homeFragmentMembersInjector;


    /**
     * Only the SettingActivity injector below reads this provider.
     */
    private Provider<SettingPresent> settingPresentProvider;
    private MembersInjector<SettingActivity> settingActivityMembersInjector;

    //登录
    private Provider<LoginPresenter> loginPresenterProvider;

    /**
     * Takes its presenter from loginPresenterProvider, which no other injector uses.
     */
    private MembersInjector<LoginActivity> loginActivityMembersInjector;

    //注册
    private Provider<RegisterPresenter> registerPresenterProvider;

    /**
     * registerPresenterProvider also backs the forget-password and modify-password injectors, so
     * changing RegisterPresenter affects all three screens.
     */
    private MembersInjector<RegisterActivity> registerActivityMembersInjector;


    /**
     * No provider of its own. It is created from registerPresenterProvider, so
     * ForgetPasswordActivity receives a RegisterPresenter.
     */
    private MembersInjector<ForgetPasswordActivity> forgetPasswordActivityMembersInjector;

    //分类
    private Provider<ClassifyPresenter> classifyPresenterProvider;

    /**
     * classifyPresenterProvider is shared by this injector and the commodity list, one-commodity
     * and one-buy injectors.
     */
    private MembersInjector<ClassifyFragment> classifyFragmentMembersInjector;

    private MembersInjector<CommodityListActivity> commodityListActivityMembersInjector;

    private MembersInjector<OneCommodityActivity> oneCommodityActivityMembersInjector;


    /**
     * Also built on classifyPresenterProvider, so the buy screen receives a ClassifyPresenter.
     */
    private MembersInjector<OneBuyActivity> oneBuyActivityMembersInjector;


    //购物车
    private Provider<CartPresenter> cartPresenterProvider;

    /**
     * cartPresenterProvider feeds this injector and the confirm-order injector.
     */
    private MembersInjector<ShoppingTrolleyActivity> shoppingTrolleyActivityMembersInjector;

    /**
     * Uses cartPresenterProvider, so order confirmation receives a CartPresenter.
     */
    private MembersInjector<ConfirmOrderActivity> confirmOrderActivityMembersInjector;


    //收货地址
    private Provider<MinePresenter> minePresenterProvider;

    /**
     * minePresenterProvider feeds six injectors: shipping address, add/modify address, profile,
     * mine, order list and order detail.
     */
    private MembersInjector<ShippingAddressActivity> shippingAddressActivityMembersInjector;


    /**
     * Built from minePresenterProvider in initialize.
     */
    private MembersInjector<AddModifyAddressActivity> addModifyAddressActivityMembersInjector;

    //修改密码

    private MembersInjector<ModifyPasswordActivity> modifyPasswordActivityMembersInjector;


    //修改资料
    private MembersInjector<MineInfoActivity> mineInfoActivityMembersInjector;


    //我的
    private MembersInjector<MineFragment> mineFragmentMembersInjector;


    //我的订单
    private MembersInjector<OrderFragment> orderFragmentMembersInjector;

    //订单详情
    private MembersInjector<OrderDetailActivity> orderDetailActivityMembersInjector;


    /**
     * The assert runs only when assertions are enabled, which Java leaves off by default. The
     * effective guard is the null check in Builder.build, the only caller of this private
     * constructor.
     */
    private DaggerBaseComponent(Builder builder) {
        assert builder != null;
        // Every field is assigned inside initialize. An inject call can never find a null
        // injector, because no instance exists before initialize has finished.
        initialize(builder);
    }

    /**
     * Call appComponent(...) on the returned builder, then build(). Skipping appComponent makes
     * build() throw.
     */
    public static Builder builder() {
        return new Builder();
    }

    /**
     * Order matters here: each provider must be assigned before the injectors that take it. For
     * example, moving the SearchActivity injector above homePresenterProvider would pass null into
     * SearchActivity_MembersInjector.create.
     */
    private void initialize(final Builder builder) {
        // builder.appComponent is non-null at this point, because build() rejected a missing value
        // and appComponent(...) rejects null.
        this.getApiInstanceProvider = new DaggerBaseComponent.AppComponentApiInstanceProvider(builder.appComponent);
        // Each presenter factory below receives the same getApiInstanceProvider, so all presenters
        // obtain their ApiInstance through AppComponent.apiInstance().
        this.homePresenterProvider = HomePresenter_Factory.create(getApiInstanceProvider);
        this.searchActivityMembersInjector = SearchActivity_MembersInjector.create(homePresenterProvider);
        this.homeFragmentMembersInjector = HomeFragment_MembersInjector.create(homePresenterProvider);
        this.settingPresentProvider = SettingPresent_Factory.create(getApiInstanceProvider);
        this.settingActivityMembersInjector = SettingActivity_MembersInjector.create(settingPresentProvider);
        //登录
        this.loginPresenterProvider = LoginPresenter_Factory.create(getApiInstanceProvider);
        this.loginActivityMembersInjector = LoginActivity_MembersInjector.create(loginPresenterProvider);
        //注册
        this.registerPresenterProvider = RegisterPresenter_Factory.create(getApiInstanceProvider);
        this.registerActivityMembersInjector = RegisterActivity_MembersInjector.create(registerPresenterProvider);

        // Reuses the register provider instead of creating a separate presenter provider.
        this.forgetPasswordActivityMembersInjector = ForgetPasswordActivity_MembersInjector.create(registerPresenterProvider);
//分类

        this.classifyPresenterProvider = ClassifyPresenter_Factory.create(getApiInstanceProvider);

        this.classifyFragmentMembersInjector = ClassifyFragment_MembersInjector.create(classifyPresenterProvider);

        this.commodityListActivityMembersInjector = CommodityListActivity_MembersInjector.create(classifyPresenterProvider);

        this.oneCommodityActivityMembersInjector = OneCommodityActivity_MembersInjector.create(classifyPresenterProvider);

        // This is the fourth injector on classifyPresenterProvider, after the classify fragment,
        // commodity list and one-commodity screens.
        this.oneBuyActivityMembersInjector = OneBuyActivity_MembersInjector.create(classifyPresenterProvider);

        //购物车
        this.cartPresenterProvider = CartPresenter_Factory.create(getApiInstanceProvider);
        this.shoppingTrolleyActivityMembersInjector = ShoppingTrolleyActivity_MembersInjector.create(cartPresenterProvider);
        this.confirmOrderActivityMembersInjector = ConfirmOrderActivity_MembersInjector.create(cartPresenterProvider);
//收货地址
        this.minePresenterProvider = MinePresenter_Factory.create(getApiInstanceProvider);
        this.shippingAddressActivityMembersInjector = ShippingAddressActivity_MembersInjector.create(minePresenterProvider);
        this.addModifyAddressActivityMembersInjector = AddModifyAddressActivity_MembersInjector.create(minePresenterProvider);

        // Although it sits among the mine entries, this injector uses registerPresenterProvider,
        // not minePresenterProvider.
        this.modifyPasswordActivityMembersInjector = ModifyPasswordActivity_MembersInjector.create(registerPresenterProvider);
//        修改资料

        this.mineInfoActivityMembersInjector = MineInfoActivity_MembersInjector.create(minePresenterProvider);

        this.mineFragmentMembersInjector = MineFragment_MembersInjector.create(minePresenterProvider);

        this.orderFragmentMembersInjector = OrderFragment_MembersInjector.create(minePresenterProvider);

        // This is the last of the six injectors built on minePresenterProvider.
        this.orderDetailActivityMembersInjector = OrderDetailActivity_MembersInjector.create(minePresenterProvider);


    }

    @Override
    public void inject(MainActivity mainActivity) {
        // noOp sets nothing, so MainActivity gets no presenter or other member from this
        // component.
        MembersInjectors.<MainActivity>noOp().injectMembers(mainActivity);
    }

    @Override
    public void inject(SearchActivity searchActivity) {
        // Delegates to the injector created from homePresenterProvider. HomeFragment's overload
        // follows the same pattern.
        searchActivityMembersInjector.injectMembers(searchActivity);
    }

    @Override
    public void inject(HomeFragment homeFragment) {
        homeFragmentMembersInjector.injectMembers(homeFragment);
    }

    @Override
    public void inject(SettingActivity settingActivity) {
        settingActivityMembersInjector.injectMembers(settingActivity);
    }

    @Override
    public void inject(LoginActivity loginActivity) {
        loginActivityMembersInjector.injectMembers(loginActivity);
    }

    @Override
    public void inject(RegisterActivity registerActivity) {
        registerActivityMembersInjector.injectMembers(registerActivity);
    }

    @Override
    public void inject(ForgetPasswordActivity forgetPasswordActivity) {
        // Injects a RegisterPresenter, because this injector was built from
        // registerPresenterProvider.
        forgetPasswordActivityMembersInjector.injectMembers(forgetPasswordActivity);
    }

    @Override
    public void inject(ClassifyFragment classifyFragment) {
        classifyFragmentMembersInjector.injectMembers(classifyFragment);
    }

    @Override
    public void inject(CommodityListActivity commodityListActivity) {
        commodityListActivityMembersInjector.injectMembers(commodityListActivity);
    }

    @Override
    public void inject(OneCommodityActivity oneCommodityActivity) {
        oneCommodityActivityMembersInjector.injectMembers(oneCommodityActivity);
    }

    @Override
    public void inject(OneBuyActivity oneBuyActivity) {
        // Gets its presenter through classifyPresenterProvider, like the three other classify
        // screens.
        oneBuyActivityMembersInjector.injectMembers(oneBuyActivity);
    }


    @Override
    public void inject(ShoppingTrolleyActivity shoppingTrolleyActivity) {
        shoppingTrolleyActivityMembersInjector.injectMembers(shoppingTrolleyActivity);
    }

    @Override
    public void inject(ConfirmOrderActivity confirmOrderActivity) {
        confirmOrderActivityMembersInjector.injectMembers(confirmOrderActivity);
    }

    @Override
    public void inject(ShippingAddressActivity shippingAddressActivity) {
        shippingAddressActivityMembersInjector.injectMembers(shippingAddressActivity);
    }

    @Override
    public void inject(AddModifyAddressActivity addModifyAddressActivity) {
        addModifyAddressActivityMembersInjector.injectMembers(addModifyAddressActivity);
    }

    @Override
    public void inject(ModifyPasswordActivity modifyPasswordActivity) {
        // Supplies a RegisterPresenter from registerPresenterProvider.
        modifyPasswordActivityMembersInjector.injectMembers(modifyPasswordActivity);
    }

    @Override
    public void inject(MineInfoActivity mineInfoActivity) {
        mineInfoActivityMembersInjector.injectMembers(mineInfoActivity);
    }

    @Override
    public void inject(MineFragment mineFragment) {
        mineFragmentMembersInjector.injectMembers(mineFragment);
    }

    @Override
    public void inject(OrderFragment orderFragment) {
        orderFragmentMembersInjector.injectMembers(orderFragment);
    }

    @Override
    public void inject(OrderDetailActivity orderDetailActivity) {
        // Supplies a MinePresenter from minePresenterProvider, the same provider the order list
        // uses.
        orderDetailActivityMembersInjector.injectMembers(orderDetailActivity);
    }


    /**
     * Collects the one required dependency before the component exists. Its constructor is
     * private, so instances come only from DaggerBaseComponent.builder().
     */
    public static final class Builder {
        private AppComponent appComponent;

        private Builder() {
        }

        /**
         * Fails fast with an IllegalStateException naming AppComponent's canonical class name. For
         * example, builder().build() with no appComponent call stops here rather than failing
         * later at injection.
         */
        public BaseComponent build() {
            if (appComponent == null) {
                throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
            }
            return new DaggerBaseComponent(this);
        }

        public Builder appComponent(AppComponent appComponent) {
            // checkNotNull throws at once on a null argument, so a null AppComponent is never
            // stored. Returning this allows chaining into build().
            this.appComponent = Preconditions.checkNotNull(appComponent);
            return this;
        }
    }


    /**
     * Adapts AppComponent's apiInstance() provision method into a Provider, which is the type the
     * presenter factories accept.
     */
    private static class AppComponentApiInstanceProvider implements Provider<ApiInstance> {
        private final AppComponent appComponent;

        AppComponentApiInstanceProvider(AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public ApiInstance get() {
            // Calls appComponent.apiInstance() on every get(), with no caching in this class. A
            // null result throws a NullPointerException carrying the message shown, instead of
            // being passed to a presenter.
            return Preconditions.checkNotNull(appComponent.apiInstance(), "Cannot return null from a non-@Nullable component method");
        }
    }
}
