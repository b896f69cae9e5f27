/*
 * Exposes the single RecyclerView of the IM additional-panel layout and the static factories for
 * its binding. Callers choose between inflating into an optional parent, inflating with no parent,
 * or wrapping an existing view with bind. Every path resolves to inflateInternal or the base bind
 * with R.layout.fragment_im_additional, and the shorter overloads add DataBindingUtil's default
 * component first.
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
 * The views of fragment_im_additional (what AGP generates for the layout).
 */
public abstract class FragmentImAdditionalBinding extends ViewDataBinding {
  @NonNull
  public final androidx.recyclerview.widget.RecyclerView recyclerView;

  /**
   * The subclass supplies recyclerView from slot 1 of its binding array, and passes 0 observable
   * local fields.
   */
  protected FragmentImAdditionalBinding(Object _bindingComponent, View _root, int _localFieldCount,
      androidx.recyclerview.widget.RecyclerView recyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recyclerView = recyclerView;
  }

  @NonNull
  public static FragmentImAdditionalBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates to the deprecated overload with the default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentImAdditionalBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout id is fixed, so the parent, attachToRoot and component are the only inputs that
    // vary.
    return ViewDataBinding.<FragmentImAdditionalBinding>inflateInternal(inflater, R.layout.fragment_im_additional, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentImAdditionalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentImAdditionalBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // No parent and no attaching, so the returned root is not inside any view group.
    return ViewDataBinding.<FragmentImAdditionalBinding>inflateInternal(inflater, R.layout.fragment_im_additional, null, false, component);
  }

  public static FragmentImAdditionalBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentImAdditionalBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only for views inflated from fragment_im_additional.
    return (FragmentImAdditionalBinding) bind(component, view, R.layout.fragment_im_additional);
  }
}
