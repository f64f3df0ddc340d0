/*
 * Binds each ColorEntity to a row whose iv_color view is an ImageViewCheckBox. It loads the color
 * swatch through GlideApp, then checks or unchecks the view from the entity's isChoose flag.
 * Selection state lives in the entities, so a changed flag only shows once the row is bound again.
 */
package com.valvatia.multipointfurniture.mvp.classify.adapter;

import android.support.annotation.Nullable;

import com.valvatia.multipointfurniture.R;
import com.valvatia.multipointfurniture.base.ApplicationConfig;
import com.valvatia.multipointfurniture.mvp.classify.model.ColorEntity;
import com.valvatia.multipointfurniture.util.GlideApp;
import com.valvatia.multipointfurniture.widget.ImageViewCheckBox;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class ColorItemAdapter extends BaseQuickAdapter<ColorEntity, BaseViewHolder> {
    public ColorItemAdapter(int layoutResId, @Nullable List<ColorEntity> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ColorEntity item) {
        GlideApp.with(mContext).load(item.getColorImgUrl()).apply(ApplicationConfig.glideOptions)
                .into((ImageViewCheckBox) helper.getView(R.id.iv_color));
        // The view is looked up a second time because Glide's into call does not hand it back for
        // reuse here.
        ImageViewCheckBox imageViewCheckBox = (ImageViewCheckBox) helper.getView(R.id.iv_color);
        // This is set on every bind because recycled views keep the previous row's check state,
        // and without it a reused view could show a stale selection.
        imageViewCheckBox.setCheckState(item.isChoose());

    }

}
