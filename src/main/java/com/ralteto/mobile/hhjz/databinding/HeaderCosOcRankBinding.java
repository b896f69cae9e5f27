/*
 * Declares the view fields and the rank-bean variable for the header_cos_oc_rank layout, plus the
 * static entry points that create a binding for it. Every inflate overload ends in
 * ViewDataBinding.inflateInternal with that layout, and both bind overloads end in
 * ViewDataBinding.bind with it. The overloads without a component argument pass
 * DataBindingUtil.getDefaultComponent(). The concrete subclass supplies setRankBean and the code
 * that pushes the bean into the views.
 */
package com.ralteto.mobile.hhjz.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.nex3z.flowlayout2.R;

public abstract class HeaderCosOcRankBinding extends ViewDataBinding {
    @NonNull
    public final com.ralteto.mobile.hhjz.ui.cosplay.widget.CosCpRingView ringView;
    @NonNull
    public final com.coorchice.library.SuperTextView cpValueText;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout firstItemLayout;
    @NonNull
    public final com.ralteto.mobile.hhjz.ui.common.widget.CustomerBoldTextView nameText;
    /**
     * Written by setRankBean in the subclass, which also marks the binding dirty; getRankBean
     * returns it unchanged and gives null until a bean is set.
     */
    @Bindable
    protected com.ralteto.mobile.hhjz.ui.cosplay.bean.OcYcRankBean mRankBean;

    protected HeaderCosOcRankBinding(Object _bindingComponent, View _root, int _localFieldCount
        , com.ralteto.mobile.hhjz.ui.cosplay.widget.CosCpRingView ringView
        , com.coorchice.library.SuperTextView cpValueText
        , androidx.constraintlayout.widget.ConstraintLayout firstItemLayout
        , com.ralteto.mobile.hhjz.ui.common.widget.CustomerBoldTextView nameText
    ) {
        // _localFieldCount is the number of observable fields the binding tracks; the subclass
        // passes 0.
        super(_bindingComponent, _root, _localFieldCount);
        this.ringView = ringView;
        this.cpValueText = cpValueText;
        this.firstItemLayout = firstItemLayout;
        this.nameText = nameText;
    }
    public abstract void setRankBean(@Nullable com.ralteto.mobile.hhjz.ui.cosplay.bean.OcYcRankBean rankBean);
    @Nullable
    public com.ralteto.mobile.hhjz.ui.cosplay.bean.OcYcRankBean getRankBean() {
        return mRankBean;
    }
    @NonNull
    public static HeaderCosOcRankBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static HeaderCosOcRankBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static HeaderCosOcRankBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<HeaderCosOcRankBinding>inflateInternal(inflater, R.layout.header_cos_oc_rank, root, attachToRoot, component);
    }
    @NonNull
    @Deprecated
    public static HeaderCosOcRankBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable Object component) {
        // Inflates without a parent and without attaching, so the caller must add getRoot() to a
        // view tree itself.
        return ViewDataBinding.<HeaderCosOcRankBinding>inflateInternal(inflater, R.layout.header_cos_oc_rank, null, false, component);
    }
    public static HeaderCosOcRankBinding bind(@NonNull View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static HeaderCosOcRankBinding bind(@NonNull View view, @Nullable Object component) {
        // The result is cast to this type, so the view must be the root of an inflated
        // header_cos_oc_rank layout.
        return (HeaderCosOcRankBinding)bind(component, view, R.layout.header_cos_oc_rank);
    }
}
