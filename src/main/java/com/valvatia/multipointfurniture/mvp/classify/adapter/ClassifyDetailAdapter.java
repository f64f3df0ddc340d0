/*
 * Binds each ItemClassifyEntity to a row made from the layout id passed in, showing only the
 * category image. The list library calls convert for each row it binds, and GlideApp loads the
 * image asynchronously with the app-wide request options.
 */
package com.valvatia.multipointfurniture.mvp.classify.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.valvatia.multipointfurniture.R;
import com.valvatia.multipointfurniture.base.ApplicationConfig;
import com.valvatia.multipointfurniture.mvp.classify.model.ItemClassifyEntity;
import com.valvatia.multipointfurniture.util.GlideApp;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 货品分类列表适配器
 */

public class ClassifyDetailAdapter extends BaseQuickAdapter<ItemClassifyEntity, BaseViewHolder> {
    public ClassifyDetailAdapter(int layoutResId, @Nullable List<ItemClassifyEntity> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ItemClassifyEntity item) {
        // Only the image is bound; classifyDescr is never shown. The cast needs the layout's
        // iv_image view to be an ImageView, or binding throws a ClassCastException.
        GlideApp.with(mContext).load(item.getClassifyImgUrl()).apply(ApplicationConfig.glideOptions).into((ImageView) helper.getView(R.id.iv_image));
    }

}
