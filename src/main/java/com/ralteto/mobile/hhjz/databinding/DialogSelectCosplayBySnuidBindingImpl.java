/*
 * Binds the cosplay-by-snuid dialog layout, which has a ShadowLayout root, a RecyclerView and a
 * bold title view. Setting the adapter marks dirty bit 0x1 and asks for a rebind. The adapter
 * reaches the RecyclerView only in the next executeBindings pass, which reads and clears the dirty
 * bits under the same lock the setters use. invalidateAll sets the 0x4 bit, so the first pass
 * always pushes the current adapter to the list.
 */
package com.ralteto.mobile.hhjz.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ralteto.mobile.hhjz.library.R;

public class DialogSelectCosplayBySnuidBindingImpl extends DialogSelectCosplayBySnuidBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.tvTitle, 2);
    }
    // views
    @NonNull
    private final com.lihang.ShadowLayout rootLayout;

    public DialogSelectCosplayBySnuidBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots are mapped: root, list and title.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private DialogSelectCosplayBySnuidBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.recyclerview.widget.RecyclerView) bindings[1]
            , (com.ralteto.mobile.hhjz.ui.common.widget.CustomerBoldTextView) bindings[2]
            );
        this.rootLayout = (com.lihang.ShadowLayout) bindings[0];
        // mapBindings has already found these views by their layout tags, so the tags are cleared
        // once each view is held in a field.
        this.rootLayout.setTag(null);
        this.list.setTag(null);
        setRootTag(root);
        // Replaces the all-ones initial flags with the invalidate bit alone. The first pass then
        // runs the adapter branch even if no adapter was ever set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
        // Id 1 goes to setAdapter and id 5 to setDialog. Any other id returns false, which tells
        // the caller this layout does not declare that variable.
        if (1 == variableId) {
            setAdapter((com.ralteto.mobile.hhjz.ui.cosplay.adapter.SelectCosplayBySnuidAdapter) variable);
        }
        else if (5 == variableId) {
            setDialog((com.ralteto.mobile.hhjz.ui.cosplay.fragment.RoleChoseBySnuidDialog) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setAdapter(@Nullable com.ralteto.mobile.hhjz.ui.cosplay.adapter.SelectCosplayBySnuidAdapter Adapter) {
        this.mAdapter = Adapter;
        synchronized(this) {
            // OR keeps bits from earlier setters until executeBindings clears them all at once.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    @Override
    public void setDialog(@Nullable com.ralteto.mobile.hhjz.ui.cosplay.fragment.RoleChoseBySnuidDialog Dialog) {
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
            // Copying and zeroing under the lock keeps a set that races with this pass from being
            // lost. Its bit either lands in this snapshot or stays for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.ralteto.mobile.hhjz.ui.cosplay.adapter.SelectCosplayBySnuidAdapter adapter0 = this.mAdapter;

        // Mask 0x5 covers the adapter bit 0x1 plus the invalidate bit 0x4. For example, after
        // setAdapter alone, dirtyFlags is 0x1 and 0x1 & 0x5 = 0x1, so the list gets the new
        // adapter.
        if ((dirtyFlags & 0x5L) != 0) {
            this.list.setAdapter(adapter0);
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
