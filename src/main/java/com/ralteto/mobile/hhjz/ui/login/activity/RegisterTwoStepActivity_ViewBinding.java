/*
 * Connects RegisterTwoStepActivity to its layout. It looks up the back icon, the code input view
 * and the send-code label by id and assigns them to the activity's fields. The back icon and the
 * label also get debouncing click listeners that call onViewClicked. unbind, allowed once, clears
 * those fields and removes the listeners.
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

public class RegisterTwoStepActivity_ViewBinding implements Unbinder {
  private RegisterTwoStepActivity target;

  private View ivBackView;

  private View tvSendCodeView;

  @UiThread
  public RegisterTwoStepActivity_ViewBinding(RegisterTwoStepActivity target) {
    // Uses the window's decor view as the root for all lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RegisterTwoStepActivity_ViewBinding(final RegisterTwoStepActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The code view has no click binding; its input is handled by the listener that initView sets.
    target.etCode = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'etCode'", CustomerVerifyCodeView.class);
    view = Utils.findRequiredView(source, R.id.tv_send_code, "field 'tvSendCode' and method 'onViewClicked'");
    target.tvSendCode = Utils.castView(view, R.id.tv_send_code, "field 'tvSendCode'", TextView.class);
    tvSendCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RegisterTwoStepActivity target = this.target;
    // A repeated unbind throws here, because the first call already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.etCode = null;
    target.tvSendCode = null;

    // Listeners are removed through the View references kept in this object, since the activity's
    // fields were cleared just above.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    tvSendCodeView.setOnClickListener(null);
    tvSendCodeView = null;
  }
}
