/*
 * Abstract binding for the family CP dialog layout, holding final references to a divider view, a
 * recycler view, a description text and a title text. Static factories inflate dialog_family_cp or
 * bind an existing view. Each overload ends in inflateInternal or bind with that layout id, and
 * DataBindingUtil's default component is used when none is given.
 */
package com.ralteto.mobile.hhjz.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.nex3z.flowlayout2.R;

public abstract class DialogFamilyCpBinding extends ViewDataBinding {

    @NonNull
    public final View lineView;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView recyclerView;
    @NonNull
    public final android.widget.TextView descriptionText;
    @NonNull
    public final android.widget.TextView titleView;


    /**
     * Subclasses must pass views in this order; the first view parameter, named view, becomes
     * lineView.
     */
    protected DialogFamilyCpBinding(Object _bindingComponent, View _root, int _localFieldCount
        ,android.view.View view ,androidx.recyclerview.widget.RecyclerView recyclerView ,android.widget.TextView descriptionText ,
        android.widget.TextView titleView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.lineView = view;
        this.recyclerView = recyclerView;
        this.descriptionText = descriptionText;
        this.titleView = titleView;
    }

    public static @NonNull DialogFamilyCpBinding inflate(@NonNull LayoutInflater inflater,
                                                         @Nullable ViewGroup root, boolean attachToRoot) {
        // Supplies the default component to the four-argument overload.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static @NonNull DialogFamilyCpBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, through the two-argument overload below.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static DialogFamilyCpBinding inflate(@NonNull LayoutInflater inflater,
                                                @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<DialogFamilyCpBinding>inflateInternal(
            inflater, R.layout.dialog_family_cp, root, attachToRoot, component);
    }

    @Deprecated
    @NonNull
    public static DialogFamilyCpBinding inflate(@NonNull LayoutInflater inflater,
                                                @Nullable Object component) {
        // A null parent and false for attach leave the root detached from any view group.
        return ViewDataBinding.<DialogFamilyCpBinding>inflateInternal(
            inflater, R.layout.dialog_family_cp, null, false, component);
    }

    public static @NonNull DialogFamilyCpBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static @NonNull DialogFamilyCpBinding bind(@NonNull View view,
                                                     @Nullable Object component) {
        // The cast only holds when view is the root of the dialog_family_cp layout.
        return (DialogFamilyCpBinding)bind(component, view, R.layout.dialog_family_cp);
    }
}
