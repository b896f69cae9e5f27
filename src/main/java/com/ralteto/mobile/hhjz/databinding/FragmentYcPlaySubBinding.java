/*
 * Abstract binding for the fragment_yc_play_sub layout. It exposes a FrameLayout and a
 * RecyclerView and holds a bindable OcIslandBabyTabAdapter that subclasses store through
 * setAdapter. The static inflate and bind overloads all reach ViewDataBinding.inflateInternal or
 * bind with R.layout.fragment_yc_play_sub. The forms without a component use DataBindingUtil's
 * default component.
 */
package com.ralteto.mobile.hhjz.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.ui.cosplay.adapter.OcIslandBabyTabAdapter;

public abstract class FragmentYcPlaySubBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout frameLayout;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Adapter that the implementing class installs on recyclerView during binding; may be null.
   */
  @Bindable
  protected OcIslandBabyTabAdapter mAdapter;

  protected FragmentYcPlaySubBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout frameLayout, RecyclerView recyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.frameLayout = frameLayout;
    this.recyclerView = recyclerView;
  }

  @Nullable
  public OcIslandBabyTabAdapter getAdapter() {
    return mAdapter;
  }

  /**
   * Implementations store the adapter, flag it dirty, notify observers and request a rebind.
   */
  public abstract void setAdapter(@Nullable OcIslandBabyTabAdapter adapter);

  @NonNull
  public static FragmentYcPlaySubBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates to the component overload with no parent and no attachment.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentYcPlaySubBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Forwards parent and attach choice with the default component added.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentYcPlaySubBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates fragment_yc_play_sub and builds the matching binding, cast to this type.
    return ViewDataBinding.<FragmentYcPlaySubBinding>inflateInternal(inflater, R.layout.fragment_yc_play_sub, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static FragmentYcPlaySubBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Same as the four-argument form with a null parent and attachToRoot false.
    return ViewDataBinding.<FragmentYcPlaySubBinding>inflateInternal(inflater, R.layout.fragment_yc_play_sub, null, false, component);
  }

  public static FragmentYcPlaySubBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentYcPlaySubBinding bind(@NonNull View view, @Nullable Object component) {
    // Builds a binding over an existing view, using the layout id to choose the binding class.
    return (FragmentYcPlaySubBinding)bind(component, view, R.layout.fragment_yc_play_sub);
  }
}
