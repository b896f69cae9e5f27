/*
 * Exposes the single LinearLayout, rootContainer, of the fragment_recommend_setting layout, plus
 * the standard static factories. There are no bindable variables, so the class only holds the view
 * reference. Every inflate and bind overload ends in ViewDataBinding.inflateInternal or bind with
 * that one layout id, and the shorter overloads fill in the default component.
 */
package com.ralteto.mobile.hhjz.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.nex3z.flowlayout2.R;

public abstract class FragmentRecommendSettingBinding extends ViewDataBinding {

    @NonNull
    public final LinearLayout rootContainer;

    /**
     * The view is assigned once here and never replaced.
     */
    protected FragmentRecommendSettingBinding(Object _bindingComponent, View _root, int _localFieldCount,
            LinearLayout rootContainer) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rootContainer = rootContainer;
    }

    /**
     * attachToRoot decides whether the inflated tree is added to root. The binding is returned in
     * both cases.
     */
    @NonNull
    public static FragmentRecommendSettingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentRecommendSettingBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static FragmentRecommendSettingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<FragmentRecommendSettingBinding>inflateInternal(inflater, R.layout.fragment_recommend_setting, root, attachToRoot, component);
    }

    @Deprecated
    @NonNull
    public static FragmentRecommendSettingBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Inflated with no parent and not attached, so the caller must add the root view itself.
        return ViewDataBinding.<FragmentRecommendSettingBinding>inflateInternal(inflater, R.layout.fragment_recommend_setting, null, false, component);
    }

    /**
     * view must be the root of an already inflated fragment_recommend_setting layout.
     */
    public static FragmentRecommendSettingBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentRecommendSettingBinding bind(@NonNull View view, @Nullable Object component) {
        return (FragmentRecommendSettingBinding)bind(component, view, R.layout.fragment_recommend_setting);
    }
}
