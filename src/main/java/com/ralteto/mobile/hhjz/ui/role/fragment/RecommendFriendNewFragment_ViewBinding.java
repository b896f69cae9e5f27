/*
 * Binds the RecyclerView of RecommendFriendNewFragment from its root view and clears it again on
 * unbind.
 */
package com.ralteto.mobile.hhjz.ui.role.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nex3z.flowlayout2.R;

public class RecommendFriendNewFragment_ViewBinding implements Unbinder {
    private RecommendFriendNewFragment target;

    @UiThread
    public RecommendFriendNewFragment_ViewBinding(RecommendFriendNewFragment target, View source) {
        this.target = target;

        // Throws if the required view is missing or has another type.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        RecommendFriendNewFragment target = this.target;
        // A second unbind throws instead of clearing the field twice.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.recyclerView = null;
    }
}
