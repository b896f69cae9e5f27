/*
 * Exposes the views of the fragment_family_add_star layout as typed public fields and offers
 * static factories that create the binding. Every inflate overload ends in
 * ViewDataBinding.inflateInternal with the same layout id, and both bind overloads end in
 * ViewDataBinding.bind. The overloads without a component argument supply
 * DataBindingUtil.getDefaultComponent(). A subclass resolves the views and passes them to the
 * protected constructor, which only stores them.
 */
package com.ralteto.mobile.hhjz.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lihang.ShadowLayout;
import com.makeramen.roundedimageview.RoundedImageView;
import com.nex3z.flowlayout2.R;

public abstract class FragmentFamilyAddStarBinding extends ViewDataBinding {
  @NonNull
  public final RelativeLayout avatarParent;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final ShadowLayout shadowLayout;

  @NonNull
  public final View dividerCall;

  @NonNull
  public final RoundedImageView avatar;

  @NonNull
  public final TextView tvCall;

  @NonNull
  public final TextView tvCallDesc;

  /**
   * Called by a subclass after it has resolved each view. The field count goes to ViewDataBinding
   * unchanged, and each view argument lands in the field of the same name. A subclass that swapped
   * two arguments of the same type, such as the two TextViews, would wire the wrong view.
   */
  protected FragmentFamilyAddStarBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RelativeLayout avatarParent, CardView cardView, ShadowLayout shadowLayout, View dividerCall,
      RoundedImageView avatar, TextView tvCall, TextView tvCallDesc) {
    super(_bindingComponent, _root, _localFieldCount);
    this.avatarParent = avatarParent;
    this.cardView = cardView;
    this.shadowLayout = shadowLayout;
    this.dividerCall = dividerCall;
    this.avatar = avatar;
    this.tvCall = tvCall;
    this.tvCallDesc = tvCallDesc;
  }

  @NonNull
  public static FragmentFamilyAddStarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentFamilyAddStarBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent: the chain passes a null root and false for attachToRoot, so the
    // returned tree is not added to any parent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentFamilyAddStarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentFamilyAddStarBinding>inflateInternal(inflater, R.layout.fragment_family_add_star, null, false, component);
  }

  @Deprecated
  @NonNull
  public static FragmentFamilyAddStarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentFamilyAddStarBinding>inflateInternal(inflater, R.layout.fragment_family_add_star, root, attachToRoot, component);
  }

  /**
   * Binds to a view already inflated from fragment_family_add_star instead of inflating a new one.
   * The cast in the two-argument form assumes the binding returned for that view belongs to this
   * layout.
   */
  public static FragmentFamilyAddStarBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentFamilyAddStarBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentFamilyAddStarBinding)bind(component, view, R.layout.fragment_family_add_star);
  }
}
