/*
 * Concrete binding for the FriendCp row. It locates the root, avatar, name text and container
 * views once, then copies the bean's name and head image into them whenever the value changes.
 * setFriendCp and invalidateAll set bits in mDirtyFlags under the object's lock and request a
 * rebind. executeBindings later takes and clears those bits and, when flag 0 or 1 is set, reads
 * the bean and updates both views. A null bean is allowed: the avatar then gets the default
 * placeholder and the name gets null text.
 */
package com.ralteto.mobile.hhjz.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.nex3z.flowlayout2.R;

public class ItemSelectOcCosplayBindingImpl extends ItemSelectOcCosplayBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Only the container is found by id, at slot 3. Slots 0 to 2 are found through the
        // layout's binding tags, so the count of 4 passed to mapBindings covers indices 0 through
        // 3.
        sViewsWithIds.put(R.id.container, 3);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public ItemSelectOcCosplayBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ItemSelectOcCosplayBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.RelativeLayout) bindings[3]
            , (android.widget.ImageView) bindings[1]
            , (com.ralteto.mobile.hhjz.ui.common.widget.CustomerBoldTextView) bindings[2]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.avatar.setTag(null);
        this.nameText.setTag(null);
        setRootTag(root);
        // Queues the first bind, so the row reflects the current bean, initially null, even if
        // setFriendCp is never called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs. Flag 1 alone passes the 0x3 test in executeBindings, so
                // every view is rebound.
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
        // Only the variable id 17 is accepted. Any other id returns false, so the caller learns
        // the layout has no such variable. A value of the wrong type fails the cast with
        // ClassCastException.
        if (17 == variableId) {
            setFriendCp((com.ralteto.mobile.hhjz.ui.cosplay.bean.FriendCp) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setFriendCp(@Nullable com.ralteto.mobile.hhjz.ui.cosplay.bean.FriendCp FriendCp) {
        this.mFriendCp = FriendCp;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Listeners of property 17 are told before the rebind is requested.
        notifyPropertyChanged(17);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The bean is held as a plain field with no tracked observables (local field count 0), so
        // no field change ever triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Copies and clears the flags under the lock. A setter call made during this pass sets
            // a fresh bit and schedules another pass, so it is not lost.
            mDirtyFlags = 0;
        }
        java.lang.String friendCpName = null;
        com.ralteto.mobile.hhjz.ui.cosplay.bean.FriendCp friendCp = mFriendCp;
        java.lang.String friendCpHead = null;

        if ((dirtyFlags & 0x3L) != 0) {



                // With a null bean both strings stay null and the views below receive null.
                if (friendCp != null) {
                    // read friendCp.name
                    friendCpName = friendCp.getName();
                    // read friendCp.head
                    friendCpHead = friendCp.getHead();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // default_avatar is passed as the drawable argument for the avatar load; the image
            // string may be null.
            com.ralteto.mobile.hhjz.ui.common.binding.ImageBindingAdapter.loadImage(this.avatar, friendCpHead, androidx.appcompat.content.res.AppCompatResources.getDrawable(this.avatar.getContext(), R.drawable.default_avatar), true);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.nameText, friendCpName);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): friendCp
        flag 1 (0x2L): null
        flag mapping end*/
}
