/*
 * Declares the binding for the fragment_create_oc_star layout: typed view fields plus two bindable
 * variables, an AddOrEditOcStarFragment and an OcDetail. A subclass passes the mapped views to the
 * protected constructor and implements the two abstract setters, which store the values in the
 * protected fields that the getters return. Callers obtain an instance through bind for an
 * existing view or inflate for a new one. The short overloads add the default component and end in
 * the base-class helpers keyed by this layout id.
 */
package com.ralteto.mobile.hhjz.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lihang.ShadowLayout;
import com.makeramen.roundedimageview.RoundedImageView;
import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.ui.common.widget.CustomerBoldTextView;
import com.ralteto.mobile.hhjz.ui.cosplay.bean.OcDetail;
import com.ralteto.mobile.hhjz.ui.cosplay.fragment.AddOrEditOcStarFragment;

/**
 * The subclass decides how fragment and ocDetail drive the views when bindings execute.
 */
public abstract class FragmentCreateOcStarBinding extends ViewDataBinding {
    @NonNull
    public final RoundedImageView avatarImage;

    @NonNull
    public final CustomerBoldTextView boldTextView;

    @NonNull
    public final CardView cardView;

    @NonNull
    public final EditText editText;

    /**
     * The root container, passed first to the constructor.
     */
    @NonNull
    public final RelativeLayout rootLayout;

    @NonNull
    public final ShadowLayout shadowLayout1;

    @NonNull
    public final ShadowLayout shadowLayout2;

    @NonNull
    public final TextView textView1;

    @NonNull
    public final TextView textView2;

    @NonNull
    public final TextView textView3;

    @NonNull
    public final TextView textView4;

    @NonNull
    public final TextView textView5;

    /**
     * Typed as a plain View, so only generic View methods apply.
     */
    @NonNull
    public final View view;

    /**
     * Written by the subclass's setFragment; until it is called, getFragment returns null.
     */
    @Bindable
    protected AddOrEditOcStarFragment fragment;

    /**
     * The data object the layout reads from. It is null until setOcDetail is called.
     */
    @Bindable
    protected OcDetail ocDetail;

    /**
     * Views must be passed in this parameter order, which differs from the field order above.
     */
    protected FragmentCreateOcStarBinding(Object _bindingComponent, View _root, int _localFieldCount,
        RelativeLayout rootLayout, CardView cardView, ShadowLayout shadowLayout1,
        ShadowLayout shadowLayout2, View view, EditText editText, RoundedImageView avatarImage,
        TextView textView1, TextView textView2, TextView textView3, TextView textView4,
        TextView textView5, CustomerBoldTextView boldTextView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rootLayout = rootLayout;
        this.cardView = cardView;
        this.shadowLayout1 = shadowLayout1;
        this.shadowLayout2 = shadowLayout2;
        this.view = view;
        this.editText = editText;
        this.avatarImage = avatarImage;
        this.textView1 = textView1;
        this.textView2 = textView2;
        this.textView3 = textView3;
        this.textView4 = textView4;
        this.textView5 = textView5;
        this.boldTextView = boldTextView;
    }

    /**
     * Implementations store the value and schedule a rebind, so changes appear on the next binding
     * pass.
     */
    public abstract void setFragment(@Nullable AddOrEditOcStarFragment fragment);

    public abstract void setOcDetail(@Nullable OcDetail ocDetail);

    @Nullable
    public AddOrEditOcStarFragment getFragment() {
        return fragment;
    }

    @Nullable
    public OcDetail getOcDetail() {
        return ocDetail;
    }

    /**
     * Binds a view already inflated from this layout, using the default component.
     */
    public static FragmentCreateOcStarBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentCreateOcStarBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast depends on the layout id resolving to this binding type.
        return (FragmentCreateOcStarBinding)bind(component, view, R.layout.fragment_create_oc_star);
    }

    @NonNull
    public static FragmentCreateOcStarBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentCreateOcStarBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static FragmentCreateOcStarBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Inflates the layout and creates its binding in one call.
        return (FragmentCreateOcStarBinding)inflateInternal(inflater, R.layout.fragment_create_oc_star, root, attachToRoot, component);
    }

    @Deprecated
    @NonNull
    public static FragmentCreateOcStarBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable Object component) {
        // Passes null and false, so the root comes back detached.
        return (FragmentCreateOcStarBinding)inflateInternal(inflater, R.layout.fragment_create_oc_star, null, false, component);
    }
}
