/*
 * Declares the view field and the static inflate and bind methods for the fragment_select_im
 * layout, which exposes one RecyclerView and no binding variables. All four inflate overloads end
 * in ViewDataBinding.inflateInternal with this layout, and both bind overloads cast the result of
 * the base bind call.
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

abstract public class FragmentSelectImBinding extends ViewDataBinding {

    /**
     * The only view field, set once in the constructor from the value the subclass passes in.
     */
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView recyclerView;

    protected FragmentSelectImBinding(Object _bindingComponent, View _root, int _localFieldCount
        , androidx.recyclerview.widget.RecyclerView recyclerView
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.recyclerView = recyclerView;
    }

    /**
     * Uses the default DataBindingComponent; attachToRoot decides whether the view is added to
     * root.
     */
    @NonNull
    public static FragmentSelectImBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentSelectImBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static FragmentSelectImBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
        @Nullable Object component) {
        return ViewDataBinding.<FragmentSelectImBinding>inflateInternal(inflater, R.layout.fragment_select_im, root, attachToRoot, component);
    }

    @Deprecated
    @NonNull
    public static FragmentSelectImBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<FragmentSelectImBinding>inflateInternal(inflater, R.layout.fragment_select_im, null, false, component);
    }

    /**
     * Wraps a view already inflated from fragment_select_im, using the default component.
     */
    public static FragmentSelectImBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * The cast assumes the view belongs to fragment_select_im.
     */
    @Deprecated
    public static FragmentSelectImBinding bind(@NonNull View view, @Nullable Object component) {
        return (FragmentSelectImBinding)bind(component, view, R.layout.fragment_select_im);
    }
}
