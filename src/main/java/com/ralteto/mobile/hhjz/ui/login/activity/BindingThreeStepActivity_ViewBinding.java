/*
 * Attaches BindingThreeStepActivity's annotated view fields to views in its layout and routes
 * clicks on the back, register and clear-password views to onViewClicked. The constructor finds
 * each required view, casts it, stores it on the target and, for clickable ones, keeps a reference
 * so unbind can detach its listener. unbind reverses all of this once.
 */
package com.ralteto.mobile.hhjz.ui.login.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nex3z.flowlayout2.R;

public class BindingThreeStepActivity_ViewBinding implements Unbinder {
  private BindingThreeStepActivity target;

  private View ivBackView;

  private View btnRegisterView;

  private View ivPwdClearView;

  @UiThread
  public BindingThreeStepActivity_ViewBinding(BindingThreeStepActivity target) {
    // Uses the window's decor view as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BindingThreeStepActivity_ViewBinding(final BindingThreeStepActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the layout lacks the id, so a missing view fails at bind time
    // rather than later.
    target.tvSkip = Utils.findRequiredView(source, R.id.tvSkip, "field 'tvSkip'");
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    // The debouncing listener drops rapid repeat taps, so a double tap on register does not send
    // two bind requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.etPwd = Utils.findRequiredViewAsType(source, R.id.et_pwd, "field 'etPwd'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_register, "field 'btnRegister' and method 'onViewClicked'");
    target.btnRegister = Utils.castView(view, R.id.btn_register, "field 'btnRegister'", Button.class);
    btnRegisterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_pwd_clear, "field 'ivPwdClear' and method 'onViewClicked'");
    target.ivPwdClear = Utils.castView(view, R.id.iv_pwd_clear, "field 'ivPwdClear'", ImageView.class);
    ivPwdClearView = view;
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
    BindingThreeStepActivity target = this.target;
    // A second unbind throws, because target is set to null right after the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvSkip = null;
    target.ivBack = null;
    target.etPwd = null;
    target.btnRegister = null;
    target.ivPwdClear = null;

    // Listeners are removed so the views no longer refer back to the finished activity.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    btnRegisterView.setOnClickListener(null);
    btnRegisterView = null;
    ivPwdClearView.setOnClickListener(null);
    ivPwdClearView = null;
  }
}
