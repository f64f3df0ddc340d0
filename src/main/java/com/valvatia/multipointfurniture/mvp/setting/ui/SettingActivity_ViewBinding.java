/*
 * Finds the settings screen's views in a source view tree, stores them in the SettingActivity's
 * fields, and sends clicks on seven of them to the activity's one onViewClicked method. The
 * constructor does all the binding at once. unbind undoes it: it nulls the activity's ten view
 * fields and detaches the seven listeners through the views this binder kept. unbind works once
 * per binding, because a second call finds target null and throws.
 */
package com.valvatia.multipointfurniture.mvp.setting.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ch.ielse.view.SwitchView;

import com.valvatia.multipointfurniture.R;

public class SettingActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound. unbind sets it to null, which also marks the binding as already cleared.
   */
  private SettingActivity target;

  /**
   * Clickable views are kept here so unbind can remove their listeners after the activity's own
   * fields have been nulled.
   */
  private View view2131231194;

  private View view2131231199;

  private View view2131231200;

  private View view2131231196;

  private View view2131231201;

  private View view2131231198;

  private View view2131231202;

  @UiThread
  public SettingActivity_ViewBinding(SettingActivity target) {
    // Binds against the window's decor view, so every id must exist in the activity's content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingActivity_ViewBinding(final SettingActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws, naming the field, when the id is missing or has another type,
    // so a layout that drops a view fails here instead of leaving a null.
    target.sw_message_push = Utils.findRequiredViewAsType(source, R.id.sw_message_push, "field 'sw_message_push'", SwitchView.class);
    // Clickable views are looked up untyped first, so the same View is cast into the field and
    // also kept for removing its listener.
    view = Utils.findRequiredView(source, R.id.ll_version, "field 'll_version' and method 'onViewClicked'");
    target.ll_version = Utils.castView(view, R.id.ll_version, "field 'll_version'", LinearLayout.class);
    view2131231194 = view;
    // The debouncing listener ignores a click that comes before the previous click's re-enable has
    // run on the main thread, so a quick double tap reaches onViewClicked once. The activity tells
    // the rows apart by the view passed in.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // tv_version and tv_cache get no listener, so unbind's listener block has no entry for them.
    target.tv_version = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'tv_version'", TextView.class);
    target.tv_cache = Utils.findRequiredViewAsType(source, R.id.tv_cache, "field 'tv_cache'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_user_agreement, "field 'llUserAgreement' and method 'onViewClicked'");
    target.llUserAgreement = Utils.castView(view, R.id.ll_user_agreement, "field 'llUserAgreement'", LinearLayout.class);
    view2131231199 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_complaints_suggestions, "field 'llComplaintsSuggestions' and method 'onViewClicked'");
    target.llComplaintsSuggestions = Utils.castView(view, R.id.ll_complaints_suggestions, "field 'llComplaintsSuggestions'", LinearLayout.class);
    view2131231200 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_clear_cache, "field 'llClearCache' and method 'onViewClicked'");
    target.llClearCache = Utils.castView(view, R.id.ll_clear_cache, "field 'llClearCache'", LinearLayout.class);
    view2131231196 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_go_grade, "field 'llGoGrade' and method 'onViewClicked'");
    target.llGoGrade = Utils.castView(view, R.id.ll_go_grade, "field 'llGoGrade'", LinearLayout.class);
    view2131231201 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_modify_password, "field 'llModifyPassword' and method 'onViewClicked'");
    target.llModifyPassword = Utils.castView(view, R.id.ll_modify_password, "field 'llModifyPassword'", LinearLayout.class);
    view2131231198 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_logout, "field 'tvLogout' and method 'onViewClicked'");
    target.tvLogout = Utils.castView(view, R.id.tv_logout, "field 'tvLogout'", TextView.class);
    view2131231202 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The local copy lets the field be cleared first, so a repeated call hits the check below.
    SettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.sw_message_push = null;
    target.ll_version = null;
    target.tv_version = null;
    target.tv_cache = null;
    target.llUserAgreement = null;
    target.llComplaintsSuggestions = null;
    target.llClearCache = null;
    target.llGoGrade = null;
    target.llModifyPassword = null;
    target.tvLogout = null;

    // Each listener holds the activity through the anonymous class, so detaching it drops the
    // reference from the view to the activity.
    view2131231194.setOnClickListener(null);
    view2131231194 = null;
    view2131231199.setOnClickListener(null);
    view2131231199 = null;
    view2131231200.setOnClickListener(null);
    view2131231200 = null;
    view2131231196.setOnClickListener(null);
    view2131231196 = null;
    view2131231201.setOnClickListener(null);
    view2131231201 = null;
    view2131231198.setOnClickListener(null);
    view2131231198 = null;
    view2131231202.setOnClickListener(null);
    view2131231202 = null;
  }
}
