/*
 * Binds each view field of RecommendContactAllActivity to its layout view by id and clears the
 * fields again on unbind. The one-argument constructor searches from the window's decor view, and
 * the two-argument constructor searches from any given root. unbind may run only once.
 */
package com.ralteto.mobile.hhjz.ui.contact.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nex3z.flowlayout2.R;

public class RecommendContactAllActivity_ViewBinding implements Unbinder {
  private RecommendContactAllActivity target;

  @UiThread
  public RecommendContactAllActivity_ViewBinding(RecommendContactAllActivity target) {
    // Delegates to the full constructor with the whole window as the search root.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RecommendContactAllActivity_ViewBinding(RecommendContactAllActivity target, View source) {
    this.target = target;

    // Each lookup fails when the id is missing or the view has the wrong type, so a mismatched
    // layout fails here at bind time rather than later.
    target.titleLayout = Utils.findRequiredViewAsType(source, R.id.rl_title_layout, "field 'titleLayout'", RelativeLayout.class);
    target.backView = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'backView'", ImageView.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.ll_empty, "field 'emptyView'", LinearLayout.class);
    target.contentLayoutView = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'contentLayoutView'", LinearLayout.class);
    target.recommendContactLayout = Utils.findRequiredViewAsType(source, R.id.ll_recommend_contact, "field 'recommendContactLayout'", LinearLayout.class);
    target.recommendTheaterLayout = Utils.findRequiredViewAsType(source, R.id.ll_recommend_theater, "field 'recommendTheaterLayout'", LinearLayout.class);
    target.contactListView = Utils.findRequiredViewAsType(source, R.id.rv_contact_list, "field 'contactListView'", RecyclerView.class);
    target.theaterListView = Utils.findRequiredViewAsType(source, R.id.rv_theater_list, "field 'theaterListView'", RecyclerView.class);
    // dividerView is only ever made visible or hidden, so it is looked up as a plain View with no
    // type check.
    target.dividerView = Utils.findRequiredView(source, io.rong.imkit.R.id.divider, "field 'dividerView'");
    target.nsv = Utils.findRequiredViewAsType(source, R.id.nsv, "field 'nsv'", NestedScrollView.class);
    target.preView = Utils.findRequiredViewAsType(source, R.id.preView, "field 'preView'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RecommendContactAllActivity target = this.target;
    // A second call throws, because target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the activity no longer hold references to its views.
    target.titleLayout = null;
    target.backView = null;
    target.emptyView = null;
    target.contentLayoutView = null;
    target.recommendContactLayout = null;
    target.recommendTheaterLayout = null;
    target.contactListView = null;
    target.theaterListView = null;
    target.dividerView = null;
    target.nsv = null;
    target.preView = null;
  }
}
