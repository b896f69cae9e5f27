/*
 * Puts an OcBean's id and name into idView and nameView. setOc sets dirty bit 0x1 and
 * invalidateAll sets 0x2, and each requests a rebind. executeBindings then takes and clears the
 * bits under the lock and, when either is set, reads both strings once and writes them to the
 * views. The constructor maps three views, clears their tags and forces a first pass.
 */
package com.ralteto.mobile.hhjz.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

@SuppressWarnings("unchecked")
public class ItemOcBindingImpl extends ItemOcBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // All views are found by their binding tags, so no id-only views need mapping.
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ItemOcBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // A three-slot array: the root LinearLayout at 0, idView at 1 and nameView at 2.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ItemOcBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.idView.setTag(null);
        this.nameView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns instead of OR-ing, because the 0x3 mask covers the oc bit as well.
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
        // Id 27 is the id setOc reports, so setVariable(27, oc) binds and returns true; any other
        // id returns false and changes nothing.
        if (27 == variableId) {
            setOc((com.ralteto.mobile.hhjz.ui.cosplay.bean.OcBean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setOc(@Nullable com.ralteto.mobile.hhjz.ui.cosplay.bean.OcBean Oc) {
        this.mOc = Oc;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Observers hear of the change at once; the views follow when the scheduled rebind runs.
        notifyPropertyChanged(27);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so this never triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Clearing under the lock makes a setOc that arrives during the update start another
            // pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String ocId = null;
        com.ralteto.mobile.hhjz.ui.cosplay.bean.OcBean oc = mOc;
        java.lang.String ocName = null;

        if ((dirtyFlags & 0x3L) != 0) {



                // With a null oc, both strings stay null and are written as they are.
                if (oc != null) {
                    // read oc.id
                    ocId = oc.getId();
                    // read oc.name
                    ocName = oc.getName();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // Both texts are written on every pass where bit 0x1 or 0x2 is set.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.idView, ocId);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.nameView, ocName);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): oc
        flag 1 (0x2L): null
    flag mapping end*/
}
