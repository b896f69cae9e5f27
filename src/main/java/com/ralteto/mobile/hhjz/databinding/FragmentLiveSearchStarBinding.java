/*
 * Holds the empty text, result list, root view and search input of the live search-star layout,
 * with static ways to create the binding. inflate with a parent uses the default component and the
 * fixed layout id. The one-argument inflate has no parent and no attaching, and bind wraps an
 * existing view from the same layout.
 */
package com.ralteto.mobile.hhjz.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.widget.ClearEditText;

/**
 * Binding for the fragment_live_search_star layout: one field per view with an id; the layout declares no variables.
 */
public abstract class FragmentLiveSearchStarBinding extends ViewDataBinding {
    @NonNull
    public final TextView emptyText;

    @NonNull
    public final RecyclerView resultList;

    @NonNull
    public final View rootView;

    @NonNull
    public final ClearEditText searchInput;

    /**
     * The subclass supplies these four views from slots 1 to 4, in parameter order.
     */
    protected FragmentLiveSearchStarBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView emptyText, RecyclerView resultList, View rootView, ClearEditText searchInput) {
        super(_bindingComponent, _root, _localFieldCount);
        this.emptyText = emptyText;
        this.resultList = resultList;
        this.rootView = rootView;
        this.searchInput = searchInput;
    }

    @NonNull
    public static FragmentLiveSearchStarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // The cast holds because the layout id is fixed to fragment_live_search_star.
        return (FragmentLiveSearchStarBinding) inflateInternal(inflater, R.layout.fragment_live_search_star, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentLiveSearchStarBinding inflate(@NonNull LayoutInflater inflater) {
        // A null parent with attachToRoot false returns the root unattached.
        return inflate(inflater, null, false);
    }

    public static FragmentLiveSearchStarBinding bind(@NonNull View view) {
        // The default component is applied; view must be inflated from this layout.
        return (FragmentLiveSearchStarBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.fragment_live_search_star);
    }
}
