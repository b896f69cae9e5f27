/*
 * Binds EditDialog's title, message and button fields to views found by id in a source view, and
 * clears them again in unbind. Each lookup uses findRequiredViewAsType, which fails with the given
 * field description when a view is missing or has the wrong type.
 */
package com.ralteto.mobile.hhjz.ui.record.dialog;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import io.rong.imkit.R;

public class EditDialog_ViewBinding implements Unbinder {
  private EditDialog target;

  @UiThread
  public EditDialog_ViewBinding(EditDialog target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvMessage = Utils.findRequiredViewAsType(source, com.nex3z.flowlayout2.R.id.tv_message, "field 'tvMessage'", EditText.class);
    target.btnNegative = Utils.findRequiredViewAsType(source, com.nex3z.flowlayout2.R.id.btn_negative, "field 'btnNegative'", TextView.class);
    target.btnPositive = Utils.findRequiredViewAsType(source, com.nex3z.flowlayout2.R.id.btn_positive, "field 'btnPositive'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EditDialog target = this.target;
    // unbind may run only once; a second call throws because target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvMessage = null;
    target.btnNegative = null;
    target.btnPositive = null;
  }
}
