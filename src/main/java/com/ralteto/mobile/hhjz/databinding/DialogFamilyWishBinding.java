/*
 * Typed holder for the dialog_family_wish layout, with no bindable variables. It exposes as public
 * final fields two ShadowLayouts, two RecyclerViews, a divider, two image views, a
 * NestedScrollView and two text views. The inflate overloads create views from the layout through
 * ViewDataBinding.inflateInternal, and the bind overloads wrap a view already inflated from it;
 * the shorter forms fill in DataBindingUtil's default component. The protected constructor takes
 * the views in a fixed order, which any subclass must follow when mapping the layout.
 */
package com.ralteto.mobile.hhjz.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.lihang.ShadowLayout;
import com.nex3z.flowlayout2.R;

public abstract class DialogFamilyWishBinding extends ViewDataBinding {

  @NonNull
  public final ShadowLayout topShadowLayout;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final View dividerView;

  @NonNull
  public final ImageView leftImageView;

  @NonNull
  public final ImageView rightImageView;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final TextView subtitleView;

  @NonNull
  public final ShadowLayout bottomShadowLayout;

  @NonNull
  public final RecyclerView secondRecyclerView;

  /**
   * The constructor takes two ShadowLayouts, two RecyclerViews, two ImageViews and two TextViews,
   * so argument order is the only thing that tells each pair apart. Swapping two of them would
   * still compile but would wire up the wrong views.
   */
  protected DialogFamilyWishBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ShadowLayout topShadowLayout, RecyclerView recyclerView, View dividerView,
      ImageView leftImageView, ImageView rightImageView, NestedScrollView scrollView,
      TextView titleView, TextView subtitleView, ShadowLayout bottomShadowLayout,
      RecyclerView secondRecyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.topShadowLayout = topShadowLayout;
    this.recyclerView = recyclerView;
    this.dividerView = dividerView;
    this.leftImageView = leftImageView;
    this.rightImageView = rightImageView;
    this.scrollView = scrollView;
    this.titleView = titleView;
    this.subtitleView = subtitleView;
    this.bottomShadowLayout = bottomShadowLayout;
    this.secondRecyclerView = secondRecyclerView;
  }

  @NonNull
  public static DialogFamilyWishBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // attachToRoot true adds the root to the given parent right away. false uses the parent only
    // for layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static DialogFamilyWishBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DialogFamilyWishBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DialogFamilyWishBinding>inflateInternal(inflater, R.layout.dialog_family_wish, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static DialogFamilyWishBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<DialogFamilyWishBinding>inflateInternal(inflater, R.layout.dialog_family_wish, null, false, component);
  }

  public static DialogFamilyWishBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogFamilyWishBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view was inflated from dialog_family_wish.
    return (DialogFamilyWishBinding)bind(component, view, R.layout.dialog_family_wish);
  }
}
