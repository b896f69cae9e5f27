/*
 * Holds the four views of the live add-star layout and the static ways to get their binding.
 * inflate with a parent goes straight to inflateInternal with the default component. The
 * one-argument inflate reuses it with a null parent and no attaching. bind wraps a view already
 * inflated from this layout.
 */
package com.ralteto.mobile.hhjz.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.lihang.ShadowLayout;
import com.nex3z.flowlayout2.R;

/**
 * Binding for the fragment_live_add_star layout: one field per view with an id; the layout declares no variables.
 */
public abstract class FragmentLiveAddStarBinding extends ViewDataBinding {
    @NonNull
    public final ImageView avatarImage;

    @NonNull
    public final TextView callTextView;

    @NonNull
    public final View rootLayout;

    @NonNull
    public final ShadowLayout shadowLayout;

    /**
     * Fields are assigned in parameter order, and the subclass passes them from slots 1 to 4 of
     * its array.
     */
    protected FragmentLiveAddStarBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView avatarImage, TextView callTextView, View rootLayout, ShadowLayout shadowLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.avatarImage = avatarImage;
        this.callTextView = callTextView;
        this.rootLayout = rootLayout;
        this.shadowLayout = shadowLayout;
    }

    @NonNull
    public static FragmentLiveAddStarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // The result is cast to this type because the layout id is fixed to
        // fragment_live_add_star.
        return (FragmentLiveAddStarBinding) inflateInternal(inflater, R.layout.fragment_live_add_star, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentLiveAddStarBinding inflate(@NonNull LayoutInflater inflater) {
        // A null parent with attachToRoot false returns a detached root.
        return inflate(inflater, null, false);
    }

    public static FragmentLiveAddStarBinding bind(@NonNull View view) {
        // Uses the default component; view must come from fragment_live_add_star for the cast to
        // hold.
        return (FragmentLiveAddStarBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.fragment_live_add_star);
    }
}
