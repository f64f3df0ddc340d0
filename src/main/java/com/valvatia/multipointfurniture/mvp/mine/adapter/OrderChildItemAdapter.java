/*
 * Binds each UserCartEntity of an order to one product row in a nested list, filling name,
 * description, price, quantity and image; OrderItemAdapter creates one of these for each order row
 * it binds.
 */
package com.valvatia.multipointfurniture.mvp.mine.adapter;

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
 * describe:订单子项目适配器
 */
public class OrderChildItemAdapter extends BaseQuickAdapter<UserCartEntity, BaseViewHolder> {

    public OrderChildItemAdapter(int layoutResId, @Nullable List<UserCartEntity> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, UserCartEntity item) {
        helper.setText(R.id.tv_name, item.getItemName());
        helper.setText(R.id.tv_intro, item.getCartDescr());
        // Price and quantity are shown as raw values behind a yen sign and an "x", so 199 and 2
        // give "¥ 199" and "x 2".
        helper.setText(R.id.tv_price, "¥ " + item.getSinglePrice());
        helper.setText(R.id.tv_quantity, "x " + item.getNum());
        // Glide loads the vertical image URL into iv_image with the app-wide glideOptions, using
        // the adapter's mContext.
        GlideApp.with(mContext).load(item.getVerticalImgUrl()).apply(ApplicationConfig.glideOptions).into((ImageView) helper.getView(R.id.iv_image));
    }
}
