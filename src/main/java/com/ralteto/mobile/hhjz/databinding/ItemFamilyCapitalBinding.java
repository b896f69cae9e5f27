/*
 * Declares the seven views and the FamilyCapital variable of the item_family_capital layout, plus
 * the static helpers that inflate the layout or bind an existing view to it. Inflate and bind
 * overloads without a component pass DataBindingUtil.getDefaultComponent() down to the deprecated
 * overloads, which call ViewDataBinding.inflateInternal or ViewDataBinding.bind with the layout.
 * The concrete subclass implements setFamilyCapital and writes the bean's level, weekly and total
 * values into three of the text views; the other views are only exposed as fields.
 */
package com.ralteto.mobile.hhjz.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.nex3z.flowlayout2.R;

public abstract class ItemFamilyCapitalBinding extends ViewDataBinding {
    @NonNull
    public final com.ralteto.mobile.hhjz.ui.family.widget.FamilyWithCPAvatarView avatarView;
    @NonNull
    public final android.widget.TextView levelText;
    @NonNull
    public final android.widget.TextView nameWithCpText;
    @NonNull
    public final android.widget.TextView positionText;
    @NonNull
    public final android.widget.TextView rankPosText;
    @NonNull
    public final android.widget.TextView totalText;
    @NonNull
    public final android.widget.TextView weekText;
    /**
     * Holds the last bean given to setFamilyCapital and is null until then; getFamilyCapital
     * returns it as is.
     */
    @Bindable
    protected com.ralteto.mobile.hhjz.ui.family.bean.FamilyCapital mFamilyCapital;

    protected ItemFamilyCapitalBinding(Object _bindingComponent, View _root, int _localFieldCount
        , com.ralteto.mobile.hhjz.ui.family.widget.FamilyWithCPAvatarView avatarView
        , android.widget.TextView levelText
        , android.widget.TextView nameWithCpText
        , android.widget.TextView positionText
        , android.widget.TextView rankPosText
        , android.widget.TextView totalText
        , android.widget.TextView weekText
    ) {
        // The subclass passes 0 here because none of the bound values come from observable fields.
        super(_bindingComponent, _root, _localFieldCount);
        this.avatarView = avatarView;
        this.levelText = levelText;
        this.nameWithCpText = nameWithCpText;
        this.positionText = positionText;
        this.rankPosText = rankPosText;
        this.totalText = totalText;
        this.weekText = weekText;
    }
    public abstract void setFamilyCapital(@Nullable com.ralteto.mobile.hhjz.ui.family.bean.FamilyCapital familyCapital);
    @Nullable
    public com.ralteto.mobile.hhjz.ui.family.bean.FamilyCapital getFamilyCapital() {
        return mFamilyCapital;
    }
    @NonNull
    public static ItemFamilyCapitalBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemFamilyCapitalBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        // Same as the three-argument form with no parent and no attaching.
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ItemFamilyCapitalBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<ItemFamilyCapitalBinding>inflateInternal(inflater, R.layout.item_family_capital, root, attachToRoot, component);
    }
    @NonNull
    @Deprecated
    public static ItemFamilyCapitalBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable Object component) {
        // Uses no parent and attachToRoot false, so the caller adds getRoot() to a container
        // itself.
        return ViewDataBinding.<ItemFamilyCapitalBinding>inflateInternal(inflater, R.layout.item_family_capital, null, false, component);
    }
    public static ItemFamilyCapitalBinding bind(@NonNull View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static ItemFamilyCapitalBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast requires the view to be the root of an item_family_capital layout.
        return (ItemFamilyCapitalBinding)bind(component, view, R.layout.item_family_capital);
    }
}
