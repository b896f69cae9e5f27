/*
 * Concrete binding for the family market layout: it finds the eight id-tagged views once, hands
 * them to the base class and runs a minimal rebind cycle. mapBindings walks the root view and puts
 * each view into the slot given by sViewsWithIds, and the private constructor casts those slots to
 * the base class fields. A single dirty-flag word, read and written under the lock on this,
 * records whether a rebind is pending. executeBindings only clears that word, because no view here
 * is written from the tab titles.
 */
package com.ralteto.mobile.hhjz.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.ralteto.mobile.hhjz.library.R;

public class FragmentFamilyMarketBindingImpl extends FragmentFamilyMarketBinding  {

    /**
     * No included layouts, so mapBindings receives null for them.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each view id to its slot in the bindings array. Slot 0 is the root, so the mapped
        // views use slots 1 to 8.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.headerLayout, 1);
        sViewsWithIds.put(R.id.titleLayout, 2);
        sViewsWithIds.put(R.id.tvTitle, 3);
        sViewsWithIds.put(com.nex3z.flowlayout2.R.id.tvBalance, 4);
        sViewsWithIds.put(com.nex3z.flowlayout2.R.id.magicIndicatorMarket, 5);
        sViewsWithIds.put(R.id.tvContent, 6);
        sViewsWithIds.put(com.nex3z.flowlayout2.R.id.tvVip, 7);
        sViewsWithIds.put(com.nex3z.flowlayout2.R.id.viewPagerMarket, 8);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout rootLayout;

    public FragmentFamilyMarketBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The array size 9 is the root plus the eight mapped views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private FragmentFamilyMarketBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 means no observable objects are registered. The casts must
        // follow the slot numbers in sViewsWithIds; for example, slot 5 becomes magicIndicator and
        // slot 8 becomes viewPager.
        super(bindingComponent, root, 0
            , (net.lucode.hackware.magicindicator.MagicIndicator) bindings[5]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[7]
            , (androidx.viewpager.widget.ViewPager) bindings[8]
            );
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        // Clears the root's tag before setRootTag stores this binding on root, so a later bind on
        // the same view can find the binding.
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Runs last, once every field is set, so the first scheduled executeBindings sees a
        // complete binding.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites every bit, including the all-ones start value of mDirtyFlags, with
                // 0x2, so a new binding reports pending work until its first executeBindings.
                mDirtyFlags = 0x2L;
        }
        // Asks the base class to schedule executeBindings instead of running it at once.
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
        // Only variable id 20 is handled. Any other id returns false, so the caller learns that
        // the variable does not belong to this layout.
        if (20 == variableId) {
            setTabTitles((java.util.List<java.lang.String>) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setTabTitles(@Nullable java.util.List<java.lang.String> TabTitles) {
        // Only stores the list for getTabTitles. No flag is set and no rebind is requested.
        this.tabTitles = TabTitles;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The switch is empty because no observable fields are tracked, so no change is ever
        // reported.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing the flags under the lock makes hasPendingBindings return false afterwards.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
