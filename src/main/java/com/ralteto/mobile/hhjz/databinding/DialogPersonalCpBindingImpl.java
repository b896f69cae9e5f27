/*
 * Concrete binding for the personal CP dialog. One walk of the inflated tree through mapBindings
 * fills a seven-slot array, whose entries are cast and passed to the parent's six text view
 * fields. Slot 0, a ShadowLayout, stays as the private root. The layout declares no variables, so
 * setVariable, onFieldChange and executeBindings do no view work, and the dirty flag only tracks
 * whether the first pass is still due.
 */
package com.ralteto.mobile.hhjz.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.nex3z.flowlayout2.R;

public class DialogPersonalCpBindingImpl extends DialogPersonalCpBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // These slot numbers decide which parent field gets which view; for example, slot 6
        // becomes cpHintText and slot 1 becomes addFamilyCp.
        sViewsWithIds.put(R.id.tvAddFamilyCP, 1);
        sViewsWithIds.put(R.id.tvGoToCpHome, 2);
        sViewsWithIds.put(R.id.tvUnboundCp, 3);
        sViewsWithIds.put(R.id.tvChangeFamilyCp, 4);
        sViewsWithIds.put(R.id.tvInviteFriend, 5);
        sViewsWithIds.put(2131300010, 6);
    }
    // views
    @NonNull
    private final com.lihang.ShadowLayout mboundView0;

    public DialogPersonalCpBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Seven slots hold the root plus the six mapped ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private DialogPersonalCpBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the parent's parameter order, not slot order: slots 1, 6, 4, 2, 5, 3.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[3]
            );
        this.mboundView0 = (com.lihang.ShadowLayout) bindings[0];
        // Removes the tag that located the root during the tree walk.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Schedules the first pass; mDirtyFlags goes from all ones to 0x1.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Also true before invalidateAll, because the field starts with every bit set.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Accepts any variable id as handled, since the layout has none to store.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered (count 0), so no change can need a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing the flag is the entire pass; no view is written.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
