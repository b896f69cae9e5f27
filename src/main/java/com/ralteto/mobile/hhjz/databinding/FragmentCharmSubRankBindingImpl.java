/*
 * Concrete binding for fragment_charm_sub_rank that finds 27 views by id, plus the root, and hands
 * them to the abstract parent. The id table gives each layout id a slot in the array that
 * mapBindings fills, and the private constructor casts those slots into the parent's parameters.
 * There are no variables or observed fields. The dirty-flag cycle of invalidateAll, requestRebind
 * and executeBindings therefore only sets and clears a flag and never touches a view.
 */
package com.ralteto.mobile.hhjz.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.nex3z.flowlayout2.R;

public class FragmentCharmSubRankBindingImpl extends FragmentCharmSubRankBinding  {

    /**
     * Null because this layout includes no other binding layouts.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps layout id to array slot. Slots run from 1 to 27, and slot 0 is kept for the root.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.imageView_ss_1, 1);
        sViewsWithIds.put(R.id.bgView2, 2);
        sViewsWithIds.put(R.id.bgView1, 3);
        sViewsWithIds.put(R.id.bgView3, 4);
        sViewsWithIds.put(R.id.avatar_view_1, 5);
        sViewsWithIds.put(R.id.sd_lvl2, 6);
        sViewsWithIds.put(R.id.tv_include_nick_1, 7);
        sViewsWithIds.put(R.id.tv_include_award_1, 8);
        sViewsWithIds.put(R.id.tv_include_row_1, 9);
        sViewsWithIds.put(R.id.tv_include_charm_1, 10);
        sViewsWithIds.put(R.id.avatar_view_2, 11);
        sViewsWithIds.put(R.id.guide1, 12);
        sViewsWithIds.put(R.id.avatar_view_4, 13);
        sViewsWithIds.put(R.id.sd_lvl1, 14);
        sViewsWithIds.put(R.id.tv_include_nick_4, 15);
        sViewsWithIds.put(R.id.tv_include_award_4, 16);
        sViewsWithIds.put(R.id.tv_include_row_4, 17);
        sViewsWithIds.put(R.id.tv_include_charm_4, 18);
        sViewsWithIds.put(R.id.avatar_view_3, 19);
        sViewsWithIds.put(R.id.avatar_view_6, 20);
        sViewsWithIds.put(R.id.sd_lvl3, 21);
        sViewsWithIds.put(R.id.tv_include_nick_6, 22);
        sViewsWithIds.put(R.id.tv_include_award_6, 23);
        sViewsWithIds.put(R.id.tv_include_row_6, 24);
        sViewsWithIds.put(R.id.tv_include_charm_6, 25);
        sViewsWithIds.put(R.id.avatar_view_5, 26);
        sViewsWithIds.put(R.id.recyclerView, 27);
    }
    /**
     * The layout root, taken from slot 0 and typed as a RelativeLayout.
     */
    @NonNull
    private final RelativeLayout mboundView0;

    public FragmentCharmSubRankBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Asks for 28 entries: the root in slot 0 plus the 27 ids in the table.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 28, sIncludes, sViewsWithIds));
    }
    private FragmentCharmSubRankBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each argument's slot must be traced through the id table. For example, avatarView1
        // receives slot 13, which is avatar_view_4, and boldTextView2 receives slot 18, which is
        // tv_include_charm_4.
        super(bindingComponent, root, 0
            , (com.ralteto.mobile.hhjz.ui.square.widget.AvatarMultiView) bindings[13]
            , (com.ralteto.mobile.hhjz.ui.square.widget.AvatarMultiView) bindings[19]
            , (com.ralteto.mobile.hhjz.ui.square.widget.AvatarMultiView) bindings[5]
            , (com.ralteto.mobile.hhjz.ui.square.widget.AvatarMultiView) bindings[11]
            , (com.ralteto.mobile.hhjz.ui.square.widget.AvatarMultiView) bindings[20]
            , (com.ralteto.mobile.hhjz.ui.square.widget.AvatarMultiView) bindings[26]
            , (android.view.View) bindings[3]
            , (android.view.View) bindings[2]
            , (android.view.View) bindings[4]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (android.view.View) bindings[12]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[17]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[9]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[24]
            , (androidx.recyclerview.widget.RecyclerView) bindings[27]
            , (com.lihang.ShadowLayout) bindings[14]
            , (com.lihang.ShadowLayout) bindings[6]
            , (com.lihang.ShadowLayout) bindings[21]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[15]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[7]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[22]
            , (com.ralteto.mobile.hhjz.ui.common.widget.CustomerBoldTextView) bindings[16]
            , (com.ralteto.mobile.hhjz.ui.common.widget.CustomerBoldTextView) bindings[18]
            , (com.ralteto.mobile.hhjz.ui.common.widget.CustomerBoldTextView) bindings[8]
            , (com.ralteto.mobile.hhjz.ui.common.widget.CustomerBoldTextView) bindings[10]
            , (com.ralteto.mobile.hhjz.ui.common.widget.CustomerBoldTextView) bindings[23]
            , (com.ralteto.mobile.hhjz.ui.common.widget.CustomerBoldTextView) bindings[25]
            );
        // Throws ClassCastException if the layout root is not a RelativeLayout.
        this.mboundView0 = (RelativeLayout) bindings[0];
        // Clears the tag used for mapping, so it does not linger on the view.
        this.mboundView0.setTag(null);
        // Stores this binding on the root, so a later bind on the same view returns this instance.
        setRootTag(root);
        // Marks the binding dirty and schedules the first executeBindings pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // The flags are read and written under this object's monitor, the same lock used in
        // hasPendingBindings and executeBindings.
        synchronized(this) {
                // Replaces every bit. The initial all-ones value is cut down to bit 0 here.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Reports true from construction until the first executeBindings, because mDirtyFlags
        // starts with every bit set.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Stores nothing and returns true for any variable id.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, since the parent was given a field count of 0.
        return false;
    }

    @Override
    protected void executeBindings() {
        // Only clears the flags. hasPendingBindings then returns false until the next
        // invalidateAll.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // bit 0 (0x1L): full rebind requested by invalidateAll()
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
