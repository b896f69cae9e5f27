/*
 * Typed handle for the fragment_family_gift layout: final fields for the gift target row, the
 * avatar, the tab indicator, the view pager and the money, sugar and action labels, plus one
 * bindable variable, the list of tab titles. Every inflate and bind helper resolves to the same
 * layout resource through ViewDataBinding, which returns the concrete subclass. Titles are set
 * through the abstract setter, and the subclass pushes them into the tab indicator on its next
 * binding pass.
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
import com.ralteto.mobile.hhjz.ui.record.widget.AutoHeightViewPager;
import com.ralteto.mobile.hhjz.ui.family.widget.FamilyWithCPAvatarView;

import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;

public abstract class FragmentFamilyGiftBinding extends ViewDataBinding {
    @NonNull
    public final LinearLayout giftTarget;
    @NonNull
    public final FamilyWithCPAvatarView ivHead;
    @NonNull
    public final MagicIndicator tabIndicator;
    @NonNull
    public final TextView tvChange;
    @NonNull
    public final TextView tvMoney;
    @NonNull
    public final TextView tvLabel;
    @NonNull
    public final TextView tvSend;
    @NonNull
    public final TextView tvSugar;
    @NonNull
    public final TextView tvSugarStore;
    @NonNull
    public final AutoHeightViewPager viewPager;

    /**
     * Titles for the indicator tabs; the subclass setter stores the list reference exactly as
     * given, so the getter returns that same list.
     */
    @Bindable
    protected List<String> mTabTitles;

    /**
     * Only stores the views that the subclass has located; the subclass passes 0 for
     * _localFieldCount, so no observable fields are watched.
     */
    protected FragmentFamilyGiftBinding(Object _bindingComponent, View _root, int _localFieldCount,
        LinearLayout giftTarget,
        FamilyWithCPAvatarView ivHead,
        MagicIndicator tabIndicator,
        TextView tvChange,
        TextView tvMoney,
        TextView tvLabel,
        TextView tvSend,
        TextView tvSugar,
        TextView tvSugarStore,
        AutoHeightViewPager viewPager) {
        super(_bindingComponent, _root, _localFieldCount);
        this.giftTarget = giftTarget;
        this.ivHead = ivHead;
        this.tabIndicator = tabIndicator;
        this.tvChange = tvChange;
        this.tvMoney = tvMoney;
        this.tvLabel = tvLabel;
        this.tvSend = tvSend;
        this.tvSugar = tvSugar;
        this.tvSugarStore = tvSugarStore;
        this.viewPager = viewPager;
    }

    /**
     * The subclass marks the titles dirty and requests a rebind, so the indicator is rebuilt on
     * the next pass, not during this call.
     */
    public abstract void setTabTitles(@Nullable List<String> tabTitles);

    @Nullable
    public List<String> getTabTitles() {
        return mTabTitles;
    }

    /**
     * Default-component overload; the root only supplies layout params unless attachToRoot is
     * true.
     */
    @NonNull
    public static FragmentFamilyGiftBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentFamilyGiftBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragmentFamilyGiftBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot, @Nullable Object component) {
        // Every inflate overload ends here with the fragment_family_gift layout.
        return ViewDataBinding.<FragmentFamilyGiftBinding>inflateInternal(inflater, R.layout.fragment_family_gift, root, attachToRoot, component);
    }

    @NonNull
    @Deprecated
    public static FragmentFamilyGiftBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<FragmentFamilyGiftBinding>inflateInternal(inflater, R.layout.fragment_family_gift, null, false, component);
    }

    /**
     * Binds a view tree already inflated from fragment_family_gift instead of inflating a new one.
     */
    public static FragmentFamilyGiftBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentFamilyGiftBinding bind(@NonNull View view, @Nullable Object component) {
        return (FragmentFamilyGiftBinding)bind(component, view, R.layout.fragment_family_gift);
    }
}
