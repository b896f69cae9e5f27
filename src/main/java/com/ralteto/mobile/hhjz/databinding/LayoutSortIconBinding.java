/*
 * Declares the binding for layout_sort_icon, which exposes a single TextView and no variables.
 * Every static inflate and bind overload forwards to ViewDataBinding with this layout id and
 * returns the concrete subclass.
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

public abstract class LayoutSortIconBinding extends ViewDataBinding {
  /**
   * Assigned once in the constructor; the only view this binding exposes.
   */
  @NonNull
  public final TextView tvContent;

  protected LayoutSortIconBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                  TextView tvContent) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvContent = tvContent;
  }

  @NonNull
  public static LayoutSortIconBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Falls back to the default DataBindingComponent.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static LayoutSortIconBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutSortIconBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The root and attachToRoot arguments behave as they do for LayoutInflater.
    return ViewDataBinding.<LayoutSortIconBinding>inflateInternal(inflater, R.layout.layout_sort_icon, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static LayoutSortIconBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<LayoutSortIconBinding>inflateInternal(inflater, R.layout.layout_sort_icon, null, false, component);
  }

  public static LayoutSortIconBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutSortIconBinding bind(@NonNull View view, @Nullable Object component) {
    // Wraps an already inflated view; the cast depends on the layout id matching this class.
    return (LayoutSortIconBinding)bind(component, view, R.layout.layout_sort_icon);
  }
}
