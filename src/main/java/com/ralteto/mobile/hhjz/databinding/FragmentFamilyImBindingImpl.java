/*
 * Implements the family IM binding. It tracks which bindable variables changed in a bit mask,
 * applies those changes to the views in executeBindings, and routes clicks from ten views to the
 * current FamilyIMFragment. The private constructor receives the view array from mapBindings,
 * keeps the views that have no public field, creates one PositionClickListener per clickable view
 * with a distinct integer, and calls invalidateAll. Each setter stores its value, sets its bit
 * under the object lock, notifies its property id and requests a rebind. executeBindings then
 * snapshots and clears the mask and refreshes only the view groups whose bits are set.
 */
package com.ralteto.mobile.hhjz.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.viewpager.widget.ViewPager;

import com.lihang.ShadowLayout;
import com.makeramen.roundedimageview.RoundedImageView;
import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.click.PositionClickListener;
import com.ralteto.mobile.hhjz.ui.common.binding.ImageBindingAdapter;
import com.ralteto.mobile.hhjz.ui.common.widget.CustomerBoldTextView;
import com.ralteto.mobile.hhjz.ui.family.FamilyIMFragment;
import com.ralteto.mobile.hhjz.ui.family.bean.FamilyInfo;
import com.ralteto.mobile.hhjz.ui.family.bean.FamilyMember;
import com.ralteto.mobile.hhjz.ui.family.widget.EnterAnimMultiView;
import com.ralteto.mobile.hhjz.ui.family.widget.FamilyGiftView;
import com.ralteto.mobile.hhjz.ui.family.widget.FamilyRootView;
import com.ralteto.mobile.hhjz.ui.family.widget.FamilyWishView;
import com.ralteto.mobile.hhjz.ui.family.widget.MarqueeTextView;
import com.ralteto.mobile.hhjz.widget.indicator.CircleIndicator;

public class FragmentFamilyImBindingImpl extends FragmentFamilyImBinding implements PositionClickListener.ClickCallback {

    /**
     * No included layouts are bound here, so mapBindings receives null for includes.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    /**
     * Maps the layout ids of views that have an id but no binding expression to their slots in the
     * bindings array, slots 18 to 29. The constructor reads the lower slots as the bound views.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    /**
     * These views are reached only through the bindings array and have no public field in the
     * parent class. levelText and cpText show member data, while the other three carry click
     * listeners.
     */
    @NonNull
    private final ConstraintLayout rootLayout;

    @NonNull
    private final TextView levelText;

    @NonNull
    private final TextView cpText;

    @NonNull
    private final ImageView inviteIconView;

    @NonNull
    private final ImageView wishIconView;

    @NonNull
    private final FrameLayout giftContainerView;

    /**
     * There is one listener per clickable view. Each is created in the constructor and attached in
     * executeBindings only when bit 8 is set, because the listeners never change.
     */
    @Nullable
    private final View.OnClickListener inviteClickListener;

    @Nullable
    private final View.OnClickListener giftContainerClickListener;

    @Nullable
    private final View.OnClickListener inviteIconClickListener;

    @Nullable
    private final View.OnClickListener ruleClickListener;

    @Nullable
    private final View.OnClickListener rankClickListener;

    @Nullable
    private final View.OnClickListener closeClickListener;

    @Nullable
    private final View.OnClickListener settingsClickListener;

    @Nullable
    private final View.OnClickListener noticeClickListener;

    @Nullable
    private final View.OnClickListener wishIconClickListener;

    @Nullable
    private final View.OnClickListener familyLevelClickListener;
    /**
     * Pending-change mask: bit 1 is the fragment, 2 the member, 4 the info, and 8 a full rebind
     * set by invalidateAll. The setters, executeBindings and hasPendingBindings touch it under
     * this object's lock.
     */
    private long mDirtyFlags;

    static {
        // Slot numbers here must agree with the casts in the private constructor; for example,
        // viewPager is slot 22 and familyWishView slot 29.
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        sparseIntArray.put(io.rong.imkit.R.id.rootView, 18);
        sparseIntArray.put(R.id.headerView, 19);
        sparseIntArray.put(R.id.familyBadgeView, 20);
        sparseIntArray.put(R.id.anniversaryNoticeView, 21);
        sparseIntArray.put(R.id.viewPager, 22);
        sparseIntArray.put(R.id.indicator, 23);
        sparseIntArray.put(R.id.shadowView, 24);
        sparseIntArray.put(R.id.activeView, 25);
        sparseIntArray.put(R.id.dayGuardView, 26);
        sparseIntArray.put(R.id.familyGiftView, 27);
        sparseIntArray.put(R.id.enterAnimMultiView, 28);
        sparseIntArray.put(R.id.familyWishView, 29);
    }

