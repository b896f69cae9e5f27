/*
 * Concrete binding for the family member layout that routes a tap on the label to the bound
 * fragment's onSearch. The constructor maps the views into a four-slot array, creates one
 * PositionClickListener with source id 1 that calls back into onViewClick, and forces a first
 * rebind. executeBindings attaches that listener only when bit 0x2 is set, and only invalidateAll
 * sets it. setFragment sets bit 0x1 and schedules a rebind that changes no view. Because
 * onViewClick reads the fragment field at click time, swapping the fragment takes effect without
 * attaching the listener again.
 */
package com.ralteto.mobile.hhjz.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.nex3z.flowlayout2.R;

public class FragmentFamilyMemberBindingImpl extends FragmentFamilyMemberBinding implements com.ralteto.mobile.hhjz.click.PositionClickListener.ClickCallback {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // The label has no entry here, so it is found through its binding tag and lands in slot 1.
        // These two ids take slots 2 and 3, and with the root at slot 0 the array size is 4.
        sViewsWithIds.put(R.id.commonBgView, 2);
        sViewsWithIds.put(R.id.recyclerView, 3);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout rootLayout;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener clickCallback;

    public FragmentFamilyMemberBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private FragmentFamilyMemberBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 2 is the background view, slot 1 is the label and slot 3 is the list, matching the
        // order of the base constructor's parameters.
        super(bindingComponent, root, 0
            , (android.view.View) bindings[2]
            , (android.widget.TextView) bindings[1]
            , (androidx.recyclerview.widget.RecyclerView) bindings[3]
            );
        // Once the label has been reached through its tag and stored in a field, the tag is
        // cleared.
        this.label.setTag(null);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // listeners
        this.clickCallback = new com.ralteto.mobile.hhjz.click.PositionClickListener(this, 1);
        // Runs after clickCallback is assigned, so the first executeBindings attaches a non-null
        // listener.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets only bit 0x2, the flag for the one-time listener setup, and drops any other
                // pending bits.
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
        // Id 16 is the only accepted variable. Any other value type fails the cast with
        // ClassCastException.
        if (16 == variableId) {
            setFragment((com.ralteto.mobile.hhjz.ui.family.FamilyMemberFragment) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setFragment(@Nullable com.ralteto.mobile.hhjz.ui.family.FamilyMemberFragment Fragment) {
        this.fragment = Fragment;
        synchronized(this) {
            // Bit 0x1 records the change. No view depends on it, but it keeps hasPendingBindings
            // true until the rebind runs.
            mDirtyFlags |= 0x1L;
        }
        // Tells property observers of this binding that id 16 changed.
        notifyPropertyChanged(16);
        // Schedules a rebind, which clears the 0x1 bit.
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are copied and cleared under the lock, so a change that arrives during the
            // view work stays set for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // For example, after setFragment alone dirtyFlags is 0x1, so this test fails and the
        // listener is not set again. After invalidateAll it is 0x2 and the test passes.
        if ((dirtyFlags & 0x2L) != 0) {

            this.label.setOnClickListener(this.clickCallback);
        }
    }
    // callback impls
    @Override
    public final void onViewClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        com.ralteto.mobile.hhjz.ui.family.FamilyMemberFragment fragment = this.fragment;
        // fragment != null
        boolean fragmentJavaLangObjectNull = false;



        // Checks a local copy of the field, so a concurrent setFragment(null) cannot clear it
        // between the check and the call. sourceId is not examined because this class creates only
        // one listener.
        fragmentJavaLangObjectNull = (fragment) != (null);
        if (fragmentJavaLangObjectNull) {




            fragment.onSearch();
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): fragment
        flag 1 (0x2L): null
    flag mapping end*/
}
