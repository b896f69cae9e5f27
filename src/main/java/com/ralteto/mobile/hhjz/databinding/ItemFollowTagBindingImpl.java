/*
 * Writes a FollowTagBean into the one text view of item_follow_tag. Its limitName becomes the
 * text, and the end drawable is ic_follow_tag_top when isTop is true and shape_empty otherwise.
 * setTag sets dirty bit 0x1 and invalidateAll sets 0x2, and each requests a rebind.
 * executeBindings takes and clears the bits under the lock and, if either is set, reads the bean
 * once and updates the view. The constructor maps two views, clears their tags and forces a first
 * full pass.
 */
package com.ralteto.mobile.hhjz.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.ViewDataBinding;

import com.nex3z.flowlayout2.R;

@SuppressWarnings("unchecked")
public class ItemFollowTagBindingImpl extends ItemFollowTagBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Both views are found through their binding tags, so no id-only views need mapping.
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    @NonNull
    private final android.widget.TextView mboundView1;

    public ItemFollowTagBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // A two-slot array: the root ConstraintLayout at 0 and the text view at 1.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private ItemFollowTagBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        // Stores this binding on the root view so a later bind on the same view can find it.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns instead of OR-ing, because the 0x3 mask covers the tag bit as well.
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
        // Id 15 is the id setTag reports, so setVariable(15, bean) binds the bean and returns
        // true; any other id returns false.
        if (15 == variableId) {
            setTag((com.ralteto.mobile.hhjz.ui.cosplay.bean.FollowTagBean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setTag(@Nullable com.ralteto.mobile.hhjz.ui.cosplay.bean.FollowTagBean Tag) {
        this.mTag = Tag;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Observers are told at once; the view changes only when the scheduled rebind runs.
        notifyPropertyChanged(15);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable field is registered, so this never triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Reading and clearing inside the lock means a setTag that arrives during the update
            // triggers another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.ralteto.mobile.hhjz.ui.cosplay.bean.FollowTagBean tag = mTag;
        java.lang.String tagLimitName = null;
        boolean tagIsTop = false;
        android.graphics.drawable.Drawable tagIsTopDrawableMboundView1AndroidDrawableIcFollowTagTopDrawableMboundView1AndroidDrawableShapeEmpty = null;

        if ((dirtyFlags & 0x3L) != 0) {



                // With a null tag, limitName stays null and tagIsTop stays false, so shape_empty
                // is used.
                if (tag != null) {
                    // read tag.limitName
                    tagLimitName = tag.getLimitName();
                    // read tag.isTop
                    tagIsTop = tag.isTop();
                }
            if((dirtyFlags & 0x3L) != 0) {
                if(tagIsTop) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }

                // read tag.isTop ? @drawable/ic_follow_tag_top : @drawable/shape_empty
                tagIsTopDrawableMboundView1AndroidDrawableIcFollowTagTopDrawableMboundView1AndroidDrawableShapeEmpty = AppCompatResources.getDrawable(mboundView1.getContext(), ((tagIsTop) ? (R.drawable.ic_follow_tag_top) : (R.drawable.shape_empty)));
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // The end drawable and the text are both rewritten on every pass where bit 0x1 or 0x2
            // is set.
            androidx.databinding.adapters.TextViewBindingAdapter.setDrawableEnd(this.mboundView1, tagIsTopDrawableMboundView1AndroidDrawableIcFollowTagTopDrawableMboundView1AndroidDrawableShapeEmpty);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, tagLimitName);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): tag
        flag 1 (0x2L): null
        flag 2 (0x4L): tag.isTop ? @drawable/ic_follow_tag_top : @drawable/shape_empty
        flag 3 (0x8L): tag.isTop ? @drawable/ic_follow_tag_top : @drawable/shape_empty
    flag mapping end*/
}
