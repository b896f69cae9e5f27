/*
 * Declares the four views and the CpRingBean variable of the item_all_cp_ring layout, plus static
 * factories that inflate the layout or attach a binding to it. Inflate overloads without a
 * component argument forward DataBindingUtil.getDefaultComponent() to the ones that call
 * ViewDataBinding.inflateInternal with the layout, and bind(View) forwards the default component
 * the same way. setCpRingBean is left to the concrete subclass, which also decides how the bean
 * fills the views.
 */
package com.ralteto.mobile.hhjz.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.nex3z.flowlayout2.R;

public abstract class ItemAllCpRingBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.TextView targetNameText;
    @NonNull
    public final com.ralteto.mobile.hhjz.ui.cosplay.widget.CosCpRingView ringView;
    @NonNull
    public final android.widget.TextView ownerNameText;
    @NonNull
    public final com.coorchice.library.SuperTextView stateText;
    /**
     * Null until setCpRingBean runs; getCpRingBean returns whatever was last stored, including
     * null.
     */
    @Bindable
    protected com.ralteto.mobile.hhjz.ui.cosplay.bean.CpRingBean mCpRingBean;

    protected ItemAllCpRingBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.TextView targetNameText
        , com.ralteto.mobile.hhjz.ui.cosplay.widget.CosCpRingView ringView
        , android.widget.TextView ownerNameText
        , com.coorchice.library.SuperTextView stateText
    ) {
        // The subclass passes 0 for _localFieldCount, so the binding watches no observable fields.
        super(_bindingComponent, _root, _localFieldCount);
        this.targetNameText = targetNameText;
        this.ringView = ringView;
        this.ownerNameText = ownerNameText;
        this.stateText = stateText;
    }
    public abstract void setCpRingBean(@Nullable com.ralteto.mobile.hhjz.ui.cosplay.bean.CpRingBean cpRingBean);
    @Nullable
    public com.ralteto.mobile.hhjz.ui.cosplay.bean.CpRingBean getCpRingBean() {
        return mCpRingBean;
    }
    @NonNull
    public static ItemAllCpRingBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        // attachToRoot is passed through: true adds the inflated view to root at once, while false
        // only uses root for layout parameters.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemAllCpRingBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ItemAllCpRingBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<ItemAllCpRingBinding>inflateInternal(inflater, R.layout.item_all_cp_ring, root, attachToRoot, component);
    }
    @NonNull
    @Deprecated
    public static ItemAllCpRingBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<ItemAllCpRingBinding>inflateInternal(inflater, R.layout.item_all_cp_ring, null, false, component);
    }
    public static ItemAllCpRingBinding bind(@NonNull View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static ItemAllCpRingBinding bind(@NonNull View view, @Nullable Object component) {
        // Casts the binding found for the view to this type, so the view must be the root of an
        // item_all_cp_ring layout.
        return (ItemAllCpRingBinding)bind(component, view, R.layout.item_all_cp_ring);
    }
}
