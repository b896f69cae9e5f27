/*
 * Declares the cosplay-selection dialog binding: a RecyclerView list, a bold title, and two
 * bindable variables, the list adapter and the owning dialog. Subclasses implement the abstract
 * setters, while the getters here return the protected fields. Every inflate and bind factory uses
 * the dialog_select_cosplay layout. The forms without a component pass
 * DataBindingUtil.getDefaultComponent().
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
import androidx.recyclerview.widget.RecyclerView;

import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.ui.common.widget.CustomerBoldTextView;
import com.ralteto.mobile.hhjz.ui.cosplay.adapter.SelectCosplayAdapter;
import com.ralteto.mobile.hhjz.ui.cosplay.fragment.RoleChoseDialog;

public abstract class DialogSelectCosplayBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView list;

  @NonNull
  public final CustomerBoldTextView title;

  /**
   * The subclass installs this on list during a binding pass; a null adapter is passed through to
   * the RecyclerView as is.
   */
  @Bindable
  protected SelectCosplayAdapter mAdapter;

  /**
   * Kept so the getter can return it; the subclass's setter only stores it.
   */
  @Bindable
  protected RoleChoseDialog mDialog;

  /**
   * Views must be passed in this parameter order, list then title.
   */
  protected DialogSelectCosplayBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView list, CustomerBoldTextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.list = list;
    this.title = title;
  }

  /**
   * The implementation decides whether setting this schedules a rebind; the getter below only
   * reads the field.
   */
  public abstract void setAdapter(@Nullable SelectCosplayAdapter adapter);

  @Nullable
  public SelectCosplayAdapter getAdapter() {
    return mAdapter;
  }

  /**
   * No view in this layout is updated from this value, so setting it changes only what getDialog
   * returns.
   */
  public abstract void setDialog(@Nullable RoleChoseDialog dialog);

  @Nullable
  public RoleChoseDialog getDialog() {
    return mDialog;
  }

  @NonNull
  public static DialogSelectCosplayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With a null root, attachToRoot is ignored because there is no parent.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static DialogSelectCosplayBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent container, using the default component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogSelectCosplayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Every inflate overload reaches this call with the dialog_select_cosplay layout id.
    return ViewDataBinding.<DialogSelectCosplayBinding>inflateInternal(inflater, R.layout.dialog_select_cosplay, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static DialogSelectCosplayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<DialogSelectCosplayBinding>inflateInternal(inflater, R.layout.dialog_select_cosplay, null, false, component);
  }

  public static DialogSelectCosplayBinding bind(@NonNull View view) {
    // For a view already inflated from dialog_select_cosplay.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogSelectCosplayBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the layout id identifying this binding type.
    return (DialogSelectCosplayBinding)bind(component, view, R.layout.dialog_select_cosplay);
  }
}
