/*
 * Binds each ClassifyItemBaseEntity in a product preview list to a row. The vertical image goes
 * through GlideApp, and the name, description and price are set as text on the row's TextViews.
 */
package com.valvatia.multipointfurniture.mvp.classify.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.valvatia.multipointfurniture.R;
import com.valvatia.multipointfurniture.base.ApplicationConfig;
import com.valvatia.multipointfurniture.mvp.classify.model.ClassifyItemBaseEntity;
import com.valvatia.multipointfurniture.util.GlideApp;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class CommodityItemAdapter extends BaseQuickAdapter<ClassifyItemBaseEntity, BaseViewHolder> {
    public CommodityItemAdapter(int layoutResId, @Nullable List<ClassifyItemBaseEntity> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ClassifyItemBaseEntity item) {
        // Only the vertical image is used; horizontalImgUrl is ignored by this adapter.
        GlideApp.with(mContext).load(item.getVerticalImgUrl()).apply(ApplicationConfig.glideOptions).into((ImageView) helper.getView(R.id.iv_image));
        helper.setText(R.id.tv_name,item.getItemName());
        helper.setText(R.id.tv_intro,item.getItemDescr());
        // The double is concatenated as is, so 1299.0 shows as "¥ 1299.0" and 12.5 as "¥ 12.5"; no
        // rounding or fixed number of decimals is applied.
        helper.setText(R.id.tv_price,"¥ "+item.getBasePrice());
    }

}
