/*
 * Fills the private home-page card from a PrivatePageCard and sends taps on seven views to a
 * PrivateHomePageCardDialogFragment. Each listener is a PositionClickListener that holds an index
 * from 1 to 7 and this binding, so every tap arrives in onViewClick. onViewClick reads
 * mDialogFragment at that moment and calls the matching handler. In mDirtyFlags, bit 0x1 marks a
 * new dialog fragment, 0x2 a new page card and 0x4 a full invalidate. The text views update when
 * 0x2 or 0x4 is set, and the listeners are attached only when 0x4 is set.
 */
package com.ralteto.mobile.hhjz.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.click.PositionClickListener;
import com.ralteto.mobile.hhjz.ui.family.bean.PrivatePageCard;
import com.ralteto.mobile.hhjz.ui.family.widget.CpViewBinderKt;

public class FragmentPrivateHomePageCardBindingImpl extends FragmentPrivateHomePageCardBinding implements PositionClickListener.ClickCallback {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        // Slots 9 to 12 hold views that have an id but no expression. Slots 0 to 8 are the tagged
        // views that receive text or listeners.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.avatar, 9);
        sViewsWithIds.put(R.id.meiliValue, 10);
        sViewsWithIds.put(R.id.zunGuiValue, 11);
        sViewsWithIds.put(R.id.cpValue, 12);
    }

    // views
    @NonNull
    private final com.lihang.ShadowLayout mboundView0;
    @NonNull
    private final android.widget.TextView mboundView8;
    /**
     * The seven listeners are built once in the constructor and reused on every pass. The digit in
     * each name is the index that onViewClick receives.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback1;
    @Nullable
    private final android.view.View.OnClickListener mCallback7;
    @Nullable
    private final android.view.View.OnClickListener mCallback5;
    @Nullable
    private final android.view.View.OnClickListener mCallback3;
    @Nullable
    private final android.view.View.OnClickListener mCallback2;
    @Nullable
    private final android.view.View.OnClickListener mCallback6;
    @Nullable
    private final android.view.View.OnClickListener mCallback4;

    public FragmentPrivateHomePageCardBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 13 slots cover the root plus twelve child views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }

    private FragmentPrivateHomePageCardBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 means there are no observable fields. Slot 8 has no public field and is kept
        // privately as mboundView8.
        super(bindingComponent, root, 0
                , (com.ralteto.mobile.hhjz.ui.family.widget.FamilyWithCPAvatarView) bindings[9]
                , (android.widget.TextView) bindings[12]
                , (android.widget.LinearLayout) bindings[4]
                , (android.widget.LinearLayout) bindings[2]
                , (android.widget.TextView) bindings[10]
                , (android.widget.TextView) bindings[1]
                , (android.widget.TextView) bindings[5]
                , (android.widget.TextView) bindings[7]
                , (android.widget.TextView) bindings[6]
                , (android.widget.TextView) bindings[11]
                , (android.widget.LinearLayout) bindings[3]
        );
        this.chatLayout.setTag(null);
        this.mboundView0 = (com.lihang.ShadowLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView8 = (android.widget.TextView) bindings[8];
        this.mboundView8.setTag(null);
        this.giftLayout.setTag(null);
        this.cpNameView.setTag(null);
        this.followText.setTag(null);
        this.profileLayout.setTag(null);
        this.unfollowLayout.setTag(null);
        this.shareLayout.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new PositionClickListener(this, 1);
        mCallback7 = new PositionClickListener(this, 7);
        mCallback5 = new PositionClickListener(this, 5);
        mCallback3 = new PositionClickListener(this, 3);
        mCallback2 = new PositionClickListener(this, 2);
        mCallback6 = new PositionClickListener(this, 6);
        mCallback4 = new PositionClickListener(this, 4);
        // This runs after the listeners are created, because the first pass, driven by bit 0x4,
        // attaches them to the views.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replacing the flags with 0x4 still updates the text, because the text branch tests
            // the mask 6, which is 0x2 or 0x4.
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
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
        // 16 and 18 match the ids passed to notifyPropertyChanged in the two setters. Any other id
        // returns false.
        if (16 == variableId) {
            setDialogFragment((com.ralteto.mobile.hhjz.ui.family.PrivateHomePageCardDialogFragment) variable);
        } else if (18 == variableId) {
            setPageCard((PrivatePageCard) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setDialogFragment(@Nullable com.ralteto.mobile.hhjz.ui.family.PrivateHomePageCardDialogFragment DialogFragment) {
        // executeBindings never tests bit 0x1, so a new fragment causes a pass that changes no
        // views. Taps still reach the new fragment, because onViewClick reads the field on each
        // click.
        this.mDialogFragment = DialogFragment;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(16);
        super.requestRebind();
    }

    @Override
    public void setPageCard(@Nullable PrivatePageCard PageCard) {
        this.mPageCard = PageCard;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(18);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and clearing the flags under the lock keeps a setter called mid-pass from being
        // lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String homePageText = null;
        java.lang.String followTextValue = null;
        java.lang.String pageCardUserName = null;
        java.lang.String pageCardCpName = null;
        PrivatePageCard pageCard =
                mPageCard;
        // Both flags stay false when pageCard is null, so the second label of each pair below is
        // shown.
        boolean pageCardSelf = false;
        boolean pageCardFollow = false;

        if ((dirtyFlags & 6L) != 0) {
            if (pageCard != null) {
                // read pageCard.cpName
                pageCardCpName = pageCard.getCpName();
                // read pageCard.getUserName()
                pageCardUserName = pageCard.getUserName();
                // read pageCard.isSelf()
                pageCardSelf = pageCard.isSelf();
                // read pageCard.isFollow()
                pageCardFollow = pageCard.isFollow();
            }
            if ((dirtyFlags & 6L) != 0) {
                if (pageCardSelf) {
                    dirtyFlags |= 0x10L;
                }
                else {
                    dirtyFlags |= 0x8L;
                }
            }
            if ((dirtyFlags & 6L) != 0) {
                if (pageCardFollow) {
                    dirtyFlags |= 0x40L;
                }
                else {
                    dirtyFlags |= 0x20L;
                }
            }

            // The follow flag chooses between two fixed labels for followText, and the self flag
            // chooses between two for the home-page text in slot 8.
            followTextValue = pageCardFollow ? "\u5df2\u5173\u6ce8" : "\u5173\u6ce8";
            homePageText = pageCardSelf ? "\u6211\u7684\u4e3b\u9875" : "Ta\u7684\u4e3b\u9875";
        }
        if ((dirtyFlags & 6L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView8, homePageText);
            // Null names from a missing pageCard are passed to setNameWithCP as they are.
            CpViewBinderKt.setNameWithCP(this.cpNameView, pageCardUserName, pageCardCpName, R.drawable.ic_family_cp, false);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.followText, followTextValue);
        }
        // This runs only on passes that carry 0x4: the first pass and any pass after
        // invalidateAll. The listener objects never change, so passes triggered only by
        // setPageCard skip it.
        if ((dirtyFlags & 4L) != 0) {
            this.chatLayout.setOnClickListener(mCallback3);
            this.mboundView8.setOnClickListener(mCallback7);
            this.giftLayout.setOnClickListener(mCallback1);
            this.followText.setOnClickListener(mCallback4);
            this.profileLayout.setOnClickListener(mCallback6);
            this.unfollowLayout.setOnClickListener(mCallback5);
            this.shareLayout.setOnClickListener(mCallback2);
        }
    }
    // callback impls
    @Override
    public final void onViewClick(int index, View view) {
        // localize variables for thread safety
        com.ralteto.mobile.hhjz.ui.family.PrivateHomePageCardDialogFragment dialogFragment = mDialogFragment;
        boolean dialogFragmentJavaLangObjectNull = false;

        // The index maps to a handler: 1 gift, 2 share, 3 chat, 4 followText, 5 unfollowLayout, 6
        // profileLayout, 7 the home-page text. With no fragment set a tap does nothing, and an
        // index outside 1 to 7 matches no case.
        switch(index) {
            case 1: {
                dialogFragmentJavaLangObjectNull = (dialogFragment) != (null);
                if (dialogFragmentJavaLangObjectNull) {
                    dialogFragment.onGiftClick();
                }
                break;
            }
            case 2: {
                dialogFragmentJavaLangObjectNull = (dialogFragment) != (null);
                if (dialogFragmentJavaLangObjectNull) {
                    dialogFragment.onShareClick();
                }
                break;
            }
            case 3: {
                dialogFragmentJavaLangObjectNull = (dialogFragment) != (null);
                if (dialogFragmentJavaLangObjectNull) {
                    dialogFragment.onChatClick();
                }
                break;
            }
            case 4: {
                dialogFragmentJavaLangObjectNull = (dialogFragment) != (null);
                if (dialogFragmentJavaLangObjectNull) {
                    dialogFragment.onFollowClick();
                }
                break;
            }
            case 5: {
                dialogFragmentJavaLangObjectNull = (dialogFragment) != (null);
                if (dialogFragmentJavaLangObjectNull) {
                    dialogFragment.onUnfollowClick();
                }
                break;
            }
            case 6: {
                dialogFragmentJavaLangObjectNull = (dialogFragment) != (null);
                if (dialogFragmentJavaLangObjectNull) {
                    dialogFragment.onProfileClick();
                }
                break;
            }
            case 7: {
                dialogFragmentJavaLangObjectNull = (dialogFragment) != (null);
                if (dialogFragmentJavaLangObjectNull) {
                    dialogFragment.onHomePageClick();
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
