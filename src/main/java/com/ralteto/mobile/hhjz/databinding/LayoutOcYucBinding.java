/*
 * Declares the binding for layout_oc_yuc, which holds two parallel groups of a RecyclerView, a
 * ShadowLayout and a CustomerRedPointOrNewView, one yc and one oc, plus two bindable
 * OcYcViewAdapter variables. The static inflate and bind overloads all reach ViewDataBinding with
 * this layout id, and the subclass they return implements the adapter setters.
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

import com.lihang.ShadowLayout;
import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.ui.cosplay.adapter.OcYcViewAdapter;
import com.ralteto.mobile.hhjz.widget.CustomerRedPointOrNewView;

public abstract class LayoutOcYucBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView ycRecycler;

  @NonNull
  public final ShadowLayout ocShadowView;

  @NonNull
  public final CustomerRedPointOrNewView ocView;

  @NonNull
  public final RecyclerView ocRecycler;

  @NonNull
  public final ShadowLayout ycShadowView;

  @NonNull
  public final CustomerRedPointOrNewView ycView;

  /**
   * Written only by the subclass setter, so the getter returns null until an adapter is set.
   */
  @Bindable
  protected OcYcViewAdapter ycAdapter;

  @Bindable
  protected OcYcViewAdapter ocAdapter;

  /**
   * The subclass passes each view from its bindings array in this exact parameter order.
   */
  protected LayoutOcYucBinding(Object _bindingComponent, View _root, int _localFieldCount,
                               RecyclerView ycRecycler, ShadowLayout ocShadowView,
                               CustomerRedPointOrNewView ocView, RecyclerView ocRecycler,
                               ShadowLayout ycShadowView, CustomerRedPointOrNewView ycView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ycRecycler = ycRecycler;
    this.ocShadowView = ocShadowView;
    this.ocView = ocView;
    this.ocRecycler = ocRecycler;
    this.ycShadowView = ycShadowView;
    this.ycView = ycView;
  }

  @Nullable
  public OcYcViewAdapter getYcAdapter() {
    return ycAdapter;
  }

  @Nullable
  public OcYcViewAdapter getOcAdapter() {
    return ocAdapter;
  }

  public abstract void setYcAdapter(@Nullable OcYcViewAdapter ycAdapter);

  public abstract void setOcAdapter(@Nullable OcYcViewAdapter ocAdapter);

  @NonNull
  public static LayoutOcYucBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the process-wide default DataBindingComponent when the caller supplies none.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static LayoutOcYucBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutOcYucBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // As with LayoutInflater, root supplies layout params and attachToRoot decides whether the new
    // view is added to it.
    return ViewDataBinding.<LayoutOcYucBinding>inflateInternal(inflater, R.layout.layout_oc_yuc, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static LayoutOcYucBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so the returned view is not attached anywhere.
    return ViewDataBinding.<LayoutOcYucBinding>inflateInternal(inflater, R.layout.layout_oc_yuc, null, false, component);
  }

  public static LayoutOcYucBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutOcYucBinding bind(@NonNull View view, @Nullable Object component) {
    // Wraps an already inflated view; the cast relies on the layout id selecting this binding
    // class.
    return (LayoutOcYucBinding)bind(component, view, R.layout.layout_oc_yuc);
  }
}
