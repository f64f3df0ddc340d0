/*
 * Wires seven fields of the activity, five text views, a tab layout and a list, to views found
 * under a root, and drops them in unbind. Only fields are bound here; no click listeners are
 * attached.
 */
package com.valvatia.multipointfurniture.mvp.classify.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvatia.multipointfurniture.R;

public class OneCommodityActivity_ViewBinding implements Unbinder {
  private OneCommodityActivity target;

  @UiThread
  public OneCommodityActivity_ViewBinding(OneCommodityActivity target) {
    // Delegates with the window's decor view as the root, so binding has to follow the call that
    // sets the content view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OneCommodityActivity_ViewBinding(OneCommodityActivity target, View source) {
    this.target = target;

    // Each lookup throws if its id is absent or the view has another type, and the message names
    // the field.
    target.tv_home = Utils.findRequiredViewAsType(source, R.id.tv_home, "field 'tv_home'", TextView.class);
    target.tv_service = Utils.findRequiredViewAsType(source, R.id.tv_service, "field 'tv_service'", TextView.class);
    target.tv_shopping_trolley = Utils.findRequiredViewAsType(source, R.id.tv_shopping_trolley, "field 'tv_shopping_trolley'", TextView.class);
    target.tv_add_trolley = Utils.findRequiredViewAsType(source, R.id.tv_add_trolley, "field 'tv_add_trolley'", TextView.class);
    target.tv_now_buy = Utils.findRequiredViewAsType(source, R.id.tv_now_buy, "field 'tv_now_buy'", TextView.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OneCommodityActivity target = this.target;
    // A second unbind finds the null target and throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_home = null;
    target.tv_service = null;
    target.tv_shopping_trolley = null;
    target.tv_add_trolley = null;
    target.tv_now_buy = null;
    target.tabLayout = null;
    target.recyclerView = null;
  }
}
