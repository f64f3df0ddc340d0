/*
 * Shows the user's orders as five ViewPager tabs, each an OrderFragment with its own status code:
 * 666 for the first tab, then 0 to 3. The static type starts as the tab index from the intent, is
 * then turned into that tab's status code, and is updated on every page change. refreshData uses
 * it to refresh only the fragment the user is looking at.
 */
package com.valvatia.multipointfurniture.mvp.mine.ui;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

import butterknife.BindView;

import com.valvatia.multipointfurniture.R;
import com.valvatia.multipointfurniture.base.BaseActivity;
import com.valvatia.multipointfurniture.base.manager.AppManager;
import com.valvatia.multipointfurniture.mvp.mine.adapter.OrderPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单
 */

public class OrderActivity extends BaseActivity {
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindView(R.id.tabLayout)
    TabLayout tabLayout;

    private OrderPagerAdapter orderPagerAdapter;
    private OrderFragment allFragment;
    private OrderFragment obligationFragment;
    private OrderFragment shipmentsFragment;
    private OrderFragment receivingFragment;
    private OrderFragment completedFragment;
    private List<OrderFragment> list = new ArrayList<>();

    /**
     * Static, so one value is shared by every OrderActivity instance. It holds a tab index only
     * between initIntentData and the end of initView, and a status code after that.
     */
    public static int type;

    @Override
    public void initInjector() {
    }

    @Override
    public void initCustomerUI() {
        initUI(R.string.mine_order, R.layout.activity_mine_order);
    }

    @Override
    public void initOther() {
        initIntentData();
        initView();
        initListener();
    }

    private void initIntentData() {
        // A missing extra gives 0, which opens the first tab.
        type = getIntent().getIntExtra("TYPE", 0);
    }

    private void initView() {
        //初始化fragment
        allFragment = new OrderFragment();
        // The order of fragments in list, the status codes set here, the mapping in onPageSelected
        // and the switch in refreshData must all stay aligned.
        allFragment.setType(666);
        obligationFragment = new OrderFragment();
        obligationFragment.setType(0);
        shipmentsFragment = new OrderFragment();
        shipmentsFragment.setType(1);
        receivingFragment = new OrderFragment();
        receivingFragment.setType(2);
        completedFragment = new OrderFragment();
        completedFragment.setType(3);
        //初始化适配器
        list.add(allFragment);
        list.add(obligationFragment);
        list.add(shipmentsFragment);
        list.add(receivingFragment);
        list.add(completedFragment);
        orderPagerAdapter = new OrderPagerAdapter(getSupportFragmentManager(), list, this);
        viewPager.setAdapter(orderPagerAdapter);
        // A limit of 5 with five pages keeps every fragment alive off screen, so switching tabs
        // does not rebuild them.
        viewPager.setOffscreenPageLimit(5);

        tabLayout.setupWithViewPager(viewPager);
        // The extra must be a tab index from 0 to 4. For example, TYPE 3 selects the fourth tab,
        // and the next line turns it into status 2, which is receivingFragment.
        tabLayout.getTabAt(type).select();
        type = type == 0 ? 666 : type - 1;  // the selected tab's status code, as onPageSelected gives it
    }

    private void initListener() {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Turns a page position back into the status code given to that page's fragment in
                // initView.
                switch (position) {
                    case 0:
                        type = 666;
                        break;
                    case 1:
                        type = 0;
                        break;
                    case 2:
                        type = 1;
                        break;
                    case 3:
                        type = 2;
                        break;
                    case 4:
                        type = 3;
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void refreshData() {
        // Only the fragment matching the current status code is refreshed, and only while this
        // activity is on top; the other tabs keep their data.
        if (AppManager.topActivity() instanceof OrderActivity) {
            switch (type) {
                case 666:
                    allFragment.refreshData();
                    break;
                case 0:
                    obligationFragment.refreshData();
                    break;
                case 1:
                    shipmentsFragment.refreshData();
                    break;
                case 2:
                    receivingFragment.refreshData();
                    break;
                case 3:
                    completedFragment.refreshData();
                    break;
            }
        }
    }
}
