/*
 * Connects the account form to its layout using the ButterKnife pattern. The constructor finds
 * each view by id under a root view, stores it in the activity's fields and gives each of the
 * eight clickable views a debounced listener that calls the activity's onClick. unbind reverses
 * this by clearing the fields and listeners, and it can run only once.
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

public class AddMaYiHuaBeiAccountActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind call is detected.
   */
  private AddMaYiHuaBeiAccountActivity target;

  /**
   * The clickable views are kept here so that unbind can remove their listeners. The views bound
   * only to fields are cleared on the activity instead.
   */
  private View deleteView;

  private View currencyView;

  private View closeView;

  private View creditMoneyView;

  private View debtMoneyView;

  private View billDayView;

  private View payDayView;

  private View saveView;

  @UiThread
  public AddMaYiHuaBeiAccountActivity_ViewBinding(AddMaYiHuaBeiAccountActivity target) {
    // By default the search starts at the activity window's decor view, so the layout must already
    // be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddMaYiHuaBeiAccountActivity_ViewBinding(final AddMaYiHuaBeiAccountActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView fails when the id is missing. The description string names the field and
    // method so that failure can say which binding broke.
    view = Utils.findRequiredView(source, 2131300498, "field 'tvDelete' and method 'onClick'");
    target.tvDelete = Utils.castView(view, 2131300498, "field 'tvDelete'", TextView.class);
    deleteView = view;
    // DebouncingOnClickListener drops rapid repeat clicks, and each accepted click goes to the
    // single onClick dispatcher, which branches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The ids come from more than one generated R class, and two of them are given as numeric
    // literals. Each must resolve in the same layout.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.etAccountName = Utils.findRequiredViewAsType(source, com.nex3z.flowlayout2.R.id.et_account_name, "field 'etAccountName'", EditText.class);
    target.tvCreditMoney = Utils.findRequiredViewAsType(source, com.nex3z.flowlayout2.R.id.tv_credit_money, "field 'tvCreditMoney'", TextView.class);
    target.tvDebtMoney = Utils.findRequiredViewAsType(source, com.nex3z.flowlayout2.R.id.tv_debt_money, "field 'tvDebtMoney'", TextView.class);
    target.tvBillDay = Utils.findRequiredViewAsType(source, com.nex3z.flowlayout2.R.id.tv_bill_day, "field 'tvBillDay'", TextView.class);
    target.tvPayDay = Utils.findRequiredViewAsType(source, com.nex3z.flowlayout2.R.id.tv_pay_day, "field 'tvPayDay'", TextView.class);
    target.tv_account_type = Utils.findRequiredViewAsType(source, com.nex3z.flowlayout2.R.id.tv_account_type, "field 'tv_account_type'", TextView.class);
    target.tv_currency = Utils.findRequiredViewAsType(source, com.nex3z.flowlayout2.R.id.tv_currency, "field 'tv_currency'", TextView.class);
    view = Utils.findRequiredView(source, com.nex3z.flowlayout2.R.id.rl_currency, "field 'rl_currency' and method 'onClick'");
    target.rl_currency = Utils.castView(view, com.nex3z.flowlayout2.R.id.rl_currency, "field 'rl_currency'", RelativeLayout.class);
    currencyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // rl_account_type gets a field but no listener, because it is not one of the ids that onClick
    // handles.
    target.rl_account_type = Utils.findRequiredViewAsType(source, com.nex3z.flowlayout2.R.id.rl_account_type, "field 'rl_account_type'", RelativeLayout.class);
    // The close, credit, debt, bill-day, pay-day and save views are bound only for clicks and have
    // no field on the activity.
    view = Utils.findRequiredView(source, com.nex3z.flowlayout2.R.id.iv_close, "method 'onClick'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, com.nex3z.flowlayout2.R.id.rl_credit_money, "method 'onClick'");
    creditMoneyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, com.nex3z.flowlayout2.R.id.rl_debt_money, "method 'onClick'");
    debtMoneyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, com.nex3z.flowlayout2.R.id.rl_bill_day, "method 'onClick'");
    billDayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, com.nex3z.flowlayout2.R.id.rl_pay_day, "method 'onClick'");
    payDayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, 2131300925, "method 'onClick'");
    saveView = view;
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
    AddMaYiHuaBeiAccountActivity target = this.target;
    // Calling unbind twice throws instead of clearing the views again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields keeps the activity from holding its views after unbinding.
    target.tvDelete = null;
    target.tvTitle = null;
    target.etAccountName = null;
    target.tvCreditMoney = null;
    target.tvDebtMoney = null;
    target.tvBillDay = null;
    target.tvPayDay = null;
    target.tv_account_type = null;
    target.tv_currency = null;
    target.rl_currency = null;
    target.rl_account_type = null;

    // Each listener is removed so the views no longer refer to the binding or the activity through
    // it.
    deleteView.setOnClickListener(null);
    deleteView = null;
    currencyView.setOnClickListener(null);
    currencyView = null;
    closeView.setOnClickListener(null);
    closeView = null;
    creditMoneyView.setOnClickListener(null);
    creditMoneyView = null;
    debtMoneyView.setOnClickListener(null);
    debtMoneyView = null;
    billDayView.setOnClickListener(null);
    billDayView = null;
    payDayView.setOnClickListener(null);
    payDayView = null;
    saveView.setOnClickListener(null);
    saveView = null;
  }
}
