/*
 * Butter Knife binding for SelectAccountTypeActivity: it fills tvTitle and rvAccount from required
 * views under the source view, and wires the view with id 2131300346 to the activity's onClick
 * through a debouncing listener. unbind clears the fields and detaches that listener.
 */
package com.ralteto.mobile.hhjz.ui.mine.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import io.rong.imkit.R;

public class SelectAccountTypeActivity_ViewBinding implements Unbinder {
  private SelectAccountTypeActivity target;

  /**
   * Kept so unbind can remove the click listener it sets.
   */
  private View backView;

  @UiThread
  public SelectAccountTypeActivity_ViewBinding(SelectAccountTypeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SelectAccountTypeActivity_ViewBinding(final SelectAccountTypeActivity target,
      View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.rvAccount = Utils.findRequiredViewAsType(source, com.nex3z.flowlayout2.R.id.rv_account, "field 'rvAccount'", RecyclerView.class);
    view = Utils.findRequiredView(source, 2131300346, "method 'onClick'");
    backView = view;
    // DebouncingOnClickListener drops repeat clicks that arrive before it re-enables, then
    // forwards to onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectAccountTypeActivity target = this.target;
    // Nulling target after this check makes a second unbind throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.rvAccount = null;

    backView.setOnClickListener(null);
    backView = null;
  }
}
