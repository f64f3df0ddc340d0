/*
 * Shows a list of image URL strings, one per row: for each row, convert loads that row's string
 * with Glide into the row's iv_image view, using the shared app-wide request options.
 */
package com.valvatia.multipointfurniture.mvp.classify.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.valvatia.multipointfurniture.R;
import com.valvatia.multipointfurniture.base.ApplicationConfig;
import com.valvatia.multipointfurniture.util.GlideApp;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 商品详情图片列表适配器
 */

public class ImageAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public ImageAdapter(int layoutResId, @Nullable List<String> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        // The cast requires iv_image in the caller's row layout to be an ImageView.
        GlideApp.with(mContext).load(item).apply(ApplicationConfig.glideOptions).into((ImageView) helper.getView(R.id.iv_image));
    }

}
