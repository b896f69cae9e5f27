/*
 * Binds one selectable row to a MyRing value. It exposes the row's container, icon image, level
 * label and count text, and keeps the MyRing that the concrete subclass renders into them. Every
 * static inflate and bind overload resolves to ViewDataBinding with the item_select_ring layout.
 * The short forms supply the default binding component. The setter is abstract so the subclass can
 * record a dirty flag and request a rebind.
 */
package com.ralteto.mobile.hhjz.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.coorchice.library.SuperTextView;
import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.ui.cosplay.bean.MyRing;

public abstract class ItemSelectRingBinding extends ViewDataBinding {
  @NonNull
  public final RelativeLayout container;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final SuperTextView levelText;

  @NonNull
  public final TextView countText;

  /**
   * Stored by setRing in the subclass and read back by getRing. It is null until set.
   */
  @Bindable
  protected MyRing mRing;

  protected ItemSelectRingBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RelativeLayout container, ImageView icon, SuperTextView levelText, TextView countText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.container = container;
    this.icon = icon;
    this.levelText = levelText;
    this.countText = countText;
  }

  /**
   * Implementations must assign mRing, because getRing returns that field.
   */
  public abstract void setRing(@Nullable MyRing ring);

  @Nullable
  public MyRing getRing() {
    return mRing;
  }

  @NonNull
  public static ItemSelectRingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Pass false for attachToRoot when a list will attach the row itself.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemSelectRingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemSelectRingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The component-taking overloads are the single place where the layout id meets
    // inflateInternal.
    return ViewDataBinding.<ItemSelectRingBinding>inflateInternal(inflater, R.layout.item_select_ring, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static ItemSelectRingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent means the root's layout_ attributes are ignored at inflation time.
    return ViewDataBinding.<ItemSelectRingBinding>inflateInternal(inflater, R.layout.item_select_ring, null, false, component);
  }

  public static ItemSelectRingBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemSelectRingBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Valid only on the root view of an item_select_ring layout, since bind looks the binding up
    // by that id.
    return (ItemSelectRingBinding)bind(component, view, R.layout.item_select_ring);
  }
}
