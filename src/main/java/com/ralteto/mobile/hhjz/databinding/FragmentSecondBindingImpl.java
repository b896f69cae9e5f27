/*
 * Connects the fragment_second layout to a SecondFragment: a single click listener forwards button
 * clicks to the fragment's onClick. mDirtyFlags uses bit 0x1 for a fragment change and bit 0x2 for
 * a full rebind, but only 0x2 leads to any work. The listener reads mFragment when a click
 * arrives, so replacing the fragment takes effect without rebinding.
 */
package com.ralteto.mobile.hhjz.databinding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ralteto.mobile.hhjz.click.PositionClickListener;

public class FragmentSecondBindingImpl extends FragmentSecondBinding implements PositionClickListener.ClickCallback {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Null because no view here is located by id. Both views come from the binding tags that
     * mapBindings reads.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;

    private long mDirtyFlags = -1L;
    // views
    @NonNull
    private final android.widget.FrameLayout rootFrame;
    @Nullable
    private final android.view.View.OnClickListener clickListener;


    /**
     * The index is ignored because this binding has only one listener; with no fragment set, the
     * click is dropped.
     */
    @Override
    public final void onViewClick(int index, @Nullable android.view.View referrer) {
        com.ralteto.mobile.hhjz.ui.cosplay.fragment.SecondFragment fragment = mFragment;
        boolean fragmentNotNull = (fragment) != (null);
        if (fragmentNotNull) {
            fragment.onClick(referrer);
        }
    }

    public FragmentSecondBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull android.view.View root) {
        // Two slots: 0 is the root FrameLayout and 1 is the button.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }

    private FragmentSecondBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, android.view.View root, java.lang.Object[] bindings) {
        super(bindingComponent, root, 0
                , (android.widget.Button) bindings[1]
        );
        this.button.setTag(null);
        // The root comes from slot 0 and has its mapping tag cleared like the button.
        this.rootFrame = (android.widget.FrameLayout) bindings[0];
        this.rootFrame.setTag(null);
        setRootTag(root);
        // listeners
        this.clickListener = new com.ralteto.mobile.hhjz.click.PositionClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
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
        if (16 == variableId) {
            setFragment((com.ralteto.mobile.hhjz.ui.cosplay.fragment.SecondFragment) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setFragment(@Nullable com.ralteto.mobile.hhjz.ui.cosplay.fragment.SecondFragment Fragment) {
        this.mFragment = Fragment;
        synchronized (this) {
            // A fragment change sets only 0x1, which executeBindings does not act on, since the
            // listener already reads the current fragment.
            mDirtyFlags |= 0x1L;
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
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Only a full rebind attaches the listener, for example the first pass after the
        // constructor's invalidateAll.
        if ((dirtyFlags & 0x2L) != 0) {

            com.ralteto.mobile.hhjz.ui.cosplay.widget.ClickBindingAdapterKt.onClick(this.button, clickListener);
        }
    }
}
