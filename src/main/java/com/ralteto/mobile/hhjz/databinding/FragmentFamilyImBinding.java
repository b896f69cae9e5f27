/*
 * Holds typed references to the views of the fragment_family_im layout, plus three bindable
 * variables: the fragment, a FamilyMember and a FamilyInfo. The static bind and inflate methods
 * pass through to ViewDataBinding.bind or ViewDataBinding.inflateInternal with that layout id and
 * cast the result to this type. When no component is given, they use DataBindingUtil's default
 * component. The setters are abstract; FragmentFamilyImBindingImpl implements each one by storing
 * the value, marking it dirty and requesting a rebind. The getters here just read the stored
 * fields.
 */
package com.ralteto.mobile.hhjz.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.lihang.ShadowLayout;
import com.makeramen.roundedimageview.RoundedImageView;
import com.nex3z.flowlayout2.R;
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

public abstract class FragmentFamilyImBinding extends ViewDataBinding {

    /**
     * Each view field is final and is assigned once, by the constructor, from the view array the
     * subclass maps out of the inflated layout.
     */
    @NonNull
    public final ConstraintLayout activeView;

    @NonNull
    public final LinearLayout anniversaryNoticeView;

    @NonNull
    public final RoundedImageView cpAvatarView;

    @NonNull
    public final ShadowLayout shadowView;

    @NonNull
    public final ConstraintLayout dayGuardView;

    @NonNull
    public final EnterAnimMultiView enterAnimMultiView;

    @NonNull
    public final FamilyGiftView familyGiftView;

    @NonNull
    public final FamilyWishView familyWishView;

    @NonNull
    public final FrameLayout familyBadgeView;

    @NonNull
    public final ImageView closeView;

    @NonNull
    public final ImageView ruleView;

    @NonNull
    public final ImageView rankView;

    @NonNull
    public final ImageView inviteView;

    @NonNull
    public final ImageView settingsView;

    @NonNull
    public final CircleIndicator indicator;

    @NonNull
    public final RoundedImageView memberAvatarView;

    @NonNull
    public final LinearLayout familyLevelView;

    @NonNull
    public final FamilyRootView familyRootView;

    @NonNull
    public final ConstraintLayout headerView;

    @NonNull
    public final TextView familyLevelText;

    @NonNull
    public final TextView noticeView;

    @NonNull
    public final CustomerBoldTextView familyNameText;

    @NonNull
    public final MarqueeTextView familyNoticeText;

    @NonNull
    public final ViewPager viewPager;

    /**
     * The subclass's onViewClick calls handler methods on this fragment at click time; while it is
     * null, clicks do nothing.
     */
    @Bindable
    protected FamilyIMFragment mFamilyIMFragment;

    /**
     * Supplies the member level, CP value and both avatars for the header. The values are read
     * only when executeBindings runs, not when this field is written.
     */
    @Bindable
    protected FamilyMember mFamilyMember;

    /**
     * Supplies the family level, name, member count and notice. When it is null, the subclass
     * still renders defaults such as a level of 0.
     */
    @Bindable
    protected FamilyInfo mFamilyInfo;

    /**
     * Stores the views in the order the subclass passes them. localFieldCount goes to
     * ViewDataBinding, and the subclass passes 0 because it observes no fields.
     */
    protected FragmentFamilyImBinding(Object obj, View view, int localFieldCount, ConstraintLayout activeView, LinearLayout anniversaryNoticeView, RoundedImageView cpAvatarView, ShadowLayout shadowView, ConstraintLayout dayGuardView, EnterAnimMultiView enterAnimMultiView, FamilyGiftView familyGiftView, FamilyWishView familyWishView, FrameLayout familyBadgeView, ImageView closeView, ImageView ruleView, ImageView rankView, ImageView inviteView, ImageView settingsView, CircleIndicator indicator, RoundedImageView memberAvatarView, LinearLayout familyLevelView, FamilyRootView familyRootView, ConstraintLayout headerView, TextView familyLevelText, TextView noticeView, CustomerBoldTextView familyNameText, MarqueeTextView familyNoticeText, ViewPager viewPager) {
        super(obj, view, localFieldCount);
        this.activeView = activeView;
        this.anniversaryNoticeView = anniversaryNoticeView;
        this.cpAvatarView = cpAvatarView;
        this.shadowView = shadowView;
        this.dayGuardView = dayGuardView;
        this.enterAnimMultiView = enterAnimMultiView;
        this.familyGiftView = familyGiftView;
        this.familyWishView = familyWishView;
        this.familyBadgeView = familyBadgeView;
        this.closeView = closeView;
        this.ruleView = ruleView;
        this.rankView = rankView;
        this.inviteView = inviteView;
        this.settingsView = settingsView;
        this.indicator = indicator;
        this.memberAvatarView = memberAvatarView;
        this.familyLevelView = familyLevelView;
        this.familyRootView = familyRootView;
        this.headerView = headerView;
        this.familyLevelText = familyLevelText;
        this.noticeView = noticeView;
        this.familyNameText = familyNameText;
        this.familyNoticeText = familyNoticeText;
        this.viewPager = viewPager;
    }

    /**
     * Binds a view already inflated from fragment_family_im, using whatever component
     * DataBindingUtil currently has as its default.
     */
    public static FragmentFamilyImBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentFamilyImBinding bind(@NonNull View view, @Nullable Object obj) {
        // Looks up the binding for this layout id; the cast relies on that id resolving to this
        // binding type.
        return (FragmentFamilyImBinding) ViewDataBinding.bind(obj, view, R.layout.fragment_family_im);
    }

    /**
     * Inflates with the default component and attaches the root to viewGroup only when
     * attachToParent is true.
     */
    @NonNull
    public static FragmentFamilyImBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        return inflate(layoutInflater, viewGroup, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Works like the three-argument inflate, but takes an explicit component object, which may be
     * null.
     */
    @Deprecated
    @NonNull
    public static FragmentFamilyImBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent, @Nullable Object obj) {
        return (FragmentFamilyImBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.fragment_family_im, viewGroup, attachToParent, obj);
    }

    /**
     * Returns the last value stored by setFamilyInfo, whether called directly or through
     * setVariable; it is null before any call.
     */
    @Nullable
    public FamilyInfo getFamilyInfo() {
        return this.mFamilyInfo;
    }

    /**
     * Callers should go through this setter rather than the field, because only the setter
     * schedules a rebind of the family views.
     */
    public abstract void setFamilyInfo(@Nullable FamilyInfo familyInfo);

    @Nullable
    public FamilyMember getFamilyMember() {
        return this.mFamilyMember;
    }

    /**
     * The subclass implements this by marking the member views dirty; the images and texts change
     * on the next rebind.
     */
    public abstract void setFamilyMember(@Nullable FamilyMember familyMember);

    @Nullable
    public FamilyIMFragment getFamilyIMFragment() {
        return this.mFamilyIMFragment;
    }

    /**
     * Setting the fragment does not reattach listeners; the listeners are attached once, on a full
     * rebind, and read the fragment only when a click arrives.
     */
    public abstract void setFamilyIMFragment(@Nullable FamilyIMFragment familyIMFragment);

    /**
     * Inflates with no parent and without attaching, so the caller must add the returned root view
     * itself.
     */
    @NonNull
    public static FragmentFamilyImBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Same as the one-argument inflate, but with an explicit component object.
     */
    @Deprecated
    @NonNull
    public static FragmentFamilyImBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable Object obj) {
        return (FragmentFamilyImBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.fragment_family_im, null, false, obj);
    }
}
