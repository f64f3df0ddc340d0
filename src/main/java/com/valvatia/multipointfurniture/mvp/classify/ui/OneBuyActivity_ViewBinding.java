/*
 * Fills seven view fields of the activity (product image, name, price, color and style lists, the
 * amount widget and the buy button) from a root view, then nulls all of them in unbind. Binding
 * has to happen after the layout is inflated, and unbind works only once.
 */
package com.valvatia.multipointfurniture.mvp.classify.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvatia.multipointfurniture.R;
import com.valvatia.multipointfurniture.widget.AmountView;

public class OneBuyActivity_ViewBinding implements Unbinder {
  private OneBuyActivity target;

  @UiThread
  public OneBuyActivity_ViewBinding(OneBuyActivity target) {
    // The decor view covers the whole window, so every id below must be present in the content set
    // on the activity.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OneBuyActivity_ViewBinding(OneBuyActivity target, View source) {
    this.target = target;

    target.iv_commodity = Utils.findRequiredViewAsType(source, R.id.iv_commodity, "field 'iv_commodity'", ImageView.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.tv_price = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tv_price'", TextView.class);
    target.recyclerView_color = Utils.findRequiredViewAsType(source, R.id.recyclerView_color, "field 'recyclerView_color'", RecyclerView.class);
    target.recyclerView_style = Utils.findRequiredViewAsType(source, R.id.recyclerView_style, "field 'recyclerView_style'", RecyclerView.class);
    // AmountView is this app's own widget class; the lookup fails if the view under this id has
    // another type.
    target.amount = Utils.findRequiredViewAsType(source, R.id.amount, "field 'amount'", AmountView.class);
    target.tv_buy = Utils.findRequiredViewAsType(source, R.id.tv_buy, "field 'tv_buy'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OneBuyActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind call fail at the check above instead of nulling
    // the fields twice.
    this.target = null;

    target.iv_commodity = null;
    target.tv_name = null;
    target.tv_price = null;
    target.recyclerView_color = null;
    target.recyclerView_style = null;
    target.amount = null;
    target.tv_buy = null;
  }
}
