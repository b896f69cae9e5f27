/*
 * Exposes the list and title views of dialog_live_cosplay_star_list through three static entry
 * points, none of which takes a binding component. Both inflate overloads end in inflateInternal
 * with the default component from DataBindingUtil. bind looks up the binding for an existing root
 * by the same layout id.
 */
package com.ralteto.mobile.hhjz.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import com.nex3z.flowlayout2.R;

/**
 * Binding for the dialog_live_cosplay_star_list layout: one field per view with an id; the layout declares no variables.
 */
public abstract class DialogLiveCosplayStarListBinding extends ViewDataBinding {
    @NonNull
    public final RecyclerView listView;

    @NonNull
    public final TextView titleView;

    protected DialogLiveCosplayStarListBinding(Object _bindingComponent, View _root, int _localFieldCount, RecyclerView listView, TextView titleView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.listView = listView;
        this.titleView = titleView;
    }

    @NonNull
    public static DialogLiveCosplayStarListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // With attachToRoot false the parent only supplies layout params and the tree is returned
        // detached.
        return (DialogLiveCosplayStarListBinding) inflateInternal(inflater, R.layout.dialog_live_cosplay_star_list, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static DialogLiveCosplayStarListBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent and no attachment, the caller adds getRoot() to a container itself.
        return inflate(inflater, null, false);
    }

    public static DialogLiveCosplayStarListBinding bind(@NonNull View view) {
        return (DialogLiveCosplayStarListBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.dialog_live_cosplay_star_list);
    }
}
