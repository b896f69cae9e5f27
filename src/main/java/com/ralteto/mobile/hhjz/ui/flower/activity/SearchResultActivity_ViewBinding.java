/*
 * Fills each view field of SearchResultActivity from a root view. Each field's id is looked up,
 * the view is cast to the field's type and then assigned. unbind sets all of those fields back to
 * null and drops the activity reference, and a second call throws.
 */
package com.ralteto.mobile.hhjz.ui.flower.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nex3z.flowlayout2.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class SearchResultActivity_ViewBinding implements Unbinder {
  private SearchResultActivity target;

  @UiThread
  public SearchResultActivity_ViewBinding(SearchResultActivity target) {
    // Uses the window's decor view as the root, so the whole activity layout is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchResultActivity_ViewBinding(SearchResultActivity target, View source) {
    this.target = target;

    // The description string names the field in the error raised when a required view is missing
    // or has the wrong type.
    target.etKeys = Utils.findRequiredViewAsType(source, R.id.et_keys, "field 'etKeys'", EditText.class);
    target.ivClear = Utils.findRequiredViewAsType(source, R.id.iv_clear, "field 'ivClear'", ImageView.class);
    target.tvCancel = Utils.findRequiredViewAsType(source, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
    target.magicIndicator = Utils.findRequiredViewAsType(source, R.id.magic_indicator, "field 'magicIndicator'", MagicIndicator.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    target.tvSortComposite = Utils.findRequiredViewAsType(source, R.id.tv_sort_composite, "field 'tvSortComposite'", TextView.class);
    target.tvSortOrders = Utils.findRequiredViewAsType(source, R.id.tv_sort_orders, "field 'tvSortOrders'", TextView.class);
    target.tvSortPrice = Utils.findRequiredViewAsType(source, R.id.tv_sort_price, "field 'tvSortPrice'", TextView.class);
    target.tvSortCommission = Utils.findRequiredViewAsType(source, R.id.tv_sort_commission, "field 'tvSortCommission'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchResultActivity target = this.target;
    // target is cleared before the fields, so any later call finds null and throws instead of
    // unbinding twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etKeys = null;
    target.ivClear = null;
    target.tvCancel = null;
    target.magicIndicator = null;
    target.viewPager = null;
    target.tvSortComposite = null;
    target.tvSortOrders = null;
    target.tvSortPrice = null;
    target.tvSortCommission = null;
  }
}
