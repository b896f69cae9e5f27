/*
 * Declares the typed view holder for fragment_family_cp_rank, which exposes a background view and
 * a FrameLayout and has no bindable variables. The static inflate and bind methods pass the layout
 * resource to the data binding runtime, which returns the concrete subclass.
 */
package com.ralteto.mobile.hhjz.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.nex3z.flowlayout2.R;

public abstract class FragmentFamilyCpRankBinding extends ViewDataBinding {
    @NonNull
    public final View commonBgView;
    @NonNull
    public final FrameLayout contentFrame;

    /**
     * Receives the two views the runtime has already located, in field order. _localFieldCount is
     * zero in the subclass.
     */
    protected FragmentFamilyCpRankBinding(Object _bindingComponent, View _root, int _localFieldCount,
        View commonBgView, FrameLayout contentFrame) {
        super(_bindingComponent, _root, _localFieldCount);
        this.commonBgView = commonBgView;
        this.contentFrame = contentFrame;
    }

    @NonNull
    public static FragmentFamilyCpRankBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentFamilyCpRankBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static FragmentFamilyCpRankBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<FragmentFamilyCpRankBinding>inflateInternal(inflater, R.layout.fragment_family_cp_rank, root, attachToRoot, component);
    }

    @Deprecated
    @NonNull
    public static FragmentFamilyCpRankBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable Object component) {
        return ViewDataBinding.<FragmentFamilyCpRankBinding>inflateInternal(inflater, R.layout.fragment_family_cp_rank, null, false, component);
    }

    /**
     * Wraps a view tree that was already inflated from fragment_family_cp_rank, rather than
     * inflating a new one.
     */
    public static FragmentFamilyCpRankBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentFamilyCpRankBinding bind(@NonNull View view, @Nullable Object component) {
        // The runtime picks the binding by layout id and returns a ViewDataBinding, so the result
        // is cast to this type.
        return (FragmentFamilyCpRankBinding)bind(component, view, R.layout.fragment_family_cp_rank);
    }
}
