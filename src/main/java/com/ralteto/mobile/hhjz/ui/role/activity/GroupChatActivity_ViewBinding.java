/*
 * ButterKnife view binding for GroupChatActivity. The constructors look up each bound view by id
 * under the given root view and assign it to the matching activity field.
 * Utils.findRequiredViewAsType fails when a view is absent or has the wrong type. unbind sets
 * those same fields and the stored target to null, so a second call throws.
 */
package com.ralteto.mobile.hhjz.ui.role.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nex3z.flowlayout2.R;

public class GroupChatActivity_ViewBinding implements Unbinder {
  private GroupChatActivity target;

  @UiThread
  public GroupChatActivity_ViewBinding(GroupChatActivity target) {
    // The one-argument form searches the whole window, starting from its decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GroupChatActivity_ViewBinding(GroupChatActivity target, View source) {
    this.target = target;

    // Each lookup passes the field name so that a failure message can say which binding was
    // missing.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.tvChatName = Utils.findRequiredViewAsType(source, R.id.tv_chat_name, "field 'tvChatName'", TextView.class);
    target.tvChatLimit = Utils.findRequiredViewAsType(source, R.id.tv_chat_limit, "field 'tvChatLimit'", TextView.class);
    target.tvChatBg = Utils.findRequiredViewAsType(source, R.id.tv_chat_bg, "field 'tvChatBg'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvSave = Utils.findRequiredViewAsType(source, R.id.tv_save, "field 'tvSave'", TextView.class);
    target.clDataManager = Utils.findRequiredViewAsType(source, R.id.cl_data_manager, "field 'clDataManager'", ConstraintLayout.class);
    target.tvReminderTime = Utils.findRequiredViewAsType(source, R.id.tv_reminder_time, "field 'tvReminderTime'", TextView.class);
    target.tvReminderRepeat = Utils.findRequiredViewAsType(source, R.id.tv_reminder_repeat, "field 'tvReminderRepeat'", TextView.class);
    target.tvAccountReminder = Utils.findRequiredViewAsType(source, R.id.tv_account_reminder, "field 'tvAccountReminder'", TextView.class);
    target.tv_logout = Utils.findRequiredViewAsType(source, R.id.tv_logout, "field 'tv_logout'", TextView.class);
    target.nestedScrollView = Utils.findRequiredViewAsType(source, R.id.nestedScrollView, "field 'nestedScrollView'", NestedScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GroupChatActivity target = this.target;
    // A second call finds the target already null and throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is dropped before the fields are cleared, so any later unbind fails at the check
    // above.
    this.target = null;

    target.recyclerView = null;
    target.tvChatName = null;
    target.tvChatLimit = null;
    target.tvChatBg = null;
    target.tvTitle = null;
    target.tvSave = null;
    target.clDataManager = null;
    target.tvReminderTime = null;
    target.tvReminderRepeat = null;
    target.tvAccountReminder = null;
    target.tv_logout = null;
    target.nestedScrollView = null;
  }
}
