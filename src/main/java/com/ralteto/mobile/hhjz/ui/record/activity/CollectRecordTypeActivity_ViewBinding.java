/*
 * Binds the four annotated views of CollectRecordTypeActivity. The constructor looks each id up in
 * the given source view, or in the window's decor view by default, and assigns it to the matching
 * field; Utils.findRequiredViewAsType names the field when a view is missing. unbind nulls those
 * fields and drops the target.
 */
package com.ralteto.mobile.hhjz.ui.record.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nex3z.flowlayout2.R;

public class CollectRecordTypeActivity_ViewBinding implements Unbinder {
  private CollectRecordTypeActivity target;

  @UiThread
  public CollectRecordTypeActivity_ViewBinding(CollectRecordTypeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CollectRecordTypeActivity_ViewBinding(CollectRecordTypeActivity target, View source) {
    this.target = target;

    target.tvBack = Utils.findRequiredViewAsType(source, R.id.id_top_back, "field 'tvBack'", TextView.class);
    target.tvEdit = Utils.findRequiredViewAsType(source, R.id.tv_edit, "field 'tvEdit'", TextView.class);
    target.rvCategory = Utils.findRequiredViewAsType(source, R.id.rv_category, "field 'rvCategory'", RecyclerView.class);
    target.rvRecordType = Utils.findRequiredViewAsType(source, R.id.rv_record_type, "field 'rvRecordType'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CollectRecordTypeActivity target = this.target;
    // A second unbind finds target already null and throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvBack = null;
    target.tvEdit = null;
    target.rvCategory = null;
    target.rvRecordType = null;
  }
}
