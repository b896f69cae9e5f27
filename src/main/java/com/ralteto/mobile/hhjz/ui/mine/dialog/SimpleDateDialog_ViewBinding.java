/*
 * Binds SimpleDateDialog's title and wheel fields from an inflated view. It routes clicks on the
 * cancel id and on a second numeric id to the dialog's onClick. Each lookup throws if the view is
 * missing or has the wrong type. unbind clears the fields and both click listeners, and may run
 * only once per binding.
 */
package com.ralteto.mobile.hhjz.ui.mine.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.contrarywind.view.WheelView;

import io.rong.imkit.R;

public class SimpleDateDialog_ViewBinding implements Unbinder {
  private SimpleDateDialog target;

  private View cancelView;

  private View confirmView;

  /**
   * Both listeners are debouncing ones that forward the clicked view, so onClick tells the two
   * apart by the view's id.
   */
  @UiThread
  public SimpleDateDialog_ViewBinding(SimpleDateDialog target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.wheelView = Utils.findRequiredViewAsType(source, com.nex3z.flowlayout2.R.id.wheel_view, "field 'wheelView'", WheelView.class);
    view = Utils.findRequiredView(source, com.nex3z.flowlayout2.R.id.tv_cancel, "method 'onClick'");
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, 2131300925, "method 'onClick'");
    confirmView = view;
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
    SimpleDateDialog target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.tvTitle = null;
    target.wheelView = null;

    cancelView.setOnClickListener(null);
    cancelView = null;
    confirmView.setOnClickListener(null);
    confirmView = null;
  }
}
