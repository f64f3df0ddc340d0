/*
 * Binds each cart entry on the order-confirmation list to one row. BaseQuickAdapter calls convert
 * for every item shown, which loads the vertical image through Glide with the app-wide options and
 * fills in the name, description, unit price, quantity and a line total from that one entry.
 */
package com.valvatia.multipointfurniture.mvp.cart.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.valvatia.multipointfurniture.R;
import com.valvatia.multipointfurniture.base.ApplicationConfig;
import com.valvatia.multipointfurniture.mvp.cart.model.UserCartEntity;
import com.valvatia.multipointfurniture.util.GlideApp;
import com.valvatia.multipointfurniture.util.ToolUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class ConfirmOrderItemAdapter extends BaseQuickAdapter<UserCartEntity, BaseViewHolder> {


    public ConfirmOrderItemAdapter(@LayoutRes int layoutResId, @Nullable List<UserCartEntity> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, UserCartEntity item) {


        GlideApp.with(mContext).load(item.getVerticalImgUrl()).apply(ApplicationConfig.glideOptions).into((ImageView) helper.getView(R.id.iv_image));
        helper.setText(R.id.tv_name, item.getItemName());
        helper.setText(R.id.tv_intro, item.getCartDescr());
        helper.setText(R.id.tv_price, item.getSinglePrice() + "");
        // The quantity reads as a multiplier, so num 2 shows "x 2".
        helper.setText(R.id.tv_quantity, "x " + item.getNum());
        // The count comes from this row alone: num 2 shows "共2件商品 合计：", not a sum across all rows.
        helper.setText(R.id.tv_amount, "共" + item.getNum() + "件商品 合计：");
        // The line total is shown with two decimals, as the screen's total is: num 3 at price 859.7
        // shows "¥ 2579.10". The unit price above is concatenated, so 150 shows as 150.0.
        helper.setText(R.id.tv_total, "¥ " + ToolUtils.formatObject(item.getNum() * item.getSinglePrice()));


    }

}
