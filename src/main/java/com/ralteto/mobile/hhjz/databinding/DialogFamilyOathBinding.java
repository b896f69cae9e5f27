/*
 * Typed holder for the dialog_family_oath layout, exposing two image views, a list and a bold
 * title as public final fields, with no bindable variables. Each inflate overload ends in
 * ViewDataBinding.inflateInternal with that layout id, filling in DataBindingUtil's default
 * component when the caller gives none. The bind overloads attach to a view already inflated from
 * that layout. The field values arrive through the protected constructor after a subclass has
 * mapped the layout's views.
 */
package com.ralteto.mobile.hhjz.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.ui.common.widget.CustomerBoldTextView;

public abstract class DialogFamilyOathBinding extends ViewDataBinding {

  @NonNull
  public final ImageView topImageView;

  @NonNull
  public final ImageView questionsImageView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final CustomerBoldTextView titleView;

  protected DialogFamilyOathBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView topImageView, ImageView questionsImageView, RecyclerView recyclerView,
      CustomerBoldTextView titleView) {
    // The base constructor must run first. The fields are final, so they are set once here and
    // stay fixed for this binding.
    super(_bindingComponent, _root, _localFieldCount);
    this.topImageView = topImageView;
    this.questionsImageView = questionsImageView;
    this.recyclerView = recyclerView;
    this.titleView = titleView;
  }

  @NonNull
  public static DialogFamilyOathBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static DialogFamilyOathBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DialogFamilyOathBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DialogFamilyOathBinding>inflateInternal(inflater, R.layout.dialog_family_oath, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static DialogFamilyOathBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // There is no parent and attachToRoot is false, so the caller is responsible for adding the
    // returned root to a container.
    return ViewDataBinding.<DialogFamilyOathBinding>inflateInternal(inflater, R.layout.dialog_family_oath, null, false, component);
  }

  public static DialogFamilyOathBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogFamilyOathBinding bind(@NonNull View view, @Nullable Object component) {
    return (DialogFamilyOathBinding)bind(component, view, R.layout.dialog_family_oath);
  }
}
