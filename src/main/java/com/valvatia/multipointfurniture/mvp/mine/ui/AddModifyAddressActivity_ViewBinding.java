/*
 * Binds the activity's twelve view fields to views found under a root view, and clears them again.
 * The one-argument constructor uses the window's decor view as the root, so the layout must
 * already be set. The two-argument constructor looks up each id with Utils.findRequiredViewAsType
 * and casts the result to the field's declared type. unbind works on the stored target once.
 */
package com.valvatia.multipointfurniture.mvp.mine.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ch.ielse.view.SwitchView;

import com.valvatia.multipointfurniture.R;

public class AddModifyAddressActivity_ViewBinding implements Unbinder {
  private AddModifyAddressActivity target;

  @UiThread
  public AddModifyAddressActivity_ViewBinding(AddModifyAddressActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddModifyAddressActivity_ViewBinding(AddModifyAddressActivity target, View source) {
    this.target = target;

    target.tvLinkman = Utils.findRequiredViewAsType(source, R.id.tv_linkman, "field 'tvLinkman'", TextView.class);
    target.etLinkman = Utils.findRequiredViewAsType(source, R.id.et_linkman, "field 'etLinkman'", EditText.class);
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
    target.etPostal = Utils.findRequiredViewAsType(source, R.id.et_postal, "field 'etPostal'", EditText.class);
    target.ll_area = Utils.findRequiredViewAsType(source, R.id.ll_area, "field 'll_area'", LinearLayout.class);
    // The layout id tv_area_ is bound to the field tvArea.
    target.tvArea = Utils.findRequiredViewAsType(source, R.id.tv_area_, "field 'tvArea'", TextView.class);
    target.tv_province = Utils.findRequiredViewAsType(source, R.id.tv_province, "field 'tv_province'", TextView.class);
    target.tvDetail = Utils.findRequiredViewAsType(source, R.id.tv_detail, "field 'tvDetail'", TextView.class);
    target.etDetail = Utils.findRequiredViewAsType(source, R.id.et_detail, "field 'etDetail'", EditText.class);
    target.sw_detail = Utils.findRequiredViewAsType(source, R.id.sw_detail, "field 'sw_detail'", SwitchView.class);
    target.btSave = Utils.findRequiredViewAsType(source, R.id.bt_save, "field 'btSave'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddModifyAddressActivity target = this.target;
    // target is cleared before the fields are, so a second call to unbind throws here instead of
    // clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvLinkman = null;
    target.etLinkman = null;
    target.tvPhone = null;
    target.etPhone = null;
    target.etPostal = null;
    target.ll_area = null;
    target.tvArea = null;
    target.tv_province = null;
    target.tvDetail = null;
    target.etDetail = null;
    target.sw_detail = null;
    target.btSave = null;
  }
}
