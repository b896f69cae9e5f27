/*
 * Binds and clears ButterKnife's eleven view fields of ReviewedContentsListActivity. The
 * two-argument constructor looks up each view by id in the given root and assigns it to the
 * matching activity field. unbind first sets target to null and then nulls every field, so a
 * second unbind finds no target and throws.
 */
package com.ralteto.mobile.hhjz.ui.train.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nex3z.flowlayout2.R;

public class ReviewedContentsListActivity_ViewBinding implements Unbinder {
    /**
     * The activity whose fields are bound; it is null after unbind, which is how a repeated unbind
     * is detected.
     */
    private ReviewedContentsListActivity target;

    @UiThread
    public ReviewedContentsListActivity_ViewBinding(ReviewedContentsListActivity reviewedContentsListActivity) {
        // Searches from the window's decor view, which covers the whole activity layout.
        this(reviewedContentsListActivity, reviewedContentsListActivity.getWindow().getDecorView());
    }

    /**
     * Clears the same eleven fields that the constructor sets, so a field added to one list must
     * also be added to the other.
     */
    @Override
    @CallSuper
    public void unbind() {
        ReviewedContentsListActivity reviewedContentsListActivity = this.target;
        if (reviewedContentsListActivity != null) {
            this.target = null;
            reviewedContentsListActivity.mSwipeRefreshLayout = null;
            reviewedContentsListActivity.mRecyclerView = null;
            reviewedContentsListActivity.tvChecked = null;
            reviewedContentsListActivity.tvPassed = null;
            reviewedContentsListActivity.tvRefuse = null;
            reviewedContentsListActivity.tvPercent = null;
            reviewedContentsListActivity.tvBack = null;
            reviewedContentsListActivity.llCheckedTip = null;
            reviewedContentsListActivity.llRefuseTip = null;
            reviewedContentsListActivity.llPassedTip = null;
            reviewedContentsListActivity.llSamePercent = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }

    /**
     * Each lookup goes through findRequiredViewAsType, which throws if the id is absent from the
     * layout or the view has another type. The quoted field name appears in that error message.
     */
    @UiThread
    public ReviewedContentsListActivity_ViewBinding(ReviewedContentsListActivity reviewedContentsListActivity, View view) {
        this.target = reviewedContentsListActivity;
        reviewedContentsListActivity.mSwipeRefreshLayout = Utils.findRequiredViewAsType(view, R.id.mSwipeRefreshLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
        reviewedContentsListActivity.mRecyclerView = Utils.findRequiredViewAsType(view, R.id.mRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
        reviewedContentsListActivity.tvChecked = Utils.findRequiredViewAsType(view, R.id.tv_checked, "field 'tvChecked'", TextView.class);
        reviewedContentsListActivity.tvPassed = Utils.findRequiredViewAsType(view, R.id.tv_passed, "field 'tvPassed'", TextView.class);
        reviewedContentsListActivity.tvRefuse = Utils.findRequiredViewAsType(view, R.id.tv_refuse, "field 'tvRefuse'", TextView.class);
        reviewedContentsListActivity.tvPercent = Utils.findRequiredViewAsType(view, R.id.tv_percent, "field 'tvPercent'", TextView.class);
        reviewedContentsListActivity.tvBack = Utils.findRequiredViewAsType(view, R.id.tv_back, "field 'tvBack'", TextView.class);
        // These four tip rows are the click sources that setupRecyclerView throttles into
        // description dialogs.
        reviewedContentsListActivity.llCheckedTip = Utils.findRequiredViewAsType(view, R.id.ll_checked_tip, "field 'llCheckedTip'", LinearLayout.class);
        reviewedContentsListActivity.llRefuseTip = Utils.findRequiredViewAsType(view, R.id.ll_refuse_tip, "field 'llRefuseTip'", LinearLayout.class);
        reviewedContentsListActivity.llPassedTip = Utils.findRequiredViewAsType(view, R.id.ll_passed_tip, "field 'llPassedTip'", LinearLayout.class);
        reviewedContentsListActivity.llSamePercent = Utils.findRequiredViewAsType(view, R.id.ll_same_percent, "field 'llSamePercent'", LinearLayout.class);
    }
}
