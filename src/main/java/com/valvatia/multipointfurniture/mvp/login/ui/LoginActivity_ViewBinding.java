/*
 * Binds the two text fields and routes taps on the login button, the register link and the
 * forgot-password link to the activity's login, register and forgetPassword methods. The three
 * clicked views are kept in fields so that unbind can remove their listeners and drop the activity
 * reference; unbind may run only once.
 */
package com.valvatia.multipointfurniture.mvp.login.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valvatia.multipointfurniture.R;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  /**
   * Kept so that unbind can detach the login button's listener.
   */
  private View view2131231176;

  private View view2131231177;

  private View view2131231178;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    target.et_phone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'et_phone'", EditText.class);
    target.et_password = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'et_password'", EditText.class);
    view = Utils.findRequiredView(source, R.id.bt_login, "method 'login'");
    view2131231176 = view;
    // ButterKnife's debouncing listener ignores a click that arrives before the previous click's
    // re-enable has run on the main thread, across all views using it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.login();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_register, "method 'register'");
    view2131231177 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.register();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_forget_password, "method 'forgetPassword'");
    view2131231178 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.forgetPassword();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.et_phone = null;
    target.et_password = null;

    // Removing the listeners releases the anonymous classes that hold the final target, so the
    // views no longer call into the activity.
    view2131231176.setOnClickListener(null);
    view2131231176 = null;
    view2131231177.setOnClickListener(null);
    view2131231177 = null;
    view2131231178.setOnClickListener(null);
    view2131231178 = null;
  }
}
