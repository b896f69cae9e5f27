/*
 * Concrete binding for the ring row. It maps six views, including an extra text view in slot 4
 * that has no public field. On rebind it fills the icon from the ring head image, the level label
 * from the ring level, the count text from the ring name, and the slot 4 text from a string
 * resource formatted with the ring count. setRing and invalidateAll mark mDirtyFlags under the
 * lock. executeBindings snapshots the flags and, if flag 0 or 1 is set, recomputes every value.
 */
package com.ralteto.mobile.hhjz.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.nex3z.flowlayout2.R;

public class ItemSelectRingBindingImpl extends ItemSelectRingBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // The container is mapped by id to slot 5. Slots 0 to 4 are root, icon, count text, level
        // text and the unnamed text view, so mapBindings gets 6.
        sViewsWithIds.put(R.id.container, 5);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    @NonNull
    private final android.widget.TextView mboundView4;

    public ItemSelectRingBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ItemSelectRingBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.RelativeLayout) bindings[5]
            , (android.widget.ImageView) bindings[1]
            , (com.coorchice.library.SuperTextView) bindings[3]
            , (android.widget.TextView) bindings[2]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        // This text view has no public field and is only written by executeBindings.
        this.mboundView4 = (android.widget.TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.icon.setTag(null);
        this.levelText.setTag(null);
        this.countText.setTag(null);
        setRootTag(root);
        // Queues the initial bind. With no ring set, the row shows a count of 0 and a hidden level
        // label.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Flag 1 alone passes the 0x3 check in executeBindings, so every view is
                // refreshed.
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
        // Only variable id 23 is handled, as a MyRing. Other ids return false and leave the
        // binding as it was.
        if (23 == variableId) {
            setRing((com.ralteto.mobile.hhjz.ui.cosplay.bean.MyRing) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setRing(@Nullable com.ralteto.mobile.hhjz.ui.cosplay.bean.MyRing Ring) {
        this.mRing = Ring;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(23);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked (count 0), so this always declines to rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Taken and cleared under the lock, so setRing calls during binding leave their own
            // bit for a later pass.
            mDirtyFlags = 0;
        }
        java.lang.String mboundView4AndroidStringMyRingLeave = null;
        java.lang.String ringLevelText = null;
        int ringLevel = 0;
        boolean ringLevelPositive = false;
        int levelTextVisibility = 0;
        int ringCount = 0;
        java.lang.String ringRingHead = null;
        com.ralteto.mobile.hhjz.ui.cosplay.bean.MyRing ring = mRing;
        java.lang.String ringRingName = null;

        if ((dirtyFlags & 0x3L) != 0) {



                // With a null ring, the count and level stay 0 and the head image and name stay
                // null.
                if (ring != null) {
                    // read ring.ringCount
                    ringCount = ring.getRingCount();
                    // read ring.ringHead
                    ringRingHead = ring.getRingHead();
                    // read ring.ringLevel
                    ringLevel = ring.getRingLevel();
                    // read ring.ringName
                    ringRingName = ring.getRingName();
                }


                // read @string/my_ring_leave
                mboundView4AndroidStringMyRingLeave = mboundView4.getResources().getString(R.string.my_ring_leave, ringCount);
            // The label is the level number plus a fixed suffix. A level of 3 gives "3" followed
            // by the suffix, and a null ring gives "0" followed by it.
            ringLevelText = ringLevel + "\u7ea7";
                // read ringLevel > 0
                ringLevelPositive = ringLevel > 0;
            if ((dirtyFlags & 0x3L) != 0) {
                if (ringLevelPositive) {
                    dirtyFlags |= 0x8L;
                } else {
                    dirtyFlags |= 0x4L;
                }
            }
                // Only levels above zero show the label. Level 3 is VISIBLE, while 0 or a negative
                // level is GONE and takes no space.
                levelTextVisibility = ringLevelPositive ? android.view.View.VISIBLE : android.view.View.GONE;
        }
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView4, mboundView4AndroidStringMyRingLeave);
            // ic_default_ring is passed as the drawable argument for the icon load; the head
            // string may be null.
            com.ralteto.mobile.hhjz.ui.common.binding.ImageBindingAdapter.loadImage(this.icon, ringRingHead, androidx.appcompat.content.res.AppCompatResources.getDrawable(this.icon.getContext(), R.drawable.ic_default_ring), true);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.levelText, ringLevelText);
            this.levelText.setVisibility(levelTextVisibility);
            // countText shows the ring name, while the formatted count goes to the slot 4 text
            // view.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.countText, ringRingName);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): ring
        flag 1 (0x2L): null
        flag 2 (0x4L): ring.ringLevel > 0 is false
        flag 3 (0x8L): ring.ringLevel > 0 is true
    flag mapping end*/
}
