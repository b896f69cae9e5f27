/*
 * Declares the view field and the static inflate and bind methods for the fragment_select_cp
 * layout, which has one RecyclerView and no binding variables. Each inflate and bind method
 * resolves through ViewDataBinding to a concrete binding instance.
 */
package com.ralteto.mobile.hhjz.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.nex3z.flowlayout2.R;

abstract public class FragmentSelectCpBinding extends ViewDataBinding {

    /**
     * The only view exposed. Filling it with an adapter is left to whoever holds the binding.
     */
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView recyclerView;

    protected FragmentSelectCpBinding(Object _bindingComponent, View _root, int _localFieldCount
        , androidx.recyclerview.widget.RecyclerView recyclerView
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.recyclerView = recyclerView;
    }

    /**
     * Uses the default DataBindingComponent; root and attachToRoot control the parent and whether
     * the view is added to it.
     */
    @NonNull
    public static FragmentSelectCpBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentSelectCpBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static FragmentSelectCpBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
        @Nullable Object component) {
        return ViewDataBinding.<FragmentSelectCpBinding>inflateInternal(inflater, R.layout.fragment_select_cp, root, attachToRoot, component);
    }

    @Deprecated
    @NonNull
    public static FragmentSelectCpBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<FragmentSelectCpBinding>inflateInternal(inflater, R.layout.fragment_select_cp, null, false, component);
    }

    /**
     * Wraps a view already inflated from fragment_select_cp, using the default component.
     */
    public static FragmentSelectCpBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentSelectCpBinding bind(@NonNull View view, @Nullable Object component) {
        return (FragmentSelectCpBinding)bind(component, view, R.layout.fragment_select_cp);
    }
}
