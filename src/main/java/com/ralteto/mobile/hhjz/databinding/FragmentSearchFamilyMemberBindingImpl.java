/*
 * Binds the family member search layout to a FamilyMemberSearchFragment. The constructor maps the
 * views, clears their binding tags, creates one click listener and calls invalidateAll. The
 * mDirtyFlags word drives rebinding: bit 0x2 means full invalidation and bit 0x1 means a new
 * fragment. executeBindings clears both bits under the lock and only wires the cancel click when
 * 0x2 was set. The listener forwards each click to the fragment it finds at that moment, so
 * setFragment only stores, flags and notifies.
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
import com.ralteto.mobile.hhjz.ui.family.FamilyMemberSearchFragment;
import com.ralteto.mobile.hhjz.widget.ClearEditText;

public class FragmentSearchFamilyMemberBindingImpl extends FragmentSearchFamilyMemberBinding implements PositionClickListener.ClickCallback {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @Nullable
    private final View.OnClickListener mCallback;
    private long mDirtyFlags = -1L;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // These two entries map ids to slots: etKey to slot 2 and recyclerView to slot 3. Neither
        // view has its tag cleared later.
        sViewsWithIds.put(R.id.etKey, 2);
        sViewsWithIds.put(R.id.recyclerView, 3);
    }

    public FragmentSearchFamilyMemberBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills a 4-slot array. Slot 0 is the root layout and slot 1 is the cancel
        // text; the private constructor casts them in that order.
        this(bindingComponent, root, ViewDataBinding
                .mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }


    private FragmentSearchFamilyMemberBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (ClearEditText) bindings[2]
                , (RecyclerView) bindings[3]
                , (ConstraintLayout) bindings[0]
                , (TextView) bindings[1]
        );
        // Clearing the tags of the two tag-mapped views removes the binding markers left in the
        // layout.
        rootLayout.setTag(null);
        cancelText.setTag(null);
        setRootTag(root);
        // listeners
        mCallback = new PositionClickListener(this, 1);
        // This replaces the -1L start value with 2, so the first rebind attaches the click
        // listener to cancelText.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // A plain store, so any earlier 0x1 bit is lost; bit 0x2 alone covers everything
            // executeBindings does.
            mDirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Any bit left over, including a lone 0x1 from setFragment, counts as pending work.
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
        // Id 16 is the only variable accepted; it is cast to FamilyMemberSearchFragment. Any other
        // id returns false and changes nothing.
        if (16 == variableId) {
            setFragment((FamilyMemberSearchFragment) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setFragment(@Nullable FamilyMemberSearchFragment Fragment) {
        this.fragment = Fragment;
        synchronized (this) {
            // Sets bit 0x1 without touching bit 0x2, so the next pass leaves the listener as it
            // is.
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
            // Taking and zeroing the flags in one locked step lets flags set during this pass
            // survive until the next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        // Only full invalidation re-attaches the listener; the listener does not hold the fragment
        // itself.
        if ((dirtyFlags & 0x2L) != 0) {

            this.cancelText.setOnClickListener(mCallback);
        }
    }

    // callback impls
    @Override
    public final void onViewClick(int sourceId, android.view.View callbackArg) {
        // localize variables for thread safety
        FamilyMemberSearchFragment fragment = this.fragment;
        // fragment != null
        boolean fragmentJavaLangObjectNull = false;


        // The local copy keeps the check and the call on one reference. With no fragment set, the
        // click is ignored.
        fragmentJavaLangObjectNull = (fragment) != (null);
        if (fragmentJavaLangObjectNull) {


            fragment.onCancel();
        }
    }

}
