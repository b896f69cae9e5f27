/*
 * Declares the binding for the fragment_oc_show_baby layout: it holds the layout's FrameLayout and
 * RecyclerView, plus two bindable adapter variables whose setters a subclass implements. Callers
 * get an instance through the static inflate or bind methods, which hand the layout id to
 * ViewDataBinding and cast what it returns to this type. The getters return whatever the setters
 * last stored, or null before any call.
 */
package com.ralteto.mobile.hhjz.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.ralteto.mobile.hhjz.ui.cosplay.adapter.OcBabyContentAdapter;
import com.ralteto.mobile.hhjz.ui.cosplay.adapter.OcIslandBabyTabAdapter;

public abstract class FragmentOcShowBabyBinding extends ViewDataBinding {

    /**
     * Tab adapter last passed to setTabAdapter; FragmentOcShowBabyBindingImpl attaches it to
     * recyclerView whenever its bindings run.
     */
    @Bindable
    protected OcIslandBabyTabAdapter mTabAdapter;
    @NonNull
    public final FrameLayout frameContainer;
    @NonNull
    public final RecyclerView recyclerView;

    /**
     * Content adapter last passed to setContentAdapter, readable through getContentAdapter.
     */
    @Bindable
    protected OcBabyContentAdapter mContentAdapter;

    /**
     * The subclass has already located the views, so the public fields are final and set once;
     * _localFieldCount goes to ViewDataBinding unchanged.
     */
    protected FragmentOcShowBabyBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                        FrameLayout frameContainer, RecyclerView recyclerView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.frameContainer = frameContainer;
        this.recyclerView = recyclerView;
    }

    public abstract void setTabAdapter(@Nullable OcIslandBabyTabAdapter tabAdapter);

    public abstract void setContentAdapter(@Nullable OcBabyContentAdapter contentAdapter);

    @Nullable
    public OcIslandBabyTabAdapter getTabAdapter() {
        return mTabAdapter;
    }

    @Nullable
    public OcBabyContentAdapter getContentAdapter() {
        return mContentAdapter;
    }

    @NonNull
    public static FragmentOcShowBabyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Fills in the default binding component and delegates to the four-argument overload.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentOcShowBabyBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentOcShowBabyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // inflateInternal inflates fragment_oc_show_baby, attaching it to root only when
        // attachToRoot is true, and returns the binding created for it.
        return ViewDataBinding.<FragmentOcShowBabyBinding>inflateInternal(inflater, com.nex3z.flowlayout2.R.layout.fragment_oc_show_baby, root, attachToRoot, component);
    }
    @NonNull
    @Deprecated
    public static FragmentOcShowBabyBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<FragmentOcShowBabyBinding>inflateInternal(inflater, com.nex3z.flowlayout2.R.layout.fragment_oc_show_baby, null, false, component);
    }
    public static FragmentOcShowBabyBinding bind(@NonNull View view) {
        // Wraps a view already inflated from fragment_oc_show_baby instead of inflating a new one.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static FragmentOcShowBabyBinding bind(@NonNull View view, @Nullable Object component) {
        return (FragmentOcShowBabyBinding)bind(component, view, com.nex3z.flowlayout2.R.layout.fragment_oc_show_baby);
    }
}
