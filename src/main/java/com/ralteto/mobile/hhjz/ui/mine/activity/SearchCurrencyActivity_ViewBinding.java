/*
 * Butter Knife binding for SearchCurrencyActivity: it looks up the three required views by id
 * under a source view (the window's decor view by default), casts them and stores them in the
 * activity's fields, and unbind clears those fields.
 */
package com.ralteto.mobile.hhjz.ui.mine.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.widget.textview.DrawableEditText;

public class SearchCurrencyActivity_ViewBinding implements Unbinder {
  private SearchCurrencyActivity target;

  @UiThread
  public SearchCurrencyActivity_ViewBinding(SearchCurrencyActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchCurrencyActivity_ViewBinding(SearchCurrencyActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has another type.
    target.etContent = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'etContent'", DrawableEditText.class);
    target.tvCancel = Utils.findRequiredViewAsType(source, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_bank, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchCurrencyActivity target = this.target;
    // target is nulled after this check, so a second unbind call throws instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etContent = null;
    target.tvCancel = null;
    target.recyclerView = null;
  }
}
