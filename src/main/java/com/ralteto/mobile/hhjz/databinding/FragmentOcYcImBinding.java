/*
 * Abstract data binding for the fragment_oc_yc_im layout. It exposes thirteen of the layout's
 * views as public fields and one bindable OcYcGroupInfo variable whose setter a subclass must
 * supply. Instances are obtained through the static inflate and bind methods, which pass this
 * layout id to ViewDataBinding and cast the result. Overloads without a component argument use
 * DataBindingUtil's default component. getGroupInfo simply returns the stored field.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lihang.ShadowLayout;
import com.makeramen.roundedimageview.RoundedImageView;
import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.ui.cosplay.bean.OcYcGroupInfo;
import com.ralteto.mobile.hhjz.ui.family.widget.FamilyGiftView;

public abstract class FragmentOcYcImBinding extends ViewDataBinding {
    @NonNull
    public final RoundedImageView avatarImage;
    @NonNull
    public final ImageView badgeImage;
    @NonNull
    public final ConstraintLayout constraintRoot;
    @NonNull
    public final TextView descText;
    @NonNull
    public final FrameLayout frameContainer;
    @NonNull
    public final FamilyGiftView giftView;
    /**
     * Held for the subclass setter to write and for getGroupInfo to read; it is null until set.
     */
    @Bindable
    protected OcYcGroupInfo mGroupInfo;
    @NonNull
    public final TextView memberCountText;
    @NonNull
    public final TextView noticeText;
    @NonNull
    public final RoundedImageView ownerAvatar;
    @NonNull
    public final TextView ownerName;
    @NonNull
    public final ShadowLayout shadowLayout;
    @NonNull
    public final TextView tagText;
    @NonNull
    public final TextView titleText;

    public abstract void setGroupInfo(@Nullable OcYcGroupInfo ocYcGroupInfo);

    /**
     * Views are assigned by parameter position, not by type. Two RoundedImageViews and six
     * TextViews share types, so swapping arguments would bind the wrong views without any compile
     * error.
     */
    protected FragmentOcYcImBinding(Object obj, View view, int i2, RoundedImageView roundedImageView, ShadowLayout shadowLayout, FamilyGiftView familyGiftView, FrameLayout frameLayout, ImageView imageView, RoundedImageView roundedImageView2, TextView textView, ConstraintLayout constraintLayout, TextView textView2, TextView textView3, TextView textView4, TextView textView5, TextView textView6) {
        super(obj, view, i2);
        this.avatarImage = roundedImageView;
        this.shadowLayout = shadowLayout;
        this.giftView = familyGiftView;
        this.frameContainer = frameLayout;
        this.badgeImage = imageView;
        this.ownerAvatar = roundedImageView2;
        this.ownerName = textView;
        this.constraintRoot = constraintLayout;
        this.titleText = textView2;
        this.memberCountText = textView3;
        this.descText = textView4;
        this.tagText = textView5;
        this.noticeText = textView6;
    }

    @Nullable
    public OcYcGroupInfo getGroupInfo() {
        return this.mGroupInfo;
    }

    @NonNull
    public static FragmentOcYcImBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z) {
        return inflate(layoutInflater, viewGroup, z, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static FragmentOcYcImBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z, @Nullable Object obj) {
        return (FragmentOcYcImBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.fragment_oc_yc_im, viewGroup, z, obj);
    }

    @NonNull
    public static FragmentOcYcImBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static FragmentOcYcImBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable Object obj) {
        // A null parent and false mean the returned root is not attached anywhere.
        return (FragmentOcYcImBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.fragment_oc_yc_im, null, false, obj);
    }

    public static FragmentOcYcImBinding bind(@NonNull View view) {
        // Binds a view already inflated from fragment_oc_yc_im, using the default component.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentOcYcImBinding bind(@NonNull View view, @Nullable Object obj) {
        // The cast assumes the view came from fragment_oc_yc_im.
        return (FragmentOcYcImBinding) ViewDataBinding.bind(obj, view, R.layout.fragment_oc_yc_im);
    }
}
