/*
 * Abstract binding for the friend-list dialog layout, holding final references to a recycler view,
 * three text views and a divider view. Its static factories either inflate dialog_dd_friend_list
 * or bind an existing view. Each overload ends in ViewDataBinding.inflateInternal or bind with
 * that layout id, and DataBindingUtil's default component is used when the caller gives none.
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

public abstract class DialogDdFriendListBinding extends ViewDataBinding {

    @NonNull
    public final androidx.recyclerview.widget.RecyclerView recyclerView;
    @NonNull
    public final android.widget.TextView leftText;
    @NonNull
    public final android.widget.TextView rightText;

    @NonNull
    public final View lineView;
    @NonNull
    public final android.widget.TextView titleView;


    /**
     * Parameter order decides which view lands in which field, and subclasses must pass views in
     * this order; the first view parameter, named view, is stored as lineView.
     */
    protected DialogDdFriendListBinding(Object _bindingComponent, View _root, int _localFieldCount
        ,android.view.View view ,androidx.recyclerview.widget.RecyclerView recyclerView ,android.widget.TextView leftText ,android.widget.TextView rightText ,
        android.widget.TextView titleView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.lineView = view;
        this.recyclerView = recyclerView;
        this.leftText = leftText;
        this.rightText = rightText;
        this.titleView = titleView;
    }

    public static @NonNull DialogDdFriendListBinding inflate(@NonNull LayoutInflater inflater,
                                                             @Nullable ViewGroup root, boolean attachToRoot) {
        // Supplies the default component to the four-argument overload.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static @NonNull DialogDdFriendListBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and no attach, through the two-argument overload below.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static DialogDdFriendListBinding inflate(@NonNull LayoutInflater inflater,
                                                    @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<DialogDdFriendListBinding>inflateInternal(
            inflater, R.layout.dialog_dd_friend_list, root, attachToRoot, component);
    }

    @Deprecated
    @NonNull
    public static DialogDdFriendListBinding inflate(@NonNull LayoutInflater inflater,
                                                    @Nullable Object component) {
        // A null parent and false for attach mean the returned root is not added to any view
        // group.
        return ViewDataBinding.<DialogDdFriendListBinding>inflateInternal(
            inflater, R.layout.dialog_dd_friend_list, null, false, component);
    }

    public static @NonNull DialogDdFriendListBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static @NonNull DialogDdFriendListBinding bind(@NonNull View view,
                                                          @Nullable Object component) {
        // The cast only holds when view is the root of the dialog_dd_friend_list layout.
        return (DialogDdFriendListBinding)bind(component, view, R.layout.dialog_dd_friend_list);
    }
}
