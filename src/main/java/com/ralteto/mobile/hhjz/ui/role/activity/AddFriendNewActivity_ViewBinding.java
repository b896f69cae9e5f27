/*
 * Binds AddFriendNewActivity's five view fields by looking up each required view id in a source
 * view and casting it to the field's type. The one-argument constructor uses the window's decor
 * view as the source. unbind nulls the same fields and clears target, so a second call throws
 * IllegalStateException.
 */
package com.ralteto.mobile.hhjz.ui.role.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import io.rong.imkit.R;

public class AddFriendNewActivity_ViewBinding implements Unbinder {
  private AddFriendNewActivity target;

  @UiThread
  public AddFriendNewActivity_ViewBinding(AddFriendNewActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddFriendNewActivity_ViewBinding(AddFriendNewActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when the id is missing or the view has another type. The
    // description string names the field in that failure.
    target.etSearch = Utils.findRequiredViewAsType(source, com.nex3z.flowlayout2.R.id.et_keys, "field 'etSearch'", EditText.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, com.nex3z.flowlayout2.R.id.rycv_add_search, "field 'recyclerView'", RecyclerView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_save = Utils.findRequiredViewAsType(source, com.nex3z.flowlayout2.R.id.tv_save, "field 'tv_save'", TextView.class);
    target.tv_back = Utils.findRequiredViewAsType(source, com.nex3z.flowlayout2.R.id.tv_back, "field 'tv_back'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddFriendNewActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etSearch = null;
    target.recyclerView = null;
    target.tv_title = null;
    target.tv_save = null;
    target.tv_back = null;
  }
}
