/*
 * Supplies order-list fragments to a pager, one page per entry of the given list, with titles read
 * by position from a fixed table of five string ids.
 */
package com.valvatia.multipointfurniture.mvp.mine.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.valvatia.multipointfurniture.R;
import com.valvatia.multipointfurniture.mvp.mine.ui.OrderFragment;

import java.util.List;

/**
 * describe:订单页适配器. Tab titles in page order: 全部, 待付款, 待发货, 待收货, 已完成.
 */
public class OrderPagerAdapter extends FragmentPagerAdapter {

    private static final int[] TITLES = {R.string.all_order, R.string.obligation, R.string.shipments, R.string.receiving, R.string.completed};

    private List<OrderFragment> fragments;
    private Context context;

    public OrderPagerAdapter(FragmentManager fm, List<OrderFragment> fragments, Context context) {
        super(fm);
        this.fragments = fragments;
        this.context = context;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        // The page count comes from the list, not from TITLES, so the two must stay in step.
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The fragment list must hold at most five entries, in title order; a position of 5 would
        // index past TITLES and throw ArrayIndexOutOfBoundsException.
        return context.getString(TITLES[position]);
    }
}
