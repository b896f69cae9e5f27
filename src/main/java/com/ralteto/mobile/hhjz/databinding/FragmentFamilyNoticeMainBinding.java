/*
 * Gives typed access to the views of the family notice main layout: a recycler list, a
 * swipe-to-refresh wrapper and a frame container. Callers get an instance in one of two ways: they
 * inflate the layout through an inflate method, or they wrap an already inflated view with bind.
 * Every path ends in a ViewDataBinding call keyed by the same layout resource. The object returned
 * is the concrete subclass that fills the three fields, cast back to this type.
 */
package com.ralteto.mobile.hhjz.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.nex3z.flowlayout2.R;

public abstract class FragmentFamilyNoticeMainBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  @NonNull
  public final FrameLayout container;

  /**
   * The fields are final and set only here, from views the subclass has already located, so they
   * stay the same for the life of the binding. _localFieldCount goes straight to the base class.
   */
  protected FragmentFamilyNoticeMainBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RecyclerView recyclerView, SwipeRefreshLayout refreshLayout,
      FrameLayout container) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recyclerView = recyclerView;
    this.refreshLayout = refreshLayout;
    this.container = container;
  }

  /**
   * Uses the default binding component. The view should come from this same layout, because the
   * lookup is keyed by that layout's resource id and the result is cast to this type.
   */
  public static FragmentFamilyNoticeMainBinding bind(@NonNull View view) {
    return bindWithComponent(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentFamilyNoticeMainBinding bindWithComponent(@NonNull View view,
      @Nullable Object bindingComponent) {
    return (FragmentFamilyNoticeMainBinding)ViewDataBinding.bind(bindingComponent, view, R.layout.fragment_family_notice_main);
  }

  /**
   * With attachToRoot false, root only supplies layout parameters and the inflated view is not
   * added to it. With true, the view becomes a child of root.
   */
  @NonNull
  public static FragmentFamilyNoticeMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflateWithComponent(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates without a parent, so the root view gets no layout parameters from a container until
   * someone attaches it.
   */
  @NonNull
  public static FragmentFamilyNoticeMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflateWithComponent(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentFamilyNoticeMainBinding inflateWithComponent(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object bindingComponent) {
    return (FragmentFamilyNoticeMainBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_family_notice_main, root, attachToRoot, bindingComponent);
  }

  @Deprecated
  @NonNull
  public static FragmentFamilyNoticeMainBinding inflateWithComponent(
      @NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
    return (FragmentFamilyNoticeMainBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_family_notice_main, null, false, bindingComponent);
  }
}
