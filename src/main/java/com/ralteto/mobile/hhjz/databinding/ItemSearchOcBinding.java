/*
 * Typed binding for the OC search-result item layout. It exposes the follow button text view, the
 * avatar view and the name text view, plus a nullable YcOcSearchInfo slot. Each inflate overload
 * ends in the four-argument inflate, and each bind overload ends in the two-argument bind, and
 * these pass item_search_oc. The concrete subclass implements setSearchInfo and derives the follow
 * button's look and visibility from the info on each binding pass.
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
import com.ralteto.mobile.hhjz.ui.cosplay.bean.YcOcSearchInfo;
import com.ralteto.mobile.hhjz.ui.square.widget.AvatarMultiView;

public abstract class ItemSearchOcBinding extends ViewDataBinding {
  /**
   * Holds the last info passed to setSearchInfo. getSearchInfo returns it, and the subclass reads
   * it when binding. Null binds the button as not followed and visible.
   */
  @Bindable
  protected YcOcSearchInfo mSearchInfo;

  @NonNull
  public final TextView followButton;

  @NonNull
  public final AvatarMultiView avatarView;

  @NonNull
  public final TextView nameView;

  /**
   * Stores the views in the order follow button, avatar, name. The base class receives the local
   * field count unchanged.
   */
  protected ItemSearchOcBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView followButton, AvatarMultiView avatarView, TextView nameView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.followButton = followButton;
    this.avatarView = avatarView;
    this.nameView = nameView;
  }

  /**
   * The implementation keeps the value, marks the binding dirty and requests a rebind. The views
   * update later, in the binding pass.
   */
  public abstract void setSearchInfo(@Nullable YcOcSearchInfo searchInfo);

  @Nullable
  public YcOcSearchInfo getSearchInfo() {
    return mSearchInfo;
  }

  @NonNull
  public static ItemSearchOcBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemSearchOcBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemSearchOcBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with a null parent and attachToRoot false, so the returned root is detached until
    // the caller adds it somewhere.
    return ViewDataBinding.<ItemSearchOcBinding>inflateInternal(inflater, R.layout.item_search_oc, null, false, component);
  }

  @Deprecated
  @NonNull
  public static ItemSearchOcBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // All inflate paths land here with the fixed layout id. The component argument may be null.
    return ViewDataBinding.<ItemSearchOcBinding>inflateInternal(inflater, R.layout.item_search_oc, root, attachToRoot, component);
  }

  public static ItemSearchOcBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemSearchOcBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the view having been inflated from item_search_oc.
    return (ItemSearchOcBinding)bind(component, view, R.layout.item_search_oc);
  }
}
