/*
 * Installs the adapter variable on the cosplay-selection list. setAdapter stores the adapter, sets
 * flag 0x1 and schedules a rebind. executeBindings then copies and clears the flags under the
 * lock, and calls list.setAdapter when the adapter bit or the initial 0x4 bit is set. setDialog
 * only stores the dialog and schedules nothing.
 */
package com.ralteto.mobile.hhjz.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.ralteto.mobile.hhjz.library.R;
import com.ralteto.mobile.hhjz.ui.common.widget.CustomerBoldTextView;

public class DialogSelectCosplayBindingImpl extends DialogSelectCosplayBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Only the title has an id entry. Slot 1, the list, has no entry, and the constructor
        // clears its tag as it does the root's.
        sViewsWithIds.put(R.id.tvTitle, 2);
    }
    // views
    @NonNull
    private final com.lihang.ShadowLayout mboundView0;

    public DialogSelectCosplayBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots: root, list and title.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private DialogSelectCosplayBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (RecyclerView) bindings[1]
            , (CustomerBoldTextView) bindings[2]
            );
        this.mboundView0 = (com.lihang.ShadowLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Clears the list's binding tag after it has been found, leaving the view with no leftover
        // tag.
        this.list.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only the initial-state bit is set, and it lies inside the 0x5 mask, so the first
                // pass applies the adapter.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            // Id 1 routes to setAdapter and id 5 to setDialog. Any other id returns false so the
            // caller knows it was not handled.
            if (1 == variableId) {
                setAdapter((com.ralteto.mobile.hhjz.ui.cosplay.adapter.SelectCosplayAdapter) variable);
            }
            else if (5 == variableId) {
                setDialog((com.ralteto.mobile.hhjz.ui.cosplay.fragment.RoleChoseDialog) variable);
            }
            else {
                variableSet = false;
            }
            return variableSet;
    }

    @Override
    public void setAdapter(@Nullable com.ralteto.mobile.hhjz.ui.cosplay.adapter.SelectCosplayAdapter Adapter) {
        this.mAdapter = Adapter;
        synchronized(this) {
            // Bit 0x1 is inside the 0x5 mask, so the next pass reapplies the adapter.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    @Override
    public void setDialog(@Nullable com.ralteto.mobile.hhjz.ui.cosplay.fragment.RoleChoseDialog Dialog) {
        // Sets no flag and requests no rebind, so a new dialog by itself starts no binding pass.
        this.mDialog = Dialog;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Read and reset together under the lock, so bits set by a concurrent setter trigger a
            // later pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.ralteto.mobile.hhjz.ui.cosplay.adapter.SelectCosplayAdapter adapter = mAdapter;
        // Example: the first pass sees 0x4, and 0x4 & 0x5 is nonzero, so list receives mAdapter
        // even if it is still null. After that, only setAdapter's 0x1 triggers the call again.
        if ((dirtyFlags & 0x5L) != 0) {
            this.list.setAdapter(adapter);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): adapter
        flag 1 (0x2L): dialog
        flag 2 (0x4L): null
    flag mapping end*/
}
