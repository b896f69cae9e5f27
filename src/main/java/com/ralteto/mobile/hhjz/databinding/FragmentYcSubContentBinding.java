/*
 * Abstract binding for the fragment_yc_sub_content layout. It exposes a RecyclerView and an
 * ImageView and holds a bindable YcSubContentAdapter that subclasses store through setAdapter.
 * Every static inflate and bind overload resolves to ViewDataBinding.inflateInternal or bind with
 * R.layout.fragment_yc_sub_content. Overloads without a component argument pass DataBindingUtil's
 * default component.
 */
package com.ralteto.mobile.hhjz.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.ui.cosplay.adapter.YcSubContentAdapter;

public abstract class FragmentYcSubContentBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final ImageView imageView;

  /**
   * Bindable adapter value; implementing classes decide how it is applied to the views.
   */
  @Bindable
  protected YcSubContentAdapter mAdapter;

  protected FragmentYcSubContentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView recyclerView, ImageView imageView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recyclerView = recyclerView;
    this.imageView = imageView;
  }

  @Nullable
  public YcSubContentAdapter getAdapter() {
    return mAdapter;
  }

  /**
   * Implementations store the adapter and take care of flagging and rebinding.
   */
  public abstract void setAdapter(@Nullable YcSubContentAdapter adapter);

  @NonNull
  public static FragmentYcSubContentBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates to the component overload with no parent and no attachment.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentYcSubContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Forwards parent and attach choice with the default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentYcSubContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates fragment_yc_sub_content and builds the matching binding, cast to this type.
    return ViewDataBinding.<FragmentYcSubContentBinding>inflateInternal(inflater, R.layout.fragment_yc_sub_content, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static FragmentYcSubContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Same as the four-argument form with a null parent and attachToRoot false.
    return ViewDataBinding.<FragmentYcSubContentBinding>inflateInternal(inflater, R.layout.fragment_yc_sub_content, null, false, component);
  }

  public static FragmentYcSubContentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentYcSubContentBinding bind(@NonNull View view, @Nullable Object component) {
    // Builds a binding over an existing view, using the layout id to select the binding class.
    return (FragmentYcSubContentBinding)bind(component, view, R.layout.fragment_yc_sub_content);
  }
}
