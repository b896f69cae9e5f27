/*
 * Connects ContactChatActivity's view fields to views in its layout and later releases them. The
 * constructor looks up each id under a root view and stores the typed view in the matching
 * activity field. unbind can run once; it clears the binding and sets every one of those fields
 * back to null.
 */
package com.ralteto.mobile.hhjz.ui.contact.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.ui.contact.widget.chat_panel.ContactRadioChatPanelView;

public class ContactChatActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; null marks the binding as already cleared.
   */
  private ContactChatActivity target;

  @UiThread
  public ContactChatActivity_ViewBinding(ContactChatActivity target) {
    // With no explicit root, the whole window's decor view is searched, so the activity's content
    // view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ContactChatActivity_ViewBinding(ContactChatActivity target, View source) {
    this.target = target;

    // ButterKnife throws if an id is absent or its view has another type, and puts the quoted
    // field name in the error message.
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.ivTheater = Utils.findRequiredViewAsType(source, R.id.iv_theater, "field 'ivTheater'", ImageView.class);
    target.tvStarNick = Utils.findRequiredViewAsType(source, R.id.tv_star_nick, "field 'tvStarNick'", TextView.class);
    target.tvDays = Utils.findRequiredViewAsType(source, R.id.tv_days, "field 'tvDays'", TextView.class);
    target.clBook = Utils.findRequiredViewAsType(source, R.id.cl_book, "field 'clBook'", ConstraintLayout.class);
    target.ivBookDot = Utils.findRequiredViewAsType(source, R.id.iv_book_dot, "field 'ivBookDot'", ImageView.class);
    target.ivMenu = Utils.findRequiredViewAsType(source, R.id.iv_menu, "field 'ivMenu'", ImageView.class);
    target.rlTitleLayout = Utils.findRequiredViewAsType(source, R.id.rl_title_layout, "field 'rlTitleLayout'", RelativeLayout.class);
    target.llNetError = Utils.findRequiredViewAsType(source, R.id.ll_net_error, "field 'llNetError'", LinearLayout.class);
    target.ivChatBg = Utils.findRequiredViewAsType(source, R.id.iv_chat_bg, "field 'ivChatBg'", ImageView.class);
    target.rvChat = Utils.findRequiredViewAsType(source, R.id.rv_chat, "field 'rvChat'", RecyclerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.panelView = Utils.findRequiredViewAsType(source, R.id.panel_view, "field 'panelView'", ContactRadioChatPanelView.class);
    target.intimacyLayout = Utils.findRequiredViewAsType(source, R.id.ll_intimacy, "field 'intimacyLayout'", LinearLayout.class);
    target.intimacyTenSwitcher = Utils.findRequiredViewAsType(source, R.id.ts_intimacy_ten, "field 'intimacyTenSwitcher'", TextSwitcher.class);
    target.intimacyOneSwitcher = Utils.findRequiredViewAsType(source, R.id.ts_intimacy_a, "field 'intimacyOneSwitcher'", TextSwitcher.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied to a local and the field is cleared first, so a second unbind call
    // finds null and throws instead of clearing again.
    ContactChatActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping these references stops the activity from holding views after the binding is
    // released; any later read of these fields sees null.
    target.ivBack = null;
    target.ivTheater = null;
    target.tvStarNick = null;
    target.tvDays = null;
    target.clBook = null;
    target.ivBookDot = null;
    target.ivMenu = null;
    target.rlTitleLayout = null;
    target.llNetError = null;
    target.ivChatBg = null;
    target.rvChat = null;
    target.swipeRefreshLayout = null;
    target.panelView = null;
    target.intimacyLayout = null;
    target.intimacyTenSwitcher = null;
    target.intimacyOneSwitcher = null;
  }
}
