/*
 * Butter Knife binding for GoodsDetailActivity. The constructor looks up nine views by ID in a
 * source view and assigns them to the activity's fields. By default that source is the activity
 * window's decor view. unbind sets those same fields back to null and can be called only once.
 */
package com.ralteto.mobile.hhjz.ui.flower.activity;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nex3z.flowlayout2.R;

public class GoodsDetailActivity_ViewBinding implements Unbinder {
  private GoodsDetailActivity target;

  @UiThread
  public GoodsDetailActivity_ViewBinding(GoodsDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GoodsDetailActivity_ViewBinding(GoodsDetailActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the ID is missing or the view has another type; the quoted
    // text names the field in that error.
    target.btnShare = Utils.findRequiredViewAsType(source, R.id.btn_share, "field 'btnShare'", Button.class);
    target.btnBuy = Utils.findRequiredViewAsType(source, R.id.btn_buy, "field 'btnBuy'", Button.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.dynamic_detail_recyclerview, "field 'recyclerView'", RecyclerView.class);
    target.tvBack = Utils.findRequiredViewAsType(source, R.id.tv_back, "field 'tvBack'", TextView.class);
    target.rlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'rlTitle'", ConstraintLayout.class);
    target.tvDynamicBack = Utils.findRequiredViewAsType(source, R.id.tv_dynamic_back, "field 'tvDynamicBack'", TextView.class);
    target.rlDynamicTitle = Utils.findRequiredViewAsType(source, R.id.rl_dynamic_title, "field 'rlDynamicTitle'", ConstraintLayout.class);
    target.btnReload = Utils.findRequiredViewAsType(source, R.id.btnReload, "field 'btnReload'", Button.class);
    // The network-error field is bound to the global_loading_container view.
    target.rlNetworkError = Utils.findRequiredViewAsType(source, R.id.global_loading_container, "field 'rlNetworkError'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GoodsDetailActivity target = this.target;
    // A second unbind throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields are nulled, so the binding holds no link to the
    // activity afterward.
    this.target = null;

    target.btnShare = null;
    target.btnBuy = null;
    target.recyclerView = null;
    target.tvBack = null;
    target.rlTitle = null;
    target.tvDynamicBack = null;
    target.rlDynamicTitle = null;
    target.btnReload = null;
    target.rlNetworkError = null;
  }
}
