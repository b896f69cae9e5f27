/*
 * Holds the view handles for the fragment_search_family layout plus one bindable
 * FamilySearchFragment. The views are a ClearEditText search box, a RecyclerView of results, the
 * ConstraintLayout root and a cancel TextView. The setter is abstract, so storing a new fragment
 * and triggering a rebind is left to a subclass. The getter only returns the protected field.
 * Every inflate and bind overload resolves to the same layout id, and the shorter ones supply
 * DataBindingUtil.getDefaultComponent().
 */
package com.ralteto.mobile.hhjz.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.ui.family.FamilySearchFragment;
import com.ralteto.mobile.hhjz.widget.ClearEditText;

public abstract class FragmentSearchFamilyBinding extends ViewDataBinding {

    @NonNull
    public final ClearEditText searchInput;

    @NonNull
    public final RecyclerView resultList;

    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final TextView cancelText;

    @Bindable
    protected FamilySearchFragment mSearchFragment;

    /**
     * All four views are assigned once here and stay fixed for the binding's lifetime.
     */
    protected FragmentSearchFamilyBinding(Object _bindingComponent, View _root, int _localFieldCount,
            ClearEditText searchInput, RecyclerView resultList, ConstraintLayout rootLayout,
            TextView cancelText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.searchInput = searchInput;
        this.resultList = resultList;
        this.rootLayout = rootLayout;
        this.cancelText = cancelText;
    }

    /**
     * Any rebind that follows a new fragment depends on the subclass implementation.
     */
    public abstract void setSearchFragment(@Nullable FamilySearchFragment searchFragment);

    @Nullable
    public FamilySearchFragment getSearchFragment() {
        return mSearchFragment;
    }

    /**
     * With attachToRoot true the inflated tree is added to root. Otherwise the caller attaches the
     * returned root view.
     */
    @NonNull
    public static FragmentSearchFamilyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentSearchFamilyBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static FragmentSearchFamilyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<FragmentSearchFamilyBinding>inflateInternal(inflater, R.layout.fragment_search_family, root, attachToRoot, component);
    }

    @Deprecated
    @NonNull
    public static FragmentSearchFamilyBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Passing a null parent means no parent layout params are applied during inflation.
        return ViewDataBinding.<FragmentSearchFamilyBinding>inflateInternal(inflater, R.layout.fragment_search_family, null, false, component);
    }

    /**
     * view must be the root of an already inflated fragment_search_family layout.
     */
    public static FragmentSearchFamilyBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentSearchFamilyBinding bind(@NonNull View view, @Nullable Object component) {
        return (FragmentSearchFamilyBinding)bind(component, view, R.layout.fragment_search_family);
    }
}
