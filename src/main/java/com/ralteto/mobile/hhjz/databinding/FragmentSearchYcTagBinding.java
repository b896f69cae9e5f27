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
import com.ralteto.mobile.hhjz.ui.cosplay.fragment.SearchYcTagFragment;

/**
 * Holder for fragment_search_yc_tag. Its constructor arguments must arrive in the order the
 * subclass passes them from the bindings array.
 */
abstract public class FragmentSearchYcTagBinding extends ViewDataBinding {

    @NonNull
    public final com.ralteto.mobile.hhjz.widget.ClearEditText searchInput;
    @NonNull
    public final com.ralteto.mobile.hhjz.ui.theater.widget.HistoryTagView historyTagView;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView recyclerView;
    @NonNull
    public final android.widget.RelativeLayout inputContainer;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    @NonNull
    public final android.widget.TextView hintText;
    /**
     * Null until setFragment is called. The subclass callbacks check it on every event and drop
     * the event when it is null.
     */
    @Bindable
    protected SearchYcTagFragment mFragment;

    /**
     * Parameter names follow the layout ids, but the fields are renamed: etKey becomes
     * searchInput, rlInput becomes inputContainer, cancelText becomes hintText.
     */
    protected FragmentSearchYcTagBinding(Object _bindingComponent, View _root, int _localFieldCount
        , com.ralteto.mobile.hhjz.widget.ClearEditText etKey
        , com.ralteto.mobile.hhjz.ui.theater.widget.HistoryTagView historyTagView
        , androidx.recyclerview.widget.RecyclerView recyclerView
        , android.widget.RelativeLayout rlInput
        , androidx.constraintlayout.widget.ConstraintLayout rootLayout
        , android.widget.TextView cancelText
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.searchInput = etKey;
        this.historyTagView = historyTagView;
        this.recyclerView = recyclerView;
        this.inputContainer = rlInput;
        this.rootLayout = rootLayout;
        this.hintText = cancelText;
    }

    @NonNull
    public static FragmentSearchYcTagBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentSearchYcTagBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and without attaching, the same as passing null and false.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static FragmentSearchYcTagBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
        @Nullable Object component) {
        return ViewDataBinding.<FragmentSearchYcTagBinding>inflateInternal(inflater, R.layout.fragment_search_yc_tag, root, attachToRoot, component);
    }

    @Deprecated
    @NonNull
    public static FragmentSearchYcTagBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<FragmentSearchYcTagBinding>inflateInternal(inflater, R.layout.fragment_search_yc_tag, null, false, component);
    }

    public static FragmentSearchYcTagBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentSearchYcTagBinding bind(@NonNull View view, @Nullable Object component) {
        return (FragmentSearchYcTagBinding)bind(component, view, R.layout.fragment_search_yc_tag);
    }

    @Nullable
    public com.ralteto.mobile.hhjz.ui.cosplay.fragment.SearchYcTagFragment getFragment() {
        // Returns null before setFragment runs or after it is given null.
        return mFragment;
    }

    public abstract void setFragment(@Nullable com.ralteto.mobile.hhjz.ui.cosplay.fragment.SearchYcTagFragment fragment);
}
