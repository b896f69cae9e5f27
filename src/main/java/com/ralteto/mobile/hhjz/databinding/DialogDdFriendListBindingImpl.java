/*
 * Fills the friend-list binding from an inflated layout whose root is a ShadowLayout. A static
 * table gives five view ids slots 1 to 5, and mapBindings collects those views into a six-slot
 * array. The private constructor hands them to the superclass, and with no variables the rebind
 * cycle only clears one flag.
 */
package com.ralteto.mobile.hhjz.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ralteto.mobile.hhjz.library.R;

public class DialogDdFriendListBindingImpl extends DialogDdFriendListBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Slot numbers here do not follow field order: slot 1 becomes leftText, 2 titleView, 3
        // rightText, 4 lineView and 5 recyclerView.
        sViewsWithIds.put(com.nex3z.flowlayout2.R.id.leftText, 1);
        sViewsWithIds.put(R.id.tvTitle, 2);
        sViewsWithIds.put(com.nex3z.flowlayout2.R.id.tvHint, 3);
        sViewsWithIds.put(com.nex3z.flowlayout2.R.id.line, 4);
        sViewsWithIds.put(com.nex3z.flowlayout2.R.id.recyclerView, 5);
    }
    // views
    @NonNull
    private final com.lihang.ShadowLayout mboundView0;

    public DialogDdFriendListBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private DialogDdFriendListBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The view registered under tvHint is passed as rightText and the tvTitle view as
        // titleView; the 0 means no observed fields.
        super(bindingComponent, root, 0
            , (android.view.View) bindings[4]
            , (androidx.recyclerview.widget.RecyclerView) bindings[5]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[2]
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
        // Every id gets true, though nothing is stored.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Clearing the flag is all a pass does, after which hasPendingBindings returns false.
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
