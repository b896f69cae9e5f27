/*
 * Binds five view fields of an AddMyContactsNewActivity to views looked up by id under a root
 * view, and clears them again on unbind. The one-argument constructor uses the activity window's
 * decor view as that root. Each lookup throws if no view has the id or the view is not of the
 * requested type, so the layout must already be set when the binding is made.
 */
package com.ralteto.mobile.hhjz.ui.role.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralteto.mobile.hhjz.widget.ClearEditText;

import io.rong.imkit.R;

public class AddMyContactsNewActivity_ViewBinding implements Unbinder {
  private AddMyContactsNewActivity target;

  @UiThread
  public AddMyContactsNewActivity_ViewBinding(AddMyContactsNewActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddMyContactsNewActivity_ViewBinding(AddMyContactsNewActivity target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvBack = Utils.findRequiredViewAsType(source, R.id.tv_back, "field 'tvBack'", TextView.class);
    target.tvSave = Utils.findRequiredViewAsType(source, R.id.tv_save, "field 'tvSave'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    // The search field's id comes from a different generated R class than the other four ids, and
    // the field is typed as ClearEditText rather than TextView.
    target.etSearch = Utils.findRequiredViewAsType(source, com.nex3z.flowlayout2.R.id.et_keys, "field 'etSearch'", ClearEditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddMyContactsNewActivity target = this.target;
    // Because target is nulled before the fields are cleared, a second call to unbind throws here
    // instead of touching the activity again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvBack = null;
    target.tvSave = null;
    target.recyclerView = null;
    target.etSearch = null;
  }
}
