/*
 * Turns an OcYcRankBean into a rank row: the ring view gets the two heads and the ring URL through
 * CosCpRingBindingAdapterKt.setData, and nameText gets both names joined by a space. setRankBean,
 * or setVariable with id 30, stores the bean, sets dirty bit 0x1, notifies property 30 and
 * requests a rebind. executeBindings copies mRankBean to a local and updates both views when bit
 * 0x1 or 0x2 is set. tvPosition and the two CP value views are only located, not written here.
 */
package com.ralteto.mobile.hhjz.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.ui.cosplay.bean.OcYcRankBean;
import com.ralteto.mobile.hhjz.ui.cosplay.widget.CosCpRingBindingAdapterKt;

/** Binds the rank row's two heads and ring, and both names; dirty bit 0x1 the OcYcRankBean, 0x2 all. */
public class ItemOcRankSubBindingImpl extends ItemOcRankSubBinding {
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // tvPosition, tvCpValue and tvCpValueDesc are found by id into slots 3 to 5; ringView and
        // nameText fill slots 1 and 2 from their binding tags, which the constructor clears
        // afterwards.
        sViewsWithIds.put(R.id.tvPosition, 3);
        sViewsWithIds.put(R.id.tvCpValue, 4);
        sViewsWithIds.put(R.id.tvCpValueDesc, 5);
    }

    public ItemOcRankSubBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, null, sViewsWithIds));
    }

    private ItemOcRankSubBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot order differs from argument order: slot 3 goes to tvPosition first, followed by
        // slots 1, 2, 4 and 5.
        super(bindingComponent, root, 0, (android.widget.TextView) bindings[3], (com.ralteto.mobile.hhjz.ui.cosplay.widget.CosCpRingView) bindings[1],
            (android.widget.TextView) bindings[2], (android.widget.TextView) bindings[4], (android.widget.TextView) bindings[5]);
        ((View) bindings[0]).setTag(null);
        this.ringView.setTag(null);
        this.nameText.setTag(null);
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
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (30 == variableId) {
            setRankBean((OcYcRankBean) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setRankBean(@Nullable OcYcRankBean rankBean) {
        this.mRankBean = rankBean;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Observers of property 30 hear about the new bean at once, before the views change on the
        // next pass.
        notifyPropertyChanged(30);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Reading the field once keeps both view updates on the same bean even if setRankBean runs
        // meanwhile.
        OcYcRankBean rankBean = mRankBean;
        if ((dirtyFlags & 0x3L) != 0) {
            CosCpRingBindingAdapterKt.setData(this.ringView, rankBean == null ? null : rankBean.getSelfHead(),
                rankBean == null ? null : rankBean.getTargetHead(), rankBean == null ? null : rankBean.getRingUrl());
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.nameText,
                rankBean == null ? null : rankBean.getTargetNameSub() + " " + rankBean.getTargetCpNameSub());
        }
    }

    private long mDirtyFlags = 0xffffffffffffffffL;
}
