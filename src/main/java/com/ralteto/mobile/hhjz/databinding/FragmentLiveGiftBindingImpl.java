/*
 * Builds the live gift binding: three ids map to slots 1 to 3, mapBindings fills a four-slot array
 * with the root at 0, and the constructor casts the slots into the superclass fields. With no
 * variables, nothing is ever pending, and a rebind pass does no work.
 */
package com.ralteto.mobile.hhjz.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.nex3z.flowlayout2.R;

/**
 * The fragment_live_gift binding: maps each id to its slot (0 is the root); nothing to bind.
 */
public class FragmentLiveGiftBindingImpl extends FragmentLiveGiftBinding {
    /**
     * Slots 1 to 3 must line up with the casts for emptyView, indicator and viewPager.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.emptyView, 1);
        sViewsWithIds.put(R.id.indicator, 2);
        sViewsWithIds.put(R.id.viewPager, 3);
    }

    public FragmentLiveGiftBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots hold the root plus three ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
    }

    private FragmentLiveGiftBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.view.View) bindings[1]
            , (com.ralteto.mobile.hhjz.widget.indicator.CircleIndicator) bindings[2]
            , (androidx.viewpager.widget.ViewPager) bindings[3]);
        // Clears the root's tag, then setRootTag stores this binding on it so bind can find it
        // later.
        root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Keeps no flags, so this only schedules a pass.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Always false, because there is no state that could be pending.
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
     * Empty because no view property is bound to a variable.
     */
    @Override
    protected void executeBindings() {
    }
}
