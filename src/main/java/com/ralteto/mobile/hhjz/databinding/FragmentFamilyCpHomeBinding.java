/*
 * Declares the typed view holder for the fragment_family_cp_home layout. It has one final field
 * per view the layout exposes and two bindable variables: the screen data (cpHomeInfo) and the
 * fragment that receives clicks. The static inflate and bind methods pass the layout resource to
 * ViewDataBinding.inflateInternal or bind, and the data binding runtime returns the concrete
 * subclass, which implements the two abstract setters and the rebinding logic. Text, images and
 * visibility follow cpHomeInfo only after it is set through its setter, and clicks reach the
 * fragment only while the fragment variable is non-null.
 */
package com.ralteto.mobile.hhjz.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.lihang.ShadowLayout;
import com.makeramen.roundedimageview.RoundedImageView;
import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.ui.common.widget.CustomerBoldTextView;
import com.ralteto.mobile.hhjz.ui.family.FamilyCPHomeFragment;
import com.ralteto.mobile.hhjz.ui.family.bean.CPHomeInfo;

public abstract class FragmentFamilyCpHomeBinding extends ViewDataBinding {
    @NonNull
    public final TextView tvCpTip;
    @NonNull
    public final AppBarLayout appBarLayout;
    @NonNull
    public final ImageView cpBgImage;
    @NonNull
    public final View bannerLine;
    @NonNull
    public final View bgBottomView;
    @NonNull
    public final FrameLayout flContent;
    @NonNull
    public final ConstraintLayout contentLayout;
    @NonNull
    public final CollapsingToolbarLayout collapsingToolbar;
    @NonNull
    public final ImageView ivLevelIcon;
    @NonNull
    public final RoundedImageView ivAvatar;
    @NonNull
    public final RoundedImageView ivRing;
    @NonNull
    public final RoundedImageView ivPartnerAvatar;
    @NonNull
    public final RecyclerView rvGifts;
    @NonNull
    public final RecyclerView rvRings;
    @NonNull
    public final ShadowLayout shadowLevelLink;
    @NonNull
    public final ShadowLayout shadowBlessing;
    @NonNull
    public final ShadowLayout shadowCpLevel;
    @NonNull
    public final ShadowLayout shadowHappiness;
    @NonNull
    public final ShadowLayout shadowSendGift;
    @NonNull
    public final CoordinatorLayout coordinatorLayout;
    @NonNull
    public final AppCompatTextView tvUserName;
    @NonNull
    public final CustomerBoldTextView tvGiftReceived;
    @NonNull
    public final CustomerBoldTextView tvCpStatus;
    @NonNull
    public final View viewIcon1;
    @NonNull
    public final View viewIcon2;

    /**
     * Screen data read by the subclass on each binding pass. Assign it through setCpHomeInfo so
     * the change is flagged dirty and a rebind is scheduled. Writing the field directly leaves the
     * views showing the old values.
     */
    @Bindable
    protected CPHomeInfo cpHomeInfo;

    /**
     * Click receiver. The subclass reads it at click time, so while it is null every click on a
     * wired view is ignored.
     */
    @Bindable
    protected FamilyCPHomeFragment fragment;

    /**
     * Receives views the runtime has already located, in the same order as the fields above.
     * _localFieldCount is the number of observable fields the binding tracks, and the subclass
     * passes zero.
     */
    protected FragmentFamilyCpHomeBinding(Object _bindingComponent, View _root, int _localFieldCount,
        TextView tvCpTip, AppBarLayout appBarLayout, ImageView cpBgImage, View bannerLine,
        View bgBottomView, FrameLayout flContent, ConstraintLayout contentLayout,
        CollapsingToolbarLayout collapsingToolbar, ImageView ivLevelIcon,
        RoundedImageView ivAvatar, RoundedImageView ivRing, RoundedImageView ivPartnerAvatar,
        RecyclerView rvGifts, RecyclerView rvRings, ShadowLayout shadowLevelLink,
        ShadowLayout shadowBlessing, ShadowLayout shadowCpLevel, ShadowLayout shadowHappiness,
        ShadowLayout shadowSendGift, CoordinatorLayout coordinatorLayout,
        AppCompatTextView tvUserName, CustomerBoldTextView tvGiftReceived,
        CustomerBoldTextView tvCpStatus, View viewIcon1, View viewIcon2) {
        super(_bindingComponent, _root, _localFieldCount);
        this.tvCpTip = tvCpTip;
        this.appBarLayout = appBarLayout;
        this.cpBgImage = cpBgImage;
        this.bannerLine = bannerLine;
        this.bgBottomView = bgBottomView;
        this.flContent = flContent;
        this.contentLayout = contentLayout;
        this.collapsingToolbar = collapsingToolbar;
        this.ivLevelIcon = ivLevelIcon;
        this.ivAvatar = ivAvatar;
        this.ivRing = ivRing;
        this.ivPartnerAvatar = ivPartnerAvatar;
        this.rvGifts = rvGifts;
        this.rvRings = rvRings;
        this.shadowLevelLink = shadowLevelLink;
        this.shadowBlessing = shadowBlessing;
        this.shadowCpLevel = shadowCpLevel;
        this.shadowHappiness = shadowHappiness;
        this.shadowSendGift = shadowSendGift;
        this.coordinatorLayout = coordinatorLayout;
        this.tvUserName = tvUserName;
        this.tvGiftReceived = tvGiftReceived;
        this.tvCpStatus = tvCpStatus;
        this.viewIcon1 = viewIcon1;
        this.viewIcon2 = viewIcon2;
    }

    /**
     * Implemented by the subclass to store the value, mark the data dirty and request a rebind.
     * Passing null shows the layout's defaults and placeholder images.
     */
    public abstract void setCpHomeInfo(@Nullable CPHomeInfo cpHomeInfo);

    @Nullable
    public CPHomeInfo getCpHomeInfo() {
        return cpHomeInfo;
    }

    @Nullable
    public FamilyCPHomeFragment getFragment() {
        return fragment;
    }

    /**
     * Implemented by the subclass to store the click receiver. Later clicks pick up the new value
     * without waiting for a binding pass.
     */
    public abstract void setFragment(@Nullable FamilyCPHomeFragment fragment);

    @NonNull
    public static FragmentFamilyCpHomeBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentFamilyCpHomeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static FragmentFamilyCpHomeBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<FragmentFamilyCpHomeBinding>inflateInternal(inflater, R.layout.fragment_family_cp_home, root, attachToRoot, component);
    }

    @Deprecated
    @NonNull
    public static FragmentFamilyCpHomeBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable Object component) {
        return ViewDataBinding.<FragmentFamilyCpHomeBinding>inflateInternal(inflater, R.layout.fragment_family_cp_home, null, false, component);
    }

    /**
     * Wraps a view tree that was already inflated from fragment_family_cp_home, rather than
     * inflating a new one.
     */
    public static FragmentFamilyCpHomeBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentFamilyCpHomeBinding bind(@NonNull View view, @Nullable Object component) {
        // The runtime returns a plain ViewDataBinding chosen by the layout id, so the result is
        // cast to this type.
        return (FragmentFamilyCpHomeBinding)bind(component, view, R.layout.fragment_family_cp_home);
    }
}
