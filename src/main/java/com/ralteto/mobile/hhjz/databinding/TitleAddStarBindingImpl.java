/*
 * Data binding for the add-star title layout. It holds a fragment and a YcDetail and marks which
 * of them changed as bits in mDirtyFlags. Setters set a bit and request a rebind. executeBindings
 * takes and clears the bits under the lock, then updates only the views whose inputs changed: the
 * star name into tvAddStarTitle, plus the click listeners. Clicks on tvTitle and tvSave reach
 * onViewClick with IDs 1 and 2, which call the fragment's onBackClick and onConfirmClick if a
 * fragment is set.
 */
package com.ralteto.mobile.hhjz.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class TitleAddStarBindingImpl extends TitleAddStarBinding implements com.ralteto.mobile.hhjz.click.PositionClickListener.ClickCallback {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener clickListener2;
    @Nullable
    private final android.view.View.OnClickListener clickListener1;

    public TitleAddStarBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings gathers the root's 4 tagged views into an array indexed 0 to 3. The layout
        // declares no included layouts and no id-only views, which is why both of those arguments
        // are null.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private TitleAddStarBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Index 0 is the root layout and indices 1 to 3 go to the superclass's view fields. The 0
        // is the count of observed local fields, which fits onFieldChange always returning false.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[3]
            , (com.ralteto.mobile.hhjz.ui.common.widget.CustomerBoldTextView) bindings[2]
            );
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the tags that mapBindings used to find these views, so the views don't keep them.
        this.rootLayout.setTag(null);
        this.tvSave.setTag(null);
        this.tvTitle.setTag(null);
        this.tvAddStarTitle.setTag(null);
        // Links this binding to the root view so the binding can be fetched from that view later.
        setRootTag(root);
        // listeners
        this.clickListener2 = new com.ralteto.mobile.hhjz.click.PositionClickListener(this, 2);
        this.clickListener1 = new com.ralteto.mobile.hhjz.click.PositionClickListener(this, 1);
        // Marks everything dirty, so the first executeBindings attaches the listeners and sets the
        // text.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs. Bit 0x4 alone already triggers every update in
                // executeBindings, so earlier bits need not be kept.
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
        // These are this layout's variable ids for fragment and ycDetail. Any other id returns
        // false, telling the caller this layout has no such variable.
        if (16 == variableId) {
            setFragment((com.ralteto.mobile.hhjz.ui.cosplay.fragment.AddOrEditYcStarFragment) variable);
        }
        else if (42 == variableId) {
            setYcDetail((com.ralteto.mobile.hhjz.ui.cosplay.bean.YcDetail) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setFragment(@Nullable com.ralteto.mobile.hhjz.ui.cosplay.fragment.AddOrEditYcStarFragment Fragment) {
        this.fragment = Fragment;
        synchronized(this) {
            // onViewClick reads this.fragment when a click happens, so a new fragment takes effect
            // on the next click even before bindings run.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(16);
        super.requestRebind();
    }
    @Override
    public void setYcDetail(@Nullable com.ralteto.mobile.hhjz.ui.cosplay.bean.YcDetail YcDetail) {
        this.ycDetail = YcDetail;
        synchronized(this) {
            // Bit 0x2 falls inside the 0x6 mask, so the next executeBindings reads starName again
            // and resets the text.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(42);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public final void onViewClick(int viewID, View view) {
        // localize variables for thread safety
        // fragment
        com.ralteto.mobile.hhjz.ui.cosplay.fragment.AddOrEditYcStarFragment fragment = this.fragment;
        boolean fragmentJavaLangObjectNull = false;

        // fragment != null
        fragmentJavaLangObjectNull = (fragment) != (null);



        // With no fragment set, a click on either view does nothing.
        if (viewID == 1) {

            if (fragmentJavaLangObjectNull) {



                fragment.onBackClick(view);
            }
        }
        else if (viewID == 2) {

            if (fragmentJavaLangObjectNull) {



                fragment.onConfirmClick(view);
            }
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and clearing the bits under the lock means a change made during this pass sets a
        // new bit and schedules another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        // ycDetail
        com.ralteto.mobile.hhjz.ui.cosplay.bean.YcDetail ycDetail = this.ycDetail;
        // ycDetail.starName
        java.lang.String ycDetailStarName = null;

        // The 0x6 mask covers ycDetail (0x2) and full invalidation (0x4). A null ycDetail leaves
        // the name null, so the text view ends up empty.
        if ((dirtyFlags & 0x6L) != 0) {



                if (ycDetail != null) {
                    // read ycDetail.starName
                    ycDetailStarName = ycDetail.getStarName();
                }
        }
        // The listeners never change, so they are attached only on full invalidation: once after
        // construction, and again only if invalidateAll is called.
        if ((dirtyFlags & 0x4L) != 0) {

            com.ralteto.mobile.hhjz.ui.cosplay.widget.ClickBindingAdapterKt.onClick(this.tvSave, (clickListener2));
            com.ralteto.mobile.hhjz.ui.cosplay.widget.ClickBindingAdapterKt.onClick(this.tvTitle, (clickListener1));
        }
        if ((dirtyFlags & 0x6L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvAddStarTitle, ycDetailStarName);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): fragment
        flag 1 (0x2L): ycDetail
        flag 2 (0x4L): null
    flag mapping end*/
}
