/*
 * Binds an OcYcGroupInfo to a layout with a ConstraintLayout root: it loads two avatar images and
 * sets two text views from that object. The constructor maps the inflated views into a 14-slot
 * array, passes them to the parent binding, and calls invalidateAll so the first frame gets bound.
 * setGroupInfo stores the value, raises bit 0x1 of mDirtyFlags and requests a rebind.
 * executeBindings later takes and clears the flags and writes to the views only when bit 0x1 or
 * 0x2 was set. Callers and the binding pass share mDirtyFlags, so every read and write of it
 * happens inside synchronized (this).
 */
package com.ralteto.mobile.hhjz.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ralteto.mobile.hhjz.ui.cosplay.bean.OcYcGroupInfo;

import io.rong.imkit.R;

public class FragmentOcYcImBindingImpl extends FragmentOcYcImBinding {

    /**
     * With no included layouts, mapBindings has no nested bindings to resolve.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        // Views located through their binding tags fill slots 0 to 4, so these id-only entries
        // start at 5. Each slot number here must match the cast index used in the private
        // constructor.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.nex3z.flowlayout2.R.id.group_info, 5);
        sViewsWithIds.put(com.nex3z.flowlayout2.R.id.starGift, 6);
        sViewsWithIds.put(R.id.tv_title, 7);
        sViewsWithIds.put(com.nex3z.flowlayout2.R.id.poster, 8);
        sViewsWithIds.put(com.nex3z.flowlayout2.R.id.cosplay_nick_name, 9);
        sViewsWithIds.put(com.nex3z.flowlayout2.R.id.group_level, 10);
        sViewsWithIds.put(com.nex3z.flowlayout2.R.id.gift_colnt, 11);
        sViewsWithIds.put(com.nex3z.flowlayout2.R.id.gameBook, 12);
        sViewsWithIds.put(com.nex3z.flowlayout2.R.id.familyGiftView, 13);
    }

    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public FragmentOcYcImBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The array size of 14 covers slot 0 for the root plus slots 1 to 13 for the child views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }

    private FragmentOcYcImBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The leading 0 is the number of observable local fields, which is why onFieldChange has
        // nothing to react to.
        super(bindingComponent, root, 0
                , (com.makeramen.roundedimageview.RoundedImageView) bindings[1]
                , (com.lihang.ShadowLayout) bindings[12]
                , (com.ralteto.mobile.hhjz.ui.family.widget.FamilyGiftView) bindings[13]
                , (android.widget.FrameLayout) bindings[11]
                , (android.widget.ImageView) bindings[9]
                , (com.makeramen.roundedimageview.RoundedImageView) bindings[2]
                , (android.widget.TextView) bindings[10]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[5]
                , (android.widget.TextView) bindings[6]
                , (android.widget.TextView) bindings[8]
                , (android.widget.TextView) bindings[3]
                , (android.widget.TextView) bindings[4]
                , (android.widget.TextView) bindings[7]
        );
        // The tags that mapBindings used to find these views are cleared once the views are held
        // in fields.
        this.avatarImage.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.ownerAvatar.setTag(null);
        this.descText.setTag(null);
        this.tagText.setTag(null);
        // Storing this binding on the root lets DataBindingUtil.getBinding(root) return it later.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // The assignment replaces any pending 0x1 instead of ORing with it. Nothing is lost,
            // because executeBindings tests both bits through the single mask 0x3.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Returns true whenever any dirty bit is set. There are no child bindings to ask.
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
        // 19 is the same id that setGroupInfo passes to notifyPropertyChanged. Any other id
        // returns false, which tells the caller the variable is not part of this layout.
        if (19 == variableId) {
            setGroupInfo((OcYcGroupInfo) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setGroupInfo(@Nullable OcYcGroupInfo GroupInfo) {
        // The value is stored before the dirty bit is raised, so a pass that sees bit 0x1 reads
        // this value.
        this.mGroupInfo = GroupInfo;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(19);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Copying the flags and zeroing them under the lock means a setter called during this pass
        // raises its bit for the next pass instead of being cleared by this one.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String groupInfoTargetHead = null;
        java.lang.String groupInfoCpValues = null;
        java.lang.String groupInfoCpLevel = null;
        java.lang.String groupInfoSenderHead = null;
        // mGroupInfo is read once, so all four values below come from the same object even if
        // setGroupInfo runs meanwhile.
        com.ralteto.mobile.hhjz.ui.cosplay.bean.OcYcGroupInfo groupInfo = mGroupInfo;

        if ((dirtyFlags & 0x3L) != 0) {
            // A null groupInfo leaves all four strings null, so both avatars receive a null URL
            // and both text views are set to null.
            if (groupInfo != null) {
                // read groupInfo.targetHead
                groupInfoTargetHead = groupInfo.getTargetHead();
                // read groupInfo.cpValues()
                groupInfoCpValues = groupInfo.cpValues();
                // read groupInfo.cpLevels()
                groupInfoCpLevel = groupInfo.cpLevels();
                // read groupInfo.senderHead
                groupInfoSenderHead = groupInfo.getSenderHead();
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // Each avatar gets default_avatar, resolved through AppCompatResources from its own
            // view's context, so the loader has a drawable even when the URL is null.
            com.ralteto.mobile.hhjz.ui.common.binding.ImageBindingAdapter.loadImage(this.avatarImage, groupInfoTargetHead, androidx.appcompat.content.res.AppCompatResources.getDrawable(avatarImage.getContext(), com.nex3z.flowlayout2.R.drawable.default_avatar), false);
            com.ralteto.mobile.hhjz.ui.common.binding.ImageBindingAdapter.loadImage(this.ownerAvatar, groupInfoSenderHead, androidx.appcompat.content.res.AppCompatResources.getDrawable(ownerAvatar.getContext(), com.nex3z.flowlayout2.R.drawable.default_avatar), false);
            // descText shows cpLevels() and tagText shows cpValues().
            // TextViewBindingAdapter.setText skips the write when the new text equals the current
            // one.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.descText, groupInfoCpLevel);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tagText, groupInfoCpValues);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
