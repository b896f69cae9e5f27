/*
 * Gives typed access to the six text views of the personal CP dialog layout, together with the
 * factories that create or attach the binding. Every inflate overload ends in inflateInternal with
 * R.layout.dialog_personal_cp, and both bind overloads wrap a view that is already inflated.
 * Overloads without a component argument pass DataBindingUtil.getDefaultComponent(). The view
 * fields are final and set only in the constructor, so they cannot change after creation.
 */
package com.ralteto.mobile.hhjz.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.nex3z.flowlayout2.R;

public abstract class DialogPersonalCpBinding extends ViewDataBinding {
  @NonNull
  public final TextView addFamilyCp;

  @NonNull
  public final TextView cpHintText;

  @NonNull
  public final TextView changeFamilyCp;

  @NonNull
  public final TextView goToCpHome;

  @NonNull
  public final TextView inviteFriend;

  @NonNull
  public final TextView unboundCp;

  /**
   * A subclass must pass the views in exactly this parameter order. The local field count goes
   * unchanged to ViewDataBinding.
   */
  protected DialogPersonalCpBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView addFamilyCp, TextView cpHintText, TextView changeFamilyCp, TextView goToCpHome,
      TextView inviteFriend, TextView unboundCp) {
    super(_bindingComponent, _root, _localFieldCount);
    this.addFamilyCp = addFamilyCp;
    this.cpHintText = cpHintText;
    this.changeFamilyCp = changeFamilyCp;
    this.goToCpHome = goToCpHome;
    this.inviteFriend = inviteFriend;
    this.unboundCp = unboundCp;
  }

  @NonNull
  public static DialogPersonalCpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // If root is null, LayoutInflater has no parent to attach to and ignores attachToRoot.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static DialogPersonalCpBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so layout params on the layout's root element are not resolved
    // against a container.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogPersonalCpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The generic type parameter on inflateInternal fixes the result type, so the returned object
    // is used as this binding without a cast here.
    return ViewDataBinding.<DialogPersonalCpBinding>inflateInternal(inflater, R.layout.dialog_personal_cp, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static DialogPersonalCpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<DialogPersonalCpBinding>inflateInternal(inflater, R.layout.dialog_personal_cp, null, false, component);
  }

  public static DialogPersonalCpBinding bind(@NonNull View view) {
    // Use this when the layout was inflated elsewhere; the view must be the root of a
    // dialog_personal_cp layout.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogPersonalCpBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the layout id passed here matching this binding's layout.
    return (DialogPersonalCpBinding)bind(component, view, R.layout.dialog_personal_cp);
  }
}
