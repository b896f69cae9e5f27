/*
 * Binds ThreeBtnTipDialog's views for ButterKnife. Its constructor, reached through
 * ButterKnife.bind, looks up each view in the inflated root and assigns it to the dialog's
 * package-private fields. unbind nulls the same fields again, and it may run only once. Every
 * lookup is required, so a layout missing any of these ids, or holding the wrong view type, makes
 * the bind fail.
 */
package com.ralteto.mobile.hhjz.ui.login.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import io.rong.imkit.R;

public class ThreeBtnTipDialog_ViewBinding implements Unbinder {
  private ThreeBtnTipDialog target;

  @UiThread
  public ThreeBtnTipDialog_ViewBinding(ThreeBtnTipDialog target, View source) {
    this.target = target;

    // The description string names the field in the failure message when the id is missing or the
    // view is not a TextView.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvMessage = Utils.findRequiredViewAsType(source, R.id.tvMessage, "field 'tvMessage'", TextView.class);
    target.btnNegative = Utils.findRequiredViewAsType(source, R.id.btnNegative, "field 'btnNegative'", TextView.class);
    target.btnPositive = Utils.findRequiredViewAsType(source, R.id.btnPositive, "field 'btnPositive'", TextView.class);
    // positiveParent is looked up as a plain View, so any container type satisfies it.
    target.positiveParent = Utils.findRequiredView(source, com.nex3z.flowlayout2.R.id.positiveParent, "field 'positiveParent'");
    target.btnMiddle = Utils.findRequiredViewAsType(source, com.nex3z.flowlayout2.R.id.btn_middle, "field 'btnMiddle'", TextView.class);
    target.tvSubTitle = Utils.findRequiredViewAsType(source, com.nex3z.flowlayout2.R.id.subTitle, "field 'tvSubTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ThreeBtnTipDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields are nulled makes a second unbind hit the check above and
    // throw IllegalStateException.
    this.target = null;

    target.tvTitle = null;
    target.tvMessage = null;
    target.btnNegative = null;
    target.btnPositive = null;
    target.positiveParent = null;
    target.btnMiddle = null;
    target.tvSubTitle = null;
  }
}
