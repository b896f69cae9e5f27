/*
 * Exposes the single parent RelativeLayout of dialog_lucky_plate and offers static entry points
 * that either inflate the layout or wrap a tree already inflated from it. The non-deprecated
 * overloads read the default binding component from DataBindingUtil and forward to the deprecated
 * ones, which pass the dialog_lucky_plate layout id to ViewDataBinding. The data binding runtime
 * supplies the concrete object that is returned.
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
 * The views of dialog_lucky_plate (what AGP generates for the layout).
 */
public abstract class DialogLuckyPlateBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.RelativeLayout parentLayout;

  protected DialogLuckyPlateBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.RelativeLayout parentLayout) {
    // The subclass must already have found parentLayout inside _root.
    super(_bindingComponent, _root, _localFieldCount);
    this.parentLayout = parentLayout;
  }

  @NonNull
  public static DialogLuckyPlateBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogLuckyPlateBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false the parent only supplies layout params and the tree stays detached.
    return ViewDataBinding.<DialogLuckyPlateBinding>inflateInternal(inflater, R.layout.dialog_lucky_plate, root, attachToRoot, component);
  }

  @NonNull
  public static DialogLuckyPlateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogLuckyPlateBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<DialogLuckyPlateBinding>inflateInternal(inflater, R.layout.dialog_lucky_plate, null, false, component);
  }

  public static DialogLuckyPlateBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogLuckyPlateBinding bind(@NonNull View view, @Nullable Object component) {
    // Valid only for a root inflated from dialog_lucky_plate, because the lookup is keyed by that
    // id.
    return (DialogLuckyPlateBinding) bind(component, view, R.layout.dialog_lucky_plate);
  }
}
