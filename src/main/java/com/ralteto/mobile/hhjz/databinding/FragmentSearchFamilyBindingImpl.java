/*
 * Binds the family search layout to a FamilySearchFragment. The constructor maps the layout's
 * views into the base-class fields, creates one click listener and marks everything dirty. A
 * single dirty-flag word links the steps: invalidateAll sets bit 0x2, setSearchFragment sets bit
 * 0x1, and executeBindings takes and clears both bits under the object lock. Only bit 0x2 attaches
 * the listener to the cancel text. A later fragment swap therefore needs no rewiring, because the
 * click handler reads the current fragment when the click happens.
 */
package com.ralteto.mobile.hhjz.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.click.PositionClickListener;
import com.ralteto.mobile.hhjz.ui.family.FamilySearchFragment;
import com.ralteto.mobile.hhjz.widget.ClearEditText;

public class FragmentSearchFamilyBindingImpl extends FragmentSearchFamilyBinding implements PositionClickListener.ClickCallback {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @Nullable
    private final View.OnClickListener mCallback;
    private long mDirtyFlags = -1L;

    static {
        sIncludes = null;
        // These views are looked up by id, not by binding tag: etKey goes into slot 2 of the
        // bindings array and recyclerView into slot 3.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.etKey, 2);
        sViewsWithIds.put(R.id.recyclerView, 3);
    }

    public FragmentSearchFamilyBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The array has 4 slots. Slots 0 and 1 hold the root layout and the cancel text, the two
        // views whose tags the private constructor then clears.
        this(bindingComponent, root, ViewDataBinding
                .mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }


    private FragmentSearchFamilyBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (ClearEditText) bindings[2]
                , (RecyclerView) bindings[3]
                , (ConstraintLayout) bindings[0]
                , (TextView) bindings[1]
        );
        rootLayout.setTag(null);
        cancelText.setTag(null);
        setRootTag(root);
        // listeners
        mCallback = new PositionClickListener(this, 1);
        // The field starts at -1L, but this call overwrites it with 2, so the first binding pass
        // attaches the cancel listener.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // This is a plain assignment, not an OR, so a pending 0x1 bit is dropped here;
            // executeBindings acts only on bit 0x2.
            mDirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Variable id 16 is the only one this binding accepts. Any other id changes nothing and
        // returns false.
        if (16 == variableId) {
            setSearchFragment((FamilySearchFragment) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setSearchFragment(@Nullable FamilySearchFragment SearchFragment) {
        this.mSearchFragment = SearchFragment;
        synchronized (this) {
            // Bit 0x1 records the fragment change. executeBindings never tests it alone, so it
            // only keeps hasPendingBindings true until the next pass.
            mDirtyFlags |= 1L;
        }
        notifyPropertyChanged(16);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Copying the flags and then zeroing them inside one lock means a flag set while this
            // pass runs waits for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        if ((dirtyFlags & 0x2L) != 0) {

            this.cancelText.setOnClickListener(mCallback);
        }
    }

    // callback impls
    @Override
    public final void onViewClick(int sourceId, android.view.View callbackArg) {
        // localize variables for thread safety
        FamilySearchFragment searchFragment = this.mSearchFragment;
        // searchFragment != null
        boolean searchFragmentJavaLangObjectNull = false;


        // The field was copied into a local, so the null check and the call see the same reference
        // even if setSearchFragment runs meanwhile. A click while no fragment is set does nothing.
        searchFragmentJavaLangObjectNull = (searchFragment) != (null);
        if (searchFragmentJavaLangObjectNull) {


            searchFragment.onCancel();
        }
    }

}
