/*
 * Concrete binding for fragment_oc_yc_gift_list that sets the RecyclerView's adapter from the
 * bound fragment. setFragment and invalidateAll set bits in mDirtyFlags and request a rebind.
 * executeBindings swaps the flags for zero under the object lock. If either bit was set, it
 * installs the fragment's gift adapter, or null when no fragment is bound.
 */
package com.ralteto.mobile.hhjz.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.ralteto.mobile.hhjz.ui.cosplay.adapter.OcYcGiftAdapter;
import com.ralteto.mobile.hhjz.ui.cosplay.fragment.OcYcGiftListFragment;

public class FragmentOcYcGiftListBindingImpl extends FragmentOcYcGiftListBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * No views are looked up by id; both slots of the mapBindings array are found through the
     * layout's binding tags.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    private long mDirtyFlags;
    @NonNull
    private final LinearLayout mboundView0;

    public FragmentOcYcGiftListBindingImpl(@Nullable DataBindingComponent dataBindingComponent, @NonNull View view) {
        // Two slots: slot 0 is the root layout and slot 1 is the list.
        this(dataBindingComponent, view, mapBindings(dataBindingComponent, view, 2, sIncludes, sViewsWithIds));
    }

    private FragmentOcYcGiftListBindingImpl(DataBindingComponent dataBindingComponent, View view, Object[] objArr) {
        super(dataBindingComponent, view, 0, (RecyclerView) objArr[1]);
        this.mDirtyFlags = -1L;
        LinearLayout linearLayout = (LinearLayout) objArr[0];
        this.mboundView0 = linearLayout;
        linearLayout.setTag(null);
        this.recyclerView.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    @Override // androidx.databinding.ViewDataBinding
    public void invalidateAll() {
        synchronized (this) {
            // Bit 2 requests a full pass. Since 2 & 3 is nonzero, executeBindings sets the
            // adapter, which is null if no fragment is bound yet.
            this.mDirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean setVariable(int i2, @Nullable Object obj) {
        // Other variable ids return false, telling the caller this binding has no such variable.
        if (16 != i2) {
            return false;
        }
        setFragment((OcYcGiftListFragment) obj);
        return true;
    }

    @Override // com.ralteto.mobile.hhjz.databinding.FragmentOcYcGiftListBinding
    public void setFragment(@Nullable OcYcGiftListFragment ocYcGiftListFragment) {
        this.mFragment = ocYcGiftListFragment;
        synchronized (this) {
            // Bit 1 marks the fragment as changed. Binding the same fragment again still resets
            // the adapter on the next pass.
            this.mDirtyFlags |= 1;
        }
        notifyPropertyChanged(16);
        super.requestRebind();
    }

    @Override // androidx.databinding.ViewDataBinding
    protected void executeBindings() {
        long j2;
        synchronized (this) {
            j2 = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        OcYcGiftListFragment ocYcGiftListFragment = this.mFragment;
        OcYcGiftAdapter ocYcGiftAdapter = null;
        // Nonzero when either the fragment bit or the invalidate bit was pending.
        long j3 = j2 & 3;
        if (j3 != 0 && ocYcGiftListFragment != null) {
            ocYcGiftAdapter = ocYcGiftListFragment.getGiftAdapter();
        }
        if (j3 != 0) {
            this.recyclerView.setAdapter(ocYcGiftAdapter);
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    protected boolean onFieldChange(int i2, Object obj, int i3) {
        return false;
    }
}
