/*
 * Abstract data binding for the fragment_oc_yc_follow layout. It holds the layout's RecyclerView
 * and SwipeRefreshLayout, plus one bindable OcYcFollowFragment variable whose setter a subclass
 * supplies. Callers get an instance through the static inflate or bind methods, which pass the
 * layout id to ViewDataBinding and cast the result. The overloads without a component argument
 * pass DataBindingUtil's default component.
 */
package com.ralteto.mobile.hhjz.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.ui.cosplay.fragment.OcYcFollowFragment;

public abstract class FragmentOcYcFollowBinding extends ViewDataBinding {
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final SwipeRefreshLayout swipeRefresh;
    /**
     * Written only through setFragment; the concrete binding reads it when it rebinds to choose
     * the list's adapter.
     */
    @Bindable
    protected OcYcFollowFragment mFragment;

    public abstract void setFragment(@Nullable OcYcFollowFragment ocYcFollowFragment);

    /**
     * The int argument goes straight to ViewDataBinding, and the two views arrive already found in
     * the inflated tree.
     */
    protected FragmentOcYcFollowBinding(Object obj, View view, int i2, RecyclerView recyclerView, SwipeRefreshLayout swipeRefreshLayout) {
        super(obj, view, i2);
        this.recyclerView = recyclerView;
        this.swipeRefresh = swipeRefreshLayout;
    }

    @Nullable
    public OcYcFollowFragment getFragment() {
        return this.mFragment;
    }

    @NonNull
    public static FragmentOcYcFollowBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z) {
        return inflate(layoutInflater, viewGroup, z, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static FragmentOcYcFollowBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z, @Nullable Object obj) {
        return (FragmentOcYcFollowBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.fragment_oc_yc_follow, viewGroup, z, obj);
    }

    @NonNull
    public static FragmentOcYcFollowBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static FragmentOcYcFollowBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable Object obj) {
        // Passes a null parent and false, so the root comes back unattached and the caller must
        // add it to a view tree.
        return (FragmentOcYcFollowBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.fragment_oc_yc_follow, null, false, obj);
    }

    public static FragmentOcYcFollowBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentOcYcFollowBinding bind(@NonNull View view, @Nullable Object obj) {
        return (FragmentOcYcFollowBinding) ViewDataBinding.bind(obj, view, R.layout.fragment_oc_yc_follow);
    }
}
