/*
 * Holds the view fields and the bindable fragment for the fragment_search_family_member layout,
 * and offers static factories that inflate that layout or bind an existing view to it. Each
 * inflate variant ends in inflateInternal and each bind variant in bind, both with that layout
 * resource. When no component is given they use DataBindingUtil's default component, and they cast
 * the result to this type. A subclass supplies setFragment and the rebinding; getFragment returns
 * whatever was last stored.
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
import com.ralteto.mobile.hhjz.ui.family.FamilyMemberSearchFragment;
import com.ralteto.mobile.hhjz.widget.ClearEditText;

public abstract class FragmentSearchFamilyMemberBinding extends ViewDataBinding {

    /**
     * The four view fields are final and are assigned once in the constructor from views the
     * subclass has already mapped and cast.
     */
    @NonNull
    public final ClearEditText etKey;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final TextView cancelText;

    @Bindable
    protected FamilyMemberSearchFragment fragment;

    /**
     * The local field count goes straight to ViewDataBinding; it sizes the observable fields the
     * binding tracks.
     */
    protected FragmentSearchFamilyMemberBinding(Object _bindingComponent, View _root, int _localFieldCount, ClearEditText etKey, RecyclerView recyclerView, ConstraintLayout rootLayout, TextView cancelText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.etKey = etKey;
        this.recyclerView = recyclerView;
        this.rootLayout = rootLayout;
        this.cancelText = cancelText;
    }

    public abstract void setFragment(@Nullable FamilyMemberSearchFragment fragment);

    @Nullable
    public FamilyMemberSearchFragment getFragment() {
        return fragment;
    }

    @NonNull
    public static FragmentSearchFamilyMemberBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Inflates into root with the default component; attachToRoot decides whether the new view
        // is added to root or root only supplies layout parameters.
        return inflateWithComponent(inflater, root, attachToRoot,
                DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentSearchFamilyMemberBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes null as the parent and false for attaching, so the returned view is detached and
        // has no parent layout parameters.
        return inflateWithoutParent(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragmentSearchFamilyMemberBinding inflateWithoutParent(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        // Every inflate path reaches this call or the one in inflateWithComponent, and both name
        // the same layout, so all inflate variants yield the same view tree.
        return (FragmentSearchFamilyMemberBinding) inflateInternal(inflater,
                R.layout.fragment_search_family_member, null, false, bindingComponent);
    }

    @NonNull
    @Deprecated
    public static FragmentSearchFamilyMemberBinding inflateWithComponent(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup root,
            boolean attachToRoot,
            @Nullable Object bindingComponent
    ) {
        return (FragmentSearchFamilyMemberBinding) inflateInternal(inflater,
                R.layout.fragment_search_family_member, root, attachToRoot, bindingComponent);
    }

    public static FragmentSearchFamilyMemberBinding bind(@NonNull View view) {
        // Wraps a view that is already inflated instead of creating new views, again filling in
        // the default component.
        return bindWithComponent(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentSearchFamilyMemberBinding bindWithComponent(
            @NonNull View view,
            @Nullable Object bindingComponent
    ) {
        // The result of bind is cast to this type, so the view must come from the
        // fragment_search_family_member layout.
        return (FragmentSearchFamilyMemberBinding) bind(bindingComponent, view,
                R.layout.fragment_search_family_member);
    }
}
