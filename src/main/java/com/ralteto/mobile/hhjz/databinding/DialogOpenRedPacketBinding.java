/*
 * Exposes the nine identified views of dialog_open_red_packet: two images, an avatar view, a money
 * container, four text views and one bold text view. It also supplies static ways to inflate that
 * layout or bind to a root already inflated from it. The two non-deprecated overloads read the
 * default binding component from DataBindingUtil and forward to the deprecated ones, which pass
 * the layout id to ViewDataBinding. No variable setters are declared, so the fields are the whole
 * public surface.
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

/**
 * The views of dialog_open_red_packet (what AGP generates for the layout).
 */
public abstract class DialogOpenRedPacketBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.ImageView imgClose;

  @NonNull
  public final android.widget.ImageView imgOpen;

  @NonNull
  public final com.ralteto.mobile.hhjz.ui.square.widget.AvatarMultiView imgRoleAvatar;

  /**
   * Typed as a LinearLayout container, so its children are reached through ViewGroup calls rather
   * than through fields here.
   */
  @NonNull
  public final android.widget.LinearLayout moneyView;

  @NonNull
  public final android.widget.TextView redBottom;

  @NonNull
  public final android.widget.TextView tvDesc;

  @NonNull
  public final com.ralteto.mobile.hhjz.ui.common.widget.CustomerBoldTextView tvMoney;

  @NonNull
  public final android.widget.TextView tvRedDesc;

  @NonNull
  public final android.widget.TextView tvRoleName;

  /**
   * Four parameters are plain TextView and two are ImageView, so swapped arguments of the same
   * type still compile; the order must match the fields above.
   */
  protected DialogOpenRedPacketBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.ImageView imgClose,
      android.widget.ImageView imgOpen,
      com.ralteto.mobile.hhjz.ui.square.widget.AvatarMultiView imgRoleAvatar,
      android.widget.LinearLayout moneyView,
      android.widget.TextView redBottom,
      android.widget.TextView tvDesc,
      com.ralteto.mobile.hhjz.ui.common.widget.CustomerBoldTextView tvMoney,
      android.widget.TextView tvRedDesc,
      android.widget.TextView tvRoleName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imgClose = imgClose;
    this.imgOpen = imgOpen;
    this.imgRoleAvatar = imgRoleAvatar;
    this.moneyView = moneyView;
    this.redBottom = redBottom;
    this.tvDesc = tvDesc;
    this.tvMoney = tvMoney;
    this.tvRedDesc = tvRedDesc;
    this.tvRoleName = tvRoleName;
  }

  @NonNull
  public static DialogOpenRedPacketBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // A null default component is allowed and is passed through unchanged.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogOpenRedPacketBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DialogOpenRedPacketBinding>inflateInternal(inflater, R.layout.dialog_open_red_packet, root, attachToRoot, component);
  }

  @NonNull
  public static DialogOpenRedPacketBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogOpenRedPacketBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // With no parent the tree comes back detached, and the caller attaches getRoot().
    return ViewDataBinding.<DialogOpenRedPacketBinding>inflateInternal(inflater, R.layout.dialog_open_red_packet, null, false, component);
  }

  public static DialogOpenRedPacketBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogOpenRedPacketBinding bind(@NonNull View view, @Nullable Object component) {
    // Only meaningful for a root inflated from dialog_open_red_packet, since the lookup is keyed
    // by that id.
    return (DialogOpenRedPacketBinding) bind(component, view, R.layout.dialog_open_red_packet);
  }
}
