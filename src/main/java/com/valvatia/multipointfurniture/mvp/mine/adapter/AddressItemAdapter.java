/*
 * Shows saved delivery addresses, one row each, with the receiver, phone, full address and a
 * default-address label, and registers three child views for item-child clicks.
 */
package com.valvatia.multipointfurniture.mvp.mine.adapter;

import android.support.annotation.Nullable;

import com.valvatia.multipointfurniture.R;
import com.valvatia.multipointfurniture.mvp.mine.model.AddressEntity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * describe:收货地址适配器
 */
public class AddressItemAdapter extends BaseQuickAdapter<AddressEntity, BaseViewHolder> {

    public AddressItemAdapter(int layoutResId, @Nullable List<AddressEntity> data) {
        super(layoutResId, data);
    }

    /**
     * Binds one address row. Taps on delete, edit and default reach the item-child click
     * listener with the row's position.
     */
    @Override
    protected void convert(BaseViewHolder helper, AddressEntity item) {
        helper.setText(R.id.tv_name, item.getReceiver());
        helper.setText(R.id.tv_phone, item.getPhone());
        // The parts are joined with no separator, and a null part becomes the text "null" through
        // string concatenation.
        helper.setText(R.id.tv_address, item.getProvinceName() + item.getCityName() + item.getAreaName() + item.getAddressDetail());
        // Only isDefault == 1 shows default_address; 0 or any other value shows set_default.
        helper.setText(R.id.tv_default, item.getIsDefault() == 1 ? R.string.default_address : R.string.set_default);
        helper.addOnClickListener(R.id.tv_del);
        helper.addOnClickListener(R.id.tv_edit);
        helper.addOnClickListener(R.id.tv_default);
    }
}
