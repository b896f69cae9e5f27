/*
 * Binds SelectIssuingBankActivity's view fields and click handlers from a root view. Required
 * views are looked up, cast and stored on the target, and the back and save views are wired to
 * target.onClick through debouncing listeners. unbind clears all of this, and calling it a second
 * time throws.
 */
package com.ralteto.mobile.hhjz.ui.mine.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralteto.mobile.hhjz.widget.recyclerview.IndexBar.widget.IndexBar;

import io.rong.imkit.R;

public class SelectIssuingBankActivity_ViewBinding implements Unbinder {
    private SelectIssuingBankActivity target;
    private View viewTvBack;
    private View viewTvSave;

    /**
     * Uses the window's decor view as the root for every lookup.
     */
    @UiThread
    public SelectIssuingBankActivity_ViewBinding(SelectIssuingBankActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SelectIssuingBankActivity_ViewBinding(final SelectIssuingBankActivity target, View source) {
        this.target = target;

        View view;
        // A required lookup fails with the given description when the id is absent from the
        // layout.
        view = Utils.findRequiredView(source, com.nex3z.flowlayout2.R.id.tv_back, "field 'tvBack' and method 'onClick'");
        target.tvBack = Utils.castView(view, com.nex3z.flowlayout2.R.id.tv_back, "field 'tvBack'", TextView.class);
        viewTvBack = view;
        // The debouncing listener drops quick repeat clicks before they reach onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        view = Utils.findRequiredView(source, com.nex3z.flowlayout2.R.id.tv_save, "field 'tvSave' and method 'onClick'");
        target.tvSave = Utils.castView(view, com.nex3z.flowlayout2.R.id.tv_save, "field 'tvSave'", TextView.class);
        viewTvSave = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mRvBank = Utils.findRequiredViewAsType(source, com.nex3z.flowlayout2.R.id.rv, "field 'mRvBank'", RecyclerView.class);
        target.indexBar = Utils.findRequiredViewAsType(source, com.nex3z.flowlayout2.R.id.indexBar, "field 'indexBar'", IndexBar.class);
        target.tvSideBarHint = Utils.findRequiredViewAsType(source, com.nex3z.flowlayout2.R.id.tvSideBarHint, "field 'tvSideBarHint'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SelectIssuingBankActivity target = this.target;
        // target is nulled on the first unbind, which is what makes a repeat call detectable.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvBack = null;
        target.tvTitle = null;
        target.tvSave = null;
        target.mRvBank = null;
        target.indexBar = null;
        target.tvSideBarHint = null;

        // The clicked views were kept separately so their listeners can still be removed after the
        // target's fields are cleared.
        viewTvBack.setOnClickListener(null);
        viewTvBack = null;
        viewTvSave.setOnClickListener(null);
        viewTvSave = null;
    }
}
