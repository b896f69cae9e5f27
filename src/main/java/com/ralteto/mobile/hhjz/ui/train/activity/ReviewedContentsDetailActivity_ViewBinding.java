/*
 * Binds and clears ButterKnife's two view fields of ReviewedContentsDetailActivity. The
 * constructor looks both views up by id in the given root. unbind nulls them and clears the
 * target, so a second call throws.
 */
package com.ralteto.mobile.hhjz.ui.train.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nex3z.flowlayout2.R;

public class ReviewedContentsDetailActivity_ViewBinding implements Unbinder {
    private ReviewedContentsDetailActivity target;

    @UiThread
    public ReviewedContentsDetailActivity_ViewBinding(ReviewedContentsDetailActivity reviewedContentsDetailActivity) {
        // Uses the window's decor view as the root, so the lookup covers the whole activity
        // layout.
        this(reviewedContentsDetailActivity, reviewedContentsDetailActivity.getWindow().getDecorView());
    }

    /**
     * Throws only on a repeated call, because the first call sets target to null before clearing
     * the fields.
     */
    @Override
    @CallSuper
    public void unbind() {
        ReviewedContentsDetailActivity reviewedContentsDetailActivity = this.target;
        if (reviewedContentsDetailActivity != null) {
            this.target = null;
            reviewedContentsDetailActivity.mRecyclerView = null;
            reviewedContentsDetailActivity.tvBack = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }

    /**
     * findRequiredViewAsType throws if an id is absent or the view has another type; the quoted
     * field name appears in that error.
     */
    @UiThread
    public ReviewedContentsDetailActivity_ViewBinding(ReviewedContentsDetailActivity reviewedContentsDetailActivity, View view) {
        this.target = reviewedContentsDetailActivity;
        reviewedContentsDetailActivity.mRecyclerView = Utils.findRequiredViewAsType(view, R.id.mRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
        reviewedContentsDetailActivity.tvBack = Utils.findRequiredViewAsType(view, R.id.tv_back, "field 'tvBack'", TextView.class);
    }
}
