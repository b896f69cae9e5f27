/*
 * Gives typed, non-null handles to the three radio buttons and the frame container of the
 * fragment_oc_cp_rank layout, plus static factories that produce a binding for it. Every inflate
 * overload ends in ViewDataBinding.inflateInternal with this layout's id, and bind hands an
 * already inflated view to the base bind. Overloads without a component pass DataBindingUtil's
 * default component. The constructor only stores the views it is given, so the concrete subclass
 * decides which located view fills each field.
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
 * The views of fragment_oc_cp_rank (what AGP generates for the layout).
 */
public abstract class FragmentOcCpRankBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.RadioButton rbNew;

  @NonNull
  public final android.widget.RadioButton rbMonth;

  @NonNull
  public final android.widget.RadioButton rbTotal;

  @NonNull
  public final android.widget.FrameLayout frameContainer;

  /**
   * Called by the concrete subclass once it has found the views; the field count goes unchanged to
   * ViewDataBinding and each view is stored as given.
   */
  protected FragmentOcCpRankBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.RadioButton rbNew,
      android.widget.RadioButton rbMonth,
      android.widget.RadioButton rbTotal,
      android.widget.FrameLayout frameContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rbNew = rbNew;
    this.rbMonth = rbMonth;
    this.rbTotal = rbTotal;
    this.frameContainer = frameContainer;
  }

  @NonNull
  public static FragmentOcCpRankBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentOcCpRankBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Every inflate path ends here or at the two-argument twin below, passing this layout's id so
    // the base class builds the matching binding; root may be null.
    return ViewDataBinding.<FragmentOcCpRankBinding>inflateInternal(inflater, R.layout.fragment_oc_cp_rank, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentOcCpRankBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentOcCpRankBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<FragmentOcCpRankBinding>inflateInternal(inflater, R.layout.fragment_oc_cp_rank, null, false, component);
  }

  public static FragmentOcCpRankBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentOcCpRankBinding bind(@NonNull View view, @Nullable Object component) {
    // Reuses a view already inflated from this layout instead of inflating a new one, and casts
    // the base result to this type.
    return (FragmentOcCpRankBinding) bind(component, view, R.layout.fragment_oc_cp_rank);
  }
}
