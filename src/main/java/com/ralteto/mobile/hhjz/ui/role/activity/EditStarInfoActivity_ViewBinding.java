/*
 * Connects EditStarInfoActivity's view fields to the layout and clears them again. Each field is
 * looked up by id under one source view, and a missing view or wrong type fails at bind time
 * instead of at first use. unbind nulls every field and allows only one call, so views are not
 * held after the activity is destroyed.
 */
package com.ralteto.mobile.hhjz.ui.role.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nex3z.flowlayout2.R;

public class EditStarInfoActivity_ViewBinding implements Unbinder {
  private EditStarInfoActivity target;

  @UiThread
  public EditStarInfoActivity_ViewBinding(EditStarInfoActivity target) {
    // Without an explicit root, lookups start from the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EditStarInfoActivity_ViewBinding(EditStarInfoActivity target, View source) {
    this.target = target;

    // The quoted field name is used only in the error raised when the id is absent or its view has
    // the wrong type.
    target.rlRole = Utils.findRequiredViewAsType(source, R.id.rl_role, "field 'rlRole'", RelativeLayout.class);
    target.tvRole = Utils.findRequiredViewAsType(source, R.id.tv_role, "field 'tvRole'", TextView.class);
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", ImageView.class);
    target.tvCall = Utils.findRequiredViewAsType(source, R.id.tv_call, "field 'tvCall'", TextView.class);
    target.tvCalled = Utils.findRequiredViewAsType(source, R.id.tv_called, "field 'tvCalled'", TextView.class);
    target.etCall = Utils.findRequiredViewAsType(source, R.id.et_call, "field 'etCall'", TextView.class);
    target.etCalled = Utils.findRequiredViewAsType(source, R.id.et_called, "field 'etCalled'", TextView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, io.rong.imkit.R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_save = Utils.findRequiredViewAsType(source, R.id.tv_save, "field 'tv_save'", TextView.class);
    target.tv_back = Utils.findRequiredViewAsType(source, R.id.tv_back, "field 'tv_back'", TextView.class);
    target.tv_role_desc = Utils.findRequiredViewAsType(source, R.id.tv_role_desc, "field 'tv_role_desc'", TextView.class);
    // These two are bound as plain View, so no type check applies.
    target.set_chat_bg = Utils.findRequiredView(source, R.id.set_chat_bg, "field 'set_chat_bg'");
    target.tv_delete_member = Utils.findRequiredViewAsType(source, R.id.tv_delete_member, "field 'tv_delete_member'", TextView.class);
    target.plus_content = Utils.findRequiredView(source, R.id.plus_content, "field 'plus_content'");
  }

  @Override
  @CallSuper
  public void unbind() {
    EditStarInfoActivity target = this.target;
    // A second unbind throws, since target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so a repeat call hits the check above even if nulling
    // fails midway.
    this.target = null;

    target.rlRole = null;
    target.tvRole = null;
    target.ivAvatar = null;
    target.tvCall = null;
    target.tvCalled = null;
    target.etCall = null;
    target.etCalled = null;
    target.tv_title = null;
    target.tv_save = null;
    target.tv_back = null;
    target.tv_role_desc = null;
    target.set_chat_bg = null;
    target.tv_delete_member = null;
    target.plus_content = null;
  }
}
