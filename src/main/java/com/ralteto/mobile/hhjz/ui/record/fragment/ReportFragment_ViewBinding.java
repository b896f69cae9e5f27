/*
 * Connects ReportFragment's annotated fields and its tab click method to the views in a layout,
 * and undoes this on unbind. Each view is looked up by id and must exist with the expected type,
 * otherwise the lookup throws. The classification and trend tabs both forward clicks to
 * onViewClicked, and their views are kept so unbind can remove the listeners.
 */
package com.ralteto.mobile.hhjz.ui.record.fragment;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.ui.record.widget.RecordNavigationView;

public class ReportFragment_ViewBinding implements Unbinder {
  private ReportFragment target;

  private View viewClassification;

  private View viewTrend;

  @UiThread
  public ReportFragment_ViewBinding(final ReportFragment target, View source) {
    this.target = target;

    View view;
    // Fails at bind time with the quoted field name if the view is missing or has another type.
    target.tvBack = Utils.findRequiredViewAsType(source, R.id.tv_back, "field 'tvBack'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_classification, "field 'tvClassification' and method 'onViewClicked'");
    target.tvClassification = Utils.castView(view, R.id.tv_classification, "field 'tvClassification'", TextView.class);
    viewClassification = view;
    // DebouncingOnClickListener drops further clicks until the main thread's next pass. A fast
    // double tap on a tab reaches onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_trend, "field 'tvTrend' and method 'onViewClicked'");
    target.tvTrend = Utils.castView(view, R.id.tv_trend, "field 'tvTrend'", TextView.class);
    viewTrend = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.tvLineClassification = Utils.findRequiredViewAsType(source, R.id.tv_line_classification, "field 'tvLineClassification'", TextView.class);
    target.tvLineTrend = Utils.findRequiredViewAsType(source, R.id.tv_line_trend, "field 'tvLineTrend'", TextView.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
    target.titleParent = Utils.findRequiredViewAsType(source, R.id.title_parent, "field 'titleParent'", RelativeLayout.class);
    target.navigation = Utils.findRequiredViewAsType(source, R.id.navigation, "field 'navigation'", RecordNavigationView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReportFragment target = this.target;
    // A second unbind throws, because target is cleared on the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvBack = null;
    target.tvClassification = null;
    target.tvTrend = null;
    target.tvLineClassification = null;
    target.tvLineTrend = null;
    target.viewPager = null;
    target.titleParent = null;
    target.navigation = null;

    // Removing the listeners drops their references to the fragment, so the views no longer keep
    // it reachable.
    viewClassification.setOnClickListener(null);
    viewClassification = null;
    viewTrend.setOnClickListener(null);
    viewTrend = null;
  }
}
