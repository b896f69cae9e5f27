/*
 * Connects a dialog layout's views to its binding through a static table that gives six view ids
 * slots 1 to 6 in the array mapBindings fills, with slot 0 kept for the ConstraintLayout root. The
 * private constructor passes those slots to the superclass as typed views. No variables or
 * observed fields exist, so rebinding only clears one dirty flag.
 */
package com.ralteto.mobile.hhjz.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.nex3z.flowlayout2.R;

public class DialogCosImSettingBindingImpl extends DialogCosImSettingBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Each value is the slot where mapBindings stores the view with that id; with slot 0 taken
        // by the root, six entries need an array of 7.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.tv_main_page, 1);
        sViewsWithIds.put(R.id.line1, 2);
        sViewsWithIds.put(R.id.tv_complaint, 3);
        sViewsWithIds.put(R.id.tv_shield, 4);
        sViewsWithIds.put(R.id.tv_admin_shield, 5);
        sViewsWithIds.put(R.id.tv_all_accusation, 6);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public DialogCosImSettingBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private DialogCosImSettingBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 means no observed fields. The casts follow the superclass constructor's parameter
        // order, not slot order: slots 2, 5, 6, 3, 1, then 4.
        super(bindingComponent, root, 0
            , (android.view.View) bindings[2]
            , (com.ralteto.mobile.hhjz.ui.common.widget.CustomerBoldTextView) bindings[5]
            , (com.ralteto.mobile.hhjz.ui.common.widget.CustomerBoldTextView) bindings[6]
            , (com.ralteto.mobile.hhjz.ui.common.widget.CustomerBoldTextView) bindings[3]
            , (com.ralteto.mobile.hhjz.ui.common.widget.CustomerBoldTextView) bindings[1]
            , (com.ralteto.mobile.hhjz.ui.common.widget.CustomerBoldTextView) bindings[4]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // The field initializer has just set mDirtyFlags to all ones after super returned; this
        // narrows it to 0x1 and requests the first rebind.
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
        // No variables exist, so every id is answered true and nothing is stored.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing the flag is the whole pass; hasPendingBindings then reports false until
            // invalidateAll runs again.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
