/*
 * Fills a CP selection row from a FriendCp: avatarView gets the getHead, getHeadWer and
 * getAuthentication values through AvatarBinderKt.loadImage, and tvCpValue and tvName get the CP
 * value and the name. setFriendCp, or setVariable with id 17, stores the friend, sets dirty bit
 * 0x1, notifies property 17 and requests a rebind; invalidateAll sets 0x2. executeBindings updates
 * all three views when either bit is set, passing null for every value when no friend is set.
 * maskView and tvSend are only located.
 */
package com.ralteto.mobile.hhjz.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.ui.cosplay.bean.FriendCp;
import com.ralteto.mobile.hhjz.ui.cosplay.widget.AvatarBinderKt;

/** Binds the FriendCp's head (with its head wear and mark), CP value and name; dirty bit 0x1 the FriendCp, 0x2 all. */
public class ItemSelectCpBindingImpl extends ItemSelectCpBinding {
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Only maskView and tvSend are found by id, into slots 4 and 5; slots 1 to 3 come from the
        // binding tags of the three bound views, which the constructor then clears.
        sViewsWithIds.put(R.id.maskView, 4);
        sViewsWithIds.put(R.id.tvSend, 5);
    }

    public ItemSelectCpBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, null, sViewsWithIds));
    }

    private ItemSelectCpBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the parent's field order, so slot 4 comes first for maskView and slot 5
        // comes last for tvSend.
        super(bindingComponent, root, 0, (View) bindings[4], (com.ralteto.mobile.hhjz.ui.square.widget.AvatarMultiView) bindings[1],
            (android.widget.TextView) bindings[2], (android.widget.TextView) bindings[3], (android.widget.TextView) bindings[5]);
        ((View) bindings[0]).setTag(null);
        this.avatarView.setTag(null);
        this.tvCpValue.setTag(null);
        this.tvName.setTag(null);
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
        if (17 == variableId) {
            setFriendCp((FriendCp) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setFriendCp(@Nullable FriendCp friendCp) {
        this.mFriendCp = friendCp;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Observers of property 17 are told at once; the views change only on the next pass.
        notifyPropertyChanged(17);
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
        // A single read of mFriendCp keeps all three updates on the same object.
        FriendCp friendCp = mFriendCp;
        if ((dirtyFlags & 0x3L) != 0) {
            AvatarBinderKt.loadImage(this.avatarView, friendCp == null ? null : friendCp.getHead(),
                friendCp == null ? null : friendCp.getHeadWer(), friendCp == null ? null : friendCp.getAuthentication());
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvCpValue, friendCp == null ? null : friendCp.getCpValue());
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvName, friendCp == null ? null : friendCp.getName());
        }
    }

    private long mDirtyFlags = 0xffffffffffffffffL;
}
