/*
 * Describes the fragment_search_oc layout: six view fields, including a HistoryTagView and a
 * RelativeLayout around the input, plus a bindable SearchYcOcFragment. The static factories
 * inflate the layout or attach to an existing view through inflateInternal or bind, always with
 * that one layout resource. They use DataBindingUtil's default component when none is passed and
 * cast the result to this type. A subclass implements setFragment and decides which fragment
 * members it reads when it rebinds.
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
import com.ralteto.mobile.hhjz.ui.cosplay.fragment.SearchYcOcFragment;
import com.ralteto.mobile.hhjz.ui.theater.widget.HistoryTagView;
import com.ralteto.mobile.hhjz.widget.ClearEditText;

public abstract class FragmentSearchOcBinding extends ViewDataBinding {

    /**
     * The view fields are final and are fixed by the constructor, which takes them in the order
     * listed here.
     */
    @NonNull
    public final ClearEditText etKey;

    @NonNull
    public final HistoryTagView tagView;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final RelativeLayout rlInput;

    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final TextView cancelText;

    /**
     * This is the fragment the subclass's listeners call and whose adapter it reads. It is null
     * until setFragment runs.
     */
    @Bindable
    protected SearchYcOcFragment fragment;

    /**
     * The view arguments arrive already cast by the subclass; the constructor only stores them
     * after passing the root and field count to ViewDataBinding.
     */
    protected FragmentSearchOcBinding(Object _bindingComponent, View _root, int _localFieldCount, ClearEditText etKey, HistoryTagView tagView, RecyclerView recyclerView, RelativeLayout rlInput, ConstraintLayout rootLayout, TextView cancelText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.etKey = etKey;
        this.tagView = tagView;
        this.recyclerView = recyclerView;
        this.rlInput = rlInput;
        this.rootLayout = rootLayout;
        this.cancelText = cancelText;
    }

    public abstract void setFragment(@Nullable SearchYcOcFragment fragment);

    @Nullable
    public SearchYcOcFragment getFragment() {
        return fragment;
    }

    @NonNull
    public static FragmentSearchOcBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflateWithComponent(inflater, root, attachToRoot,
                DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentSearchOcBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent and without attaching the new view.
        return inflateWithoutParent(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragmentSearchOcBinding inflateWithoutParent(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        // Both inflate paths end in inflateInternal with fragment_search_oc, differing only in the
        // parent and attach flag.
        return (FragmentSearchOcBinding) inflateInternal(inflater,
                R.layout.fragment_search_oc, null, false, bindingComponent);
    }

    @NonNull
    @Deprecated
    public static FragmentSearchOcBinding inflateWithComponent(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup root,
            boolean attachToRoot,
            @Nullable Object bindingComponent
    ) {
        return (FragmentSearchOcBinding) inflateInternal(inflater,
                R.layout.fragment_search_oc, root, attachToRoot, bindingComponent);
    }

    /**
     * Binds a view inflated elsewhere instead of creating a new view tree.
     */
    public static FragmentSearchOcBinding bind(@NonNull View view) {
        return bindWithComponent(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentSearchOcBinding bindWithComponent(
            @NonNull View view,
            @Nullable Object bindingComponent
    ) {
        // The cast assumes the view was built from fragment_search_oc.
        return (FragmentSearchOcBinding) bind(bindingComponent, view, R.layout.fragment_search_oc);
    }
}
