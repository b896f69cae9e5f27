/*
 * Gives typed access to the item_follow_tag layout and the FollowTagBean whose data is shown in
 * it. No views are exposed as fields, so the screen changes only through the bound value. The
 * static inflate and bind factories create or attach the binding for this layout, and setTag, left
 * to a subclass, supplies the data.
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
import com.ralteto.mobile.hhjz.ui.cosplay.bean.FollowTagBean;

public abstract class ItemFollowTagBinding extends ViewDataBinding {
  /**
   * Assigned only by the subclass's setTag; getTag returns it unchanged.
   */
  @Bindable
  protected FollowTagBean mTag;

  protected ItemFollowTagBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  /**
   * Takes a FollowTagBean, and null is accepted.
   */
  public abstract void setTag(@Nullable FollowTagBean tag);

  @Nullable
  public FollowTagBean getTag() {
    return mTag;
  }

  @NonNull
  public static ItemFollowTagBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component from DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemFollowTagBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemFollowTagBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // All the other inflate overloads end here, passing this layout's resource id.
    return ViewDataBinding.<ItemFollowTagBinding>inflateInternal(inflater, R.layout.item_follow_tag, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static ItemFollowTagBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the root comes back unattached.
    return ViewDataBinding.<ItemFollowTagBinding>inflateInternal(inflater, R.layout.item_follow_tag, null, false, component);
  }

  public static ItemFollowTagBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemFollowTagBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only when the view is the root of an item_follow_tag layout.
    return (ItemFollowTagBinding)bind(component, view, R.layout.item_follow_tag);
  }
}
