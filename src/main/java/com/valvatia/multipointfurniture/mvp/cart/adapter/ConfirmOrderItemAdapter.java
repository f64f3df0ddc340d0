package com.valvatia.multipointfurniture.mvp.cart.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.valvatia.multipointfurniture.R;
import com.valvatia.multipointfurniture.base.ApplicationConfig;
import com.valvatia.multipointfurniture.mvp.cart.model.UserCartEntity;
import com.valvatia.multipointfurniture.util.GlideApp;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * Read-only row binding for confirming an order. No click listeners are registered, and the
 * quantity shown cannot be changed here.
 */
public class ConfirmOrderItemAdapter extends BaseQuickAdapter<UserCartEntity, BaseViewHolder> {


    public ConfirmOrderItemAdapter(@LayoutRes int layoutResId, @Nullable List<UserCartEntity> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, UserCartEntity item) {


        GlideApp.with(mContext).load(item.getVerticalImgUrl()).apply(ApplicationConfig.gildeOptions).into((ImageView) helper.getView(R.id.iv_image));
        helper.setText(R.id.tv_name, item.getItemName());
        helper.setText(R.id.tv_intro, item.getCartDescr());
        helper.setText(R.id.tv_price, item.getSinglePrice() + "");
        helper.setText(R.id.tv_quantity, "x " + item.getNum());
        helper.setText(R.id.tv_amount, "共" + item.getNum() + "件商品 合计：");
        // The line total is computed as a double, so num 2 at price 150.0 shows "¥ 300.0". Line 31
        // concatenates the same way, so 150 shows as 150.0.
        helper.setText(R.id.tv_total, "¥ " + item.getNum() * item.getSinglePrice());


    }

}
