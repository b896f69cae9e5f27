/*
 * Exposes the views of dialog_cos_im_setting by id, one divider view and five bold text views, and
 * supplies static ways to inflate the layout or bind to a tree inflated from it. The two
 * non-deprecated entry points take the default binding component from DataBindingUtil and pass it
 * to the deprecated overloads. Those overloads hand the dialog_cos_im_setting layout id to
 * ViewDataBinding. No variable setters are declared, so the fields are the whole public surface.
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
 * The views of dialog_cos_im_setting (what AGP generates for the layout).
 */
public abstract class DialogCosImSettingBinding extends ViewDataBinding {
  /**
   * Typed as a plain View, so only View methods are available without a cast.
   */
  @NonNull
  public final android.view.View line1;

  @NonNull
  public final com.ralteto.mobile.hhjz.ui.common.widget.CustomerBoldTextView tvAdminShield;

  @NonNull
  public final com.ralteto.mobile.hhjz.ui.common.widget.CustomerBoldTextView tvAllAccusation;

  @NonNull
  public final com.ralteto.mobile.hhjz.ui.common.widget.CustomerBoldTextView tvComplaint;

  @NonNull
  public final com.ralteto.mobile.hhjz.ui.common.widget.CustomerBoldTextView tvMainPage;

  @NonNull
  public final com.ralteto.mobile.hhjz.ui.common.widget.CustomerBoldTextView tvShield;

  /**
   * Five parameters share the CustomerBoldTextView type, so a subclass that swaps two of them
   * still compiles; the order must match the field order above.
   */
  protected DialogCosImSettingBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.view.View line1,
      com.ralteto.mobile.hhjz.ui.common.widget.CustomerBoldTextView tvAdminShield,
      com.ralteto.mobile.hhjz.ui.common.widget.CustomerBoldTextView tvAllAccusation,
      com.ralteto.mobile.hhjz.ui.common.widget.CustomerBoldTextView tvComplaint,
      com.ralteto.mobile.hhjz.ui.common.widget.CustomerBoldTextView tvMainPage,
      com.ralteto.mobile.hhjz.ui.common.widget.CustomerBoldTextView tvShield) {
    super(_bindingComponent, _root, _localFieldCount);
    this.line1 = line1;
    this.tvAdminShield = tvAdminShield;
    this.tvAllAccusation = tvAllAccusation;
    this.tvComplaint = tvComplaint;
    this.tvMainPage = tvMainPage;
    this.tvShield = tvShield;
  }

  @NonNull
  public static DialogCosImSettingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // getDefaultComponent returns null when none was set, and the binding then runs without a
    // component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogCosImSettingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DialogCosImSettingBinding>inflateInternal(inflater, R.layout.dialog_cos_im_setting, root, attachToRoot, component);
  }

  @NonNull
  public static DialogCosImSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogCosImSettingBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Creates the tree with no parent; the caller attaches getRoot() itself.
    return ViewDataBinding.<DialogCosImSettingBinding>inflateInternal(inflater, R.layout.dialog_cos_im_setting, null, false, component);
  }

  public static DialogCosImSettingBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogCosImSettingBinding bind(@NonNull View view, @Nullable Object component) {
    // The result is only meaningful for a root inflated from dialog_cos_im_setting, since the
    // lookup is keyed by that layout id.
    return (DialogCosImSettingBinding) bind(component, view, R.layout.dialog_cos_im_setting);
  }
}
