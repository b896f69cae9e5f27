/*
 * Describes the fragment_search_yc_star layout: five view fields, including a RelativeLayout
 * container, plus a bindable SearchYcStarFragment. The static factories either inflate that layout
 * or wrap an existing view, routing to inflateInternal or bind with this one resource. They fall
 * back to DataBindingUtil's default component and cast the result to this type. A subclass
 * provides setFragment, while getFragment just returns the stored field.
 */
package com.ralteto.mobile.hhjz.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.ui.cosplay.fragment.SearchYcStarFragment;
import com.ralteto.mobile.hhjz.widget.ClearEditText;

public abstract class FragmentSearchYcStarBinding extends ViewDataBinding {

    /**
     * The view fields are final and non-null, set once by the constructor in the order of its
     * parameters.
     */
    @NonNull
    public final ClearEditText etKey;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final RelativeLayout rlContainer;

    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final TextView cancelText;

    @Bindable
    protected SearchYcStarFragment fragment;

    /**
     * Stores the views after handing the root and local field count to ViewDataBinding. The views
     * arrive already found and cast by the caller.
     */
    protected FragmentSearchYcStarBinding(Object _bindingComponent, View _root, int _localFieldCount, ClearEditText etKey, RecyclerView recyclerView, RelativeLayout rlContainer, ConstraintLayout rootLayout, TextView cancelText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.etKey = etKey;
        this.recyclerView = recyclerView;
        this.rlContainer = rlContainer;
        this.rootLayout = rootLayout;
        this.cancelText = cancelText;
    }

    public abstract void setFragment(@Nullable SearchYcStarFragment fragment);

    @Nullable
    public SearchYcStarFragment getFragment() {
        return fragment;
    }

    @NonNull
    public static FragmentSearchYcStarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Inflates into root with the default component; attachToRoot controls whether the new
        // view joins root.
        return inflateWithComponent(inflater, root, attachToRoot,
                DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentSearchYcStarBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent and without attaching, returning a detached view tree.
        return inflateWithoutParent(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragmentSearchYcStarBinding inflateWithoutParent(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        // Both inflate routes meet in inflateInternal with fragment_search_yc_star, varying only
        // in the parent and attach arguments.
        return (FragmentSearchYcStarBinding) inflateInternal(inflater,
                R.layout.fragment_search_yc_star, null, false, bindingComponent);
    }

    @NonNull
    @Deprecated
    public static FragmentSearchYcStarBinding inflateWithComponent(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup root,
            boolean attachToRoot,
            @Nullable Object bindingComponent
    ) {
        return (FragmentSearchYcStarBinding) inflateInternal(inflater,
                R.layout.fragment_search_yc_star, root, attachToRoot, bindingComponent);
    }

    public static FragmentSearchYcStarBinding bind(@NonNull View view) {
        // Wraps an already inflated view using the default component, creating no new views.
        return bindWithComponent(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentSearchYcStarBinding bindWithComponent(
            @NonNull View view,
            @Nullable Object bindingComponent
    ) {
        // The cast requires the view to come from the fragment_search_yc_star layout.
        return (FragmentSearchYcStarBinding) bind(bindingComponent, view,
                R.layout.fragment_search_yc_star);
    }
}
