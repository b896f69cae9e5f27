/*
 * Binds UpdatePwdActivity's three password inputs, their clear icons and the submit button to the
 * layout. Clicks on the clear icons, the submit button and the back view all go to
 * onViewClicked(View) through debounced listeners. The clickable views are also kept in private
 * fields, so unbind() can remove their listeners after nulling the activity's fields; unbind() may
 * run only once.
 */
package com.ralteto.mobile.hhjz.ui.mine.activity;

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

public class UpdatePwdActivity_ViewBinding implements Unbinder {
  private UpdatePwdActivity target;

  /**
   * References kept only for unbind(). tv_back has no activity field, so viewTvBack is the only
   * reference to that view here.
   */
  private View viewIvOrgPwdClear;

  private View viewIvPwdClear;

  private View viewIvPwdAgainClear;

  private View viewBtnUpdatePwd;

  private View viewTvBack;

  @UiThread
  public UpdatePwdActivity_ViewBinding(UpdatePwdActivity target) {
    // Searches the whole decor view for each id, so every id must be present in the activity's
    // content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UpdatePwdActivity_ViewBinding(final UpdatePwdActivity target, View source) {
    this.target = target;

    View view;
    // Each input is found and cast in one step and gets no listener here; the activity adds its
    // own text watchers in initListener.
    target.etOrgPwd = Utils.findRequiredViewAsType(source, R.id.et_org_pwd, "field 'etOrgPwd'", EditText.class);
    view = Utils.findRequiredView(source, R.id.iv_org_pwd_clear, "field 'ivOrgPwdClear' and method 'onViewClicked'");
    target.ivOrgPwdClear = Utils.castView(view, R.id.iv_org_pwd_clear, "field 'ivOrgPwdClear'", ImageView.class);
    viewIvOrgPwdClear = view;
    // Debounced: after one click, further clicks on any debounced view are ignored until a
    // re-enable posted to the main thread runs. A double tap on the submit button therefore
    // reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.etPwd = Utils.findRequiredViewAsType(source, R.id.et_pwd, "field 'etPwd'", EditText.class);
    view = Utils.findRequiredView(source, R.id.iv_pwd_clear, "field 'ivPwdClear' and method 'onViewClicked'");
    target.ivPwdClear = Utils.castView(view, R.id.iv_pwd_clear, "field 'ivPwdClear'", ImageView.class);
    viewIvPwdClear = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.etPwdAgain = Utils.findRequiredViewAsType(source, R.id.et_pwd_again, "field 'etPwdAgain'", EditText.class);
    view = Utils.findRequiredView(source, R.id.iv_pwd_again_clear, "field 'ivPwdAgainClear' and method 'onViewClicked'");
    target.ivPwdAgainClear = Utils.castView(view, R.id.iv_pwd_again_clear, "field 'ivPwdAgainClear'", ImageView.class);
    viewIvPwdAgainClear = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_update_pwd, "field 'btnUpdatePwd' and method 'onViewClicked'");
    target.btnUpdatePwd = Utils.castView(view, R.id.btn_update_pwd, "field 'btnUpdatePwd'", Button.class);
    viewBtnUpdatePwd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Back is wired for clicks only. onViewClicked receives R.id.tv_back and finishes the
    // activity.
    view = Utils.findRequiredView(source, R.id.tv_back, "method 'onViewClicked'");
    viewTvBack = view;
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
    UpdatePwdActivity target = this.target;
    // A second unbind() finds target already null and throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etOrgPwd = null;
    target.ivOrgPwdClear = null;
    target.etPwd = null;
    target.ivPwdClear = null;
    target.etPwdAgain = null;
    target.ivPwdAgainClear = null;
    target.btnUpdatePwd = null;

    // Removing the listeners drops the anonymous classes that capture the activity, so these views
    // no longer keep it reachable.
    viewIvOrgPwdClear.setOnClickListener(null);
    viewIvOrgPwdClear = null;
    viewIvPwdClear.setOnClickListener(null);
    viewIvPwdClear = null;
    viewIvPwdAgainClear.setOnClickListener(null);
    viewIvPwdAgainClear = null;
    viewBtnUpdatePwd.setOnClickListener(null);
    viewBtnUpdatePwd = null;
    viewTvBack.setOnClickListener(null);
    viewTvBack = null;
  }
}
