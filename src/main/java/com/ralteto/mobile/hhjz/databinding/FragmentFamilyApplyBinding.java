/*
 * Gives typed access to the three views of the fragment_family_apply layout: a background view, a
 * RecyclerView and its SwipeRefreshLayout. It also provides the inflate and bind factories for
 * that layout. The non-deprecated overloads forward to the deprecated ones with
 * DataBindingUtil.getDefaultComponent(), and all of them end in ViewDataBinding.inflateInternal or
 * ViewDataBinding.bind with the same layout id.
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
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.nex3z.flowlayout2.R;

public abstract class FragmentFamilyApplyBinding extends ViewDataBinding {
  @NonNull
  public final View commonBgView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  /**
   * Stores the views a subclass resolved, each in the field of the same name; the field count is
   * forwarded to ViewDataBinding untouched.
   */
  protected FragmentFamilyApplyBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View commonBgView, RecyclerView recyclerView, SwipeRefreshLayout swipeRefresh) {
    super(_bindingComponent, _root, _localFieldCount);
    this.commonBgView = commonBgView;
    this.recyclerView = recyclerView;
    this.swipeRefresh = swipeRefresh;
  }

  @NonNull
  public static FragmentFamilyApplyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentFamilyApplyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentFamilyApplyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null root with attachToRoot false returns the inflated tree detached, so the caller must
    // add it to a parent itself.
    return ViewDataBinding.<FragmentFamilyApplyBinding>inflateInternal(inflater, R.layout.fragment_family_apply, null, false, component);
  }

  @Deprecated
  @NonNull
  public static FragmentFamilyApplyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentFamilyApplyBinding>inflateInternal(inflater, R.layout.fragment_family_apply, root, attachToRoot, component);
  }

  public static FragmentFamilyApplyBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentFamilyApplyBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes that the binding found or created for the view belongs to
    // fragment_family_apply.
    return (FragmentFamilyApplyBinding)bind(component, view, R.layout.fragment_family_apply);
  }
}
