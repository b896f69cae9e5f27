/*
 * Typed binding for the gift item layout. It exposes the count text, the gift image and the name
 * text, plus a nullable gift bean slot. The shorter inflate and bind overloads fill in the default
 * binding component. They delegate to the four-argument inflate or the two-argument bind, which
 * pass item_oc_yc_gift. The concrete subclass implements setGiftBean and refreshes the three views
 * from the bean on each binding pass.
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

import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.ui.cosplay.bean.OcYcGiftBean;

public abstract class ItemOcYcGiftBinding extends ViewDataBinding {
  /**
   * Holds the last bean passed to setGiftBean. getGiftBean returns it, and the subclass reads it
   * when it binds. Null binds the count as zero and clears the name and image source.
   */
  @Bindable
  protected OcYcGiftBean mGiftBean;

  @NonNull
  public final TextView countView;

  @NonNull
  public final ImageView giftImageView;

  @NonNull
  public final TextView nameView;

  /**
   * Stores the views the subclass resolved, in the order count, image, name. The local field count
   * goes to the base class unchanged.
   */
  protected ItemOcYcGiftBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView countView, ImageView giftImageView, TextView nameView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.countView = countView;
    this.giftImageView = giftImageView;
    this.nameView = nameView;
  }

  /**
   * The implementation records the bean, marks the binding dirty and requests a rebind instead of
   * touching the views directly.
   */
  public abstract void setGiftBean(@Nullable OcYcGiftBean giftBean);

  @Nullable
  public OcYcGiftBean getGiftBean() {
    return mGiftBean;
  }

  @NonNull
  public static ItemOcYcGiftBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemOcYcGiftBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemOcYcGiftBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and no attachment, so the caller is responsible for placing the
    // returned root view.
    return ViewDataBinding.<ItemOcYcGiftBinding>inflateInternal(inflater, R.layout.item_oc_yc_gift, null, false, component);
  }

  @Deprecated
  @NonNull
  public static ItemOcYcGiftBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout id is fixed here. Inflating any other layout through this method would not yield
    // this binding type.
    return ViewDataBinding.<ItemOcYcGiftBinding>inflateInternal(inflater, R.layout.item_oc_yc_gift, root, attachToRoot, component);
  }

  public static ItemOcYcGiftBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemOcYcGiftBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view was inflated from item_oc_yc_gift, so the binding found for it is
    // this type.
    return (ItemOcYcGiftBinding)bind(component, view, R.layout.item_oc_yc_gift);
  }
}
