/*
 * Binds a sectioned home list in which each HomeEntity is either a header row or a product row;
 * the library calls convertHead for headers and convert for products, and convert loads the
 * vertical image through Glide with the shared options and fills in name, description and price.
 */
package com.valvatia.multipointfurniture.mvp.home.adapter;

import android.widget.ImageView;

import com.valvatia.multipointfurniture.R;
import com.valvatia.multipointfurniture.base.ApplicationConfig;
import com.valvatia.multipointfurniture.mvp.home.model.HomeEntity;
import com.valvatia.multipointfurniture.mvp.home.model.SingleProductEntity;
import com.valvatia.multipointfurniture.util.GlideApp;
import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 首页
 */
public class HomeAdapter extends BaseSectionQuickAdapter<HomeEntity, BaseViewHolder> {

    public HomeAdapter(int layoutResId, int sectionHeadResId, List<HomeEntity> data) {
        super(layoutResId, sectionHeadResId, data);
    }

    @Override
    protected void convertHead(BaseViewHolder helper, HomeEntity item) {
        helper.setText(R.id.tv_title, item.header);
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeEntity item) {
        // Only product rows reach here, so t is the product passed to the single-argument
        // HomeEntity constructor.
        SingleProductEntity singleProductEntity = item.t;

        GlideApp.with(mContext).load(singleProductEntity.getVerticalImgUrl())
                .apply(ApplicationConfig.glideOptions)
                .into((ImageView) helper.getView(R.id.iv_image));
        helper.setText(R.id.tv_name, singleProductEntity.getItemName());
        helper.setText(R.id.tv_intro, singleProductEntity.getItemDescr());
        // The double is appended with Java's default formatting, so a price of 1299 shows as "¥
        // 1299.0".
        helper.setText(R.id.tv_price, "¥ " + singleProductEntity.getBasePrice());
    }

}
