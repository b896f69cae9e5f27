/*
 * Connects the birthday dialog's annotated view fields to views found in an inflated layout, and
 * disconnects them again. The constructor looks up each view by id and casts it to the field's
 * type, failing when a required view is missing. unbind sets the same fields back to null so the
 * dialog no longer holds the views.
 */
package com.ralteto.mobile.hhjz.ui.mine.dialog;

import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import io.rong.imkit.R;

public class SelectBirthdayDialog_ViewBinding implements Unbinder {
  private SelectBirthdayDialog target;

  @UiThread
  public SelectBirthdayDialog_ViewBinding(SelectBirthdayDialog target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvCancel = Utils.findRequiredViewAsType(source, com.nex3z.flowlayout2.R.id.tv_cancel, "field 'tvCancel'", TextView.class);
    target.tvSave = Utils.findRequiredViewAsType(source, com.nex3z.flowlayout2.R.id.tv_save, "field 'tvSave'", TextView.class);
    target.numberPickerYear = Utils.findRequiredViewAsType(source, com.nex3z.flowlayout2.R.id.numberPickerYear, "field 'numberPickerYear'", NumberPicker.class);
    target.numberPickerMonth = Utils.findRequiredViewAsType(source, com.nex3z.flowlayout2.R.id.numberPickerMonth, "field 'numberPickerMonth'", NumberPicker.class);
    target.numberPickerDay = Utils.findRequiredViewAsType(source, com.nex3z.flowlayout2.R.id.numberPickerDay, "field 'numberPickerDay'", NumberPicker.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectBirthdayDialog target = this.target;
    // The target reference is cleared before the fields, so a second unbind finds null and throws
    // instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvCancel = null;
    target.tvSave = null;
    target.numberPickerYear = null;
    target.numberPickerMonth = null;
    target.numberPickerDay = null;
  }
}
