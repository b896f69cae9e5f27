/*
 * Binds one sub-content row to a YcActorBean. It exposes the row's rounded avatar, shadow
 * container, title and subtitle text, bold name text and badge image, together with the bean that
 * a concrete subclass renders. The static inflate and bind overloads reach ViewDataBinding with
 * the item_yc_sub_content layout, supplying the default binding component when none is given. The
 * setter is abstract, so the subclass owns dirty tracking and rebind scheduling.
 */
package com.ralteto.mobile.hhjz.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lihang.ShadowLayout;
import com.makeramen.roundedimageview.RoundedImageView;
import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.ui.common.widget.CustomerBoldTextView;
import com.ralteto.mobile.hhjz.ui.cosplay.bean.YcActorBean;

public abstract class ItemYcSubContentBinding extends ViewDataBinding {
  @NonNull
  public final RoundedImageView avatarImage;

  @NonNull
  public final ShadowLayout shadowLayout;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final CustomerBoldTextView nameText;

  @NonNull
  public final ImageView badge;

  /**
   * The bound bean. The subclass setter writes it and getYcActorBean returns it. It is null until
   * the first set.
   */
  @Bindable
  protected YcActorBean mYcActor;

  /**
   * The six view references are assigned once here and are never reassigned, so callers can hold
   * them for the binding's lifetime.
   */
  protected ItemYcSubContentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RoundedImageView avatarImage, ShadowLayout shadowLayout, TextView titleText,
      TextView subtitleText, CustomerBoldTextView nameText, ImageView badge) {
    super(_bindingComponent, _root, _localFieldCount);
    this.avatarImage = avatarImage;
    this.shadowLayout = shadowLayout;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.nameText = nameText;
    this.badge = badge;
  }

  /**
   * Implementations must store the value in mYcActor, since getYcActorBean reads that field.
   */
  public abstract void setYcActorBean(@Nullable YcActorBean ycActorBean);

  @Nullable
  public YcActorBean getYcActorBean() {
    return mYcActor;
  }

  @NonNull
  public static ItemYcSubContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Adapters normally pass their parent with attachToRoot false, so that the root's layout_
    // attributes apply without adding the row twice.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemYcSubContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemYcSubContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Both component-taking inflate overloads route through inflateInternal with the same layout
    // id.
    return ViewDataBinding.<ItemYcSubContentBinding>inflateInternal(inflater, R.layout.item_yc_sub_content, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static ItemYcSubContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Without a parent, the root view's layout_ attributes are not resolved during inflation.
    return ViewDataBinding.<ItemYcSubContentBinding>inflateInternal(inflater, R.layout.item_yc_sub_content, null, false, component);
  }

  public static ItemYcSubContentBinding bind(@NonNull View view) {
    // Uses the default component, like the short inflate overloads.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemYcSubContentBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The view must be the root of an item_yc_sub_content layout. bind finds the binding by that
    // layout id, and the cast fails on a mismatch.
    return (ItemYcSubContentBinding)bind(component, view, R.layout.item_yc_sub_content);
  }
}
