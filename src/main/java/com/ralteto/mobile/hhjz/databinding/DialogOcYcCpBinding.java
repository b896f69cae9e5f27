/*
 * Exposes three text views of dialog_oc_yc_cp by id and supplies static ways to inflate that
 * layout or bind to a root already inflated from it. The non-deprecated overloads fetch the
 * default binding component from DataBindingUtil and forward to the deprecated ones, which hand
 * the layout id to ViewDataBinding. No variable setters are declared, so the three fields are all
 * a caller gets.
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
 * The views of dialog_oc_yc_cp (what AGP generates for the layout).
 */
public abstract class DialogOcYcCpBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.TextView goToCpHomeView;

  @NonNull
  public final android.widget.TextView unboundCpView;

  @NonNull
  public final android.widget.TextView thirdTextView;

  /**
   * All three parameters are TextView, so only the argument order ties each view to its field;
   * subclasses must pass goToCpHomeView, unboundCpView and thirdTextView in that order.
   */
  protected DialogOcYcCpBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.TextView goToCpHomeView,
      android.widget.TextView unboundCpView,
      android.widget.TextView thirdTextView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.goToCpHomeView = goToCpHomeView;
    this.unboundCpView = unboundCpView;
    this.thirdTextView = thirdTextView;
  }

  @NonNull
  public static DialogOcYcCpBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogOcYcCpBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the tree is added to root; with false, root is used only for layout
    // params.
    return ViewDataBinding.<DialogOcYcCpBinding>inflateInternal(inflater, R.layout.dialog_oc_yc_cp, root, attachToRoot, component);
  }

  @NonNull
  public static DialogOcYcCpBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogOcYcCpBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Detached inflation: the caller adds getRoot() to a container.
    return ViewDataBinding.<DialogOcYcCpBinding>inflateInternal(inflater, R.layout.dialog_oc_yc_cp, null, false, component);
  }

  public static DialogOcYcCpBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogOcYcCpBinding bind(@NonNull View view, @Nullable Object component) {
    return (DialogOcYcCpBinding) bind(component, view, R.layout.dialog_oc_yc_cp);
  }
}