    public FragmentFamilyImBindingImpl(@Nullable DataBindingComponent dataBindingComponent, @NonNull View view) {
        // Sizes the array at 30 slots, indices 0 to 29, which covers the tagged views and every id
        // in sViewsWithIds.
        this(dataBindingComponent, view, ViewDataBinding.mapBindings(dataBindingComponent, view, 30, sIncludes, sViewsWithIds));
    }

    @Override // com.ralteto.mobile.hhjz.click.PositionClickListener.ClickCallback
    public final void onViewClick(int sourceId, View view) {
        // Cases 1 to 10 match the integers the constructor gives each PositionClickListener; for
        // example, the rule view's listener carries 1, so its click lands in onBack. Each case
        // reads mFamilyIMFragment at click time, so a fragment set after the listeners were
        // attached is still used. While the fragment is null, a click is a no-op.
        switch (sourceId) {
            case 1: {
                FamilyIMFragment familyIMFragment = this.mFamilyIMFragment;
                boolean hasFragment = familyIMFragment != null;
                if (hasFragment) {
                    familyIMFragment.onBack();
                    return;
                }
                return;
            }
            case 2: {
                FamilyIMFragment familyIMFragment = this.mFamilyIMFragment;
                boolean hasFragment = familyIMFragment != null;
                if (hasFragment) {
                    familyIMFragment.onLine();
                    return;
                }
                return;
            }
            case 3: {
                FamilyIMFragment familyIMFragment = this.mFamilyIMFragment;
                boolean hasFragment = familyIMFragment != null;
                if (hasFragment) {
                    familyIMFragment.onSkin();
                    return;
                }
                return;
            }
            case 4: {
                FamilyIMFragment familyIMFragment = this.mFamilyIMFragment;
                boolean hasFragment = familyIMFragment != null;
                if (hasFragment) {
                    familyIMFragment.onSetting();
                    return;
                }
                return;
            }
            case 5: {
                FamilyIMFragment familyIMFragment = this.mFamilyIMFragment;
                boolean hasFragment = familyIMFragment != null;
                if (hasFragment) {
                    familyIMFragment.onNotice();
                    return;
                }
                return;
            }
            case 6: {
                FamilyIMFragment familyIMFragment = this.mFamilyIMFragment;
                boolean hasFragment = familyIMFragment != null;
                if (hasFragment) {
                    familyIMFragment.onLevel();
                    return;
                }
                return;
            }
            case 7: {
                FamilyIMFragment familyIMFragment = this.mFamilyIMFragment;
                boolean hasFragment = familyIMFragment != null;
                if (hasFragment) {
                    familyIMFragment.onAnniversary();
                    return;
                }
                return;
            }
            // Ids 8 and 9 come from the close view and the rank view, and both reach onGuardClose.
            case 8: {
                FamilyIMFragment familyIMFragment = this.mFamilyIMFragment;
                boolean hasFragment = familyIMFragment != null;
                if (hasFragment) {
                    familyIMFragment.onGuardClose();
                    return;
                }
                return;
            }
            case 9: {
                FamilyIMFragment familyIMFragment = this.mFamilyIMFragment;
                boolean hasFragment = familyIMFragment != null;
                if (hasFragment) {
                    familyIMFragment.onGuardClose();
                    return;
                }
                return;
            }
            case 10: {
                FamilyIMFragment familyIMFragment = this.mFamilyIMFragment;
                boolean hasFragment = familyIMFragment != null;
                if (hasFragment) {
                    familyIMFragment.onLuckyPlate();
                    return;
                }
                return;
            }
            // Any other id, which the constructor never hands out, is ignored.
            default:
                return;
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    protected void executeBindings() {
        long dirtyFlags;
        // Takes and clears the mask under the lock. A setter running during this pass therefore
        // sets a fresh bit and schedules another pass instead of being lost. The variables
        // themselves are read outside the lock.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        FamilyMember familyMember = this.mFamilyMember;
        FamilyInfo familyInfo = this.mFamilyInfo;
        String scaleFamilyName = null;
        String cpAvatar;
        String memberHead;
        String levelString;
        String cpString;
        // Mask 10 is bit 2 (member changed) plus bit 8 (full rebind). With no member the texts
        // still render: level is null and cpValue is 0, so levelString becomes "Lvnull". With
        // level "5" and cpValue 120, the texts are "Lv5" and the fixed prefix followed by 120.
        if ((dirtyFlags & 10) != 0) {
            String level;
            int cpValue;
            if (familyMember != null) {
                level = familyMember.getLevel();
                cpValue = familyMember.getCpValue();
                cpAvatar = familyMember.getCpAvatar();
                memberHead = familyMember.getMemberHead();
            } else {
                memberHead = null;
                level = null;
                cpAvatar = null;
                cpValue = 0;
            }
            levelString = "Lv" + level;
            cpString = "CP\u503c" + cpValue;
        } else {
            // If this block is skipped the locals stay null, but they are applied only under the
            // same mask test further down.
            memberHead = null;
            levelString = null;
            cpString = null;
            cpAvatar = null;
        }
        // Mask 12 is bit 4 (info changed) plus bit 8; the same test later gates applying these
        // values to the views.
        long familyInfoFlags = dirtyFlags & 12;
        int levelViewVisibility;
        String familyLevelString;
        String familyNameString;
        String familyNotice;
        if (familyInfoFlags != 0) {
            int familyLevel;
            int currentNum;
            if (familyInfo != null) {
                currentNum = familyInfo.getCurrentNum();
                familyLevel = familyInfo.getFamilyLevel();
                familyNotice = familyInfo.getFamilyNotice();
                scaleFamilyName = familyInfo.getScaleFamilyName();
            } else {
                familyNotice = null;
                currentNum = 0;
                familyLevel = 0;
            }
            // With no info, both the level and the member count are 0, so the level text reads
            // "0".
            familyLevelString = String.valueOf(familyLevel);
            // A null notice counts as not empty, so only an empty string hides familyLevelView.
            // Visibility 8 is View.GONE and 0 is View.VISIBLE.
            boolean noticeEmpty;
            if (familyNotice != null) {
                noticeEmpty = familyNotice.isEmpty();
            } else {
                noticeEmpty = false;
            }
            if (familyInfoFlags != 0) {
                dirtyFlags |= noticeEmpty ? 32L : 16L;
            }
            levelViewVisibility = noticeEmpty ? 8 : 0;
            // Concatenation turns a null scaleFamilyName into "null", so a missing info gives
            // "null(0)". A name "Stars" with currentNum 12 gives "Stars(12)".
            familyNameString = scaleFamilyName + "(" + currentNum + ")";
        } else {
            familyLevelString = null;
            familyNameString = null;
            familyNotice = null;
            levelViewVisibility = 0;
        }
        // Each avatar goes through ImageBindingAdapter.loadImage along with the default_avatar
        // drawable, resolved from that view's own context. The level and CP texts are then set.
        if ((dirtyFlags & 10) != 0) {
            ImageView cpAvatarImage = this.cpAvatarView;
            ImageBindingAdapter.loadImage(cpAvatarImage, cpAvatar, AppCompatResources.getDrawable(cpAvatarImage.getContext(), R.drawable.default_avatar), false);
            TextViewBindingAdapter.setText(this.levelText, levelString);
            TextViewBindingAdapter.setText(this.cpText, cpString);
            ImageView memberAvatarImage = this.memberAvatarView;
            ImageBindingAdapter.loadImage(memberAvatarImage, memberHead, AppCompatResources.getDrawable(memberAvatarImage.getContext(), R.drawable.default_avatar), false);
        }
        // Only a full rebind attaches listeners; the listener fields are final, so later variable
        // changes need not touch them.
        if ((dirtyFlags & 8) != 0) {
            this.closeView.setOnClickListener(this.closeClickListener);
            this.ruleView.setOnClickListener(this.ruleClickListener);
            this.rankView.setOnClickListener(this.rankClickListener);
            this.inviteView.setOnClickListener(this.inviteClickListener);
            this.settingsView.setOnClickListener(this.settingsClickListener);
            this.inviteIconView.setOnClickListener(this.inviteIconClickListener);
            this.wishIconView.setOnClickListener(this.wishIconClickListener);
            this.giftContainerView.setOnClickListener(this.giftContainerClickListener);
            this.familyLevelView.setOnClickListener(this.familyLevelClickListener);
            this.noticeView.setOnClickListener(this.noticeClickListener);
        }
        // The info views are refreshed together, including familyLevelView's visibility from the
        // notice test. familyNoticeText receives the raw notice, which may be null.
        if ((dirtyFlags & 12) != 0) {
            this.familyLevelView.setVisibility(levelViewVisibility);
            TextViewBindingAdapter.setText(this.familyLevelText, familyLevelString);
            TextViewBindingAdapter.setText(this.familyNameText, familyNameString);
            TextViewBindingAdapter.setText(this.familyNoticeText, familyNotice);
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0;
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 8L;
        }
        requestRebind();
    }

    @Override // com.ralteto.mobile.hhjz.databinding.FragmentFamilyImBinding
    public void setFamilyInfo(@Nullable FamilyInfo familyInfo) {
        this.mFamilyInfo = familyInfo;
        synchronized (this) {
            this.mDirtyFlags |= 4;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }

    @Override // com.ralteto.mobile.hhjz.databinding.FragmentFamilyImBinding
    public void setFamilyMember(@Nullable FamilyMember familyMember) {
        this.mFamilyMember = familyMember;
        synchronized (this) {
            this.mDirtyFlags |= 2;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    @Override // com.ralteto.mobile.hhjz.databinding.FragmentFamilyImBinding
    public void setFamilyIMFragment(@Nullable FamilyIMFragment familyIMFragment) {
        this.mFamilyIMFragment = familyIMFragment;
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        notifyPropertyChanged(16);
        super.requestRebind();
    }

    @Override // androidx.databinding.ViewDataBinding
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (16 == variableId) {
            setFamilyIMFragment((FamilyIMFragment) variable);
            return true;
        } else if (12 == variableId) {
            setFamilyMember((FamilyMember) variable);
            return true;
        } else if (11 != variableId) {
            return false;
        } else {
            setFamilyInfo((FamilyInfo) variable);
            return true;
        }
    }

    private FragmentFamilyImBindingImpl(DataBindingComponent dataBindingComponent, View view, Object[] bindings) {
        // Casts each slot to its view type and passes the views to the parent in its declared
        // order. The slot indices must match the layout; for example, ruleView is slot 1 and
        // viewPager slot 22.
        super(dataBindingComponent, view, 0, (ConstraintLayout) bindings[25], (LinearLayout) bindings[21], (RoundedImageView) bindings[10], (ShadowLayout) bindings[24], (ConstraintLayout) bindings[26], (EnterAnimMultiView) bindings[28], (FamilyGiftView) bindings[27], (FamilyWishView) bindings[29], (FrameLayout) bindings[20], (ImageView) bindings[15], (ImageView) bindings[1], (ImageView) bindings[16], (ImageView) bindings[5], (ImageView) bindings[6], (CircleIndicator) bindings[23], (RoundedImageView) bindings[11], (LinearLayout) bindings[7], (FamilyRootView) bindings[18], (ConstraintLayout) bindings[19], (TextView) bindings[3], (TextView) bindings[4], (CustomerBoldTextView) bindings[2], (MarqueeTextView) bindings[8], (ViewPager) bindings[22]);
        // The invalidateAll call at the end replaces this all-bits value, so the first pending
        // state is bit 8 alone.
        this.mDirtyFlags = -1L;
        // Clears the binding tags the layout placed on the bound views, after mapBindings has used
        // them to fill the array.
        this.cpAvatarView.setTag(null);
        this.closeView.setTag(null);
        this.ruleView.setTag(null);
        this.rankView.setTag(null);
        this.inviteView.setTag(null);
        this.settingsView.setTag(null);
        // The views without public fields are taken from their slots here: 0 is the root, 9 the
        // gift container, 12 and 13 the level and CP texts, and 14 and 17 the invite and wish
        // icons.
        ConstraintLayout constraintLayout = (ConstraintLayout) bindings[0];
        this.rootLayout = constraintLayout;
        constraintLayout.setTag(null);
        TextView levelTextView = (TextView) bindings[12];
        this.levelText = levelTextView;
        levelTextView.setTag(null);
        TextView cpTextView = (TextView) bindings[13];
        this.cpText = cpTextView;
        cpTextView.setTag(null);
        ImageView inviteIconImage = (ImageView) bindings[14];
        this.inviteIconView = inviteIconImage;
        inviteIconImage.setTag(null);
        ImageView wishIconImage = (ImageView) bindings[17];
        this.wishIconView = wishIconImage;
        wishIconImage.setTag(null);
        FrameLayout frameLayout = (FrameLayout) bindings[9];
        this.giftContainerView = frameLayout;
        frameLayout.setTag(null);
        this.memberAvatarView.setTag(null);
        this.familyLevelView.setTag(null);
        this.familyLevelText.setTag(null);
        this.noticeView.setTag(null);
        this.familyNameText.setTag(null);
        this.familyNoticeText.setTag(null);
        // Associates this binding with the root view so it can later be looked up from that view.
        setRootTag(view);
        // Each listener gets this object as its callback and the integer that onViewClick switches
        // on. The pairs are: invite 3, gift container 6, invite icon 7, rule 1, rank 9, close 8,
        // settings 4, notice 2, wish icon 10 and family level 5.
        this.inviteClickListener = new PositionClickListener(this, 3);
        this.giftContainerClickListener = new PositionClickListener(this, 6);
        this.inviteIconClickListener = new PositionClickListener(this, 7);
        this.ruleClickListener = new PositionClickListener(this, 1);
        this.rankClickListener = new PositionClickListener(this, 9);
        this.closeClickListener = new PositionClickListener(this, 8);
        this.settingsClickListener = new PositionClickListener(this, 4);
        this.noticeClickListener = new PositionClickListener(this, 2);
        this.wishIconClickListener = new PositionClickListener(this, 10);
        this.familyLevelClickListener = new PositionClickListener(this, 5);
        // Requests the first full pass, which applies the listeners, texts and images once a
        // rebind runs.
        invalidateAll();
    }
}
