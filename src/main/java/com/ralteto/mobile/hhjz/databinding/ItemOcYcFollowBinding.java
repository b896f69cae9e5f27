/*
 * Typed binding for the follow-list item layout. It exposes the avatar view and the name text view
 * found in the inflated layout, plus a nullable follow bean slot. Each inflate overload ends in
 * the four-argument inflate, and each bind overload ends in the two-argument bind. Both supply
 * item_oc_yc_follow as the layout. The concrete subclass implements the bean setter and turns each
 * assignment into a rebind of the views.
 */
package com.ralteto.mobile.hhjz.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.ui.cosplay.bean.OcYcFollowBean;
import com.ralteto.mobile.hhjz.ui.square.widget.AvatarMultiView;

public abstract class ItemOcYcFollowBinding extends ViewDataBinding {
  /**
   * Holds the last bean passed to setFollowBean. getFollowBean returns it, and the subclass reads
   * it during each binding pass. Null is allowed and binds the views with empty values.
   */
  @Bindable
  protected OcYcFollowBean mFollowBean;

  @NonNull
  public final AvatarMultiView avatarView;

  @NonNull
  public final TextView nameView;

  /**
   * Only stores the child views that the subclass has already resolved. The local field count goes
   * to the base class, and the subclass passes 0 because it watches no observable fields.
   */
  protected ItemOcYcFollowBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AvatarMultiView avatarView, TextView nameView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.avatarView = avatarView;
    this.nameView = nameView;
  }

  /**
   * The implementation stores the bean, marks the binding dirty and schedules a rebind. The views
   * do not change inside this call.
   */
  public abstract void setFollowBean(@Nullable OcYcFollowBean followBean);

  @Nullable
  public OcYcFollowBean getFollowBean() {
    return mFollowBean;
  }

  @NonNull
  public static ItemOcYcFollowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemOcYcFollowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemOcYcFollowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with attachToRoot false means the inflated view is attached to nothing. The
    // caller must add it to a parent itself.
    return ViewDataBinding.<ItemOcYcFollowBinding>inflateInternal(inflater, R.layout.item_oc_yc_follow, null, false, component);
  }

  @Deprecated
  @NonNull
  public static ItemOcYcFollowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemOcYcFollowBinding>inflateInternal(inflater, R.layout.item_oc_yc_follow, root, attachToRoot, component);
  }

  public static ItemOcYcFollowBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemOcYcFollowBinding bind(@NonNull View view, @Nullable Object component) {
    // Expects a view that was inflated from item_oc_yc_follow. The cast assumes the binding found
    // for that layout is this type.
    return (ItemOcYcFollowBinding)bind(component, view, R.layout.item_oc_yc_follow);
  }
}
