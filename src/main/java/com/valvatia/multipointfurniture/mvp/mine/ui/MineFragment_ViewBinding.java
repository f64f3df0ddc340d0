/*
 * Looks up each of MineFragment's eleven annotated views by id in the inflated root and stores it
 * in the matching field, then clears all of them in unbind. The constructor must receive the view
 * returned by initCustomerUI, since every lookup is required.
 */
package com.valvatia.multipointfurniture.mvp.mine.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvatia.multipointfurniture.R;
import com.valvatia.multipointfurniture.widget.DrawableTextView;

import de.hdodenhof.circleimageview.CircleImageView;

public class MineFragment_ViewBinding implements Unbinder {
  private MineFragment target;

  @UiThread
  public MineFragment_ViewBinding(MineFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the field, when the id is missing from the layout or
    // the view has another type, so fragment_mine must contain all eleven ids with matching
    // classes.
    target.iv_head = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'iv_head'", CircleImageView.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.ll_all_order = Utils.findRequiredViewAsType(source, R.id.ll_all_order, "field 'll_all_order'", LinearLayout.class);
    target.tv_obligation = Utils.findRequiredViewAsType(source, R.id.tv_obligation, "field 'tv_obligation'", DrawableTextView.class);
    target.tv_shipments = Utils.findRequiredViewAsType(source, R.id.tv_shipments, "field 'tv_shipments'", DrawableTextView.class);
    target.tv_receiving = Utils.findRequiredViewAsType(source, R.id.tv_receiving, "field 'tv_receiving'", DrawableTextView.class);
    target.tv_completed = Utils.findRequiredViewAsType(source, R.id.tv_completed, "field 'tv_completed'", DrawableTextView.class);
    target.ll_shopping_trolley = Utils.findRequiredViewAsType(source, R.id.ll_shopping_trolley, "field 'll_shopping_trolley'", LinearLayout.class);
    target.ll_location = Utils.findRequiredViewAsType(source, R.id.ll_location, "field 'll_location'", LinearLayout.class);
    target.ll_service = Utils.findRequiredViewAsType(source, R.id.ll_service, "field 'll_service'", LinearLayout.class);
    target.ll_about = Utils.findRequiredViewAsType(source, R.id.ll_about, "field 'll_about'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MineFragment target = this.target;
    // Clearing target before the fields makes a second unbind throw instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops references to the destroyed view tree; after this, code in
    // MineFragment that reads these fields, such as listeners or mReceiver, sees null.
    target.iv_head = null;
    target.tv_name = null;
    target.ll_all_order = null;
    target.tv_obligation = null;
    target.tv_shipments = null;
    target.tv_receiving = null;
    target.tv_completed = null;
    target.ll_shopping_trolley = null;
    target.ll_location = null;
    target.ll_service = null;
    target.ll_about = null;
  }
}
