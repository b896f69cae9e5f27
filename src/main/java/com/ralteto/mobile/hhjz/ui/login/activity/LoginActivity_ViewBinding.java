/*
 * Finds each view of the login screen inside a given view tree, stores it into the matching field
 * of a LoginActivity, and later clears those same fields. The constructor fills all twenty fields
 * in one pass. unbind nulls them again and drops the activity reference. A binding therefore works
 * only if construction succeeded, and it can be unbound exactly once.
 */
package com.ralteto.mobile.hhjz.ui.login.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nex3z.flowlayout2.R;

public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * Kept only until unbind; a null value here marks the binding as already cleared.
   */
  private LoginActivity target;

  /**
   * Searches from the window's decor view, so the activity's content view must already be set when
   * this runs, or the required lookups below fail.
   */
  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target, View source) {
    // Every lookup is required. If an id is absent from source, or the view is not of the named
    // class, ButterKnife throws an exception whose message carries the quoted field description,
    // and the fields after that point stay unassigned.
    this.target = target;

    target.tvAreaNumber = Utils.findRequiredViewAsType(source, R.id.tv_area_number, "field 'tvAreaNumber'", TextView.class);
    target.etMobile = Utils.findRequiredViewAsType(source, R.id.et_mobile, "field 'etMobile'", EditText.class);
    target.etPwd = Utils.findRequiredViewAsType(source, R.id.et_pwd, "field 'etPwd'", EditText.class);
    target.btnLogin = Utils.findRequiredViewAsType(source, R.id.btn_login, "field 'btnLogin'", Button.class);
    target.tvForgetPwd = Utils.findRequiredViewAsType(source, R.id.tv_forget_pwd, "field 'tvForgetPwd'", TextView.class);
    target.tvRegister = Utils.findRequiredViewAsType(source, R.id.tv_register, "field 'tvRegister'", TextView.class);
    target.ivMobileClear = Utils.findRequiredViewAsType(source, R.id.iv_mobile_clear, "field 'ivMobileClear'", ImageView.class);
    target.ivPwdClear = Utils.findRequiredViewAsType(source, R.id.iv_pwd_clear, "field 'ivPwdClear'", ImageView.class);
    target.ivWx = Utils.findRequiredViewAsType(source, R.id.iv_wx, "field 'ivWx'", ImageView.class);
    target.ivWxLastUse = Utils.findRequiredViewAsType(source, R.id.iv_wx_last_use, "field 'ivWxLastUse'", ImageView.class);
    target.ivQQ = Utils.findRequiredViewAsType(source, R.id.iv_qq, "field 'ivQQ'", ImageView.class);
    target.ivQQLastUse = Utils.findRequiredViewAsType(source, R.id.iv_qq_last_use, "field 'ivQQLastUse'", ImageView.class);
    target.ivSina = Utils.findRequiredViewAsType(source, R.id.iv_sina, "field 'ivSina'", ImageView.class);
    target.ivSinaLastUse = Utils.findRequiredViewAsType(source, R.id.iv_sina_last_use, "field 'ivSinaLastUse'", ImageView.class);
    // This id and the rootView id are resolved through the io.rong.imkit resource class rather
    // than the one imported for the other ids.
    target.llRoot = Utils.findRequiredViewAsType(source, io.rong.imkit.R.id.ll_root, "field 'llRoot'", LinearLayout.class);
    target.llLog = Utils.findRequiredViewAsType(source, R.id.ll_log, "field 'llLog'", LinearLayout.class);
    // Fetched as a plain View with no type check, like agreementParentView below.
    target.rootView = Utils.findRequiredView(source, io.rong.imkit.R.id.rootView, "field 'rootView'");
    target.tvAgreement = Utils.findRequiredViewAsType(source, R.id.tv_agreement, "field 'tvAgreement'", TextView.class);
    target.ivAgreement = Utils.findRequiredViewAsType(source, R.id.iv_agreement, "field 'ivAgreement'", ImageView.class);
    target.agreementParentView = Utils.findRequiredView(source, R.id.ll_agreement, "field 'agreementParentView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference before touching the views makes any later unbind call stop at the
    // check above.
    this.target = null;

    // The fields nulled here must match the ones assigned in the constructor, so the activity no
    // longer holds these views after unbinding.
    target.tvAreaNumber = null;
    target.etMobile = null;
    target.etPwd = null;
    target.btnLogin = null;
    target.tvForgetPwd = null;
    target.tvRegister = null;
    target.ivMobileClear = null;
    target.ivPwdClear = null;
    target.ivWx = null;
    target.ivWxLastUse = null;
    target.ivQQ = null;
    target.ivQQLastUse = null;
    target.ivSina = null;
    target.ivSinaLastUse = null;
    target.llRoot = null;
    target.llLog = null;
    target.rootView = null;
    target.tvAgreement = null;
    target.ivAgreement = null;
    target.agreementParentView = null;
  }
}
