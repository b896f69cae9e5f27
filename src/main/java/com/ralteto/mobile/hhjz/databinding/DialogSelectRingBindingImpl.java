/*
 * Implements the select-ring dialog binding, whose only variable is the adapter. setAdapter marks
 * bit 0x1 and requests a rebind. executeBindings then reads and clears the flags under a lock and
 * sets the adapter on the recycler view when the adapter bit or the invalidate bit 0x2 is present.
 * The title and all-ring views are only mapped into fields here; no binding pass ever writes to
 * them.
 */
package com.ralteto.mobile.hhjz.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ralteto.mobile.hhjz.library.R;

public class DialogSelectRingBindingImpl extends DialogSelectRingBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.tvTitle, 2);
        sViewsWithIds.put(com.nex3z.flowlayout2.R.id.tvAllRing, 3);
    }
    // views
    @NonNull
    private final com.lihang.ShadowLayout rootLayout;

    public DialogSelectRingBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots are mapped: root, recycler view, title and all-ring view.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private DialogSelectRingBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 3 is passed before slot 2 so that allRing and title line up with the base
        // constructor's parameter order.
        super(bindingComponent, root, 0
            , (androidx.recyclerview.widget.RecyclerView) bindings[1]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[2]
            );
        this.rootLayout = (com.lihang.ShadowLayout) bindings[0];
        this.rootLayout.setTag(null);
        // Only the root and the recycler view had tags for mapBindings to find, so only those tags
        // are cleared.
        this.recyclerView.setTag(null);
        setRootTag(root);
        // With a single variable, 0x2 is the invalidate bit. Setting only that bit guarantees the
        // first pass installs the current adapter, even if it is null.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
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
        // Only id 1 is known to this layout; every other id returns false.
        if (1 == variableId) {
            setAdapter((com.ralteto.mobile.hhjz.ui.cosplay.adapter.SelectRingAdapter) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setAdapter(@Nullable com.ralteto.mobile.hhjz.ui.cosplay.adapter.SelectRingAdapter Adapter) {
        this.mAdapter = Adapter;
        synchronized(this) {
            // OR keeps the bit set until the next executeBindings clears it.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Reading and zeroing under the lock keeps an adapter set during the pass from being
            // lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.ralteto.mobile.hhjz.ui.cosplay.adapter.SelectRingAdapter adapter0 = mAdapter;

        // Mask 0x3 covers the adapter bit 0x1 and the invalidate bit 0x2. For example, the initial
        // 0x2 & 0x3 = 0x2, so the first pass installs whatever adapter is held.
        if ((dirtyFlags & 0x3L) != 0) {
            this.recyclerView.setAdapter(adapter0);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): adapter
        flag 1 (0x2L): null
    flag mapping end*/
}
