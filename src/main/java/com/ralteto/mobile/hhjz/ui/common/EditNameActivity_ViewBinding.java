/*
 * Binds the four views of EditNameActivity by id and clears them again on unbind, following the
 * ButterKnife Unbinder contract.
 */
package com.ralteto.mobile.hhjz.ui.common;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import io.rong.imkit.R;

public class EditNameActivity_ViewBinding implements Unbinder {
  private EditNameActivity target;

  @UiThread
  public EditNameActivity_ViewBinding(EditNameActivity target) {
    // The one-argument form searches the activity's whole decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EditNameActivity_ViewBinding(EditNameActivity target, View source) {
    this.target = target;

    // Each lookup throws if the view is missing or has a different type, and names the field in
    // the message.
    target.tv_back = Utils.findRequiredViewAsType(source, com.nex3z.flowlayout2.R.id.tv_back, "field 'tv_back'", TextView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_save = Utils.findRequiredViewAsType(source, com.nex3z.flowlayout2.R.id.tv_save, "field 'tv_save'", TextView.class);
    target.et_nick = Utils.findRequiredViewAsType(source, com.nex3z.flowlayout2.R.id.et_nick, "field 'et_nick'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EditNameActivity target = this.target;
    // A second unbind fails at once. The target reference is cleared first, so the binding keeps
    // no hold on the activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_back = null;
    target.tv_title = null;
    target.tv_save = null;
    target.et_nick = null;
  }
}
