/*
 * Holds typed references to the views of the fragment_family_main layout, plus two bindable
 * variables: a FamilyBanner.Info and the FamilyMainFragment. The views are a background image,
 * three frame containers, a recycler list, a swipe-refresh layout and two bold texts. The static
 * bind and inflate methods pass through to ViewDataBinding with that layout id, using the default
 * component unless one is given, and cast the result to this type. Both setters are abstract, so a
 * subclass decides how setting a variable updates the views; the getters return the stored fields.
 */
package com.ralteto.mobile.hhjz.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.ui.common.widget.CustomerBoldTextView;
import com.ralteto.mobile.hhjz.ui.family.FamilyMainFragment;
import com.ralteto.mobile.hhjz.ui.family.bean.FamilyBanner;

public abstract class FragmentFamilyMainBinding extends ViewDataBinding {

    @NonNull
    public final ImageView backgroundView;

    @NonNull
    public final FrameLayout topContainer;

    @NonNull
    public final FrameLayout bottomContainer;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final FrameLayout emptyContainer;

    @NonNull
    public final SwipeRefreshLayout refreshLayout;

    @NonNull
    public final CustomerBoldTextView titleText;

    @NonNull
    public final CustomerBoldTextView subtitleText;

    /**
     * Banner data for the header; it stays null until a subclass setter stores a value.
     */
    @Bindable
    protected FamilyBanner.Info mBannerInfo;

    @Bindable
    protected FamilyMainFragment mFamilyMainFragment;

    /**
     * Stores the views in the order given; a subclass supplies them from the inflated layout,
     * along with its local field count.
     */
    protected FragmentFamilyMainBinding(Object obj, View view, int localFieldCount, ImageView backgroundView, FrameLayout topContainer, FrameLayout bottomContainer, RecyclerView recyclerView, FrameLayout emptyContainer, SwipeRefreshLayout refreshLayout, CustomerBoldTextView titleText, CustomerBoldTextView subtitleText) {
        super(obj, view, localFieldCount);
        this.backgroundView = backgroundView;
        this.topContainer = topContainer;
        this.bottomContainer = bottomContainer;
        this.recyclerView = recyclerView;
        this.emptyContainer = emptyContainer;
        this.refreshLayout = refreshLayout;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
    }

    /**
     * Binds a view already inflated from fragment_family_main, using DataBindingUtil's current
     * default component.
     */
    public static FragmentFamilyMainBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentFamilyMainBinding bind(@NonNull View view, @Nullable Object obj) {
        return (FragmentFamilyMainBinding) ViewDataBinding.bind(obj, view, R.layout.fragment_family_main);
    }

    /**
     * Inflates with the default component and attaches the root to viewGroup only when
     * attachToParent is true.
     */
    @NonNull
    public static FragmentFamilyMainBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        return inflate(layoutInflater, viewGroup, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static FragmentFamilyMainBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent, @Nullable Object obj) {
        return (FragmentFamilyMainBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.fragment_family_main, viewGroup, attachToParent, obj);
    }

    /**
     * Returns the stored banner info, or null if no setter has stored one yet.
     */
    @Nullable
    public FamilyBanner.Info getBannerInfo() {
        return this.mBannerInfo;
    }

    /**
     * Writing the protected field directly skips whatever rebind the subclass schedules here, so
     * callers should use this setter.
     */
    public abstract void setBannerInfo(@Nullable FamilyBanner.Info info);

    @Nullable
    public FamilyMainFragment getFamilyMainFragment() {
        return this.mFamilyMainFragment;
    }

    public abstract void setFamilyMainFragment(@Nullable FamilyMainFragment familyMainFragment);

    /**
     * Inflates with no parent and without attaching, so the caller must add the returned root view
     * itself.
     */
    @NonNull
    public static FragmentFamilyMainBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static FragmentFamilyMainBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable Object obj) {
        return (FragmentFamilyMainBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.fragment_family_main, null, false, obj);
    }
}
