/*
 * Pushes an OcYcRankBean into the header's ring view and CP value text. setRankBean stores the
 * bean, sets dirty bit 0x1 under the lock, notifies listeners for id 14 and requests a rebind.
 * executeBindings later takes and clears the bits, reads the bean's heads, ring URL and CP value,
 * and hands them to CosCpRingBindingAdapterKt.setData and TextViewBindingAdapter.setText. Because
 * the constructor runs invalidateAll, the first pass runs even without a bean: it gives the ring
 * nulls and sets the text to "0".
 */
package com.ralteto.mobile.hhjz.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.nex3z.flowlayout2.R;

public class HeaderCosOcRankBindingImpl extends HeaderCosOcRankBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // These two views carry ids but no bound expressions, so mapBindings finds them by id in
        // slots 3 and 4, and the constructor leaves their tags alone.
        sViewsWithIds.put(R.id.firstItemView, 3);
        sViewsWithIds.put(R.id.nameText, 4);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public HeaderCosOcRankBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The array has five slots: 0 is the root, 1 the ring view, 2 the CP text, and 3 and 4 the
        // views found by id only.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private HeaderCosOcRankBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.ralteto.mobile.hhjz.ui.cosplay.widget.CosCpRingView) bindings[1]
            , (com.coorchice.library.SuperTextView) bindings[2]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[3]
            , (com.ralteto.mobile.hhjz.ui.common.widget.CustomerBoldTextView) bindings[4]
            );
        this.ringView.setTag(null);
        this.cpValueText.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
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
        // Any other id returns false, so a caller setting variables by id can tell that this
        // layout lacks it; a value that is not an OcYcRankBean throws ClassCastException.
        if (14 == variableId) {
            setRankBean((com.ralteto.mobile.hhjz.ui.cosplay.bean.OcYcRankBean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setRankBean(@Nullable com.ralteto.mobile.hhjz.ui.cosplay.bean.OcYcRankBean RankBean) {
        this.mRankBean = RankBean;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(14);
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
            // Taking and clearing the bits inside one lock means a setRankBean that lands during
            // this pass leaves its bit set and causes another pass instead of being lost.
            mDirtyFlags = 0;
        }
        com.ralteto.mobile.hhjz.ui.cosplay.bean.OcYcRankBean rankBean = mRankBean;
        java.lang.String rankBeanTargetHead = null;
        java.lang.String rankBeanSelfHead = null;
        java.lang.String cpValueStr = null;
        java.lang.String rankBeanRingUrl = null;
        int cpValueInt = 0;

        // Both the setter bit 0x1 and the refresh bit 0x2 pass this 0x3 mask. With a null bean
        // every string stays null and cpValueInt stays 0, so String.valueOf gives "0"; a cpValue
        // of 1520 gives "1520".
        if ((dirtyFlags & 0x3L) != 0) {

                if (rankBean != null) {
                    // read rankBean.targetHead
                    rankBeanTargetHead = rankBean.getTargetHead();
                    // read rankBean.selfHead
                    rankBeanSelfHead = rankBean.getSelfHead();
                    // read rankBean.ringUrl
                    rankBeanRingUrl = rankBean.getRingUrl();
                    // read rankBean.cpValue
                    cpValueInt = rankBean.getCpValue();
                }


                // read String.valueOf(rankBean.cpValue)
                cpValueStr = java.lang.String.valueOf(cpValueInt);
        }
        if ((dirtyFlags & 0x3L) != 0) {
            com.ralteto.mobile.hhjz.ui.cosplay.widget.CosCpRingBindingAdapterKt.setData(this.ringView, rankBeanSelfHead, rankBeanTargetHead, rankBeanRingUrl);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.cpValueText, cpValueStr);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): rankBean
        flag 1 (0x2L): null
    flag mapping end*/
}
