/*
 * Declares the typed handle for the fragment_family_detail layout: one final field per view with
 * an id, plus two bindable variables, the detail fragment and a FamilyDetail bean. All of the
 * static inflate and bind helpers end in ViewDataBinding.inflateInternal or bind with the same
 * layout resource. The data binding library then returns the concrete subclass that fills the
 * fields. Callers inflate or bind first, then hand over the fragment and the detail through the
 * abstract setters. The getters only return what was last set, and the views change only when the
 * subclass runs its pending bindings.
 */
package com.ralteto.mobile.hhjz.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.ui.common.widget.CustomerBoldTextView;
import com.ralteto.mobile.hhjz.ui.family.FamilyDetailFragment;
import com.ralteto.mobile.hhjz.ui.family.bean.FamilyDetail;
import com.ralteto.mobile.hhjz.ui.square.widget.AvatarMultiView;
import com.zhy.view.flowlayout.TagFlowLayout;

public abstract class FragmentFamilyDetailBinding extends ViewDataBinding {
    @NonNull
    public final TextView detailButton;
    @NonNull
    public final AvatarMultiView avatarView;
    @NonNull
    public final View bgBottomView;
    @NonNull
    public final View bgLine;
    @NonNull
    public final ImageView bgImage;
    @NonNull
    public final ImageView iconAction;
    @NonNull
    public final ImageView iconSecondAction;
    @NonNull
    public final View memberBottomLine;
    @NonNull
    public final RecyclerView memberRecycler;
    @NonNull
    public final View memberTopLine;
    @NonNull
    public final ConstraintLayout memberView;
    @NonNull
    public final View middleBottomLine;
    @NonNull
    public final LinearLayout middleView;
    @NonNull
    public final NestedScrollView nestedScrollView;
    @NonNull
    public final ConstraintLayout contentLayout;
    @NonNull
    public final TagFlowLayout tagFlowLayout;
    /**
     * Filled from the view whose id is clFooter, so searching the layout for a footerLayout id
     * finds nothing.
     */
    @NonNull
    public final ConstraintLayout footerLayout;
    @NonNull
    public final TextView tvConditionTitle;
    @NonNull
    public final TextView tvFamilyNum;
    @NonNull
    public final TextView tvDesc;
    @NonNull
    public final TextView tvDescTitle;
    @NonNull
    public final TextView tvIntroduceTitle;
    @NonNull
    public final CustomerBoldTextView tvLevel;
    @NonNull
    public final TextView tvMemberTitle;
    @NonNull
    public final TextView tvFamilyAccount;
    @NonNull
    public final TextView tvScaleName;

    /**
     * Receives every click callback and supplies the member list adapter; only the subclass setter
     * writes it, and that setter also marks it dirty.
     */
    @Bindable
    protected FamilyDetailFragment mFamilyDetailFragment;

    /**
     * Source of every text, image and tag value in the header and middle sections; a null value
     * leaves those views set to null after the next rebind.
     */
    @Bindable
    protected FamilyDetail mFamilyDetail;

    /**
     * Only stores views that the subclass has already located by slot; _localFieldCount tells the
     * base class how many observable fields to watch, and the subclass passes 0.
     */
    protected FragmentFamilyDetailBinding(Object _bindingComponent, View _root, int _localFieldCount,
        TextView detailButton,
        AvatarMultiView avatarView,
        View bgBottomView,
        View bgLine,
        ImageView bgImage,
        ImageView iconAction,
        ImageView iconSecondAction,
        View memberBottomLine,
        RecyclerView memberRecycler,
        View memberTopLine,
        ConstraintLayout memberView,
        View middleBottomLine,
        LinearLayout middleView,
        NestedScrollView nestedScrollView,
        ConstraintLayout contentLayout,
        TagFlowLayout tagFlowLayout,
        ConstraintLayout footerLayout,
        TextView tvConditionTitle,
        TextView tvFamilyNum,
        TextView tvDesc,
        TextView tvDescTitle,
        TextView tvIntroduceTitle,
        CustomerBoldTextView tvLevel,
        TextView tvMemberTitle,
        TextView tvFamilyAccount,
        TextView tvScaleName) {
        super(_bindingComponent, _root, _localFieldCount);
        this.detailButton = detailButton;
        this.avatarView = avatarView;
        this.bgBottomView = bgBottomView;
        this.bgLine = bgLine;
        this.bgImage = bgImage;
        this.iconAction = iconAction;
        this.iconSecondAction = iconSecondAction;
        this.memberBottomLine = memberBottomLine;
        this.memberRecycler = memberRecycler;
        this.memberTopLine = memberTopLine;
        this.memberView = memberView;
        this.middleBottomLine = middleBottomLine;
        this.middleView = middleView;
        this.nestedScrollView = nestedScrollView;
        this.contentLayout = contentLayout;
        this.tagFlowLayout = tagFlowLayout;
        this.footerLayout = footerLayout;
        this.tvConditionTitle = tvConditionTitle;
        this.tvFamilyNum = tvFamilyNum;
        this.tvDesc = tvDesc;
        this.tvDescTitle = tvDescTitle;
        this.tvIntroduceTitle = tvIntroduceTitle;
        this.tvLevel = tvLevel;
        this.tvMemberTitle = tvMemberTitle;
        this.tvFamilyAccount = tvFamilyAccount;
        this.tvScaleName = tvScaleName;
    }

    /**
     * The subclass stores the fragment, marks it dirty and schedules a rebind, so the new value
     * reaches the views only when the bindings next execute.
     */
    public abstract void setFamilyDetailFragment(@Nullable FamilyDetailFragment familyDetailFragment);

    /**
     * Returns the last value given to the setter, even if the views have not been rebound yet.
     */
    @Nullable
    public FamilyDetailFragment getFamilyDetailFragment() {
        return mFamilyDetailFragment;
    }

    /**
     * Same contract as the fragment setter: the value is stored at once, but the views update on
     * the next binding pass.
     */
    public abstract void setFamilyDetail(@Nullable FamilyDetail familyDetail);

    @Nullable
    public FamilyDetail getFamilyDetail() {
        return mFamilyDetail;
    }

    /**
     * Uses the default DataBindingComponent; with attachToRoot false, the root only supplies
     * layout params and the new tree is not added to it.
     */
    @NonNull
    public static FragmentFamilyDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates with no parent, so the root view gets no layout params from a container.
     */
    @NonNull
    public static FragmentFamilyDetailBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragmentFamilyDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot, @Nullable Object component) {
        // Every inflate overload ends here; inflateInternal inflates fragment_family_detail and
        // returns the binding the library creates for it.
        return ViewDataBinding.<FragmentFamilyDetailBinding>inflateInternal(inflater, R.layout.fragment_family_detail, root, attachToRoot, component);
    }

    @NonNull
    @Deprecated
    public static FragmentFamilyDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<FragmentFamilyDetailBinding>inflateInternal(inflater, R.layout.fragment_family_detail, null, false, component);
    }

    /**
     * Binds a view tree that is already inflated instead of inflating a new one; the view is
     * expected to be the root of fragment_family_detail.
     */
    public static FragmentFamilyDetailBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentFamilyDetailBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast relies on the library resolving this layout id to the family detail binding.
        return (FragmentFamilyDetailBinding)bind(component, view, R.layout.fragment_family_detail);
    }
}
