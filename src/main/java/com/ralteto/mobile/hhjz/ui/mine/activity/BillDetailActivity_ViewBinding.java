/*
 * Binds the views of BillDetailActivity's layout to its fields and routes clicks on ten of those
 * views to the activity's single onClick method. The constructor looks up each required id under a
 * source view, casts it to the field's type and assigns it on the target. For every clickable view
 * it also keeps a private reference, so unbind can later remove the listener. unbind reverses all
 * of this and may run only once per binding instance.
 */
package com.ralteto.mobile.hhjz.ui.mine.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.ui.record.widget.recordtype.QnRecordTypeView;

public class BillDetailActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled in. unbind sets this to null, and that null is how a second
   * unbind call is detected.
   */
  private BillDetailActivity target;

  /**
   * This and the other private View fields below hold each view that got a click listener, so
   * unbind can detach it. Most of them duplicate a target field, but the ll_remarks and
   * record_type_empty_view references exist only here.
   */
  private View tvBackView;

  private View tvDeleteView;

  private View tvNameView;

  private View tvMoneyView;

  private View tvTimeView;

  private View tvAccountView;

  private View tvStandardCurrencyMoneyView;

  private View tvAccountCurrencyMoneyView;

  private View llRemarksView;

  private View recordTypeEmptyView;

  /**
   * Uses the window's decor view as the search root, so the activity's content view must already
   * be set before this runs. Otherwise the first required lookup throws.
   */
  @UiThread
  public BillDetailActivity_ViewBinding(BillDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BillDetailActivity_ViewBinding(final BillDetailActivity target, View source) {
    this.target = target;

    View view;
    // Clickable views follow four steps: find the view, cast and assign it to the target field,
    // remember it for unbind, then attach the click forwarder.
    view = Utils.findRequiredView(source, R.id.tv_back, "field 'tvBack' and method 'onClick'");
    target.tvBack = Utils.castView(view, R.id.tv_back, "field 'tvBack'", TextView.class);
    tvBackView = view;
    // ButterKnife's debouncing listener filters rapid repeated clicks before calling doClick.
    // Every clickable view here forwards to the same target.onClick, which has to tell the source
    // apart by the view it receives.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_delete, "field 'tvDelete' and method 'onClick'");
    target.tvDelete = Utils.castView(view, R.id.tv_delete, "field 'tvDelete'", TextView.class);
    tvDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_name, "field 'tvName' and method 'onClick'");
    target.tvName = Utils.castView(view, R.id.tv_name, "field 'tvName'", TextView.class);
    tvNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_money, "field 'tvMoney' and method 'onClick'");
    target.tvMoney = Utils.castView(view, R.id.tv_money, "field 'tvMoney'", TextView.class);
    tvMoneyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_time, "field 'tvTime' and method 'onClick'");
    target.tvTime = Utils.castView(view, R.id.tv_time, "field 'tvTime'", TextView.class);
    tvTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_account, "field 'tvAccount' and method 'onClick'");
    target.tvAccount = Utils.castView(view, R.id.tv_account, "field 'tvAccount'", TextView.class);
    tvAccountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Display-only field, with no listener. findRequiredViewAsType combines the lookup and the
    // cast, and nothing is kept for unbind.
    target.tvStandardRate = Utils.findRequiredViewAsType(source, R.id.tv_standard_rate, "field 'tvStandardRate'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_standard_currency_money, "field 'tvStandardCurrencyMoney' and method 'onClick'");
    target.tvStandardCurrencyMoney = Utils.castView(view, R.id.tv_standard_currency_money, "field 'tvStandardCurrencyMoney'", TextView.class);
    tvStandardCurrencyMoneyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_account_currency_money, "field 'tvAccountCurrencyMoney' and method 'onClick'");
    target.tvAccountCurrencyMoney = Utils.castView(view, R.id.tv_account_currency_money, "field 'tvAccountCurrencyMoney'", TextView.class);
    tvAccountCurrencyMoneyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // From here to the remarks row, every binding is display-only. These fields are only nulled in
    // unbind, with no listener to remove.
    target.tvAccountRate = Utils.findRequiredViewAsType(source, R.id.tv_account_rate, "field 'tvAccountRate'", TextView.class);
    target.tvRemark = Utils.findRequiredViewAsType(source, R.id.tv_remark, "field 'tvRemark'", TextView.class);
    target.ivImage = Utils.findRequiredViewAsType(source, R.id.iv_image, "field 'ivImage'", ImageView.class);
    target.iv_image_remarks = Utils.findRequiredViewAsType(source, R.id.iv_image_remarks, "field 'iv_image_remarks'", ImageView.class);
    target.record_type_view = Utils.findRequiredViewAsType(source, R.id.record_type_view, "field 'record_type_view'", QnRecordTypeView.class);
    target.rl_record_type_view = Utils.findRequiredViewAsType(source, R.id.rl_record_type_view, "field 'rl_record_type_view'", RelativeLayout.class);
    target.standardMoneyView = Utils.findRequiredViewAsType(source, R.id.standardMoneyView, "field 'standardMoneyView'", RelativeLayout.class);
    target.standardRateView = Utils.findRequiredViewAsType(source, R.id.standardRateView, "field 'standardRateView'", RelativeLayout.class);
    target.accountMoneyView = Utils.findRequiredViewAsType(source, R.id.accountMoneyView, "field 'accountMoneyView'", RelativeLayout.class);
    target.accountRateView = Utils.findRequiredViewAsType(source, R.id.accountRateView, "field 'accountRateView'", RelativeLayout.class);
    // The remarks row is bound only for its click. No target field receives it, so only
    // llRemarksView keeps the reference unbind needs.
    view = Utils.findRequiredView(source, R.id.ll_remarks, "method 'onClick'");
    llRemarksView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Same click-only pattern as the remarks row, kept in recordTypeEmptyView.
    view = Utils.findRequiredView(source, R.id.record_type_empty_view, "method 'onClick'");
    recordTypeEmptyView = view;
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
    BillDetailActivity target = this.target;
    // A second call throws IllegalStateException, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clears the binding's own reference first, so any later unbind fails fast at the check above.
    this.target = null;

    // Nulls every view field on the activity, so it no longer points at views after unbinding.
    target.tvBack = null;
    target.tvDelete = null;
    target.tvName = null;
    target.tvMoney = null;
    target.tvTime = null;
    target.tvAccount = null;
    target.tvStandardRate = null;
    target.tvStandardCurrencyMoney = null;
    target.tvAccountCurrencyMoney = null;
    target.tvAccountRate = null;
    target.tvRemark = null;
    target.ivImage = null;
    target.iv_image_remarks = null;
    target.record_type_view = null;
    target.rl_record_type_view = null;
    target.standardMoneyView = null;
    target.standardRateView = null;
    target.accountMoneyView = null;
    target.accountRateView = null;

    // Removing the listeners drops the anonymous classes that capture target. Each stored View is
    // then nulled. These calls assume the constructor completed, since every stored view is
    // dereferenced without a null check.
    tvBackView.setOnClickListener(null);
    tvBackView = null;
    tvDeleteView.setOnClickListener(null);
    tvDeleteView = null;
    tvNameView.setOnClickListener(null);
    tvNameView = null;
    tvMoneyView.setOnClickListener(null);
    tvMoneyView = null;
    tvTimeView.setOnClickListener(null);
    tvTimeView = null;
    tvAccountView.setOnClickListener(null);
    tvAccountView = null;
    tvStandardCurrencyMoneyView.setOnClickListener(null);
    tvStandardCurrencyMoneyView = null;
    tvAccountCurrencyMoneyView.setOnClickListener(null);
    tvAccountCurrencyMoneyView = null;
    llRemarksView.setOnClickListener(null);
    llRemarksView = null;
    recordTypeEmptyView.setOnClickListener(null);
    recordTypeEmptyView = null;
  }
}
