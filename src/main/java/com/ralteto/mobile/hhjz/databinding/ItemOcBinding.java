/*
 * Exposes the two text views of the item_oc layout and holds the OcBean whose data is shown in
 * them. The static inflate and bind factories create the binding or attach it to an existing view,
 * all using this layout's resource id. The data then arrives through setOc, which a subclass
 * implements to store it and schedule the update.
 */
package com.ralteto.mobile.hhjz.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.ui.cosplay.bean.OcBean;

public abstract class ItemOcBinding extends ViewDataBinding {
  @NonNull
  public final TextView idView;

  @NonNull
  public final TextView nameView;

  /**
   * Assigned only by the subclass's setOc; getOc returns it unchanged.
   */
  @Bindable
  protected OcBean mOc;

  protected ItemOcBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView idView, TextView nameView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.idView = idView;
    this.nameView = nameView;
  }

  /**
   * Null is accepted.
   */
  public abstract void setOc(@Nullable OcBean oc);

  @Nullable
  public OcBean getOc() {
    return mOc;
  }

  @NonNull
  public static ItemOcBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component from DataBindingUtil; when root is non-null and attachToRoot is
    // true, the view is added to root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemOcBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemOcBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // All the other inflate overloads end here, passing this layout's resource id.
    return ViewDataBinding.<ItemOcBinding>inflateInternal(inflater, R.layout.item_oc, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static ItemOcBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // No parent is given, so the view comes back unattached.
    return ViewDataBinding.<ItemOcBinding>inflateInternal(inflater, R.layout.item_oc, null, false, component);
  }

  public static ItemOcBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemOcBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only when the view is the root of an item_oc layout.
    return (ItemOcBinding)bind(component, view, R.layout.item_oc);
  }
}
