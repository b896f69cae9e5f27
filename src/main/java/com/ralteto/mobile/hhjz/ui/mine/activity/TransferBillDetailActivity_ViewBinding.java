/*
 * Wires a TransferBillDetailActivity to its layout through ButterKnife. The constructor looks up
 * each required view by id and casts it into the activity's fields. It also attaches debounced
 * click listeners, and all of them forward to the activity's single onClick(View). The clickable
 * views are also kept in this object's own fields, so unbind() can later detach their listeners
 * and null every activity field it filled. The calls must come in this order: construction first,
 * then a single unbind(), because a second unbind() throws IllegalStateException.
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

public class TransferBillDetailActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound. unbind() sets it to null, so it also serves as the flag that the
   * bindings are already cleared.
   */
  private TransferBillDetailActivity target;

  /**
   * Clickable views are held here, apart from the activity's fields, so that unbind() can still
   * reach them after those fields are nulled.
   */
  private View viewTvBack;

  private View viewTvDelete;

  private View viewTvMoney;

  private View viewTvTime;

  private View viewTvTransferOutAccount;

  private View viewTvTransferInAccount;

  private View viewRlRemarks;

  @UiThread
  public TransferBillDetailActivity_ViewBinding(TransferBillDetailActivity target) {
    // Uses the window's decor view as the search root, so every id looked up below must exist
    // somewhere in the activity's content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TransferBillDetailActivity_ViewBinding(final TransferBillDetailActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws instead of returning null when the id is absent; the description
    // string names the field and method in that error. Each of the six clickable views below goes
    // through the same steps: find, cast, remember, listen.
    view = Utils.findRequiredView(source, R.id.tv_back, "field 'tvBack' and method 'onClick'");
    target.tvBack = Utils.castView(view, R.id.tv_back, "field 'tvBack'", TextView.class);
    viewTvBack = view;
    // With ButterKnife's DebouncingOnClickListener, one click disables every debounced view until
    // a re-enable posted to the main thread runs. A quick double tap therefore reaches onClick
    // only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All bound views route to this one method, so the activity has only v.getId() to tell the
        // clicks apart.
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_delete, "field 'tvDelete' and method 'onClick'");
    target.tvDelete = Utils.castView(view, R.id.tv_delete, "field 'tvDelete'", TextView.class);
    viewTvDelete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_money, "field 'tvMoney' and method 'onClick'");
    target.tvMoney = Utils.castView(view, R.id.tv_money, "field 'tvMoney'", TextView.class);
    viewTvMoney = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_time, "field 'tvTime' and method 'onClick'");
    target.tvTime = Utils.castView(view, R.id.tv_time, "field 'tvTime'", TextView.class);
    viewTvTime = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_transfer_out_account, "field 'tvTransferOutAccount' and method 'onClick'");
    target.tvTransferOutAccount = Utils.castView(view, R.id.tv_transfer_out_account, "field 'tvTransferOutAccount'", TextView.class);
    viewTvTransferOutAccount = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_transfer_in_account, "field 'tvTransferInAccount' and method 'onClick'");
    target.tvTransferInAccount = Utils.castView(view, R.id.tv_transfer_in_account, "field 'tvTransferInAccount'", TextView.class);
    viewTvTransferInAccount = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // These seven views are only looked up and stored. They get no click handler, so unbind() has
    // no listener to remove for them.
    target.tvRemark = Utils.findRequiredViewAsType(source, R.id.tv_remark, "field 'tvRemark'", TextView.class);
    target.ivImage = Utils.findRequiredViewAsType(source, R.id.iv_image, "field 'ivImage'", ImageView.class);
    target.iv_image_remarks = Utils.findRequiredViewAsType(source, R.id.iv_image_remarks, "field 'iv_image_remarks'", ImageView.class);
    target.tvAccountCurrencyMoney = Utils.findRequiredViewAsType(source, R.id.tv_account_currency_money, "field 'tvAccountCurrencyMoney'", TextView.class);
    target.tvAccountRate = Utils.findRequiredViewAsType(source, R.id.tv_account_rate, "field 'tvAccountRate'", TextView.class);
    target.accountMoneyView = Utils.findRequiredViewAsType(source, R.id.accountMoneyView, "field 'accountMoneyView'", RelativeLayout.class);
    target.accountRateView = Utils.findRequiredViewAsType(source, R.id.accountRateView, "field 'accountRateView'", RelativeLayout.class);
    // The remarks row is bound for clicks only. No activity field receives it, so viewRlRemarks is
    // the only reference to it here.
    view = Utils.findRequiredView(source, R.id.rl_remarks, "method 'onClick'");
    viewRlRemarks = view;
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
    // Reads target and clears it before anything else, so a repeat call fails the null check and
    // throws instead of clearing the fields a second time.
    TransferBillDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling these fields leaves the activity with no references into the old view tree; any code
    // that reads them after unbind() gets null.
    target.tvBack = null;
    target.tvDelete = null;
    target.tvMoney = null;
    target.tvTime = null;
    target.tvTransferOutAccount = null;
    target.tvTransferInAccount = null;
    target.tvRemark = null;
    target.ivImage = null;
    target.iv_image_remarks = null;
    target.tvAccountCurrencyMoney = null;
    target.tvAccountRate = null;
    target.accountMoneyView = null;
    target.accountRateView = null;

    // Detaching each listener drops the anonymous class that captures target, so these views no
    // longer keep the activity reachable.
    viewTvBack.setOnClickListener(null);
    viewTvBack = null;
    viewTvDelete.setOnClickListener(null);
    viewTvDelete = null;
    viewTvMoney.setOnClickListener(null);
    viewTvMoney = null;
    viewTvTime.setOnClickListener(null);
    viewTvTime = null;
    viewTvTransferOutAccount.setOnClickListener(null);
    viewTvTransferOutAccount = null;
    viewTvTransferInAccount.setOnClickListener(null);
    viewTvTransferInAccount = null;
    viewRlRemarks.setOnClickListener(null);
    viewRlRemarks = null;
  }
}
