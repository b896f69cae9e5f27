/*
 * Concrete binding for the member manager layout that turns taps on two text views into calls on
 * the bound fragment. The constructor maps the views into a six-slot array and creates two
 * PositionClickListeners that report back to onViewClick with source ids 1 and 2. It then forces a
 * first rebind. executeBindings attaches both listeners only when bit 0x2 is set, which only
 * invalidateAll does. onViewClick uses the source id to pick between onManager and onDelete on the
 * fragment current at click time.
 */
package com.ralteto.mobile.hhjz.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.nex3z.flowlayout2.R;

public class FragmentFamilyMemberManagerBindingImpl extends FragmentFamilyMemberManagerBinding implements com.ralteto.mobile.hhjz.click.PositionClickListener.ClickCallback {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // The two text views have no entries and are found through their binding tags. The confirm
        // text takes slot 1 and the title text slot 2, these ids fill slots 3 to 5, and with the
        // root at slot 0 the array size is 6.
        sViewsWithIds.put(R.id.etKey, 3);
        sViewsWithIds.put(R.id.recyclerView, 4);
        sViewsWithIds.put(R.id.searchRecyclerView, 5);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout rootLayout;
    /**
     * Kept only in this class, not in the base, because it is needed just to hold a click
     * listener.
     */
    @NonNull
    private final android.widget.TextView titleText;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener clearClickCallback;
    @Nullable
    private final android.view.View.OnClickListener backClickCallback;

    public FragmentFamilyMemberManagerBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private FragmentFamilyMemberManagerBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 1, the tag-found view, becomes confirmText. Slots 3 to 5 become the input and the
        // two lists, in the base constructor's order.
        super(bindingComponent, root, 0
            , (com.ralteto.mobile.hhjz.widget.ClearEditText) bindings[3]
            , (androidx.recyclerview.widget.RecyclerView) bindings[4]
            , (androidx.recyclerview.widget.RecyclerView) bindings[5]
            , (android.widget.TextView) bindings[1]
            );
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.titleText = (android.widget.TextView) bindings[2];
        // The title and confirm views were reached through their tags. Once stored in fields,
        // their tags are cleared.
        this.titleText.setTag(null);
        this.confirmText.setTag(null);
        setRootTag(root);
        // listeners
        this.clearClickCallback = new com.ralteto.mobile.hhjz.click.PositionClickListener(this, 2);
        this.backClickCallback = new com.ralteto.mobile.hhjz.click.PositionClickListener(this, 1);
        // Runs after both listeners exist, so the first executeBindings attaches non-null
        // callbacks.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets only bit 0x2, the flag for attaching listeners, and replaces any other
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
        // Id 16 is the only accepted variable, and its value must be a
        // FamilyMemberManagerFragment.
        if (16 == variableId) {
            setFragment((com.ralteto.mobile.hhjz.ui.family.FamilyMemberManagerFragment) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setFragment(@Nullable com.ralteto.mobile.hhjz.ui.family.FamilyMemberManagerFragment Fragment) {
        this.fragment = Fragment;
        synchronized(this) {
            // Bit 0x1 marks the change. No view depends on it, but it keeps hasPendingBindings
            // true until the rebind runs.
            mDirtyFlags |= 0x1L;
        }
        // Tells property observers of this binding that id 16 changed.
        notifyPropertyChanged(16);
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
            dirtyFlags = mDirtyFlags;
            // Clearing under the lock keeps any change made during the view work for the next
            // pass.
            mDirtyFlags = 0;
        }
        // For example, after setFragment alone dirtyFlags is 0x1 and the listeners are left as
        // they are. After invalidateAll it is 0x2 and both are attached.
        if ((dirtyFlags & 0x2L) != 0) {

            // The title text gets the listener with source id 2, which leads to onDelete. The
            // confirm text gets the listener with id 1, which leads to onManager.
            this.titleText.setOnClickListener(this.clearClickCallback);
            this.confirmText.setOnClickListener(this.backClickCallback);
        }
    }
    // callback impls
    @Override
    public final void onViewClick(int sourceId , android.view.View callbackArg_0) {
        // A sourceId other than 1 or 2 matches no case and does nothing.
        switch(sourceId) {
            case 1: {
                // localize variables for thread safety
                com.ralteto.mobile.hhjz.ui.family.FamilyMemberManagerFragment fragment = this.fragment;
                // fragment != null
                boolean fragmentJavaLangObjectNull = false;



                // The fragment is read into a local, so a concurrent setFragment(null) cannot
                // clear it between the check and the call.
                fragmentJavaLangObjectNull = (fragment) != (null);
                if (fragmentJavaLangObjectNull) {




                    fragment.onManager();
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                // fragment != null
                boolean fragmentJavaLangObjectNull = false;
                com.ralteto.mobile.hhjz.ui.family.FamilyMemberManagerFragment fragment = this.fragment;



                // Same null guard as case 1. A tap before setFragment is ignored.
                fragmentJavaLangObjectNull = (fragment) != (null);
                if (fragmentJavaLangObjectNull) {




                    fragment.onDelete();
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): fragment
        flag 1 (0x2L): null
    flag mapping end*/
}
