/*
 * Declares the handle to the RecyclerView of the fragment_base_family_market layout and the
 * inflate and bind entry points for it. No bindable fields or setters are declared, so the binding
 * exposes the view only. The short overloads add DataBindingUtil's default component and forward
 * to the deprecated forms that call ViewDataBinding.
 */
package com.ralteto.mobile.hhjz.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.nex3z.flowlayout2.R;

public abstract class FragmentBaseFamilyMarketBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView recyclerView;

  /**
   * The subclass passes the layout's root here, since the RecyclerView is slot 0 of its binding
   * array.
   */
  protected FragmentBaseFamilyMarketBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RecyclerView recyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recyclerView = recyclerView;
  }

  @NonNull
  public static FragmentBaseFamilyMarketBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the inflated tree is added to root; with false, root only supplies
    // layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentBaseFamilyMarketBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentBaseFamilyMarketBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentBaseFamilyMarketBinding>inflateInternal(inflater, R.layout.fragment_base_family_market, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static FragmentBaseFamilyMarketBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with a null parent and attachToRoot false.
    return ViewDataBinding.<FragmentBaseFamilyMarketBinding>inflateInternal(inflater, R.layout.fragment_base_family_market, null, false, component);
  }

  public static FragmentBaseFamilyMarketBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentBaseFamilyMarketBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Attaches to a view already inflated from fragment_base_family_market.
    return (FragmentBaseFamilyMarketBinding)ViewDataBinding.bind(component, view, R.layout.fragment_base_family_market);
  }
}
