/*
 * ButterKnife view binding for ReceivedGiftFragment. The constructor looks up each view by its id
 * in the given root and writes it into the fragment's package-visible fields, and ButterKnife's
 * Utils throws when a required view is missing or has the wrong type. unbind nulls those same
 * fields and clears the target, so it can run only once.
 */
package com.ralteto.mobile.hhjz.ui.mine.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nex3z.flowlayout2.R;

/**
 * Returned as the Unbinder that the fragment keeps and calls in onDestroy.
 */
public class ReceivedGiftFragment_ViewBinding implements Unbinder {
  private ReceivedGiftFragment target;

  @UiThread
  public ReceivedGiftFragment_ViewBinding(ReceivedGiftFragment target, View source) {
    this.target = target;

    // These two views are bound as plain View, so no type check happens; the rest are cast to
    // TextView or EditText.
    target.cardView2 = Utils.findRequiredView(source, R.id.cardView2, "field 'cardView2'");
    target.bottomView = Utils.findRequiredView(source, R.id.bottom_desc, "field 'bottomView'");
    target.tvStamp = Utils.findRequiredViewAsType(source, R.id.tv_stamp, "field 'tvStamp'", TextView.class);
    target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", EditText.class);
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
    target.tvCity = Utils.findRequiredViewAsType(source, R.id.tv_city, "field 'tvCity'", TextView.class);
    target.etAddress = Utils.findRequiredViewAsType(source, R.id.et_address, "field 'etAddress'", EditText.class);
    target.etSender = Utils.findRequiredViewAsType(source, R.id.et_sender, "field 'etSender'", EditText.class);
    target.tvSave = Utils.findRequiredViewAsType(source, R.id.tv_save, "field 'tvSave'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReceivedGiftFragment target = this.target;
    // A second unbind call fails here because the target was already cleared by the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cardView2 = null;
    target.bottomView = null;
    target.tvStamp = null;
    target.etName = null;
    target.etPhone = null;
    target.tvCity = null;
    target.etAddress = null;
    target.etSender = null;
    target.tvSave = null;
  }
}
