/*
 * Declares the handle to the single RecyclerView of the fragment_all_cp_ring layout, along with
 * the inflate and bind entry points. The short overloads add DataBindingUtil's default component
 * and forward to the deprecated forms, which call ViewDataBinding to inflate or attach. An
 * AllCpRingAdapter is kept as a bindable variable. Setting it is left to the subclass, and the
 * getter returns the stored value.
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
import com.ralteto.mobile.hhjz.ui.cosplay.adapter.AllCpRingAdapter;

public abstract class FragmentAllCpRingBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Marked bindable so that changes announced through notifyPropertyChanged reach registered
   * property callbacks.
   */
  @Bindable
  protected AllCpRingAdapter mAdapter;

  /**
   * recyclerView is passed in after it has been found in the inflated tree.
   */
  protected FragmentAllCpRingBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView recyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recyclerView = recyclerView;
  }

  public abstract void setAdapter(@Nullable AllCpRingAdapter adapter);

  @Nullable
  public AllCpRingAdapter getAdapter() {
    return mAdapter;
  }

  @NonNull
  public static FragmentAllCpRingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the inflated tree is added to root; with false, root only supplies
    // layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentAllCpRingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentAllCpRingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentAllCpRingBinding>inflateInternal(inflater, R.layout.fragment_all_cp_ring, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static FragmentAllCpRingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with a null parent and attachToRoot false, so no container layout parameters apply.
    return ViewDataBinding.<FragmentAllCpRingBinding>inflateInternal(inflater, R.layout.fragment_all_cp_ring, null, false, component);
  }

  public static FragmentAllCpRingBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentAllCpRingBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Attaches to a view already inflated from fragment_all_cp_ring instead of inflating a new
    // one.
    return (FragmentAllCpRingBinding)ViewDataBinding.bind(component, view, R.layout.fragment_all_cp_ring);
  }
}
