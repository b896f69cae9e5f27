/*
 * Connects ChatDialog's four view fields to views inside an inflated layout and clears them later.
 * ButterKnife.bind(this, view) in ChatDialog constructs it, and the returned Unbinder is kept for
 * onDestroyView.
 */
package com.ralteto.mobile.hhjz.ui.role.dialog;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import io.rong.imkit.R;

public class ChatDialog_ViewBinding implements Unbinder {
  private ChatDialog target;

  @UiThread
  public ChatDialog_ViewBinding(ChatDialog target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the layout or the view is not the
    // stated type, and the error message names the field.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvMessage = Utils.findRequiredViewAsType(source, com.nex3z.flowlayout2.R.id.tv_message, "field 'tvMessage'", EditText.class);
    target.btnNegative = Utils.findRequiredViewAsType(source, com.nex3z.flowlayout2.R.id.btn_negative, "field 'btnNegative'", TextView.class);
    target.btnPositive = Utils.findRequiredViewAsType(source, com.nex3z.flowlayout2.R.id.btn_positive, "field 'btnPositive'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChatDialog target = this.target;
    // A second unbind fails at once; the target is nulled before the fields so the check works.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvMessage = null;
    target.btnNegative = null;
    target.btnPositive = null;
  }
}
