/*
 * Declares the binding for the cosplay-selection-by-snuid dialog: a RecyclerView list, a bold
 * title, an adapter variable and a dialog variable. The setters are abstract so implementations
 * control flagging and rebinding, while the getters return the protected fields directly. Every
 * inflate and bind factory uses the dialog_select_cosplay_by_snuid layout. The forms without a
 * component pass DataBindingUtil.getDefaultComponent().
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
import com.ralteto.mobile.hhjz.ui.cosplay.adapter.SelectCosplayBySnuidAdapter;
import com.ralteto.mobile.hhjz.ui.cosplay.fragment.RoleChoseBySnuidDialog;

public abstract class DialogSelectCosplayBySnuidBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView list;

  @NonNull
  public final CustomerBoldTextView title;

  /**
   * Adapter variable intended for the list. The getter returns whatever was last stored, including
   * null.
   */
  @Bindable
  protected SelectCosplayBySnuidAdapter mAdapter;

  /**
   * Dialog variable kept for callers of getDialog; no view in this class reads it.
   */
  @Bindable
  protected RoleChoseBySnuidDialog mDialog;

  /**
   * A subclass must supply the views in this order, list then title. The local field count goes
   * straight to ViewDataBinding.
   */
  protected DialogSelectCosplayBySnuidBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RecyclerView list, CustomerBoldTextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.list = list;
    this.title = title;
  }

  /**
   * The getter below only reads the field, so any rebinding is up to the implementation.
   */
  public abstract void setAdapter(@Nullable SelectCosplayBySnuidAdapter adapter);

  @Nullable
  public SelectCosplayBySnuidAdapter getAdapter() {
    return mAdapter;
  }

  /**
   * Implementations decide whether storing the dialog schedules a binding pass.
   */
  public abstract void setDialog(@Nullable RoleChoseBySnuidDialog dialog);

  @Nullable
  public RoleChoseBySnuidDialog getDialog() {
    return mDialog;
  }

  @NonNull
  public static DialogSelectCosplayBySnuidBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // If root is null, attachToRoot has no parent to use and is ignored.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static DialogSelectCosplayBySnuidBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent container, using the default component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogSelectCosplayBySnuidBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Every inflate overload funnels here with the dialog_select_cosplay_by_snuid layout id.
    return ViewDataBinding.<DialogSelectCosplayBySnuidBinding>inflateInternal(inflater, R.layout.dialog_select_cosplay_by_snuid, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static DialogSelectCosplayBySnuidBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and attachToRoot false, so the caller must add the returned root view
    // itself.
    return ViewDataBinding.<DialogSelectCosplayBySnuidBinding>inflateInternal(inflater, R.layout.dialog_select_cosplay_by_snuid, null, false, component);
  }

  public static DialogSelectCosplayBySnuidBinding bind(@NonNull View view) {
    // For a view already inflated from dialog_select_cosplay_by_snuid, using the default
    // component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogSelectCosplayBySnuidBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast relies on the layout id passed here identifying this binding type.
    return (DialogSelectCosplayBySnuidBinding)bind(component, view, R.layout.dialog_select_cosplay_by_snuid);
  }
}
