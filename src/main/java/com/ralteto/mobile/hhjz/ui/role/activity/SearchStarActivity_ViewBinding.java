/*
 * Binds SearchStarActivity's view fields by resource id, searching either the activity's decor
 * view or a given root view, and unbind sets them back to null. Each lookup uses ButterKnife's
 * required-view helpers, which fail when a view is missing or has the wrong type. The instance
 * keeps its target only until unbind, so a second unbind throws IllegalStateException.
 */
package com.ralteto.mobile.hhjz.ui.role.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralteto.mobile.hhjz.widget.ClearEditText;
import com.zhy.view.flowlayout.TagFlowLayout;

import io.rong.imkit.R;

public class SearchStarActivity_ViewBinding implements Unbinder {
  private SearchStarActivity target;

  @UiThread
  public SearchStarActivity_ViewBinding(SearchStarActivity target) {
    // With no root given, lookups search the whole window through the decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchStarActivity_ViewBinding(SearchStarActivity target, View source) {
    this.target = target;

    target.rootView = Utils.findRequiredViewAsType(source, R.id.rootView, "field 'rootView'", RelativeLayout.class);
    target.tvCancel = Utils.findRequiredViewAsType(source, com.nex3z.flowlayout2.R.id.tv_cancel, "field 'tvCancel'", TextView.class);
    target.etKeys = Utils.findRequiredViewAsType(source, com.nex3z.flowlayout2.R.id.et_keys, "field 'etKeys'", ClearEditText.class);
    target.searchTitle = Utils.findRequiredViewAsType(source, com.nex3z.flowlayout2.R.id.tv_search_title, "field 'searchTitle'", TextView.class);
    // findView is bound as a plain View, so no type cast is checked.
    target.findView = Utils.findRequiredView(source, com.nex3z.flowlayout2.R.id.findView, "field 'findView'");
    target.tagFlowLayout = Utils.findRequiredViewAsType(source, com.nex3z.flowlayout2.R.id.tag_flow_layout, "field 'tagFlowLayout'", TagFlowLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, com.nex3z.flowlayout2.R.id.search_recycler, "field 'recyclerView'", RecyclerView.class);
    target.emptyLayoutView = Utils.findRequiredViewAsType(source, com.nex3z.flowlayout2.R.id.fl_empty, "field 'emptyLayoutView'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchStarActivity target = this.target;
    // target is nulled on the first call, which is what makes a repeated unbind throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rootView = null;
    target.tvCancel = null;
    target.etKeys = null;
    target.searchTitle = null;
    target.findView = null;
    target.tagFlowLayout = null;
    target.recyclerView = null;
    target.emptyLayoutView = null;
  }
}
