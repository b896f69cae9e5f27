/*
 * Fills the item_family_cp_v2 views from a FamilyCP: the avatar image, whether noneIcon is shown,
 * a values text and the name. A dirty-bit word records what needs redrawing. setCp sets bit 0x1,
 * invalidateAll sets 0x2, and each then requests a rebind. executeBindings later takes and clears
 * the bits under the object's lock; if either bit is set, it reads the FamilyCP once and pushes
 * every value to its view. The constructor maps the views into an array, clears their tags and
 * calls invalidateAll, so the first pass runs even before any FamilyCP is set.
 */
package com.ralteto.mobile.hhjz.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.ViewDataBinding;

import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.ui.family.bean.FamilyCP;

@SuppressWarnings("unchecked")
public class ItemFamilyCpV2BindingImpl extends ItemFamilyCpV2Binding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Lists views that have an id but no binding expression; imgSelect takes slot 5 of the
        // bindings array so it can be handed up as selectIcon.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.imgSelect, 5);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    @NonNull
    private final android.widget.TextView mboundView4;

    public ItemFamilyCpV2BindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the inflated tree and fills a six-slot array: slots 0 to 4 for the
        // bound views found by tag, and slot 5 for imgSelect.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ItemFamilyCpV2BindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.TextView) bindings[3]
            );
        // The tags that located these views are cleared once the views are captured in the array.
        this.avatar.setTag(null);
        this.noneIcon.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView4 = (android.widget.TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.nameView.setTag(null);
        // Stores this binding on the root view so a later bind on the same view can find it.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns instead of OR-ing, because the 0x3 mask checked in executeBindings
                // already covers the cp bit.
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
        // Id 8 is the same id setCp reports through notifyPropertyChanged. For example,
        // setVariable(8, cp) binds cp and returns true, while setVariable(9, cp) changes nothing
        // and returns false.
        if (8 == variableId) {
            setCp((FamilyCP) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setCp(@Nullable FamilyCP Cp) {
        this.mCp = Cp;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Observers of the binding hear about the change at once; the views change only when the
        // scheduled rebind runs.
        notifyPropertyChanged(8);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The local field count is 0, so no observable field is ever registered and there is
        // nothing to react to.
        return false;
    }

    @Override
    protected void executeBindings() {
        // The flags are read and reset inside the lock, so a setCp that arrives while the views
        // are updated sets a fresh bit and triggers another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean cpIsNone = false;
        java.lang.String cpHeadImg = null;
        java.lang.String cpCpValues = null;
        int androidxDatabindingViewDataBindingSafeUnboxCpIsNoneViewGONEViewVISIBLE = 0;
        com.ralteto.mobile.hhjz.ui.family.bean.FamilyCP cp = mCp;
        java.lang.String cpName = null;

        if ((dirtyFlags & 0x3L) != 0) {



                // With a null cp every local keeps its default: the image URL and both texts are
                // null and cpIsNone is false, so noneIcon ends up VISIBLE.
                if (cp != null) {
                    // read cp.isNone
                    cpIsNone = cp.isNone();
                    // read cp.headImg
                    cpHeadImg = cp.getHeadImg();
                    // read cp.cpValues
                    cpCpValues = cp.getCpValues();
                    // read cp.name
                    cpName = cp.getName();
                }
            if((dirtyFlags & 0x3L) != 0) {
                if(cpIsNone) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }


                // read cp.isNone ? View.GONE : View.VISIBLE
                androidxDatabindingViewDataBindingSafeUnboxCpIsNoneViewGONEViewVISIBLE = ((cpIsNone) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // ic_no_cp is passed as the fallback drawable and is resolved through
            // AppCompatResources on each pass.
            com.ralteto.mobile.hhjz.ui.common.binding.ImageBindingAdapter.loadImage(this.avatar, cpHeadImg, AppCompatResources.getDrawable(this.avatar.getContext(), R.drawable.ic_no_cp), true);
            this.noneIcon.setVisibility(androidxDatabindingViewDataBindingSafeUnboxCpIsNoneViewGONEViewVISIBLE);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView4, cpCpValues);
            // All four views are written on every pass where bit 0x1 or 0x2 is set, so a reused
            // row never keeps values from its previous FamilyCP.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.nameView, cpName);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): cp
        flag 1 (0x2L): null
        flag 2 (0x4L): cp.isNone ? View.GONE : View.VISIBLE
        flag 3 (0x8L): cp.isNone ? View.GONE : View.VISIBLE
    flag mapping end*/
}
