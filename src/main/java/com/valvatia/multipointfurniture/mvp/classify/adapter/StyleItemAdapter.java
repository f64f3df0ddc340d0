/*
 * Binds each StyleEntity to a row with a checkable cb_choose view, using the style text as its
 * label and the entity's isChoose flag as its checked state.
 */
package com.valvatia.multipointfurniture.mvp.classify.adapter;

import android.support.annotation.Nullable;

import com.valvatia.multipointfurniture.R;
import com.valvatia.multipointfurniture.mvp.classify.model.StyleEntity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class StyleItemAdapter extends BaseQuickAdapter<StyleEntity, BaseViewHolder> {
    public StyleItemAdapter(int layoutResId, @Nullable List<StyleEntity> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, StyleEntity item) {
        helper.setText(R.id.cb_choose,item.getStyle());
        // This is applied on every bind so a recycled checkbox never keeps the previous row's
        // state. setChecked needs cb_choose to be a Checkable view.
        helper.setChecked(R.id.cb_choose,item.isChoose());
    }

}
