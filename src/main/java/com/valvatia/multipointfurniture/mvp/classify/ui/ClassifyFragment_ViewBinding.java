/*
 * Finds the fragment's radio group and detail list under the given root view, stores them in the
 * fragment, and nulls them again in unbind, which may run only once.
 */
package com.valvatia.multipointfurniture.mvp.classify.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvatia.multipointfurniture.R;

public class ClassifyFragment_ViewBinding implements Unbinder {
  private ClassifyFragment target;

  @UiThread
  public ClassifyFragment_ViewBinding(ClassifyFragment target, View source) {
    this.target = target;

    // Throws if the id is missing under source or the view has another type, so the layout must
    // contain both views.
    target.rg_classify = Utils.findRequiredViewAsType(source, R.id.rg_classify, "field 'rg_classify'", RadioGroup.class);
    target.rv_detail = Utils.findRequiredViewAsType(source, R.id.rv_detail, "field 'rv_detail'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ClassifyFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rg_classify = null;
    target.rv_detail = null;
  }
}
