/*
 * Gives typed access to the views of the notice edit layout: two text inputs, a container and a
 * count label. The layout declares no bindable variables, so the binding only finds views and has
 * no data to push into them. The inflate overloads build the tree from
 * R.layout.fragment_family_notice_edit, and bind attaches to an existing view. Both go through
 * ViewDataBinding helpers that return the concrete subclass, which fills the final fields.
 */
package com.ralteto.mobile.hhjz.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.nex3z.flowlayout2.R;

/**
 * Has no getters or setters for data, only final view references, so callers set text and
 * listeners on these views directly.
 */
public abstract class FragmentFamilyNoticeEditBinding extends ViewDataBinding {
  @NonNull
  public final EditText contentEdit;

  @NonNull
  public final EditText linkEdit;

  @NonNull
  public final FrameLayout containerLayout;

  @NonNull
  public final TextView countText;

  /**
   * Stores each view in its final field. _localFieldCount tells the base class how many observable
   * objects the subclass watches.
   */
  protected FragmentFamilyNoticeEditBinding(Object _bindingComponent, View _root,
      int _localFieldCount, EditText contentEdit, EditText linkEdit, FrameLayout containerLayout,
      TextView countText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.contentEdit = contentEdit;
    this.linkEdit = linkEdit;
    this.containerLayout = containerLayout;
    this.countText = countText;
  }

  @NonNull
  public static FragmentFamilyNoticeEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Supplies the default binding component. attachToParent decides whether the root joins
    // parent.
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentFamilyNoticeEditBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, without a parent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentFamilyNoticeEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    // Inflates fragment_family_notice_edit and returns the binding mapped to it.
    return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_family_notice_edit, parent, attachToParent, component);
  }

  @NonNull
  @Deprecated
  public static FragmentFamilyNoticeEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent means the root gets no container layout params.
    return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_family_notice_edit, null, false, component);
  }

  public static FragmentFamilyNoticeEditBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentFamilyNoticeEditBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast holds only for views inflated from fragment_family_notice_edit.
    return (FragmentFamilyNoticeEditBinding)bind(component, view, R.layout.fragment_family_notice_edit);
  }
}
