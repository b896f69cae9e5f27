/*
 * Declares the single button field and the bindable SecondFragment variable for the
 * fragment_second layout. It also offers static inflate and bind methods that go through
 * ViewDataBinding to reach the concrete binding. The subclass supplies the button and fills
 * mFragment through setFragment.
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

import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.ui.cosplay.fragment.SecondFragment;

abstract public class FragmentSecondBinding extends ViewDataBinding {

    /**
     * Set once by the constructor; the subclass attaches its click listener to this button.
     */
    @NonNull
    public final android.widget.Button button;
    /**
     * The click callback reads this field each time a click arrives.
     */
    @Bindable
    protected SecondFragment mFragment;

    protected FragmentSecondBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.Button button
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.button = button;
    }

    /**
     * Uses the default DataBindingComponent. attachToRoot decides whether the inflated view is
     * added to root.
     */
    @NonNull
    public static FragmentSecondBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentSecondBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static FragmentSecondBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
        @Nullable Object component) {
        return ViewDataBinding.<FragmentSecondBinding>inflateInternal(inflater, R.layout.fragment_second, root, attachToRoot, component);
    }

    @Deprecated
    @NonNull
    public static FragmentSecondBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<FragmentSecondBinding>inflateInternal(inflater, R.layout.fragment_second, null, false, component);
    }

    /**
     * Wraps a view already inflated from fragment_second, using the default component.
     */
    public static FragmentSecondBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentSecondBinding bind(@NonNull View view, @Nullable Object component) {
        return (FragmentSecondBinding)bind(component, view, R.layout.fragment_second);
    }

    @Nullable
    public com.ralteto.mobile.hhjz.ui.cosplay.fragment.SecondFragment getFragment() {
        return mFragment;
    }

    /**
     * The implementation below stores the fragment and requests a rebind.
     */
    public abstract void setFragment(@Nullable com.ralteto.mobile.hhjz.ui.cosplay.fragment.SecondFragment fragment);
}
