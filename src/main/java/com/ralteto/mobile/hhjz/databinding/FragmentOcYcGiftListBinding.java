/*
 * Abstract data binding for the fragment_oc_yc_gift_list layout. It holds the layout's single
 * RecyclerView and a bindable OcYcGiftListFragment whose setter a subclass supplies. The static
 * inflate and bind methods pass this layout id to ViewDataBinding and cast the result. The
 * overloads without a component use DataBindingUtil's default.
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
import androidx.recyclerview.widget.RecyclerView;

import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.ui.cosplay.fragment.OcYcGiftListFragment;

public abstract class FragmentOcYcGiftListBinding extends ViewDataBinding {
    @NonNull
    public final RecyclerView recyclerView;
    /**
     * Read by the concrete binding during a rebind to fetch the gift adapter it installs on
     * recyclerView.
     */
    @Bindable
    protected OcYcGiftListFragment mFragment;

    public abstract void setFragment(@Nullable OcYcGiftListFragment ocYcGiftListFragment);

    protected FragmentOcYcGiftListBinding(Object obj, View view, int i2, RecyclerView recyclerView) {
        super(obj, view, i2);
        this.recyclerView = recyclerView;
    }

    @Nullable
    public OcYcGiftListFragment getFragment() {
        return this.mFragment;
    }

    @NonNull
    public static FragmentOcYcGiftListBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z) {
        return inflate(layoutInflater, viewGroup, z, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static FragmentOcYcGiftListBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z, @Nullable Object obj) {
        return (FragmentOcYcGiftListBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.fragment_oc_yc_gift_list, viewGroup, z, obj);
    }

    @NonNull
    public static FragmentOcYcGiftListBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static FragmentOcYcGiftListBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable Object obj) {
        // No parent and no attachment, so the caller adds the returned root itself.
        return (FragmentOcYcGiftListBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.fragment_oc_yc_gift_list, null, false, obj);
    }

    public static FragmentOcYcGiftListBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentOcYcGiftListBinding bind(@NonNull View view, @Nullable Object obj) {
        // Use only on a view inflated from fragment_oc_yc_gift_list, since the result is cast to
        // this type.
        return (FragmentOcYcGiftListBinding) ViewDataBinding.bind(obj, view, R.layout.fragment_oc_yc_gift_list);
    }
}
