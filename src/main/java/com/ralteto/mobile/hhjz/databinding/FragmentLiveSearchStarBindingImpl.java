/*
 * Builds the live search-star binding: four ids map to slots 1 to 4, mapBindings fills a five-slot
 * array with the root at 0, and the slots are cast into the superclass fields. No variables or
 * observables exist, so pending state is always false and executeBindings is empty.
 */
package com.ralteto.mobile.hhjz.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.nex3z.flowlayout2.R;

/**
 * The fragment_live_search_star binding: maps each id to its slot (0 is the root); nothing to bind.
 */
public class FragmentLiveSearchStarBindingImpl extends FragmentLiveSearchStarBinding {
    /**
     * Id to slot: emptyText 1, resultList 2, rootView 3, searchInput 4, matching the casts in the
     * private constructor.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.emptyText, 1);
        sViewsWithIds.put(R.id.resultList, 2);
        sViewsWithIds.put(R.id.rootView, 3);
        sViewsWithIds.put(R.id.searchInput, 4);
    }

    public FragmentLiveSearchStarBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots hold the root and the four mapped ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
    }

    private FragmentLiveSearchStarBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[1]
            , (androidx.recyclerview.widget.RecyclerView) bindings[2]
            , (android.view.View) bindings[3]
            , (com.ralteto.mobile.hhjz.widget.ClearEditText) bindings[4]);
        // The root's tag is cleared before setRootTag stores this binding on it.
        root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Without flags, this only schedules a pass.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Nothing is tracked, so nothing can be pending.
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

    /**
     * There is no bound property, so a pass changes no view.
     */
    @Override
    protected void executeBindings() {
    }
}
