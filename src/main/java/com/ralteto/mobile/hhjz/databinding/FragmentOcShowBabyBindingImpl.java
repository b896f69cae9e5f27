/*
 * Concrete binding for fragment_oc_show_baby that keeps the RecyclerView's adapter in step with
 * the tab adapter variable. The constructor locates the views through mapBindings, clears their
 * tags and calls invalidateAll, so the first binding pass runs even if no variable is ever set.
 * setTabAdapter records a dirty bit and requests a rebind. executeBindings later takes and clears
 * the bits under the object's lock and calls setAdapter when the tab or invalidate-all bit is set.
 */
package com.ralteto.mobile.hhjz.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class FragmentOcShowBabyBindingImpl extends FragmentOcShowBabyBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // The frame container is found by its id and stored in slot 2; the root and the
        // RecyclerView fill slots 0 and 1.
        sViewsWithIds.put(com.nex3z.flowlayout2.R.id.frame_container, 2);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public FragmentOcShowBabyBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private FragmentOcShowBabyBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.FrameLayout) bindings[2]
            , (androidx.recyclerview.widget.RecyclerView) bindings[1]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the tags mapBindings used to find these views.
        this.mboundView0.setTag(null);
        this.recyclerView.setTag(null);
        setRootTag(root);
        // The field starts with every bit set; invalidateAll narrows it to the invalidate-all bit,
        // which the 0x6 mask in executeBindings includes.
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
        // Ids 2 and 37 select contentAdapter and tabAdapter; any other id returns false so the
        // caller knows nothing was set.
        if (2 == variableId) {
            setContentAdapter((com.ralteto.mobile.hhjz.ui.cosplay.adapter.OcBabyContentAdapter) variable);
        }
        else if (37 == variableId) {
            setTabAdapter((com.ralteto.mobile.hhjz.ui.cosplay.adapter.OcIslandBabyTabAdapter) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setContentAdapter(@Nullable com.ralteto.mobile.hhjz.ui.cosplay.adapter.OcBabyContentAdapter ContentAdapter) {
        this.mContentAdapter = ContentAdapter;
    }
    @Override
    public void setTabAdapter(@Nullable com.ralteto.mobile.hhjz.ui.cosplay.adapter.OcIslandBabyTabAdapter TabAdapter) {
        this.mTabAdapter = TabAdapter;
        synchronized(this) {
            // ORing keeps bits from earlier changes that no binding pass has consumed yet.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(37);
        // Schedules executeBindings instead of binding at once, so several setter calls fold into
        // one pass.
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, so a field change never triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and zeroing the flags in one locked step means a setter running during this pass
        // sets fresh bits and schedules another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.ralteto.mobile.hhjz.ui.cosplay.adapter.OcIslandBabyTabAdapter tabAdapter = mTabAdapter;
        // 0x6 is tabAdapter (0x2) or invalidate-all (0x4): after setTabAdapter alone the flags are
        // 0x2, and 0x2 & 0x6 = 0x2, so the adapter is set, even when it is null.
        if ((dirtyFlags & 0x6L) != 0) {

            this.recyclerView.setAdapter(tabAdapter);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        0x2L: tabAdapter
        0x4L: invalidate all
    flag mapping end*/
}
