/*
 * Fills the family CP binding from an inflated layout whose root is a ShadowLayout. A static table
 * gives four view ids slots 1 to 4 in the five-slot array from mapBindings. The private
 * constructor passes them to the superclass, and with no variables the rebind cycle only clears
 * one flag.
 */
package com.ralteto.mobile.hhjz.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ralteto.mobile.hhjz.library.R;

public class DialogFamilyCpBindingImpl extends DialogFamilyCpBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Slot 1 becomes titleView, 2 descriptionText, 3 lineView and 4 recyclerView, matching the
        // constructor's casts below.
        sViewsWithIds.put(R.id.tvTitle, 1);
        sViewsWithIds.put(com.nex3z.flowlayout2.R.id.descriptionText, 2);
        sViewsWithIds.put(com.nex3z.flowlayout2.R.id.line, 3);
        sViewsWithIds.put(com.nex3z.flowlayout2.R.id.recyclerView, 4);
    }
    // views
    @NonNull
    private final com.lihang.ShadowLayout mboundView0;

    public DialogFamilyCpBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private DialogFamilyCpBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 means no observed fields; the casts must follow the superclass parameter order,
        // slots 3, 4, 2, then 1.
        super(bindingComponent, root, 0
            , (android.view.View) bindings[3]
            , (androidx.recyclerview.widget.RecyclerView) bindings[4]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[1]
            );
        this.mboundView0 = (com.lihang.ShadowLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Replaces the all-ones initial flag with 0x1 and schedules the first rebind.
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
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Every id is answered true while nothing is stored.
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Clearing the flag is the whole pass, after which hasPendingBindings reports false.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
