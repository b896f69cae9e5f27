/*
 * Holds typed references to the views of the family search star layout: a clearable text input,
 * the relative layout around it, a text view, a recycler list and the constraint layout at the
 * root. The constructor stores them once. The static bind and inflate methods all reach
 * ViewDataBinding with this layout's resource id and cast the result back, so callers receive the
 * subclass that filled the fields.
 */
package com.ralteto.mobile.hhjz.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.widget.ClearEditText;

public abstract class FragmentFamilySearchStarBinding extends ViewDataBinding {
  @NonNull
  public final ClearEditText clearEditText;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final RelativeLayout inputLayout;

  /**
   * rootLayout is the same view as the binding root; the subclass takes it from slot 0 of its
   * bindings array.
   */
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final TextView textView;

  protected FragmentFamilySearchStarBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ClearEditText clearEditText, RecyclerView recyclerView,
      RelativeLayout inputLayout, ConstraintLayout rootLayout, TextView textView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.clearEditText = clearEditText;
    this.recyclerView = recyclerView;
    this.inputLayout = inputLayout;
    this.rootLayout = rootLayout;
    this.textView = textView;
  }

  /**
   * No inflation happens here. The given view must already hold this layout's tree.
   */
  public static FragmentFamilySearchStarBinding bind(@NonNull View view) {
    return bindWithComponent(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentFamilySearchStarBinding bindWithComponent(@NonNull View view,
      @Nullable Object bindingComponent) {
    return (FragmentFamilySearchStarBinding)ViewDataBinding.bind(bindingComponent, view, R.layout.fragment_family_search_star);
  }

  /**
   * Returns the binding, not the view; the view is available from the binding's root. attachToRoot
   * decides whether that view is added to root.
   */
  @NonNull
  public static FragmentFamilySearchStarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflateWithComponent(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentFamilySearchStarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflateWithComponent(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Marked deprecated, yet both inflate overloads above route here with the default component.
   */
  @Deprecated
  @NonNull
  public static FragmentFamilySearchStarBinding inflateWithComponent(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object bindingComponent) {
    return (FragmentFamilySearchStarBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_family_search_star, root, attachToRoot, bindingComponent);
  }

  @Deprecated
  @NonNull
  public static FragmentFamilySearchStarBinding inflateWithComponent(
      @NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
    return (FragmentFamilySearchStarBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_family_search_star, null, false, bindingComponent);
  }
}
