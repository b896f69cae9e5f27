/*
 * Connects AccountDetailActivity to its layout: looks up the title, content, list and empty-state
 * views in the source view and stores them in the activity's package-visible fields, then sends
 * clicks on the back view and on the raw id 2131300949 to target.onClick through debouncing
 * listeners. unbind nulls those fields, detaches both listeners, and throws IllegalStateException
 * if called a second time.
 */
package com.ralteto.mobile.hhjz.ui.mine.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import io.rong.imkit.R;

public class AccountDetailActivity_ViewBinding implements Unbinder {
  private AccountDetailActivity target;

  /**
   * Both clickable views are kept so unbind can remove their listeners.
   */
  private View view2131300346;

  private View view2131300949;

  @UiThread
  public AccountDetailActivity_ViewBinding(AccountDetailActivity target) {
    // With only the activity given, its window's decor view is the root searched for every view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AccountDetailActivity_ViewBinding(final AccountDetailActivity target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, com.nex3z.flowlayout2.R.id.tv_content, "field 'tvContent'", TextView.class);
    target.rvRecord = Utils.findRequiredViewAsType(source, com.nex3z.flowlayout2.R.id.rv_record, "field 'rvRecord'", RecyclerView.class);
    target.llEmpty = Utils.findRequiredViewAsType(source, com.nex3z.flowlayout2.R.id.ll_empty, "field 'llEmpty'", LinearLayout.class);
    view = Utils.findRequiredView(source, com.nex3z.flowlayout2.R.id.tv_back, "method 'onClick'");
    view2131300346 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, 2131300949, "method 'onClick'");
    view2131300949 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AccountDetailActivity target = this.target;
    // target is nulled on the first call, so this check rejects any second call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvContent = null;
    target.rvRecord = null;
    target.llEmpty = null;

    view2131300346.setOnClickListener(null);
    view2131300346 = null;
    view2131300949.setOnClickListener(null);
    view2131300949 = null;
  }
}
