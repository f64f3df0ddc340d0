/*
 * Connects SearchActivity's layout to its fields and click methods. The constructor finds ll_root,
 * tv_cancel and et_search in the source view, stores them in the activity, and routes clicks on
 * ll_root to root() and on tv_cancel to tv_cancel(). unbind clears those fields and listeners and
 * may run only once.
 */
package com.valvatia.multipointfurniture.mvp.home.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valvatia.multipointfurniture.R;
import com.valvatia.multipointfurniture.widget.SearchEditText;

public class SearchActivity_ViewBinding implements Unbinder {
  private SearchActivity target;

  private View view2131230933;

  private View view2131231102;

  @UiThread
  public SearchActivity_ViewBinding(SearchActivity target) {
    // Uses the window's decor view as the source, so the activity's layout must already be set
    // when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchActivity_ViewBinding(final SearchActivity target, View source) {
    this.target = target;

    View view;
    // Fails if the id is missing from the layout; the text names the field and method for that
    // error message.
    view = Utils.findRequiredView(source, R.id.ll_root, "field 'll_root' and method 'root'");
    target.ll_root = Utils.castView(view, R.id.ll_root, "field 'll_root'", LinearLayout.class);
    // Kept so unbind can remove the click listener later.
    view2131230933 = view;
    // DebouncingOnClickListener drops a repeat click arriving right after one already handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.root();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'tv_cancel' and method 'tv_cancel'");
    target.tv_cancel = Utils.castView(view, R.id.tv_cancel, "field 'tv_cancel'", TextView.class);
    view2131231102 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tv_cancel();
      }
    });
    target.et_search = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'et_search'", SearchEditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchActivity target = this.target;
    // Nulling target first makes a second unbind throw instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ll_root = null;
    target.tv_cancel = null;
    target.et_search = null;

    // Removing the listeners drops their hold on the activity.
    view2131230933.setOnClickListener(null);
    view2131230933 = null;
    view2131231102.setOnClickListener(null);
    view2131231102 = null;
  }
}
