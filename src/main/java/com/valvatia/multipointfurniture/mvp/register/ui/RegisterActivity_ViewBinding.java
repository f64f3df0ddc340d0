/*
 * Binds the register screen's phone, code and password EditTexts, its code and register Buttons
 * and the agreement TextView. It sends their clicks to verificationCode(), register() and
 * agreement(). Views are found under the source view, and any missing id or wrong type throws with
 * the field name in the message. Three saved view references let unbind() detach the listeners
 * after the fields are nulled. A second unbind() throws because target is already null.
 */
package com.valvatia.multipointfurniture.mvp.register.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valvatia.multipointfurniture.R;

public class RegisterActivity_ViewBinding implements Unbinder {
  private RegisterActivity target;

  private View view2131231171;

  private View view2131231188;

  private View view2131231189;

  @UiThread
  public RegisterActivity_ViewBinding(RegisterActivity target) {
    // With the decor view as the root, call this only after the content view is set, or the first
    // required lookup throws.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RegisterActivity_ViewBinding(final RegisterActivity target, View source) {
    this.target = target;

    View view;
    target.et_phone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'et_phone'", EditText.class);
    target.et_verification_code = Utils.findRequiredViewAsType(source, R.id.et_verification_code, "field 'et_verification_code'", EditText.class);
    view = Utils.findRequiredView(source, R.id.bt_verification_code, "field 'bt_verification_code' and method 'verificationCode'");
    target.bt_verification_code = Utils.castView(view, R.id.bt_verification_code, "field 'bt_verification_code'", Button.class);
    view2131231171 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.verificationCode();
      }
    });
    target.et_password = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'et_password'", EditText.class);
    view = Utils.findRequiredView(source, R.id.bt_register, "field 'bt_register' and method 'register'");
    target.bt_register = Utils.castView(view, R.id.bt_register, "field 'bt_register'", Button.class);
    view2131231188 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.register();
      }
    });
    // The agreement text gets the same debounced listener. The lookup message names both the field
    // and the method, so a missing id shows which binding failed.
    view = Utils.findRequiredView(source, R.id.tv_agreement, "field 'tv_agreement' and method 'agreement'");
    target.tv_agreement = Utils.castView(view, R.id.tv_agreement, "field 'tv_agreement'", TextView.class);
    view2131231189 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.agreement();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RegisterActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.et_phone = null;
    target.et_verification_code = null;
    target.bt_verification_code = null;
    target.et_password = null;
    target.bt_register = null;
    target.tv_agreement = null;

    view2131231171.setOnClickListener(null);
    view2131231171 = null;
    view2131231188.setOnClickListener(null);
    view2131231188 = null;
    // Until this runs, each listener captures target, so the views keep the activity reachable.
    // That is why unbind must run once the screen is done.
    view2131231189.setOnClickListener(null);
    view2131231189 = null;
  }
}
