/*
 * Builds ViewPager pages from a list of products, inflating one page per product with its
 * horizontal image, name, description and an optional price. Data arrives through the list
 * constructor or later through setData. A tap on a page is passed out as its position to the one
 * OnClickListener. Returning POSITION_NONE makes the pager rebuild every page whenever setData
 * calls notifyDataSetChanged.
 */
package com.valvatia.multipointfurniture.mvp.home.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvatia.multipointfurniture.R;
import com.valvatia.multipointfurniture.base.ApplicationConfig;
import com.valvatia.multipointfurniture.mvp.home.model.SingleProductEntity;
import com.valvatia.multipointfurniture.util.GlideApp;

import java.util.ArrayList;
import java.util.List;

/**
 * 分类动态创建
 */
public class MultiplePagerAdapter extends PagerAdapter {

    private Context context;
    private LayoutInflater layoutInflater;
    /**
     * Starts as an empty list so that the showPrice constructor has a list for setData to clear
     * and fill.
     */
    private List<SingleProductEntity> mList = new ArrayList<>();
    private boolean showPrice;

    /**
     * Keeps the caller's list object itself, not a copy, so a later setData clears and refills
     * that same list. showPrice stays false here, so prices are hidden.
     */
    public MultiplePagerAdapter(Context context, List<SingleProductEntity> mList) {
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
        this.mList = mList;
    }

    /**
     * mList stays as its initial empty list until setData supplies products.
     */
    public MultiplePagerAdapter(Context context, boolean showPrice) {
        this.context = context;
        this.showPrice = showPrice;
        layoutInflater = LayoutInflater.from(context);
    }

    public void setData(List<SingleProductEntity> mList) {
        // A null or empty list is ignored, and the current pages stay in place.
        if (mList != null && mList.size() > 0) {
            this.mList.clear();
            this.mList.addAll(mList);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // Each page object returned by instantiateItem is the page view itself, so an identity
        // comparison is enough.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;
        ViewPager parent = (ViewPager) container;
        parent.removeView(view);
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view = layoutInflater.inflate(R.layout.adapter_multiple_pager, container, false);
        if (view != null) {
            LinearLayout ll_root = view.findViewById(R.id.ll_root);
            ImageView iv_image = view.findViewById(R.id.iv_image);
            TextView tv_title = view.findViewById(R.id.tv_title);
            TextView tv_price = view.findViewById(R.id.tv_price);
            TextView tv_content = view.findViewById(R.id.tv_content);

            // The pager passes a position below getCount, so it indexes mList directly.
            SingleProductEntity singleProductEntity = mList.get(position);

            tv_title.setText(singleProductEntity.getItemName());
            tv_content.setText(singleProductEntity.getItemDescr());

            // showPrice is fixed for each adapter, and only the two-argument constructor can set
            // it to true.
            if (showPrice) {
                tv_price.setVisibility(View.VISIBLE);
            } else {
                tv_price.setVisibility(View.GONE);
            }
            tv_price.setText("¥" + singleProductEntity.getBasePrice());

            GlideApp.with(context).load(singleProductEntity.getHorizontalImgUrl())
                    .apply(ApplicationConfig.glideOptions)
                    .into(iv_image);
            container.addView(view, 0);
            // The listener captures this page's position. Taps on the root layout call the
            // listener given to setOnClickListener, so it must be set before a page is tapped.
            ll_root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickListener.onClick(position);
                }
            });
        }

        return view;
    }

    private OnClickListener onClickListener;

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public interface OnClickListener {
        void onClick(int position);
    }

    /**
     * Reporting every page as gone makes notifyDataSetChanged destroy and re-create all pages, so
     * new data always shows.
     */
    @Override
    public int getItemPosition(@NonNull Object object) {
        return PagerAdapter.POSITION_NONE;
    }

}
