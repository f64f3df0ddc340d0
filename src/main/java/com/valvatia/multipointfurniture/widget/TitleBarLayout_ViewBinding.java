/*
 * ButterKnife binding that looks up each title-bar child by id under source and assigns it to the
 * matching field of target. unbind clears those fields again. Each lookup throws if the view is
 * missing or has the wrong type, so the layout must contain all the ids before binding.
 */
package com.valvatia.multipointfurniture.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvatia.multipointfurniture.R;

public class TitleBarLayout_ViewBinding implements Unbinder {
  private TitleBarLayout target;

  @UiThread
  public TitleBarLayout_ViewBinding(TitleBarLayout target) {
    // Uses the title bar itself as the root to search for the ids.
    this(target, target);
  }

  @UiThread
  public TitleBarLayout_ViewBinding(TitleBarLayout target, View source) {
    this.target = target;

    target.iv_back = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'iv_back'", ImageView.class);
    target.tv_area = Utils.findRequiredViewAsType(source, R.id.tv_area, "field 'tv_area'", TextView.class);
    target.iv_logo = Utils.findRequiredViewAsType(source, R.id.iv_logo, "field 'iv_logo'", ImageView.class);
    target.title_layout = Utils.findRequiredViewAsType(source, R.id.title_layout, "field 'title_layout'", RelativeLayout.class);
    // Bound as a plain View because the field needs no narrower type.
    target.title_left_layout = Utils.findRequiredView(source, R.id.title_left_layout, "field 'title_left_layout'");
    // The field name differs from its id, title_text; the string only labels the error message.
    target.titleName = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'titleName'", TextView.class);
    target.title_right_layout = Utils.findRequiredViewAsType(source, R.id.title_right_layout, "field 'title_right_layout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TitleBarLayout target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so a second unbind call hits the check above and
    // throws.
    this.target = null;

    target.iv_back = null;
    target.tv_area = null;
    target.iv_logo = null;
    target.title_layout = null;
    target.title_left_layout = null;
    target.titleName = null;
    target.title_right_layout = null;
  }
}
