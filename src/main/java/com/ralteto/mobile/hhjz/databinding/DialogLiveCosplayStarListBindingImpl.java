/*
 * Concrete dialog_live_cosplay_star_list binding that finds the list and title views by id in one
 * pass over the tree and passes them to the parent constructor. It keeps no dirty state:
 * hasPendingBindings always reports false and executeBindings does nothing, so invalidateAll only
 * schedules an empty rebind.
 */
package com.ralteto.mobile.hhjz.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.nex3z.flowlayout2.R;

/**
 * The dialog_live_cosplay_star_list binding: maps each id to its slot (0 is the root); nothing to bind.
 */
public class DialogLiveCosplayStarListBindingImpl extends DialogLiveCosplayStarListBinding {
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.listView, 1);
        sViewsWithIds.put(R.id.titleView, 2);
    }

    public DialogLiveCosplayStarListBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 3 slots: the root at 0, listView at 1 and titleView at 2.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
    }

    private DialogLiveCosplayStarListBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.recyclerview.widget.RecyclerView) bindings[1]
            , (android.widget.TextView) bindings[2]);
        // Clears the root's plain tag; setRootTag then stores this binding on the root under a
        // keyed tag, so later lookups on that view return it.
        root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
    }
}
