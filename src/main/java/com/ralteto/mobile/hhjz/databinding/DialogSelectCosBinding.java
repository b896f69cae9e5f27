/*
 * Declares the cos-selection dialog binding: three views (a tab indicator, a bold title and a
 * pager) and two bindable variables, the dialog and a list of names. The setters are abstract so
 * that an implementation can mark its dirty flags and schedule a rebind, while the getters here
 * read the protected fields directly. Every inflate and bind factory resolves to the
 * dialog_select_cos layout. The short forms supply DataBindingUtil's default component.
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
import com.ralteto.mobile.hhjz.ui.common.widget.CustomerBoldTextView;
import com.ralteto.mobile.hhjz.ui.cosplay.widget.SelectCosDialog;
import com.ralteto.mobile.hhjz.widget.NoScrollViewPager;

import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;

public abstract class DialogSelectCosBinding extends ViewDataBinding {
  @NonNull
  public final MagicIndicator indicator;

  @NonNull
  public final CustomerBoldTextView title;

  @NonNull
  public final NoScrollViewPager viewPager;

  /**
   * Read by the subclass when a tab is selected; null is allowed and makes that selection return
   * false.
   */
  @Bindable
  protected SelectCosDialog mDialog;

  /**
   * Titles handed to the indicator binder as they are, including null.
   */
  @Bindable
  protected List<String> mNames;

  protected DialogSelectCosBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MagicIndicator indicator, CustomerBoldTextView title, NoScrollViewPager viewPager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.indicator = indicator;
    this.title = title;
    this.viewPager = viewPager;
  }

  /**
   * Implementations must store the value and request a rebind, because the getter below only
   * returns the field.
   */
  public abstract void setDialog(@Nullable SelectCosDialog dialog);

  @Nullable
  public SelectCosDialog getDialog() {
    return mDialog;
  }

  /**
   * Unlike the dialog, a new names list is meant to rebuild the indicator, so implementations
   * should mark it dirty.
   */
  public abstract void setNames(@Nullable List<String> names);

  @Nullable
  public List<String> getNames() {
    return mNames;
  }

  @NonNull
  public static DialogSelectCosBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With a null root, attachToRoot has no parent to act on.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static DialogSelectCosBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogSelectCosBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Every overload reaches this call, so R.layout.dialog_select_cos is the only layout this
    // binding inflates.
    return ViewDataBinding.<DialogSelectCosBinding>inflateInternal(inflater, R.layout.dialog_select_cos, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static DialogSelectCosBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<DialogSelectCosBinding>inflateInternal(inflater, R.layout.dialog_select_cos, null, false, component);
  }

  public static DialogSelectCosBinding bind(@NonNull View view) {
    // Wraps an already inflated dialog_select_cos root using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogSelectCosBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the layout id passed here identifying this binding type.
    return (DialogSelectCosBinding)bind(component, view, R.layout.dialog_select_cos);
  }
}
