/*
 * Abstract binding for activity_family_im that exposes the FrameLayout with id container as a
 * final field, set once by the subclass constructor. Its static inflate and bind overloads pass
 * R.layout.activity_family_im to ViewDataBinding's inflateInternal or bind, substituting
 * DataBindingUtil's default component where none is given.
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
 * The views of activity_family_im (what AGP generates for the layout).
 */
public abstract class ActivityFamilyImBinding extends ViewDataBinding {
  /**
   * Filled from the view that the concrete binding finds by the id container.
   */
  @NonNull
  public final android.widget.FrameLayout container;

  protected ActivityFamilyImBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.FrameLayout container) {
    super(_bindingComponent, _root, _localFieldCount);
    this.container = container;
  }

  @NonNull
  public static ActivityFamilyImBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // attachToRoot works as in LayoutInflater.inflate; with false, root only supplies layout
    // params.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityFamilyImBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityFamilyImBinding>inflateInternal(inflater, R.layout.activity_family_im, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityFamilyImBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityFamilyImBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // With no parent the view is inflated detached and its root layout params are dropped.
    return ViewDataBinding.<ActivityFamilyImBinding>inflateInternal(inflater, R.layout.activity_family_im, null, false, component);
  }

  public static ActivityFamilyImBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityFamilyImBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the inflated root of this layout, whose tag the mapper checks before
    // building the binding.
    return (ActivityFamilyImBinding) bind(component, view, R.layout.activity_family_im);
  }
}
