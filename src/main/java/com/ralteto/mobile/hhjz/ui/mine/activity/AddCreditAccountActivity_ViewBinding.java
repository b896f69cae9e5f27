/*
 * Connects AddCreditAccountActivity's annotated fields and its click handler to the views of its
 * layout, and detaches them again. The constructor finds each view by id in the source view and
 * casts it to the field's type. For clickable ids it also keeps the view and attaches a listener
 * that forwards to target.onClick. unbind reverses both steps: it nulls the activity's fields and
 * removes every listener it attached, and it works only once.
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

public class AddCreditAccountActivity_ViewBinding implements Unbinder {
  /**
   * Activity receiving the views; unbind sets it to null, which is how a second unbind is
   * detected.
   */
  private AddCreditAccountActivity target;

  /**
   * Clickable views are kept so unbind can detach their listeners; the four amount and day rows
   * have no activity field, so these fields are the only references held to them.
   */
  private View tvBackView;

  private View tvDeleteView;

  private View tvSaveView;

  private View tvBankNameView;

  private View rlCurrencyView;

  private View rlCreditMoneyView;

  private View rlDebtMoneyView;

  private View rlBillDayView;

  private View rlPayDayView;

  @UiThread
  public AddCreditAccountActivity_ViewBinding(AddCreditAccountActivity target) {
    // With no source given, the search runs over the window's decor view, so the activity's
    // content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddCreditAccountActivity_ViewBinding(final AddCreditAccountActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with the quoted description when the id is missing from the layout,
    // naming the field and method involved.
    view = Utils.findRequiredView(source, com.nex3z.flowlayout2.R.id.tv_back, "field 'tvBack' and method 'onClick'");
    target.tvBack = Utils.castView(view, com.nex3z.flowlayout2.R.id.tv_back, "field 'tvBack'", TextView.class);
    tvBackView = view;
    // DebouncingOnClickListener lets one tap through and drops further taps until the main thread
    // has run again, so a quick double tap dispatches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, com.nex3z.flowlayout2.R.id.tv_delete, "field 'tvDelete' and method 'onClick'");
    target.tvDelete = Utils.castView(view, com.nex3z.flowlayout2.R.id.tv_delete, "field 'tvDelete'", TextView.class);
    tvDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // tv_title resolves through the imported R class while the other ids use the fully qualified
    // one; each must match the id named by the activity's annotation.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, com.nex3z.flowlayout2.R.id.tv_save, "field 'tvSave' and method 'onClick'");
    target.tvSave = Utils.castView(view, com.nex3z.flowlayout2.R.id.tv_save, "field 'tvSave'", TextView.class);
    tvSaveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, com.nex3z.flowlayout2.R.id.tv_bank_name, "field 'tvBankName' and method 'onClick'");
    target.tvBankName = Utils.castView(view, com.nex3z.flowlayout2.R.id.tv_bank_name, "field 'tvBankName'", TextView.class);
    tvBankNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Views without click handling are found and cast in one call, so a wrong view type fails at
    // binding time rather than on first use.
    target.etAccountName = Utils.findRequiredViewAsType(source, com.nex3z.flowlayout2.R.id.et_account_name, "field 'etAccountName'", EditText.class);
    target.tvCreditMoney = Utils.findRequiredViewAsType(source, com.nex3z.flowlayout2.R.id.tv_credit_money, "field 'tvCreditMoney'", TextView.class);
    target.tvDebtMoney = Utils.findRequiredViewAsType(source, com.nex3z.flowlayout2.R.id.tv_debt_money, "field 'tvDebtMoney'", TextView.class);
    target.tvBillDay = Utils.findRequiredViewAsType(source, com.nex3z.flowlayout2.R.id.tv_bill_day, "field 'tvBillDay'", TextView.class);
    target.tvPayDay = Utils.findRequiredViewAsType(source, com.nex3z.flowlayout2.R.id.tv_pay_day, "field 'tvPayDay'", TextView.class);
    target.tv_currency = Utils.findRequiredViewAsType(source, com.nex3z.flowlayout2.R.id.tv_currency, "field 'tv_currency'", TextView.class);
    target.tv_account_type = Utils.findRequiredViewAsType(source, com.nex3z.flowlayout2.R.id.tv_account_type, "field 'tv_account_type'", TextView.class);
    view = Utils.findRequiredView(source, com.nex3z.flowlayout2.R.id.rl_currency, "field 'rl_currency' and method 'onClick'");
    target.rl_currency = Utils.castView(view, com.nex3z.flowlayout2.R.id.rl_currency, "field 'rl_currency'", RelativeLayout.class);
    rlCurrencyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.rl_account_type = Utils.findRequiredViewAsType(source, com.nex3z.flowlayout2.R.id.rl_account_type, "field 'rl_account_type'", RelativeLayout.class);
    // The row layouts are bound for clicks only; onClick tells them apart by view id.
    view = Utils.findRequiredView(source, com.nex3z.flowlayout2.R.id.rl_credit_money, "method 'onClick'");
    rlCreditMoneyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, com.nex3z.flowlayout2.R.id.rl_debt_money, "method 'onClick'");
    rlDebtMoneyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, com.nex3z.flowlayout2.R.id.rl_bill_day, "method 'onClick'");
    rlBillDayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, com.nex3z.flowlayout2.R.id.rl_pay_day, "method 'onClick'");
    rlPayDayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AddCreditAccountActivity target = this.target;
    // A second call throws because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to the layout's views.
    target.tvBack = null;
    target.tvDelete = null;
    target.tvTitle = null;
    target.tvSave = null;
    target.tvBankName = null;
    target.etAccountName = null;
    target.tvCreditMoney = null;
    target.tvDebtMoney = null;
    target.tvBillDay = null;
    target.tvPayDay = null;
    target.tv_currency = null;
    target.tv_account_type = null;
    target.rl_currency = null;
    target.rl_account_type = null;

    // Each listener is removed so the view no longer holds the anonymous listener that refers back
    // to the activity.
    tvBackView.setOnClickListener(null);
    tvBackView = null;
    tvDeleteView.setOnClickListener(null);
    tvDeleteView = null;
    tvSaveView.setOnClickListener(null);
    tvSaveView = null;
    tvBankNameView.setOnClickListener(null);
    tvBankNameView = null;
    rlCurrencyView.setOnClickListener(null);
    rlCurrencyView = null;
    rlCreditMoneyView.setOnClickListener(null);
    rlCreditMoneyView = null;
    rlDebtMoneyView.setOnClickListener(null);
    rlDebtMoneyView = null;
    rlBillDayView.setOnClickListener(null);
    rlBillDayView = null;
    rlPayDayView.setOnClickListener(null);
    rlPayDayView = null;
  }
}
