/*
 * Holds the view lookups for SelectCurrencyActivity's six @BindView fields; ButterKnife.bind(this)
 * in initView runs them by creating this class. The constructor fills each field from the
 * activity's view tree, and unbind sets them back to null. A binding can be cleared only once.
 */
package com.ralteto.mobile.hhjz.ui.mine.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralteto.mobile.hhjz.widget.recyclerview.IndexBar.widget.IndexBar;

import io.rong.imkit.R;

public class SelectCurrencyActivity_ViewBinding implements Unbinder {
    private SelectCurrencyActivity target;

    @UiThread
    public SelectCurrencyActivity_ViewBinding(SelectCurrencyActivity target) {
        // The window's decor view is the search root, so any view in the activity's layout can be
        // found.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SelectCurrencyActivity_ViewBinding(SelectCurrencyActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws an exception naming the field when the id is missing or
        // the view has another type, so a layout without one of these ids stops binding.
        target.tvBack = Utils.findRequiredViewAsType(source, com.nex3z.flowlayout2.R.id.tv_back, "field 'tvBack'", TextView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.tvRight = Utils.findRequiredViewAsType(source, com.nex3z.flowlayout2.R.id.tv_right, "field 'tvRight'", TextView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, com.nex3z.flowlayout2.R.id.rv, "field 'recyclerView'", RecyclerView.class);
        target.indexBar = Utils.findRequiredViewAsType(source, com.nex3z.flowlayout2.R.id.indexBar, "field 'indexBar'", IndexBar.class);
        target.tvSideBarHint = Utils.findRequiredViewAsType(source, com.nex3z.flowlayout2.R.id.tvSideBarHint, "field 'tvSideBarHint'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SelectCurrencyActivity target = this.target;
        // A second unbind throws, because the first one already set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvBack = null;
        target.tvTitle = null;
        target.tvRight = null;
        target.recyclerView = null;
        target.indexBar = null;
        target.tvSideBarHint = null;
    }
}
