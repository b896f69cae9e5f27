/*
 * Connects SettingAndBindActivity's view fields to the views in its layout. The constructor looks
 * up each view by id and casts it to the field's type, and unbind later clears those same fields.
 * It can be unbound only once.
 */
package com.ralteto.mobile.hhjz.ui.mine.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nex3z.flowlayout2.R;

public class SettingAndBindActivity_ViewBinding implements Unbinder {
  /**
   * Cleared in unbind; a null value marks the binding as already released.
   */
  private SettingAndBindActivity target;

  @UiThread
  public SettingAndBindActivity_ViewBinding(SettingAndBindActivity target) {
    // Uses the activity window's decor view as the root for all lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingAndBindActivity_ViewBinding(SettingAndBindActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if a view with this id is missing or has the wrong type. The
    // quoted field name appears in that error message.
    target.tvBack = Utils.findRequiredViewAsType(source, R.id.tv_back, "field 'tvBack'", TextView.class);
    target.tvMobile = Utils.findRequiredViewAsType(source, R.id.tv_mobile, "field 'tvMobile'", TextView.class);
    target.llBindMobile = Utils.findRequiredViewAsType(source, R.id.ll_bind_mobile, "field 'llBindMobile'", LinearLayout.class);
    target.tvUpdatePwd = Utils.findRequiredViewAsType(source, R.id.tv_update_pwd, "field 'tvUpdatePwd'", TextView.class);
    target.llBindWx = Utils.findRequiredViewAsType(source, R.id.ll_bind_wx, "field 'llBindWx'", LinearLayout.class);
    target.ivWx = Utils.findRequiredViewAsType(source, R.id.iv_wx, "field 'ivWx'", ImageView.class);
    target.tvWx = Utils.findRequiredViewAsType(source, R.id.tv_wx, "field 'tvWx'", TextView.class);
    target.llBindQQ = Utils.findRequiredViewAsType(source, R.id.ll_bind_qq, "field 'llBindQQ'", LinearLayout.class);
    target.ivQQ = Utils.findRequiredViewAsType(source, R.id.iv_qq, "field 'ivQQ'", ImageView.class);
    target.tvQQ = Utils.findRequiredViewAsType(source, R.id.tv_qq, "field 'tvQQ'", TextView.class);
    target.llBindSina = Utils.findRequiredViewAsType(source, R.id.ll_bind_sina, "field 'llBindSina'", LinearLayout.class);
    target.ivSina = Utils.findRequiredViewAsType(source, R.id.iv_sina, "field 'ivSina'", ImageView.class);
    target.tvSina = Utils.findRequiredViewAsType(source, R.id.tv_sina, "field 'tvSina'", TextView.class);
    target.btnDestroy = Utils.findRequiredViewAsType(source, R.id.btn_destroy, "field 'btnDestroy'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingAndBindActivity target = this.target;
    // A second unbind call fails here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every field set by the constructor, so later code touching these views will get a null
    // reference.
    target.tvBack = null;
    target.tvMobile = null;
    target.llBindMobile = null;
    target.tvUpdatePwd = null;
    target.llBindWx = null;
    target.ivWx = null;
    target.tvWx = null;
    target.llBindQQ = null;
    target.ivQQ = null;
    target.tvQQ = null;
    target.llBindSina = null;
    target.ivSina = null;
    target.tvSina = null;
    target.btnDestroy = null;
  }
}
