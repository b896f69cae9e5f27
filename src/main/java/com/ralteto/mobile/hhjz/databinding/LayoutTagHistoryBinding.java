/*
 * Declares the binding for layout_tag_history, exposing a delete icon, a root RelativeLayout, a
 * TagFlowLayout and a history label, with no bindable variables. Callers obtain it through the
 * static inflate or bind overloads, which all pass this layout id to ViewDataBinding, and reach
 * the views only through these final fields.
 */
package com.ralteto.mobile.hhjz.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.nex3z.flowlayout2.R;
import com.zhy.view.flowlayout.TagFlowLayout;

public abstract class LayoutTagHistoryBinding extends ViewDataBinding {
  /**
   * Each view field is set once in the constructor and stays final.
   */
  @NonNull
  public final ImageView deleteHistory;

  @NonNull
  public final RelativeLayout rootLayout;

  @NonNull
  public final TagFlowLayout tagFlowLayout;

  @NonNull
  public final TextView tvHistory;

  /**
   * The subclass passes the views from its bindings array in this parameter order.
   */
  protected LayoutTagHistoryBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                    ImageView deleteHistory, RelativeLayout rootLayout,
                                    TagFlowLayout tagFlowLayout, TextView tvHistory) {
    super(_bindingComponent, _root, _localFieldCount);
    this.deleteHistory = deleteHistory;
    this.rootLayout = rootLayout;
    this.tagFlowLayout = tagFlowLayout;
    this.tvHistory = tvHistory;
  }

  @NonNull
  public static LayoutTagHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default DataBindingComponent when none is given.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static LayoutTagHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutTagHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root and attachToRoot have the usual LayoutInflater meaning.
    return ViewDataBinding.<LayoutTagHistoryBinding>inflateInternal(inflater, R.layout.layout_tag_history, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static LayoutTagHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so the result is detached.
    return ViewDataBinding.<LayoutTagHistoryBinding>inflateInternal(inflater, R.layout.layout_tag_history, null, false, component);
  }

  public static LayoutTagHistoryBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutTagHistoryBinding bind(@NonNull View view, @Nullable Object component) {
    // Wraps an already inflated view; the cast relies on the layout id.
    return (LayoutTagHistoryBinding)bind(component, view, R.layout.layout_tag_history);
  }
}
