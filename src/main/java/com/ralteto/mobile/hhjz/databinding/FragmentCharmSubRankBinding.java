/*
 * Holds typed references to the views of the fragment_charm_sub_rank layout, so callers can reach
 * them without looking them up by id. A subclass maps the inflated tree into an array and passes
 * each view to the protected constructor, which stores it in a final field. The static bind and
 * inflate methods are the entry points. Their short overloads supply the default binding component
 * and delegate to the overloads that call the base-class helpers with this layout's resource id.
 */
package com.ralteto.mobile.hhjz.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.lihang.ShadowLayout;
import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.ui.common.widget.CustomerBoldTextView;
import com.ralteto.mobile.hhjz.ui.square.widget.AvatarMultiView;

/**
 * Has no bindable variables, so a binding of this layout only exposes views; setting data on them
 * is left to the caller.
 */
public abstract class FragmentCharmSubRankBinding extends ViewDataBinding {
    /**
     * Six avatar views. The field numbering does not follow the layout ids: the implementing
     * constructor fills avatarView1 from the slot of avatar_view_4.
     */
    @NonNull
    public final AvatarMultiView avatarView1;

    @NonNull
    public final AvatarMultiView avatarView2;

    @NonNull
    public final AvatarMultiView avatarView3;

    @NonNull
    public final AvatarMultiView avatarView4;

    @NonNull
    public final AvatarMultiView avatarView5;

    @NonNull
    public final AvatarMultiView avatarView6;

    /**
     * Typed as plain View, so only generic View calls such as visibility or background apply.
     */
    @NonNull
    public final View bgView1;

    @NonNull
    public final View bgView2;

    @NonNull
    public final View bgView3;

    @NonNull
    public final CustomerBoldTextView boldTextView1;

    @NonNull
    public final CustomerBoldTextView boldTextView2;

    @NonNull
    public final CustomerBoldTextView boldTextView3;

    @NonNull
    public final CustomerBoldTextView boldTextView4;

    @NonNull
    public final CustomerBoldTextView boldTextView5;

    @NonNull
    public final CustomerBoldTextView boldTextView6;

    /**
     * Receives the view mapped from the imageView_ss_1 id, despite being typed as a
     * ConstraintLayout.
     */
    @NonNull
    public final ConstraintLayout contentLayout;

    /**
     * Typed as a plain View rather than a ConstraintLayout Guideline.
     */
    @NonNull
    public final View guide1;

    /**
     * Filled from the tv_include_row ids 4, 1 and 6, in that order.
     */
    @NonNull
    public final AppCompatImageView imageView1;

    @NonNull
    public final AppCompatImageView imageView2;

    @NonNull
    public final AppCompatImageView imageView3;

    @NonNull
    public final RecyclerView recyclerView;

    /**
     * ShadowLayout containers from the com.lihang library; sdLvl1 to sdLvl3 match sd_lvl1 to
     * sd_lvl3.
     */
    @NonNull
    public final ShadowLayout sdLvl1;

    @NonNull
    public final ShadowLayout sdLvl2;

    @NonNull
    public final ShadowLayout sdLvl3;

    /**
     * Filled from the tv_include_nick ids 4, 1 and 6.
     */
    @NonNull
    public final AppCompatTextView textView1;

    @NonNull
    public final AppCompatTextView textView2;

    @NonNull
    public final AppCompatTextView textView3;

    /**
     * The parameter order differs from the field order, so a subclass must pass views exactly in
     * this sequence: avatars, backgrounds, content layout, guide, images, list, shadows, texts,
     * then bold texts. _localFieldCount is the number of observable fields the binding tracks.
     */
    protected FragmentCharmSubRankBinding(Object _bindingComponent, View _root, int _localFieldCount,
        AvatarMultiView avatarView1, AvatarMultiView avatarView2, AvatarMultiView avatarView3,
        AvatarMultiView avatarView4, AvatarMultiView avatarView5, AvatarMultiView avatarView6,
        View bgView1, View bgView2, View bgView3, ConstraintLayout contentLayout, View guide1,
        AppCompatImageView imageView1, AppCompatImageView imageView2, AppCompatImageView imageView3,
        RecyclerView recyclerView, ShadowLayout sdLvl1, ShadowLayout sdLvl2, ShadowLayout sdLvl3,
        AppCompatTextView textView1, AppCompatTextView textView2, AppCompatTextView textView3,
        CustomerBoldTextView boldTextView1, CustomerBoldTextView boldTextView2,
        CustomerBoldTextView boldTextView3, CustomerBoldTextView boldTextView4,
        CustomerBoldTextView boldTextView5, CustomerBoldTextView boldTextView6) {
        // The base constructor must run before the fields are assigned, as Java requires.
        super(_bindingComponent, _root, _localFieldCount);
        this.avatarView1 = avatarView1;
        this.avatarView2 = avatarView2;
        this.avatarView3 = avatarView3;
        this.avatarView4 = avatarView4;
        this.avatarView5 = avatarView5;
        this.avatarView6 = avatarView6;
        this.bgView1 = bgView1;
        this.bgView2 = bgView2;
        this.bgView3 = bgView3;
        this.contentLayout = contentLayout;
        this.guide1 = guide1;
        this.imageView1 = imageView1;
        this.imageView2 = imageView2;
        this.imageView3 = imageView3;
        this.recyclerView = recyclerView;
        this.sdLvl1 = sdLvl1;
        this.sdLvl2 = sdLvl2;
        this.sdLvl3 = sdLvl3;
        this.textView1 = textView1;
        this.textView2 = textView2;
        this.textView3 = textView3;
        this.boldTextView1 = boldTextView1;
        this.boldTextView2 = boldTextView2;
        this.boldTextView3 = boldTextView3;
        this.boldTextView4 = boldTextView4;
        this.boldTextView5 = boldTextView5;
        this.boldTextView6 = boldTextView6;
    }

    /**
     * Wraps a view that is already inflated from this layout, using the default component.
     */
    public static FragmentCharmSubRankBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentCharmSubRankBinding bind(@NonNull View view, @Nullable Object component) {
        // Looks the binding up by this layout's resource id. The cast holds because that layout
        // maps to this binding type.
        return (FragmentCharmSubRankBinding)bind(component, view, R.layout.fragment_charm_sub_rank);
    }

    /**
     * Pass a parent to get correct layout params; with attachToRoot true, the new root is also
     * added to that parent.
     */
    @NonNull
    public static FragmentCharmSubRankBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates with no parent and no attachment, via the component overload below.
     */
    @NonNull
    public static FragmentCharmSubRankBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static FragmentCharmSubRankBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // inflateInternal inflates the layout and creates its binding in a single step.
        return (FragmentCharmSubRankBinding)inflateInternal(inflater, R.layout.fragment_charm_sub_rank, root, attachToRoot, component);
    }

    @Deprecated
    @NonNull
    public static FragmentCharmSubRankBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable Object component) {
        // A null parent and false here mean the root view is returned detached, with default
        // layout params.
        return (FragmentCharmSubRankBinding)inflateInternal(inflater, R.layout.fragment_charm_sub_rank, null, false, component);
    }
}
