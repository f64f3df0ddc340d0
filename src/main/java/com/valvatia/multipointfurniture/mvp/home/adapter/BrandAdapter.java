/*
 * Shows partner brands as images: for each BrandEntity, convert loads its brandImgUrl through
 * Glide, with the app-wide options, into the row's iv_image view.
 */
package com.valvatia.multipointfurniture.mvp.home.adapter;

import android.widget.ImageView;

import com.valvatia.multipointfurniture.R;
import com.valvatia.multipointfurniture.base.ApplicationConfig;
import com.valvatia.multipointfurniture.mvp.home.model.BrandEntity;
import com.valvatia.multipointfurniture.util.GlideApp;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 合作品牌
 */
public class BrandAdapter extends BaseQuickAdapter<BrandEntity, BaseViewHolder> {

    public BrandAdapter(int layoutResId, List<BrandEntity> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, BrandEntity item) {
        // The entity does no checking, so a null URL is handed to Glide unchanged.
        GlideApp.with(mContext).load(item.getBrandImgUrl())
                .apply(ApplicationConfig.glideOptions)
                .into((ImageView) helper.getView(R.id.iv_image));
    }

}
