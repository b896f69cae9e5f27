/*
 * Declares the typed view holder for the dialog_family_cp_v2 layout. It exposes the layout's
 * divider, list and two text views as final fields and holds one bindable adapter variable. Every
 * inflate overload ends in ViewDataBinding.inflateInternal with that layout id, and the shorter
 * forms fill in DataBindingUtil's default component when the caller gives none. The bind overloads
 * wrap a view that was already inflated from the same layout. A subclass supplies setAdapter,
 * which is where the adapter reaches the list.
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
import androidx.recyclerview.widget.RecyclerView;

import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.ui.cosplay.adapter.FamilyCpV2Adapter;

public abstract class DialogFamilyCpV2Binding extends ViewDataBinding {

  @NonNull
  public final View lineView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView subtitleView;

  @NonNull
  public final TextView titleView;

  /**
   * getAdapter reads this field. It is protected so the subclass's setAdapter can store into it
   * and its binding pass can read it back.
   */
  @Bindable
  protected FamilyCpV2Adapter mAdapter;

  protected DialogFamilyCpV2Binding(Object _bindingComponent, View _root, int _localFieldCount,
      View lineView, RecyclerView recyclerView, TextView subtitleView, TextView titleView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.lineView = lineView;
    this.recyclerView = recyclerView;
    this.subtitleView = subtitleView;
    this.titleView = titleView;
  }

  /**
   * The generated subclass implements this. It stores the value and schedules a rebind rather than
   * touching the list at once.
   */
  public abstract void setAdapter(@Nullable FamilyCpV2Adapter adapter);

  @Nullable
  public FamilyCpV2Adapter getAdapter() {
    return mAdapter;
  }

  @NonNull
  public static DialogFamilyCpV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // attachToRoot has LayoutInflater's meaning: when false, the root only supplies layout
    // parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static DialogFamilyCpV2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DialogFamilyCpV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DialogFamilyCpV2Binding>inflateInternal(inflater, R.layout.dialog_family_cp_v2, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static DialogFamilyCpV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<DialogFamilyCpV2Binding>inflateInternal(inflater, R.layout.dialog_family_cp_v2, null, false, component);
  }

  public static DialogFamilyCpV2Binding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogFamilyCpV2Binding bind(@NonNull View view, @Nullable Object component) {
    // The base bind lookup is cast to this type, so the view must come from dialog_family_cp_v2.
    return (DialogFamilyCpV2Binding)bind(component, view, R.layout.dialog_family_cp_v2);
  }
}
