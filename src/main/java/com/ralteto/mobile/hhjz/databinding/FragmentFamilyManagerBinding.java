/*
 * Declares the typed handle for the family manager layout: public final fields for its views,
 * three bindable variables with getters, and static factories that inflate or bind that layout. A
 * subclass passes the views in the exact parameter order of the constructor and implements the
 * three abstract setters. Until a setter runs, the getters return null, and after that they return
 * the last value set. Every factory ends in the library's inflateInternal or bind with the
 * fragment_family_manager layout, and uses DataBindingUtil's default component unless a component
 * is passed.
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
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.ui.common.widget.CustomerBoldTextView;
import com.ralteto.mobile.hhjz.ui.family.FamilyMangerFragment;
import com.ralteto.mobile.hhjz.ui.family.bean.FamilyDetail;
import com.ralteto.mobile.hhjz.ui.family.bean.FamilyExperience;
import com.ralteto.mobile.hhjz.widget.switcher.SwitchButton;

public abstract class FragmentFamilyManagerBinding extends ViewDataBinding {
  /**
   * Each view field is assigned once in the constructor from the argument in the same position.
   * Two arguments of the same type in swapped positions would still compile but bind the wrong
   * view.
   */
  @NonNull
  public final View centerLine;

  @NonNull
  public final View commonBgView;

  @NonNull
  public final ConstraintLayout familyCardLayout;

  @NonNull
  public final LinearLayout memberLayout;

  @NonNull
  public final LinearLayout cpLayout;

  @NonNull
  public final LinearLayout noticeLayout;

  @NonNull
  public final ConstraintLayout managerLayout;

  @NonNull
  public final ImageView coverImage;

  @NonNull
  public final ImageView cpIconImage;

  @NonNull
  public final ConstraintLayout familyInfoLayout;

  @NonNull
  public final RecyclerView memberRecyclerView;

  @NonNull
  public final SwitchButton switchButton;

  @NonNull
  public final TextView familyNameText;

  @NonNull
  public final TextView cpDescText;

  @NonNull
  public final TextView cpNameText;

  @NonNull
  public final TextView familyNumText;

  @NonNull
  public final TextView differenceText;

  @NonNull
  public final CustomerBoldTextView experienceText;

  @NonNull
  public final TextView experienceDescText;

  @NonNull
  public final TextView managerBtnText;

  @NonNull
  public final TextView familyIdText;

  @NonNull
  public final TextView levelText;

  @NonNull
  public final TextView memberTitleText;

  @NonNull
  public final CustomerBoldTextView scaleNameText;

  @NonNull
  public final TextView titleText;

  /**
   * These are written through the subclass setters, which also mark the value dirty and request a
   * rebind. Assigning the fields directly would skip that step.
   */
  @Bindable
  protected FamilyMangerFragment mFamilyManagerFragment;

  @Bindable
  protected FamilyExperience mFamilyExperience;

  @Bindable
  protected FamilyDetail mFamilyDetail;

  /**
   * _localFieldCount tells the base class how many observable fields to track; the subclass passes
   * 0.
   */
  protected FragmentFamilyManagerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View centerLine, View commonBgView, ConstraintLayout familyCardLayout,
      LinearLayout memberLayout, LinearLayout cpLayout, LinearLayout noticeLayout,
      ConstraintLayout managerLayout, ImageView coverImage, ImageView cpIconImage,
      ConstraintLayout familyInfoLayout, RecyclerView memberRecyclerView, SwitchButton switchButton,
      TextView familyNameText, TextView cpDescText, TextView cpNameText, TextView familyNumText,
      TextView differenceText, CustomerBoldTextView experienceText, TextView experienceDescText,
      TextView managerBtnText, TextView familyIdText, TextView levelText, TextView memberTitleText,
      CustomerBoldTextView scaleNameText, TextView titleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.centerLine = centerLine;
    this.commonBgView = commonBgView;
    this.familyCardLayout = familyCardLayout;
    this.memberLayout = memberLayout;
    this.cpLayout = cpLayout;
    this.noticeLayout = noticeLayout;
    this.managerLayout = managerLayout;
    this.coverImage = coverImage;
    this.cpIconImage = cpIconImage;
    this.familyInfoLayout = familyInfoLayout;
    this.memberRecyclerView = memberRecyclerView;
    this.switchButton = switchButton;
    this.familyNameText = familyNameText;
    this.cpDescText = cpDescText;
    this.cpNameText = cpNameText;
    this.familyNumText = familyNumText;
    this.differenceText = differenceText;
    this.experienceText = experienceText;
    this.experienceDescText = experienceDescText;
    this.managerBtnText = managerBtnText;
    this.familyIdText = familyIdText;
    this.levelText = levelText;
    this.memberTitleText = memberTitleText;
    this.scaleNameText = scaleNameText;
    this.titleText = titleText;
  }

  /**
   * Implemented in the subclass, where each setter stores the value, sets its own dirty bit and
   * requests a rebind.
   */
  public abstract void setFamilyManagerFragment(@Nullable FamilyMangerFragment familyManagerFragment);

  @Nullable
  public FamilyMangerFragment getFamilyManagerFragment() {
    return mFamilyManagerFragment;
  }

  public abstract void setFamilyExperience(@Nullable FamilyExperience familyExperience);

  @Nullable
  public FamilyExperience getFamilyExperience() {
    return mFamilyExperience;
  }

  public abstract void setFamilyDetail(@Nullable FamilyDetail familyDetail);

  @Nullable
  public FamilyDetail getFamilyDetail() {
    return mFamilyDetail;
  }

  /**
   * Takes the default binding component from DataBindingUtil and forwards to the overload that
   * accepts one.
   */
  @NonNull
  public static FragmentFamilyManagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentFamilyManagerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@link #inflate(LayoutInflater, ViewGroup, boolean)}
   */
  @Deprecated
  @NonNull
  public static FragmentFamilyManagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object dataBindingComponent) {
    // inflateInternal inflates the layout and returns its binding, typed by the explicit type
    // argument.
    return ViewDataBinding.<FragmentFamilyManagerBinding>inflateInternal(inflater, R.layout.fragment_family_manager, root, attachToRoot, dataBindingComponent);
  }

  /**
   * @deprecated use {@link #inflate(LayoutInflater)}
   */
  @Deprecated
  @NonNull
  public static FragmentFamilyManagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object dataBindingComponent) {
    // Passes a null parent and false, so the inflated view is not attached and gets no layout
    // params from a parent.
    return ViewDataBinding.<FragmentFamilyManagerBinding>inflateInternal(inflater, R.layout.fragment_family_manager, null, false, dataBindingComponent);
  }

  /**
   * Wraps a view that is already inflated. The view must come from the fragment_family_manager
   * layout, because the result is cast to this type.
   */
  public static FragmentFamilyManagerBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@link #bind(View)}
   */
  @Deprecated
  public static FragmentFamilyManagerBinding bind(@NonNull View view,
      @Nullable Object dataBindingComponent) {
    return (FragmentFamilyManagerBinding)bind(dataBindingComponent, view, R.layout.fragment_family_manager);
  }
}
