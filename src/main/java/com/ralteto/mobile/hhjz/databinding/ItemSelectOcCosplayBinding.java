/*
 * Binds one list row to a FriendCp value. The class exposes the row's container, avatar image and
 * bold name text, and holds the FriendCp that the concrete subclass copies into those views.
 * Instances come from the static inflate and bind factories. Each factory ends in ViewDataBinding
 * with the item_select_oc_cosplay layout and either a caller-given or the default binding
 * component. The setter is abstract so the subclass can mark the value dirty and request a rebind.
 */
package com.ralteto.mobile.hhjz.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.ui.common.widget.CustomerBoldTextView;
import com.ralteto.mobile.hhjz.ui.cosplay.bean.FriendCp;

public abstract class ItemSelectOcCosplayBinding extends ViewDataBinding {
  @NonNull
  public final RelativeLayout container;

  @NonNull
  public final ImageView avatar;

  @NonNull
  public final CustomerBoldTextView nameText;

  /**
   * Written by the subclass setter and read by getFriendCp. It stays null until a setter call.
   */
  @Bindable
  protected FriendCp mFriendCp;

  protected ItemSelectOcCosplayBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RelativeLayout container, ImageView avatar, CustomerBoldTextView nameText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.container = container;
    this.avatar = avatar;
    this.nameText = nameText;
  }

  /**
   * Implementations must store the value in mFriendCp so that getFriendCp sees it.
   */
  public abstract void setFriendCp(@Nullable FriendCp friendCp);

  @Nullable
  public FriendCp getFriendCp() {
    return mFriendCp;
  }

  @NonNull
  public static ItemSelectOcCosplayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the row is added to root at once. RecyclerView adapters pass false
    // because the list attaches rows itself.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemSelectOcCosplayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemSelectOcCosplayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Every inflate overload ends here, so the layout id is fixed in one place for inflation.
    return ViewDataBinding.<ItemSelectOcCosplayBinding>inflateInternal(inflater, R.layout.item_select_oc_cosplay, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static ItemSelectOcCosplayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent, the root view's layout_ attributes are not resolved against any
    // container.
    return ViewDataBinding.<ItemSelectOcCosplayBinding>inflateInternal(inflater, R.layout.item_select_oc_cosplay, null, false, component);
  }

  public static ItemSelectOcCosplayBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemSelectOcCosplayBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast assumes view is the root of an item_select_oc_cosplay layout, since bind looks the
    // binding up by that layout id.
    return (ItemSelectOcCosplayBinding)bind(component, view, R.layout.item_select_oc_cosplay);
  }
}
