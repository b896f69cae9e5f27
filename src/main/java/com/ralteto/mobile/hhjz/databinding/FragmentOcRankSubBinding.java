/*
 * Exposes the RecyclerView of the fragment_oc_rank_sub layout and holds an OcYcRankSubAdapter that
 * the layout binds into it. The adapter lives in the @Bindable field mAdapter; setAdapter is left
 * to the generated subclass, which records the change and schedules the view update, while
 * getAdapter just reads the field. The static inflate and bind overloads all end in
 * ViewDataBinding with this layout's id, using DataBindingUtil's default component when none is
 * given.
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
 * The views of fragment_oc_rank_sub (what AGP generates for the layout).
 */
public abstract class FragmentOcRankSubBinding extends ViewDataBinding {
  @NonNull
  public final androidx.recyclerview.widget.RecyclerView recyclerView;

  /**
   * Written only through setAdapter in the subclass; it may be null, and the view update then
   * hands that null on to the RecyclerView.
   */
  @Bindable
  protected com.ralteto.mobile.hhjz.ui.cosplay.adapter.OcYcRankSubAdapter mAdapter;

  protected FragmentOcRankSubBinding(Object _bindingComponent, View _root, int _localFieldCount,
      androidx.recyclerview.widget.RecyclerView recyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recyclerView = recyclerView;
  }

  /**
   * Implementations store the adapter and mark it dirty; the RecyclerView receives it on the next
   * binding pass, not during this call.
   */
  public abstract void setAdapter(@Nullable com.ralteto.mobile.hhjz.ui.cosplay.adapter.OcYcRankSubAdapter adapter);

  @Nullable
  public com.ralteto.mobile.hhjz.ui.cosplay.adapter.OcYcRankSubAdapter getAdapter() {
    return mAdapter;
  }

  @NonNull
  public static FragmentOcRankSubBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentOcRankSubBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentOcRankSubBinding>inflateInternal(inflater, R.layout.fragment_oc_rank_sub, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentOcRankSubBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentOcRankSubBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<FragmentOcRankSubBinding>inflateInternal(inflater, R.layout.fragment_oc_rank_sub, null, false, component);
  }

  public static FragmentOcRankSubBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentOcRankSubBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentOcRankSubBinding) bind(component, view, R.layout.fragment_oc_rank_sub);
  }
}
