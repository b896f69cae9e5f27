/*
 * Declares the binding for the dialog_select_ring layout. It exposes the recycler view, the
 * all-ring text view and the title text view as final fields, plus one bindable SelectRingAdapter.
 * The implementation moves the adapter into the recycler view during a binding pass. The static
 * inflate and bind overloads create or attach a binding for this layout, and they use
 * DataBindingUtil's default component when none is supplied.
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
import com.ralteto.mobile.hhjz.ui.cosplay.adapter.SelectRingAdapter;

public abstract class DialogSelectRingBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView allRing;

  @NonNull
  public final TextView title;

  /**
   * Returned by getAdapter. The implementation sets it and then installs it on recyclerView.
   */
  @Bindable
  protected SelectRingAdapter mAdapter;

  /**
   * The parameter order is recyclerView, allRing, title. The implementation fills these from slots
   * 1, 3 and 2, so the order here does not follow slot order.
   */
  protected DialogSelectRingBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView recyclerView, TextView allRing, TextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recyclerView = recyclerView;
    this.allRing = allRing;
    this.title = title;
  }

  public abstract void setAdapter(@Nullable SelectRingAdapter adapter);

  @Nullable
  public SelectRingAdapter getAdapter() {
    return mAdapter;
  }

  /**
   * Delegates with the default component. attachToRoot true adds the inflated layout to root.
   */
  @NonNull
  public static DialogSelectRingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflated without a parent and not attached.
   */
  @NonNull
  public static DialogSelectRingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogSelectRingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DialogSelectRingBinding>inflateInternal(inflater, R.layout.dialog_select_ring, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static DialogSelectRingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<DialogSelectRingBinding>inflateInternal(inflater, R.layout.dialog_select_ring, null, false, component);
  }

  /**
   * Binds an existing view from this layout using the default component.
   */
  public static DialogSelectRingBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogSelectRingBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast expects the view to have been inflated from dialog_select_ring.
    return (DialogSelectRingBinding)bind(component, view, R.layout.dialog_select_ring);
  }
}
