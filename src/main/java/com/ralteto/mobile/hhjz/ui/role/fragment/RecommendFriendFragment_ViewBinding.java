/*
 * Binds the two RecyclerViews of RecommendFriendFragment from its root view and clears them again
 * on unbind.
 */
package com.ralteto.mobile.hhjz.ui.role.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nex3z.flowlayout2.R;

public class RecommendFriendFragment_ViewBinding implements Unbinder {
    private RecommendFriendFragment target;

    @UiThread
    public RecommendFriendFragment_ViewBinding(RecommendFriendFragment target, View source) {
        this.target = target;

        // Throws if a required view is missing or has another type; the quoted text names the
        // field in that error.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
        target.recyclerLabel = Utils.findRequiredViewAsType(source, R.id.recycler_label, "field 'recyclerLabel'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        RecommendFriendFragment target = this.target;
        // A second unbind throws instead of clearing the fields twice.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.recyclerView = null;
        target.recyclerLabel = null;
    }
}
