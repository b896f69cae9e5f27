/*
 * Binds AddMyContactsActivity's four view fields from a source view, using the window's decor view
 * when only the activity is given. Each lookup requires the id to exist with a matching view type.
 * unbind nulls the fields and target, and throws IllegalStateException if called again.
 */
package com.ralteto.mobile.hhjz.ui.role.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import io.rong.imkit.R;

public class AddMyContactsActivity_ViewBinding implements Unbinder {
  private AddMyContactsActivity target;

  @UiThread
  public AddMyContactsActivity_ViewBinding(AddMyContactsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddMyContactsActivity_ViewBinding(AddMyContactsActivity target, View source) {
    this.target = target;

    // The title id comes from the io.rong.imkit R class, while the other ids come from
    // com.nex3z.flowlayout2.R.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvBack = Utils.findRequiredViewAsType(source, com.nex3z.flowlayout2.R.id.tv_back, "field 'tvBack'", TextView.class);
    target.tvSave = Utils.findRequiredViewAsType(source, com.nex3z.flowlayout2.R.id.tv_save, "field 'tvSave'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, com.nex3z.flowlayout2.R.id.rycv_add_search, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddMyContactsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvBack = null;
    target.tvSave = null;
    target.recyclerView = null;
  }
}
