/*
 * Binds five view fields of an EditChatNameActivity to views looked up by id under a root view,
 * and clears them on unbind. The one-argument constructor uses the window's decor view as the
 * root. Each lookup throws if the id is absent or the view has another type.
 */
package com.ralteto.mobile.hhjz.ui.role.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralteto.mobile.hhjz.widget.ClearEditText;

import io.rong.imkit.R;

public class EditChatNameActivity_ViewBinding implements Unbinder {
  private EditChatNameActivity target;

  @UiThread
  public EditChatNameActivity_ViewBinding(EditChatNameActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EditChatNameActivity_ViewBinding(EditChatNameActivity target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvBack = Utils.findRequiredViewAsType(source, R.id.tv_back, "field 'tvBack'", TextView.class);
    target.tvSave = Utils.findRequiredViewAsType(source, R.id.tv_save, "field 'tvSave'", TextView.class);
    // The name field's id comes from a different generated R class than the other four ids and is
    // typed as ClearEditText.
    target.etNick = Utils.findRequiredViewAsType(source, com.nex3z.flowlayout2.R.id.et_nick, "field 'etNick'", ClearEditText.class);
    target.tvTip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'tvTip'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EditChatNameActivity target = this.target;
    // target is nulled before the fields are cleared, so a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvBack = null;
    target.tvSave = null;
    target.etNick = null;
    target.tvTip = null;
  }
}
