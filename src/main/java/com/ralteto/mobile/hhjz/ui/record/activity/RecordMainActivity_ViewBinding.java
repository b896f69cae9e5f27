/*
 * Fills the three tab fields of RecordMainActivity by id from a view tree, and empties them again
 * in unbind. The one-argument constructor searches the activity's decor view.
 * findRequiredViewAsType throws when a view is missing or has the wrong type, so the layout must
 * hold all three ids.
 */
package com.ralteto.mobile.hhjz.ui.record.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.ui.home.widget.RecordTab;
import com.ralteto.mobile.hhjz.ui.record.widget.ReportTab;
import com.ralteto.mobile.hhjz.ui.record.widget.WalletTab;

public class RecordMainActivity_ViewBinding implements Unbinder {
  private RecordMainActivity activity;

  @UiThread
  public RecordMainActivity_ViewBinding(RecordMainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RecordMainActivity_ViewBinding(RecordMainActivity activity, View source) {
    this.activity = activity;

    activity.tab_wallet = Utils.findRequiredViewAsType(source, R.id.tab_wallet, "field 'tab_wallet'", WalletTab.class);
    activity.tab_record = Utils.findRequiredViewAsType(source, R.id.tab_record, "field 'tab_record'", RecordTab.class);
    activity.tab_report = Utils.findRequiredViewAsType(source, R.id.tab_report, "field 'tab_report'", ReportTab.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RecordMainActivity target = this.activity;
    // unbind works once; activity is set to null first, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.activity = null;

    target.tab_wallet = null;
    target.tab_record = null;
    target.tab_report = null;
  }
}
