/*
 * Attaches BindingTwoStepActivity's annotated view fields to views in its layout and routes clicks
 * on the back and send-code views to onViewClicked. The constructor looks up each required view
 * and stores it on the target. For the two clickable views it keeps a reference so unbind can
 * detach their listeners. unbind clears everything once and refuses a second call.
 */
package com.ralteto.mobile.hhjz.ui.login.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.widget.CustomerVerifyCodeView;

public class BindingTwoStepActivity_ViewBinding implements Unbinder {
  private BindingTwoStepActivity target;

  private View ivBackView;

  private View tvSendCodeView;

  @UiThread
  public BindingTwoStepActivity_ViewBinding(BindingTwoStepActivity target) {
    // Uses the window's decor view as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BindingTwoStepActivity_ViewBinding(final BindingTwoStepActivity target,
      View source) {
    this.target = target;

    View view;
    // A missing id makes the lookup throw, so layout mismatches show up as soon as the views are
    // bound.
    target.tvSkip = Utils.findRequiredView(source, R.id.tvSkip, "field 'tvSkip'");
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.etCode = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'etCode'", CustomerVerifyCodeView.class);
    view = Utils.findRequiredView(source, R.id.tv_send_code, "field 'tvSendCode' and method 'onViewClicked'");
    target.tvSendCode = Utils.castView(view, R.id.tv_send_code, "field 'tvSendCode'", TextView.class);
    tvSendCodeView = view;
    // Debouncing here also keeps one quick double tap from sending two code requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BindingTwoStepActivity target = this.target;
    // The target is set to null first, so a repeated unbind throws instead of clearing fields
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvSkip = null;
    target.ivBack = null;
    target.etCode = null;
    target.tvSendCode = null;

    // Listeners are detached so the views no longer refer back to the destroyed activity.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    tvSendCodeView.setOnClickListener(null);
    tvSendCodeView = null;
  }
}
