/*
 * Binds each OrderEntity to an order card showing the order number, item count, paid total, a
 * nested list of its products and a footer that depends on the order state. On every bind, convert
 * sets up the inner RecyclerView with a fresh OrderChildItemAdapter, and a tap on any product
 * reports the outer row's position to the OnChildClickListener given through setChildItemClick.
 * The state code chooses the status text and the visible footer panel, and registers that panel's
 * buttons as child-click targets, so the caller's BaseQuickAdapter child-click listener handles
 * pay, cancel, logistics, receipt and comment taps.
 */
package com.valvatia.multipointfurniture.mvp.mine.adapter;

import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.valvatia.multipointfurniture.R;
import com.valvatia.multipointfurniture.itemDecoration.LinearSpaceItemDecoration;
import com.valvatia.multipointfurniture.mvp.cart.model.UserCartEntity;
import com.valvatia.multipointfurniture.mvp.mine.model.OrderEntity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * describe:订单列表适配器
 */
public class OrderItemAdapter extends BaseQuickAdapter<OrderEntity, BaseViewHolder> {

    /**
     * Receives product taps from every nested list; it must be set through setChildItemClick
     * before any product can be tapped, because the click handler calls it without a check.
     */
    private OnChildClickListener onChildClickListener;

    public OrderItemAdapter(int layoutResId, @Nullable List<OrderEntity> data) {
        super(layoutResId, data);
    }

    public void setChildItemClick(OnChildClickListener onChildClickListener) {
        this.onChildClickListener = onChildClickListener;
    }

    @Override
    protected void convert(final BaseViewHolder helper, OrderEntity item) {

        // Order state code; the switch below maps the values 0 to 6 to status text and footer
        // panels.
        int type = item.getOrderState();
        helper.setText(R.id.tv_order_number, "订单编号：" + item.getOrderNo());//订单编号
        // With 2 items this reads "共2件商品 合计：", and the amount itself goes into tv_total.
        helper.setText(R.id.tv_amount, "共" + item.getItemSize() + "件商品 " + "合计：");//共2件商品/合计:
        helper.setText(R.id.tv_total, "¥ " + item.getPayAmount());
        List<UserCartEntity> cartList = item.getItemList();//商品列表
        if (cartList != null && cartList.size() > 0) {
            RecyclerView recyclerView = helper.getView(R.id.recyclerView);
            // The layout manager is replaced on every bind, because a recycled row may still hold
            // another order's list setup.
            recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
            recyclerView.setHasFixedSize(true);
            // Decorations pile up across binds, so the spacing decoration is added only while the
            // recycled RecyclerView has none.
            if (recyclerView.getItemDecorationCount() == 0) {
                recyclerView.addItemDecoration(new LinearSpaceItemDecoration(0, 0, 0, 1));
            }
            // A new child adapter on each bind makes the row show only this order's cartList.
            OrderChildItemAdapter adapter = new OrderChildItemAdapter(R.layout.adapter_item_only_commodity, cartList);
            recyclerView.setAdapter(adapter);
            adapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // Reports the outer order's layout position, not the tapped product's, so any
                    // product tap acts on the whole order.
                    onChildClickListener.onClick(helper.getLayoutPosition());
                }
            });
        } else {
            // An order without products shows none, rather than a recycled row's.
            ((RecyclerView) helper.getView(R.id.recyclerView)).setAdapter(null);
        }
        // Every case sets all four footer panels, so a recycled row never keeps another state's
        // panels; ll_shipments is hidden in every case, and a state outside 0 to 6 changes neither
        // the text nor the panels.
        switch (type) {
            //待付款
            case 0: {
                // Awaiting payment shows only the payment footer and wires its pay-now and cancel
                // buttons as child clicks.
                helper.setText(R.id.tv_state, R.string.obligation);
                helper.setGone(R.id.ll_obligation, true);
                helper.setGone(R.id.ll_shipments, false);
                helper.setGone(R.id.ll_receiving, false);
                helper.setGone(R.id.ll_completed, false);
                helper.addOnClickListener(R.id.tv_now_pay);//立即付款
                helper.addOnClickListener(R.id.tv_cancel);//取消订单
                break;
            }
            //待发货
            case 1: {
                // Awaiting shipment, like refunding, refunded and cancelled (cases 4 to 6), shows
                // status text only and hides every footer.
                helper.setText(R.id.tv_state, R.string.shipments);
                helper.setGone(R.id.ll_obligation, false);
                helper.setGone(R.id.ll_shipments, false);
                helper.setGone(R.id.ll_receiving, false);
                helper.setGone(R.id.ll_completed, false);
                break;
            }
            //待收货
            case 2: {
                helper.setText(R.id.tv_state, R.string.receiving);
                helper.setGone(R.id.ll_obligation, false);
                helper.setGone(R.id.ll_shipments, false);
                // Awaiting receipt shows the receiving footer and wires its logistics and
                // confirm-receipt buttons.
                helper.setGone(R.id.ll_receiving, true);
                helper.setGone(R.id.ll_completed, false);
                helper.addOnClickListener(R.id.tv_look_logistics_black);//查看物流
                helper.addOnClickListener(R.id.tv_confirm_receipt);//确认收货
                break;
            }
            //已完成
            case 3: {
                helper.setText(R.id.tv_state, R.string.completed);
                helper.setGone(R.id.ll_obligation, false);
                helper.setGone(R.id.ll_shipments, false);
                helper.setGone(R.id.ll_receiving, false);
                // Completed orders use a separate footer, which has its own logistics button id
                // and the comment button.
                helper.setGone(R.id.ll_completed, true);
                helper.addOnClickListener(R.id.tv_look_logistics_black_2);//查看物流
                helper.addOnClickListener(R.id.tv_comment);//评论
                break;
            }
            //退款中
            case 4: {
                helper.setText(R.id.tv_state, R.string.refund_ing);
                helper.setGone(R.id.ll_obligation, false);
                helper.setGone(R.id.ll_shipments, false);
                helper.setGone(R.id.ll_receiving, false);
                helper.setGone(R.id.ll_completed, false);
                break;
            }
            //已退款
            case 5: {
                helper.setText(R.id.tv_state, R.string.refund_ed);
                helper.setGone(R.id.ll_obligation, false);
                helper.setGone(R.id.ll_shipments, false);
                helper.setGone(R.id.ll_receiving, false);
                helper.setGone(R.id.ll_completed, false);
                break;
            }
            //订单已取消
            case 6: {
                helper.setText(R.id.tv_state, R.string.cancel_ed);
                helper.setGone(R.id.ll_obligation, false);
                helper.setGone(R.id.ll_shipments, false);
                helper.setGone(R.id.ll_receiving, false);
                helper.setGone(R.id.ll_completed, false);
                break;
            }
        }
    }

    /**
     * Callback for taps on products inside an order; position is the order row's layout position
     * in this adapter, not the product's.
     */
    public interface OnChildClickListener {
        void onClick(int position);//子项点击事件
    }

}
