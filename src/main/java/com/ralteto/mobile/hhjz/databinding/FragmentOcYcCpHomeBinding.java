/*
 * Declares the binding for the fragment_oc_yc_cp_home layout: public final fields for the layout's
 * views, and two bindable variables, an OcYcCpHomeFragment and an OcYcCpHomeInfo, whose setters a
 * subclass implements. FragmentOcYcCpHomeBindingImpl reads the info object to fill texts and
 * images, and calls the fragment from its click listeners. The static inflate and bind methods
 * pass the layout id to ViewDataBinding and cast the binding it returns to this type.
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
import com.ralteto.mobile.hhjz.ui.cosplay.bean.OcYcCpHomeInfo;
import com.ralteto.mobile.hhjz.ui.cosplay.fragment.OcYcCpHomeFragment;

public abstract class FragmentOcYcCpHomeBinding extends ViewDataBinding {

    /**
     * Fragment that receives click callbacks; FragmentOcYcCpHomeBindingImpl reads it each time a
     * view is clicked, so a click while it is null does nothing.
     */
    @Bindable
    protected OcYcCpHomeFragment mFragment;
    /**
     * Page data; FragmentOcYcCpHomeBindingImpl takes the background and avatar images, the cp
     * info, the self flag and the level and bless links from it.
     */
    @Bindable
    protected OcYcCpHomeInfo mHomeInfo;
    @NonNull
    public final AppBarLayout appBarLayout;
    @NonNull
    public final View bannerLineView;
    @NonNull
    public final View bgBottomView;
    @NonNull
    public final FrameLayout bottomFrame;
    @NonNull
    public final ConstraintLayout cpLayout;
    @NonNull
    public final CoordinatorLayout coordinatorRoot;
    @NonNull
    public final CollapsingToolbarLayout collapsingToolbar;
    @NonNull
    public final ImageView bgImage;
    @NonNull
    public final AppCompatTextView cpNamesText;
    @NonNull
    public final CustomerBoldTextView giftReceivedText;
    /**
     * Its text switches between two fixed strings depending on homeInfo.isSelf().
     */
    @NonNull
    public final CustomerBoldTextView ringsTitleText;
    @NonNull
    public final ImageView iconImage;
    @NonNull
    public final View iconOneView;
    @NonNull
    public final View iconTwoView;
    @NonNull
    public final RecyclerView giftsRecycler;
    @NonNull
    public final RoundedImageView ringImage;
    /**
     * This binding assigns no adapter to either recycler; both are exposed only as views.
     */
    @NonNull
    public final RecyclerView ringsRecycler;
    @NonNull
    public final RoundedImageView senderAvatar;
    @NonNull
    public final RoundedImageView targetAvatar;
    @NonNull
    public final TextView titleView;
    /**
     * Clicks on blessShadow, linkShadow and happinessShadow reach the fragment's blessing, level
     * and send-bless handlers.
     */
    @NonNull
    public final ShadowLayout blessShadow;
    @NonNull
    public final ShadowLayout cpLevelIconShadow;
    @NonNull
    public final ShadowLayout happinessIconShadow;
    @NonNull
    public final ShadowLayout happinessShadow;
    @NonNull
    public final ShadowLayout linkShadow;

    /**
     * Parameters come in a different order from the field declarations, and
     * FragmentOcYcCpHomeBindingImpl passes views by position, so any reordering here needs the
     * same change there; ringsTitle is stored in ringsTitleText.
     */
    protected FragmentOcYcCpHomeBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                        TextView titleView, AppBarLayout appBarLayout, ImageView bgImage, View bannerLineView, View bgBottomView,
                                        FrameLayout bottomFrame, ConstraintLayout cpLayout, CollapsingToolbarLayout collapsingToolbar, ImageView iconImage,
                                        RoundedImageView targetAvatar, RoundedImageView ringImage, RoundedImageView senderAvatar, RecyclerView giftsRecycler,
                                        RecyclerView ringsRecycler, ShadowLayout linkShadow, ShadowLayout blessShadow, ShadowLayout cpLevelIconShadow,
                                        ShadowLayout happinessIconShadow, ShadowLayout happinessShadow, CoordinatorLayout coordinatorRoot, AppCompatTextView cpNamesText,
                                        CustomerBoldTextView giftReceivedText, CustomerBoldTextView ringsTitle, View iconOneView, View iconTwoView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleView = titleView;
        this.appBarLayout = appBarLayout;
        this.bgImage = bgImage;
        this.bannerLineView = bannerLineView;
        this.bgBottomView = bgBottomView;
        this.bottomFrame = bottomFrame;
        this.cpLayout = cpLayout;
        this.collapsingToolbar = collapsingToolbar;
        this.iconImage = iconImage;
        this.senderAvatar = senderAvatar;
        this.ringImage = ringImage;
        this.targetAvatar = targetAvatar;
        this.giftsRecycler = giftsRecycler;
        this.ringsRecycler =  ringsRecycler;
        this.blessShadow = blessShadow;
        this.linkShadow = linkShadow;
        this.cpLevelIconShadow = cpLevelIconShadow;
        this.happinessIconShadow = happinessIconShadow;
        this.coordinatorRoot = coordinatorRoot;
        this.cpNamesText = cpNamesText;
        this.giftReceivedText = giftReceivedText;
        this.happinessShadow = happinessShadow;
        this.ringsTitleText = ringsTitle;
        this.iconOneView = iconOneView;
        this.iconTwoView = iconTwoView;
    }

    /**
     * Implementations store the fragment; it changes only how clicks are handled, not what the
     * views show.
     */
    public abstract void setFragment(@Nullable OcYcCpHomeFragment fragment);

    /**
     * Implementations store the info and schedule a rebind of the texts, images and title
     * visibility.
     */
    public abstract void setHomeInfo(@Nullable OcYcCpHomeInfo homeInfo);

    /**
     * Returns the value last given to setHomeInfo, or null before any call.
     */
    @Nullable
    public OcYcCpHomeInfo getHomeInfo() {
        return mHomeInfo;
    }

    @Nullable
    public OcYcCpHomeFragment getFragment() {
        return mFragment;
    }

    @NonNull
    public static FragmentOcYcCpHomeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Supplies the default binding component and delegates to the four-argument overload.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentOcYcCpHomeBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent, so the caller must attach the returned root view itself.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentOcYcCpHomeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // inflateInternal inflates fragment_oc_yc_cp_home, attaching it to root only when
        // attachToRoot is true.
        return ViewDataBinding.<FragmentOcYcCpHomeBinding>inflateInternal(inflater, R.layout.fragment_oc_yc_cp_home, root, attachToRoot, component);
    }
    @NonNull
    @Deprecated
    public static FragmentOcYcCpHomeBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<FragmentOcYcCpHomeBinding>inflateInternal(inflater, R.layout.fragment_oc_yc_cp_home, null, false, component);
    }
    public static FragmentOcYcCpHomeBinding bind(@NonNull View view) {
        // Wraps a view already inflated from fragment_oc_yc_cp_home instead of inflating a new
        // one.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static FragmentOcYcCpHomeBinding bind(@NonNull View view, @Nullable Object component) {
        return (FragmentOcYcCpHomeBinding)bind(component, view, R.layout.fragment_oc_yc_cp_home);
    }
}
