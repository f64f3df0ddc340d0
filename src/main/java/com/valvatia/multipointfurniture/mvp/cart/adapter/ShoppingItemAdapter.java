/*
 * Renders cart rows that switch between a display mode and an edit mode. convert binds one
 * UserCartEntity per row and shows either the price block or the quantity stepper, depending on
 * the adapter-wide isEdit flag. setEdit flips that flag and rebinds every row. Clicks on the row
 * body and on the delete button go to the adapter's item-child click listener, and stepper changes
 * go to the registered OnAmountNumberChangeListener along with the row position.
 */
package com.valvatia.multipointfurniture.mvp.cart.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.valvatia.multipointfurniture.R;
import com.valvatia.multipointfurniture.base.ApplicationConfig;
import com.valvatia.multipointfurniture.mvp.cart.model.UserCartEntity;
import com.valvatia.multipointfurniture.util.GlideApp;
import com.valvatia.multipointfurniture.widget.AmountView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class ShoppingItemAdapter extends BaseQuickAdapter<UserCartEntity, BaseViewHolder> {
    /**
     * One flag shared by all rows; convert does not read each entity's own edit flag.
     */
    private boolean isEdit = false;
    private OnAmountNumberChangeListener onAmountNumberChangeListener;

    public ShoppingItemAdapter(@LayoutRes int layoutResId, @Nullable List<UserCartEntity> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, UserCartEntity item) {

        helper.setChecked(R.id.cb_choose, item.isChoose());
        // setGone shows the view when its second argument is true, so the price block shows
        // outside edit mode and the stepper shows only inside it.
        helper.setGone(R.id.ll_price, !isEdit);
        helper.setGone(R.id.amount, isEdit);
        helper.addOnClickListener(R.id.rl_content);
        helper.addOnClickListener(R.id.tv_del);
        helper.setText(R.id.tv_name, item.getItemName());
        helper.setText(R.id.tv_intro, item.getCartDescr());
        helper.setText(R.id.tv_price, "¥ " + item.getSinglePrice());
        helper.setText(R.id.tv_quantity, "x " + item.getNum());
        GlideApp.with(mContext).load(item.getVerticalImgUrl()).apply(ApplicationConfig.glideOptions).into((ImageView) helper.getView(R.id.iv_image));
        AmountView amountView = helper.getView(R.id.amount);

        // The position is captured at bind time. The stepper listener is replaced on each bind, so
        // a reused AmountView reports the row it was last bound to.
        final int position = helper.getAdapterPosition();
        amountView.setOnAmountNumberChange(new AmountView.OnAmountNumberChange() {
            @Override
            public void change(int number) {
                if (onAmountNumberChangeListener != null) {
                    onAmountNumberChangeListener.change(number, position);
                }
            }
        });
        amountView.setAmount(item.getNum());
        amountView.setAmountMin(1);
    }

    /**
     * 设置是否可编辑
     *
     * @param edit
     */
    public void setEdit(boolean edit) {
        this.isEdit = edit;
        // Rebinds every row so that all of them switch visibility at once.
        notifyDataSetChanged();
    }

    public void setOnAmountNumberChangeListener(OnAmountNumberChangeListener onAmountNumberChangeListener) {
        this.onAmountNumberChangeListener = onAmountNumberChangeListener;
    }

    public interface OnAmountNumberChangeListener {
        void change(int amount, int position);
    }
}
