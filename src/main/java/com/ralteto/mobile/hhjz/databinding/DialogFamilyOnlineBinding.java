/*
 * Typed holder for the dialog_family_online layout, exposing a ClearEditText for keyword input and
 * a RecyclerView as public final fields, with no bindable variables. The inflate factories create
 * views from the layout through ViewDataBinding.inflateInternal, and the bind factories wrap a
 * view already inflated from it. The forms without a component argument fill in DataBindingUtil's
 * default component.
 */
package com.ralteto.mobile.hhjz.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.widget.ClearEditText;

public abstract class DialogFamilyOnlineBinding extends ViewDataBinding {

  @NonNull
  public final ClearEditText keywordEditText;

  @NonNull
  public final RecyclerView recyclerView;

  protected DialogFamilyOnlineBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ClearEditText keywordEditText, RecyclerView recyclerView) {
    // The base constructor runs first, then the final view fields are set; they stay fixed for the
    // binding's lifetime.
    super(_bindingComponent, _root, _localFieldCount);
    this.keywordEditText = keywordEditText;
    this.recyclerView = recyclerView;
  }

  @NonNull
  public static DialogFamilyOnlineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static DialogFamilyOnlineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DialogFamilyOnlineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DialogFamilyOnlineBinding>inflateInternal(inflater, R.layout.dialog_family_online, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static DialogFamilyOnlineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The parent is null and attachToRoot is false, so the inflated root is returned unattached.
    return ViewDataBinding.<DialogFamilyOnlineBinding>inflateInternal(inflater, R.layout.dialog_family_online, null, false, component);
  }

  public static DialogFamilyOnlineBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogFamilyOnlineBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only when the view came from dialog_family_online.
    return (DialogFamilyOnlineBinding)bind(component, view, R.layout.dialog_family_online);
  }
}
