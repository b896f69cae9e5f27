/*
 * Holds the empty view, page indicator and pager of the live gift layout as final fields, with
 * static ways to get the binding. inflate with a parent calls inflateInternal with the default
 * component, and the one-argument inflate uses no parent and no attaching. bind wraps an existing
 * view that was inflated from fragment_live_gift.
 */
package com.ralteto.mobile.hhjz.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;
import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.widget.indicator.CircleIndicator;

/**
 * Binding for the fragment_live_gift layout: one field per view with an id; the layout declares no variables.
 */
public abstract class FragmentLiveGiftBinding extends ViewDataBinding {
    @NonNull
    public final View emptyView;

    @NonNull
    public final CircleIndicator indicator;

    @NonNull
    public final ViewPager viewPager;

    /**
     * The subclass passes emptyView, indicator and viewPager from slots 1 to 3 in this order.
     */
    protected FragmentLiveGiftBinding(Object _bindingComponent, View _root, int _localFieldCount, View emptyView, CircleIndicator indicator, ViewPager viewPager) {
        super(_bindingComponent, _root, _localFieldCount);
        this.emptyView = emptyView;
        this.indicator = indicator;
        this.viewPager = viewPager;
    }

    @NonNull
    public static FragmentLiveGiftBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // The fixed layout id makes the cast to this type hold.
        return (FragmentLiveGiftBinding) inflateInternal(inflater, R.layout.fragment_live_gift, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentLiveGiftBinding inflate(@NonNull LayoutInflater inflater) {
        // Reuses the three-argument form with a null parent, so the root stays detached.
        return inflate(inflater, null, false);
    }

    public static FragmentLiveGiftBinding bind(@NonNull View view) {
        // Applies the default component; the view must come from fragment_live_gift.
        return (FragmentLiveGiftBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.fragment_live_gift);
    }
}
