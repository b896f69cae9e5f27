/*
 * Exposes the single recycler list of the family online layout as a typed field. The static
 * factories either inflate that layout or bind an existing view. Each one funnels into
 * ViewDataBinding with this layout's resource id and casts the result to this type. The short and
 * long forms differ only in whether a parent and an attach flag are given, and the forms without a
 * component use the default one.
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

public abstract class FragmentFamilyOnlineBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView recyclerView;

  /**
   * The list is fixed here once; subclasses pass it in after finding it in the inflated tree.
   */
  protected FragmentFamilyOnlineBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RecyclerView recyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recyclerView = recyclerView;
  }

  public static FragmentFamilyOnlineBinding bind(@NonNull View view) {
    return bindWithComponent(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentFamilyOnlineBinding bindWithComponent(@NonNull View view,
      @Nullable Object bindingComponent) {
    return (FragmentFamilyOnlineBinding)ViewDataBinding.bind(bindingComponent, view, R.layout.fragment_family_online);
  }

  @NonNull
  public static FragmentFamilyOnlineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflateWithComponent(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentFamilyOnlineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflateWithComponent(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentFamilyOnlineBinding inflateWithComponent(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object bindingComponent) {
    return (FragmentFamilyOnlineBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_family_online, root, attachToRoot, bindingComponent);
  }

  @Deprecated
  @NonNull
  public static FragmentFamilyOnlineBinding inflateWithComponent(
      @NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
    // Passes a null parent and false, so the returned root is detached and has no layout
    // parameters from a parent.
    return (FragmentFamilyOnlineBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_family_online, null, false, bindingComponent);
  }
}
