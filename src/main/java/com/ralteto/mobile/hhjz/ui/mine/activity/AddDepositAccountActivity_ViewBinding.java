/*
 * Connects AddDepositAccountActivity's view fields to the views in its layout and routes their
 * clicks to its onClick. The constructor looks up each view by id in the given root, casts it to
 * the field's type and assigns it. Each of the six clickable views gets a
 * DebouncingOnClickListener and is also kept in a private field. unbind undoes this once: it nulls
 * the target's fields and detaches the listeners, and a second call throws.
 */
package com.ralteto.mobile.hhjz.ui.mine.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import io.rong.imkit.R;

public class AddDepositAccountActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound. It becomes null in unbind, which is how a repeated unbind is detected.
   */
  private AddDepositAccountActivity target;

  /**
   * The clickable views are kept so that unbind can remove their listeners.
   */
  private View viewBankName;

  private View viewBack;

  private View viewDelete;

  private View viewSave;

  private View viewAccountMoney;

  private View viewCurrency;

  @UiThread
  public AddDepositAccountActivity_ViewBinding(AddDepositAccountActivity target) {
    // The one-argument form binds against the window's decor view, so the activity's layout must
    // already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddDepositAccountActivity_ViewBinding(final AddDepositAccountActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView fails with the given description if the id is missing. castView then checks
    // that the view has the field's type.
    view = Utils.findRequiredView(source, com.nex3z.flowlayout2.R.id.tv_back, "field 'tvBack' and method 'onClick'");
    target.tvBack = Utils.castView(view, com.nex3z.flowlayout2.R.id.tv_back, "field 'tvBack'", TextView.class);
    viewBack = view;
    // The debounced listener passes on the clicked view, so onClick can switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, com.nex3z.flowlayout2.R.id.tv_delete, "field 'tvDelete' and method 'onClick'");
    target.tvDelete = Utils.castView(view, com.nex3z.flowlayout2.R.id.tv_delete, "field 'tvDelete'", TextView.class);
    viewDelete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // tv_title is resolved through io.rong.imkit.R, matching the activity's annotation, while the
    // other ids come from com.nex3z.flowlayout2.R.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, com.nex3z.flowlayout2.R.id.tv_save, "field 'tvSave' and method 'onClick'");
    target.tvSave = Utils.castView(view, com.nex3z.flowlayout2.R.id.tv_save, "field 'tvSave'", TextView.class);
    viewSave = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, com.nex3z.flowlayout2.R.id.tv_bank_name, "field 'tvBankName' and method 'onClick'");
    target.tvBankName = Utils.castView(view, com.nex3z.flowlayout2.R.id.tv_bank_name, "field 'tvBankName'", TextView.class);
    viewBankName = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.etAccountName = Utils.findRequiredViewAsType(source, com.nex3z.flowlayout2.R.id.et_account_name, "field 'etAccountName'", EditText.class);
    target.tvMoney = Utils.findRequiredViewAsType(source, com.nex3z.flowlayout2.R.id.tv_money, "field 'tvMoney'", TextView.class);
    target.tv_account_type = Utils.findRequiredViewAsType(source, com.nex3z.flowlayout2.R.id.tv_account_type, "field 'tv_account_type'", TextView.class);
    target.tv_currency = Utils.findRequiredViewAsType(source, com.nex3z.flowlayout2.R.id.tv_currency, "field 'tv_currency'", TextView.class);
    view = Utils.findRequiredView(source, com.nex3z.flowlayout2.R.id.rl_currency, "field 'rl_currency' and method 'onClick'");
    target.rl_currency = Utils.castView(view, com.nex3z.flowlayout2.R.id.rl_currency, "field 'rl_currency'", RelativeLayout.class);
    viewCurrency = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.rl_account_type = Utils.findRequiredViewAsType(source, com.nex3z.flowlayout2.R.id.rl_account_type, "field 'rl_account_type'", RelativeLayout.class);
    // rl_account_money has no field, only a click binding.
    view = Utils.findRequiredView(source, com.nex3z.flowlayout2.R.id.rl_account_money, "method 'onClick'");
    viewAccountMoney = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AddDepositAccountActivity target = this.target;
    // Guards against a second call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvBack = null;
    target.tvDelete = null;
    target.tvTitle = null;
    target.tvSave = null;
    target.tvBankName = null;
    target.etAccountName = null;
    target.tvMoney = null;
    target.tv_account_type = null;
    target.tv_currency = null;
    target.rl_currency = null;
    target.rl_account_type = null;

    // Listeners are removed so the views no longer hold the activity.
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewDelete.setOnClickListener(null);
    viewDelete = null;
    viewSave.setOnClickListener(null);
    viewSave = null;
    viewBankName.setOnClickListener(null);
    viewBankName = null;
    viewCurrency.setOnClickListener(null);
    viewCurrency = null;
    viewAccountMoney.setOnClickListener(null);
    viewAccountMoney = null;
  }
}
