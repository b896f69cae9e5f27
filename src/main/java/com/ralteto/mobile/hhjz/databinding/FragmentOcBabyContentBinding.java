/*
 * Holds the loading image and RecyclerView of the OC baby content layout, plus one bindable
 * variable, the adapter. The concrete subclass implements setAdapter, which stores the adapter in
 * mAdapter and schedules the pass that installs it on recyclerView. getAdapter returns whatever
 * was last stored. The static inflate and bind overloads add DataBindingUtil's default component
 * where needed and tie the binding to fragment_oc_baby_content.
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
 * The views of fragment_oc_baby_content (what AGP generates for the layout).
 */
public abstract class FragmentOcBabyContentBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.ImageView imgLoading;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView recyclerView;

  /**
   * Written only by setAdapter in the subclass. It is null until set, and a null value is passed
   * on to recyclerView when bound.
   */
  @Bindable
  protected com.ralteto.mobile.hhjz.ui.cosplay.adapter.OcBabyContentAdapter mAdapter;

  /**
   * The subclass passes imgLoading from slot 1 and recyclerView from slot 2.
   */
  protected FragmentOcBabyContentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.ImageView imgLoading,
      androidx.recyclerview.widget.RecyclerView recyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imgLoading = imgLoading;
    this.recyclerView = recyclerView;
  }

  /**
   * The adapter reaches the RecyclerView only on the next binding pass, not during this call.
   */
  public abstract void setAdapter(@Nullable com.ralteto.mobile.hhjz.ui.cosplay.adapter.OcBabyContentAdapter adapter);

  @Nullable
  public com.ralteto.mobile.hhjz.ui.cosplay.adapter.OcBabyContentAdapter getAdapter() {
    return mAdapter;
  }

  @NonNull
  public static FragmentOcBabyContentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentOcBabyContentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout id is fixed here; parent, attachToRoot and component are passed through.
    return ViewDataBinding.<FragmentOcBabyContentBinding>inflateInternal(inflater, R.layout.fragment_oc_baby_content, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentOcBabyContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentOcBabyContentBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // No parent and no attaching, so the returned root is detached.
    return ViewDataBinding.<FragmentOcBabyContentBinding>inflateInternal(inflater, R.layout.fragment_oc_baby_content, null, false, component);
  }

  public static FragmentOcBabyContentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentOcBabyContentBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only for views inflated from fragment_oc_baby_content.
    return (FragmentOcBabyContentBinding) bind(component, view, R.layout.fragment_oc_baby_content);
  }
}
