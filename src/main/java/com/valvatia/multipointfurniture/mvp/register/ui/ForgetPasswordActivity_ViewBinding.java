/*
 * Binds the forgot-password screen's four EditTexts and two Buttons to the activity's fields, and
 * sends the buttons' clicks to verificationCode() and save(). The constructor looks up each id
 * under the source view and throws if one is missing or has the wrong type. unbind() clears the
 * fields, removes both click listeners, and throws if it is called a second time. Bind only after
 * the layout is set, and unbind once.
 */
package com.valvatia.multipointfurniture.mvp.register.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valvatia.multipointfurniture.R;

public class ForgetPasswordActivity_ViewBinding implements Unbinder {
  private ForgetPasswordActivity target;

  /**
   * Kept so that unbind() can still reach this view after the activity's field has been set to
   * null.
   */
  private View view2131231171;

  private View view2131231174;

  @UiThread
  public ForgetPasswordActivity_ViewBinding(ForgetPasswordActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ForgetPasswordActivity_ViewBinding(final ForgetPasswordActivity target, View source) {
    this.target = target;

    View view;
    target.et_new_password = Utils.findRequiredViewAsType(source, R.id.et_new_password, "field 'et_new_password'", EditText.class);
    target.et_password_again = Utils.findRequiredViewAsType(source, R.id.et_password_again, "field 'et_password_again'", EditText.class);
    target.et_phone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'et_phone'", EditText.class);
    target.et_verification_code = Utils.findRequiredViewAsType(source, R.id.et_verification_code, "field 'et_verification_code'", EditText.class);
    view = Utils.findRequiredView(source, R.id.bt_verification_code, "field 'bt_verification_code' and method 'verificationCode'");
    target.bt_verification_code = Utils.castView(view, R.id.bt_verification_code, "field 'bt_verification_code'", Button.class);
    view2131231171 = view;
    // DebouncingOnClickListener takes one click and then ignores further clicks until a runnable
    // it posts to the view runs on the main thread, so a quick double tap calls verificationCode()
    // once. Its enabled flag is static, so the drop also applies to the other bound buttons.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.verificationCode();
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_save, "field 'bt_save' and method 'save'");
    target.bt_save = Utils.castView(view, R.id.bt_save, "field 'bt_save'", Button.class);
    view2131231174 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.save();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ForgetPasswordActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.et_new_password = null;
    target.et_password_again = null;
    target.et_phone = null;
    target.et_verification_code = null;
    target.bt_verification_code = null;
    target.bt_save = null;

    // The field was nulled above, so the listener is removed through the saved reference. The
    // anonymous listener captures target, and leaving it attached would keep the activity
    // reachable through the view.
    view2131231171.setOnClickListener(null);
    view2131231171 = null;
    view2131231174.setOnClickListener(null);
    view2131231174 = null;
  }
}
