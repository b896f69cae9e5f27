/*
 * Connects ContactChatHistoryActivity's @BindView fields to views in its layout and clears them on
 * unbind, which may run once. The rootView and tvTitle ids resolve through the imported
 * io.rong.imkit.R and every other id through com.nex3z.flowlayout2.R, matching the activity's own
 * annotations.
 */
package com.ralteto.mobile.hhjz.ui.contact.activity;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;

import io.rong.imkit.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class ContactChatHistoryActivity_ViewBinding implements Unbinder {
  /**
   * Held from construction until unbind; null afterwards marks the binding as cleared.
   */
  private ContactChatHistoryActivity target;

  @UiThread
  public ContactChatHistoryActivity_ViewBinding(ContactChatHistoryActivity target) {
    // Searches the window's decor view, so the layout must already be set on the activity when
    // this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ContactChatHistoryActivity_ViewBinding(ContactChatHistoryActivity target, View source) {
    this.target = target;

    // Each lookup throws from ButterKnife if the id is missing or its view is of another type, and
    // names the field in the message.
    target.rootView = Utils.findRequiredViewAsType(source, R.id.rootView, "field 'rootView'", CoordinatorLayout.class);
    target.appBarLayout = Utils.findRequiredViewAsType(source, com.nex3z.flowlayout2.R.id.ab_layout, "field 'appBarLayout'", AppBarLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, com.nex3z.flowlayout2.R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.ibBack = Utils.findRequiredViewAsType(source, com.nex3z.flowlayout2.R.id.ib_back, "field 'ibBack'", ImageButton.class);
    target.ibEdit = Utils.findRequiredViewAsType(source, com.nex3z.flowlayout2.R.id.ib_edit, "field 'ibEdit'", ImageButton.class);
    target.ivAvatar = Utils.findRequiredViewAsType(source, com.nex3z.flowlayout2.R.id.iv_avatar, "field 'ivAvatar'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, com.nex3z.flowlayout2.R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvDays = Utils.findRequiredViewAsType(source, com.nex3z.flowlayout2.R.id.tv_days, "field 'tvDays'", TextView.class);
    target.llInfo = Utils.findRequiredViewAsType(source, com.nex3z.flowlayout2.R.id.ll_info, "field 'llInfo'", LinearLayout.class);
    target.miIndicator = Utils.findRequiredViewAsType(source, com.nex3z.flowlayout2.R.id.mi_indicator, "field 'miIndicator'", MagicIndicator.class);
    target.viewPager = Utils.findRequiredViewAsType(source, com.nex3z.flowlayout2.R.id.vp_page, "field 'viewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Clearing this.target before the fields means a repeated unbind throws the
    // IllegalStateException rather than running twice.
    ContactChatHistoryActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the activity's view fields are null, which onAppBarOffsetChanged checks before it
    // touches tvTitle and llInfo.
    target.rootView = null;
    target.appBarLayout = null;
    target.toolbar = null;
    target.tvTitle = null;
    target.ibBack = null;
    target.ibEdit = null;
    target.ivAvatar = null;
    target.tvName = null;
    target.tvDays = null;
    target.llInfo = null;
    target.miIndicator = null;
    target.viewPager = null;
  }
}
