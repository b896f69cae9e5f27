/*
 * Concrete binding for fragment_oc_yc_follow that keeps the RecyclerView's adapter in step with
 * the bound fragment. setFragment and invalidateAll set bits in mDirtyFlags and ask for a rebind.
 * executeBindings later takes and clears those bits under the object lock and, if either bit was
 * set, installs the fragment's follow adapter, or null when no fragment is bound. Writers and the
 * reader all synchronize on this object, so a bit set after the snapshot survives for the next
 * pass.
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
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.ui.cosplay.adapter.OcYcFollowAdapter;
import com.ralteto.mobile.hhjz.ui.cosplay.fragment.OcYcFollowFragment;

public class FragmentOcYcFollowBindingImpl extends FragmentOcYcFollowBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    private long mDirtyFlags;
    @NonNull
    private final LinearLayout mboundView0;

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        // Maps the swipeRefresh id to slot 2 of the array built by mapBindings; the constructor
        // reads slot 0 as the root and slot 1 as the list.
        sparseIntArray.put(R.id.swipeRefresh, 2);
    }

    public FragmentOcYcFollowBindingImpl(@Nullable DataBindingComponent dataBindingComponent, @NonNull View view) {
        // Three slots are needed: the root, the list and the refresh layout.
        this(dataBindingComponent, view, mapBindings(dataBindingComponent, view, 3, sIncludes, sViewsWithIds));
    }

    private FragmentOcYcFollowBindingImpl(DataBindingComponent dataBindingComponent, View view, Object[] objArr) {
        super(dataBindingComponent, view, 0, (RecyclerView) objArr[1], (SwipeRefreshLayout) objArr[2]);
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
            // Bit 2 means a full rebind. In executeBindings 2 & 3 is nonzero, so the adapter is
            // set even if no fragment was ever given.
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
        // Any other variable id is refused with false, so the caller knows this layout has no such
        // variable.
        if (16 != i2) {
            return false;
        }
        setFragment((OcYcFollowFragment) obj);
        return true;
    }

    @Override // com.ralteto.mobile.hhjz.databinding.FragmentOcYcFollowBinding
    public void setFragment(@Nullable OcYcFollowFragment ocYcFollowFragment) {
        this.mFragment = ocYcFollowFragment;
        synchronized (this) {
            // Bit 1 marks the fragment as changed; the rebind requested below then resets the
            // adapter, to null if the fragment is null.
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
        OcYcFollowFragment ocYcFollowFragment = this.mFragment;
        OcYcFollowAdapter ocYcFollowAdapter = null;
        // Mask 3 tests both the fragment bit and the invalidate bit; with neither set, the adapter
        // is left untouched.
        long j3 = j2 & 3;
        if (j3 != 0 && ocYcFollowFragment != null) {
            ocYcFollowAdapter = ocYcFollowFragment.getFollowAdapter();
        }
        if (j3 != 0) {
            this.recyclerView.setAdapter(ocYcFollowAdapter);
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    protected boolean onFieldChange(int i2, Object obj, int i3) {
        return false;
    }
}
