/*
 * Exposes the member manager layout's key input, two lists and confirm text, plus a bindable
 * reference to the FamilyMemberManagerFragment that handles its taps. The inflate overloads build
 * the tree from R.layout.fragment_family_member_manager, and bind attaches to an existing view.
 * Both go through ViewDataBinding helpers that return the concrete subclass. The fragment is set
 * only through the abstract setter, and the subclass's click handler reads it later.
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
import com.ralteto.mobile.hhjz.ui.family.FamilyMemberManagerFragment;
import com.ralteto.mobile.hhjz.widget.ClearEditText;

/**
 * The two RecyclerViews are separate fields, so callers set an adapter on each one independently.
 */
public abstract class FragmentFamilyMemberManagerBinding extends ViewDataBinding {
  @NonNull
  public final ClearEditText keyEdit;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final RecyclerView searchRecyclerView;

  @NonNull
  public final TextView confirmText;

  /**
   * Null until setFragment runs. While it is null, the subclass's click handler does nothing.
   */
  @Bindable
  protected FamilyMemberManagerFragment fragment;

  protected FragmentFamilyMemberManagerBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ClearEditText keyEdit, RecyclerView recyclerView,
      RecyclerView searchRecyclerView, TextView confirmText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.keyEdit = keyEdit;
    this.recyclerView = recyclerView;
    this.searchRecyclerView = searchRecyclerView;
    this.confirmText = confirmText;
  }

  /**
   * Implemented by the concrete binding, which also marks itself dirty and notifies observers.
   */
  public abstract void setFragment(@Nullable FamilyMemberManagerFragment fragment);

  @Nullable
  public FamilyMemberManagerFragment getFragment() {
    return fragment;
  }

  @NonNull
  public static FragmentFamilyMemberManagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Fills in the default binding component. attachToParent decides whether the root is added to
    // parent.
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentFamilyMemberManagerBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, without a parent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentFamilyMemberManagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    // Inflates fragment_family_member_manager and returns the binding mapped to it.
    return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_family_member_manager, parent, attachToParent, component);
  }

  @NonNull
  @Deprecated
  public static FragmentFamilyMemberManagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent means the root gets no container layout params.
    return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_family_member_manager, null, false, component);
  }

  public static FragmentFamilyMemberManagerBinding bind(@NonNull View view) {
    // Uses the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentFamilyMemberManagerBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast holds only for views inflated from fragment_family_member_manager.
    return (FragmentFamilyMemberManagerBinding)bind(component, view, R.layout.fragment_family_member_manager);
  }
}
