/*
 * Declares typed handles for the views of the fragment_private_home_page_card layout, two bindable
 * variables, and static inflate and bind factories. The views are final and assigned once in the
 * protected constructor. The dialog fragment and the page card are kept in protected fields, and
 * their setters are abstract, so a subclass decides how a change becomes a rebind. Every factory
 * ends in ViewDataBinding.inflateInternal or bind with the same layout id. The overloads without a
 * component supply DataBindingUtil.getDefaultComponent().
 */
package com.ralteto.mobile.hhjz.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.ui.family.bean.PrivatePageCard;

public abstract class FragmentPrivateHomePageCardBinding extends ViewDataBinding {

    /**
     * Every view field is non-null and fixed for the binding's lifetime. profileLayout and
     * unfollowLayout are typed as TextView, whatever their names suggest.
     */
    @NonNull
    public final com.ralteto.mobile.hhjz.ui.family.widget.FamilyWithCPAvatarView avatarView;

    @NonNull
    public final TextView cpValueView;

    @NonNull
    public final LinearLayout chatLayout;

    @NonNull
    public final LinearLayout giftLayout;

    @NonNull
    public final TextView meiliValueView;

    @NonNull
    public final TextView cpNameView;

    @NonNull
    public final TextView followText;

    @NonNull
    public final TextView profileLayout;

    @NonNull
    public final TextView unfollowLayout;

    @NonNull
    public final TextView zunGuiValueView;

    @NonNull
    public final LinearLayout shareLayout;

    @Bindable
    protected com.ralteto.mobile.hhjz.ui.family.PrivateHomePageCardDialogFragment mDialogFragment;
    @Bindable
    protected PrivatePageCard mPageCard;

    /**
     * _localFieldCount is passed straight to ViewDataBinding, which sizes its table of observed
     * fields from it.
     */
    protected FragmentPrivateHomePageCardBinding(Object _bindingComponent, View _root, int _localFieldCount,
            com.ralteto.mobile.hhjz.ui.family.widget.FamilyWithCPAvatarView avatarView, TextView cpValueView,
            LinearLayout chatLayout, LinearLayout giftLayout, TextView meiliValueView,
            TextView cpNameView, TextView followText, TextView profileLayout, TextView unfollowLayout,
            TextView zunGuiValueView, LinearLayout shareLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.avatarView = avatarView;
        this.cpValueView = cpValueView;
        this.chatLayout = chatLayout;
        this.giftLayout = giftLayout;
        this.meiliValueView = meiliValueView;
        this.cpNameView = cpNameView;
        this.followText = followText;
        this.profileLayout = profileLayout;
        this.unfollowLayout = unfollowLayout;
        this.zunGuiValueView = zunGuiValueView;
        this.shareLayout = shareLayout;
    }

    /**
     * The subclass decides how a new dialog fragment is stored and whether it triggers a rebind.
     */
    public abstract void setDialogFragment(@Nullable com.ralteto.mobile.hhjz.ui.family.PrivateHomePageCardDialogFragment dialogFragment);

    @Nullable
    public com.ralteto.mobile.hhjz.ui.family.PrivateHomePageCardDialogFragment getDialogFragment() {
        return mDialogFragment;
    }

    /**
     * The getter returns whatever the subclass setter last stored, or null before the first call.
     */
    public abstract void setPageCard(@Nullable PrivatePageCard pageCard);

    @Nullable
    public PrivatePageCard getPageCard() {
        return mPageCard;
    }

    /**
     * With attachToRoot true, the inflated layout is added to root. The binding for the layout is
     * returned either way.
     */
    @NonNull
    public static FragmentPrivateHomePageCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentPrivateHomePageCardBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static FragmentPrivateHomePageCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Fixing the layout id here means every inflate overload builds the same view tree.
        return ViewDataBinding.<FragmentPrivateHomePageCardBinding>inflateInternal(inflater, R.layout.fragment_private_home_page_card, root, attachToRoot, component);
    }

    @Deprecated
    @NonNull
    public static FragmentPrivateHomePageCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // The layout is inflated with no parent, so no parent layout params are applied to it.
        return ViewDataBinding.<FragmentPrivateHomePageCardBinding>inflateInternal(inflater, R.layout.fragment_private_home_page_card, null, false, component);
    }

    /**
     * view must be the root of an already inflated fragment_private_home_page_card layout.
     */
    public static FragmentPrivateHomePageCardBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentPrivateHomePageCardBinding bind(@NonNull View view, @Nullable Object component) {
        return (FragmentPrivateHomePageCardBinding)bind(component, view, R.layout.fragment_private_home_page_card);
    }
}
