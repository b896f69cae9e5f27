/*
 * Connects ForgetPwdActivity's annotated view fields and its click handler to the views of its
 * layout. The constructor looks up each view by id, casts it to the field's declared type and
 * stores it on the activity. The seven clickable views also get a DebouncingOnClickListener that
 * forwards to onViewClicked, and each one is kept in a field here so unbind can detach it later.
 * unbind reverses the whole setup and can succeed only once per instance.
 */
package com.ralteto.mobile.hhjz.ui.login.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nex3z.flowlayout2.R;

public class ForgetPwdActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound; unbind sets it to null, which is how a second unbind is detected.
   */
  private ForgetPwdActivity target;

  /**
   * Clickable views held only so unbind can remove their listeners.
   */
  private View areaNumberView;
  private View sendCodeView;
  private View resetPwdView;
  private View mobileClearView;
  private View pwdClearView;
  private View pwdAgainClearView;
  private View backView;

  @UiThread
  public ForgetPwdActivity_ViewBinding(ForgetPwdActivity target) {
    // Uses the window's decor view as the root for every id lookup, so the activity's layout must
    // already be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ForgetPwdActivity_ViewBinding(final ForgetPwdActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with this description when the id is absent from the layout, naming
    // the field and method that needed the view.
    view = Utils.findRequiredView(source, R.id.tv_area_number, "field 'tvAreaNumber' and method 'onViewClicked'");
    target.tvAreaNumber = Utils.castView(view, R.id.tv_area_number, "field 'tvAreaNumber'", TextView.class);
    areaNumberView = view;
    // The debouncing listener ignores a click that follows another too closely, so a fast double
    // tap does not run onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views with no click handler are looked up and cast in one step and are not kept here.
    target.etMobile = Utils.findRequiredViewAsType(source, R.id.et_mobile, "field 'etMobile'", EditText.class);
    target.etCode = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'etCode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_send_code, "field 'tvSendCode' and method 'onViewClicked'");
    target.tvSendCode = Utils.castView(view, R.id.tv_send_code, "field 'tvSendCode'", TextView.class);
    sendCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.etPwd = Utils.findRequiredViewAsType(source, R.id.et_pwd, "field 'etPwd'", EditText.class);
    target.etPwdAgain = Utils.findRequiredViewAsType(source, R.id.et_pwd_again, "field 'etPwdAgain'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_reset_pwd, "field 'btnResetPwd' and method 'onViewClicked'");
    target.btnResetPwd = Utils.castView(view, R.id.btn_reset_pwd, "field 'btnResetPwd'", Button.class);
    resetPwdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_mobile_clear, "field 'ivMobileClear' and method 'onViewClicked'");
    target.ivMobileClear = Utils.castView(view, R.id.iv_mobile_clear, "field 'ivMobileClear'", ImageView.class);
    mobileClearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_pwd_clear, "field 'ivPwdClear' and method 'onViewClicked'");
    target.ivPwdClear = Utils.castView(view, R.id.iv_pwd_clear, "field 'ivPwdClear'", ImageView.class);
    pwdClearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_pwd_again_clear, "field 'ivPwdAgainClear' and method 'onViewClicked'");
    target.ivPwdAgainClear = Utils.castView(view, R.id.iv_pwd_again_clear, "field 'ivPwdAgainClear'", ImageView.class);
    pwdAgainClearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvDividerMobile = Utils.findRequiredViewAsType(source, R.id.tv_divider_mobile, "field 'tvDividerMobile'", TextView.class);
    target.tvDividerCode = Utils.findRequiredViewAsType(source, R.id.tv_divider_code, "field 'tvDividerCode'", TextView.class);
    target.tvDividerPwd = Utils.findRequiredViewAsType(source, R.id.tv_divider_pwd, "field 'tvDividerPwd'", TextView.class);
    target.tvDividerPwdAgain = Utils.findRequiredViewAsType(source, R.id.tv_divider_pwd_again, "field 'tvDividerPwdAgain'", TextView.class);
    // The test2 view is bound only for its click; no activity field holds it.
    view = Utils.findRequiredView(source, R.id.test2, "method 'onViewClicked'");
    backView = view;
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
    // Reads and clears target first, so a repeated call finds null and throws before touching any
    // view.
    ForgetPwdActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // From here on the activity's view fields are null, so code running after unbind must not read
    // them.
    target.tvAreaNumber = null;
    target.etMobile = null;
    target.etCode = null;
    target.tvSendCode = null;
    target.etPwd = null;
    target.etPwdAgain = null;
    target.btnResetPwd = null;
    target.ivMobileClear = null;
    target.ivPwdClear = null;
    target.ivPwdAgainClear = null;
    target.tvDividerMobile = null;
    target.tvDividerCode = null;
    target.tvDividerPwd = null;
    target.tvDividerPwdAgain = null;

    // Detaches each stored view's listener so it no longer forwards clicks to the activity.
    areaNumberView.setOnClickListener(null);
    areaNumberView = null;
    sendCodeView.setOnClickListener(null);
    sendCodeView = null;
    resetPwdView.setOnClickListener(null);
    resetPwdView = null;
    mobileClearView.setOnClickListener(null);
    mobileClearView = null;
    pwdClearView.setOnClickListener(null);
    pwdClearView = null;
    pwdAgainClearView.setOnClickListener(null);
    pwdAgainClearView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
