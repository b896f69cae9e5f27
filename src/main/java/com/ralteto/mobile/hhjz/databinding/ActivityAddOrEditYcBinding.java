/*
 * Abstract binding for activity_add_or_edit_yc that exposes no views. Its static inflate and bind
 * overloads all pass R.layout.activity_add_or_edit_yc to ViewDataBinding's inflateInternal or
 * bind, filling in DataBindingUtil's default component when the caller gives none.
 */
package com.ralteto.mobile.hhjz.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.nex3z.flowlayout2.R;

/**
 * The views of activity_add_or_edit_yc (what AGP generates for the layout).
 */
public abstract class ActivityAddOrEditYcBinding extends ViewDataBinding {
  protected ActivityAddOrEditYcBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static ActivityAddOrEditYcBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // attachToRoot works as in LayoutInflater.inflate: true adds the view to root at once, and
    // false uses root only for layout params.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityAddOrEditYcBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityAddOrEditYcBinding>inflateInternal(inflater, R.layout.activity_add_or_edit_yc, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityAddOrEditYcBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityAddOrEditYcBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // With no parent the view is inflated detached, so the layout root's layout params are not
    // applied.
    return ViewDataBinding.<ActivityAddOrEditYcBinding>inflateInternal(inflater, R.layout.activity_add_or_edit_yc, null, false, component);
  }

  public static ActivityAddOrEditYcBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityAddOrEditYcBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root inflated from this layout, carrying the layout tag that the mapper
    // checks before it builds the binding.
    return (ActivityAddOrEditYcBinding) bind(component, view, R.layout.activity_add_or_edit_yc);
  }
}
