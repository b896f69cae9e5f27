/*
 * Writes a FamilyCapital into a row: the level as "LV" followed by its value, the weekly value and
 * the total value. setFamilyCapital stores the bean, sets dirty bit 0x1 under the lock, notifies
 * id 7 and requests a rebind. executeBindings takes and clears the bits, reads the three
 * properties and sets the three texts. The avatar, rank, position and name views are only wired to
 * fields and are not written here.
 */
package com.ralteto.mobile.hhjz.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.nex3z.flowlayout2.R;

public class ItemFamilyCapitalBindingImpl extends ItemFamilyCapitalBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tvRankPos, 4);
        sViewsWithIds.put(R.id.avectarView, 5);
        sViewsWithIds.put(R.id.tvPosition, 6);
        // Four views are found by id only, in slots 4 to 7; the constructor leaves their tags
        // alone.
        sViewsWithIds.put(R.id.tvNameWithCP, 7);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public ItemFamilyCapitalBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The array has eight slots: 0 root, 1 level, 2 week, 3 total, 4 rank position, 5 avatar,
        // 6 position and 7 name with CP.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private ItemFamilyCapitalBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The arguments follow the super parameter order rather than slot order, so each cast
        // picks the slot that matches its field.
        super(bindingComponent, root, 0
            , (com.ralteto.mobile.hhjz.ui.family.widget.FamilyWithCPAvatarView) bindings[5]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[2]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.levelText.setTag(null);
        this.totalText.setTag(null);
        this.weekText.setTag(null);
        setRootTag(root);
        // Sets bit 0x2 so the first pass runs and fills the texts even before any bean arrives.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
        // A value of the wrong type throws ClassCastException here instead of returning false.
        if (7 == variableId) {
            setFamilyCapital((com.ralteto.mobile.hhjz.ui.family.bean.FamilyCapital) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setFamilyCapital(@Nullable com.ralteto.mobile.hhjz.ui.family.bean.FamilyCapital FamilyCapital) {
        this.mFamilyCapital = FamilyCapital;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.ralteto.mobile.hhjz.ui.family.bean.FamilyCapital familyCapital = mFamilyCapital;
        java.lang.String familyCapitalWeekValue = null;
        java.lang.String familyCapitalTotalValue = null;
        java.lang.String familyCapitalLevel = null;
        java.lang.String stringFormatLVFamilyCapitalLevel = null;

        // Any dirty bit in 0x3 rebuilds all three texts; with a null bean the getters are skipped
        // and the strings stay null.
        if ((dirtyFlags & 0x3L) != 0) {

                if (familyCapital != null) {
                    // read familyCapital.weekValue
                    familyCapitalWeekValue = familyCapital.getWeekValue();
                    // read familyCapital.level
                    familyCapitalLevel = familyCapital.getLevel();
                    // read familyCapital.totalValue
                    familyCapitalTotalValue = familyCapital.getTotalValue();
                }


                // read ("LV")+(familyCapital.level)
                stringFormatLVFamilyCapitalLevel = ("LV")+(familyCapitalLevel);
        }
        // String concatenation builds the level text: level "12" shows "LV12", while a null bean
        // or null level shows "LVnull". The week and total texts receive null in that case.
        if ((dirtyFlags & 0x3L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.levelText, stringFormatLVFamilyCapitalLevel);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.totalText, familyCapitalTotalValue);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.weekText, familyCapitalWeekValue);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): familyCapital
        flag 1 (0x2L): null
    flag mapping end*/
}
