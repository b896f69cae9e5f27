/*
 * Attaches the two adapter variables to their two RecyclerViews. Each setter stores its adapter,
 * sets its own bit in mDirtyFlags, notifies listeners and requests a rebind. executeBindings then
 * clears the mask under the lock and calls setAdapter only on recyclers whose own bit or the
 * full-refresh bit is set. The shadow and indicator views carry no expressions and are only looked
 * up by id.
 */
package com.ralteto.mobile.hhjz.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.nex3z.flowlayout2.R;

public class LayoutOcYucBindingImpl extends LayoutOcYucBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // These four views have ids but no expressions, so they are found by id into slots 3 to 6,
        // while slots 0 to 2 are found by tag.
        sViewsWithIds.put(R.id.ycShadowView, 3);
        sViewsWithIds.put(R.id.ycView, 4);
        sViewsWithIds.put(R.id.ocShadowView, 5);
        sViewsWithIds.put(R.id.ocView, 6);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public LayoutOcYucBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Seven slots cover the root, both recyclers and the four id-only views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private LayoutOcYucBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.recyclerview.widget.RecyclerView) bindings[2]
            , (com.lihang.ShadowLayout) bindings[5]
            , (com.ralteto.mobile.hhjz.widget.CustomerRedPointOrNewView) bindings[6]
            , (androidx.recyclerview.widget.RecyclerView) bindings[1]
            , (com.lihang.ShadowLayout) bindings[3]
            , (com.ralteto.mobile.hhjz.widget.CustomerRedPointOrNewView) bindings[4]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.ycRecycler.setTag(null);
        this.ocRecycler.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is the full-refresh bit, which makes both recyclers receive their adapters.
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
        // 24 and 39 are the binding ids of the two adapter variables
        if (24 == variableId) {
            setYcAdapter((com.ralteto.mobile.hhjz.ui.cosplay.adapter.OcYcViewAdapter) variable);
        }
        else if (39 == variableId) {
            setOcAdapter((com.ralteto.mobile.hhjz.ui.cosplay.adapter.OcYcViewAdapter) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setYcAdapter(@Nullable com.ralteto.mobile.hhjz.ui.cosplay.adapter.OcYcViewAdapter ycAdapter) {
        this.ycAdapter = ycAdapter;
        synchronized(this) {
            // Each adapter has its own bit, 0x2 here and 0x1 for oc, so setting one never resets
            // the other recycler.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(24);
        super.requestRebind();
    }
    @Override
    public void setOcAdapter(@Nullable com.ralteto.mobile.hhjz.ui.cosplay.adapter.OcYcViewAdapter ocAdapter) {
        this.ocAdapter = ocAdapter;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(39);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.ralteto.mobile.hhjz.ui.cosplay.adapter.OcYcViewAdapter ocAdapter = this.ocAdapter;
        com.ralteto.mobile.hhjz.ui.cosplay.adapter.OcYcViewAdapter ycAdapter = this.ycAdapter;

        // 0x6 is the yc bit or the full-refresh bit; after only setOcAdapter the mask is 0x1, 0x1
        // & 0x6 is 0 so ycRecycler is left alone, while 0x1 & 0x5 is 1 so ocRecycler is updated.
        if ((dirtyFlags & 0x6L) != 0) {

            // A null adapter is passed through, leaving the recycler with no adapter.
            this.ycRecycler.setAdapter(ycAdapter);
        }
        if ((dirtyFlags & 0x5L) != 0) {

            this.ocRecycler.setAdapter(ocAdapter);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, so field changes never trigger work.
        return false;
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): ocAdapter
        flag 1 (0x2L): ycAdapter
        flag 2 (0x4L): null
    flag mapping end*/
}
