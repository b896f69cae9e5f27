/*
 * Exposes the family member layout's background view, label and list, plus a bindable reference to
 * the FamilyMemberFragment that drives it. The inflate overloads build the tree from
 * R.layout.fragment_family_member, and bind attaches to an existing view. Both go through
 * ViewDataBinding helpers that return the concrete subclass. The fragment is set through the
 * abstract setFragment, and the subclass's click handler reads it when the label is tapped.
 */
package com.ralteto.mobile.hhjz.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.ui.family.FamilyMemberFragment;

public abstract class FragmentFamilyMemberBinding extends ViewDataBinding {
  @NonNull
  public final View commonBgView;

  @NonNull
  public final TextView label;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Stays null until setFragment runs. The subclass's click handler checks for null, so taps
   * before then do nothing.
   */
  @Bindable
  protected FamilyMemberFragment fragment;

  protected FragmentFamilyMemberBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View commonBgView, TextView label, RecyclerView recyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.commonBgView = commonBgView;
    this.label = label;
    this.recyclerView = recyclerView;
  }

  /**
   * Abstract so the implementation can flag and schedule a rebind as well as store the value.
   */
  public abstract void setFragment(@Nullable FamilyMemberFragment fragment);

  @Nullable
  public FamilyMemberFragment getFragment() {
    return fragment;
  }

  @NonNull
  public static FragmentFamilyMemberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Supplies the default binding component. attachToParent decides whether the root joins
    // parent.
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentFamilyMemberBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, without a parent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentFamilyMemberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    // Inflates fragment_family_member and returns the binding that the library maps to that
    // layout.
    return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_family_member, parent, attachToParent, component);
  }

  @NonNull
  @Deprecated
  public static FragmentFamilyMemberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passing a null parent means no container layout params reach the root.
    return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_family_member, null, false, component);
  }

  public static FragmentFamilyMemberBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentFamilyMemberBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only for views inflated from fragment_family_member.
    return (FragmentFamilyMemberBinding)bind(component, view, R.layout.fragment_family_member);
  }
}
