/*
 * Fills the back, title, save and list fields of RecordTypeDetailActivity by id from a view tree,
 * and clears them in unbind. The one-argument constructor searches the activity's decor view.
 * findRequiredViewAsType throws when a view is missing or has the wrong type. The header views are
 * not bound here, as they belong to the adapter's header.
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

public class RecordTypeDetailActivity_ViewBinding implements Unbinder {
  private RecordTypeDetailActivity activity;

  @UiThread
  public RecordTypeDetailActivity_ViewBinding(RecordTypeDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RecordTypeDetailActivity_ViewBinding(RecordTypeDetailActivity activity, View source) {
    this.activity = activity;

    activity.tvBack = Utils.findRequiredViewAsType(source, R.id.tv_back, "field 'tvBack'", TextView.class);
    activity.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    activity.tvSave = Utils.findRequiredViewAsType(source, R.id.tv_save, "field 'tvSave'", TextView.class);
    activity.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RecordTypeDetailActivity target = this.activity;
    // A second unbind throws, since the first one set activity to null before clearing the fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.activity = null;

    target.tvBack = null;
    target.tvTitle = null;
    target.tvSave = null;
    target.recyclerView = null;
  }
}
