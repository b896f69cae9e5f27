/*
 * Typed binding for the star search-result item layout. It exposes the name and info text views
 * plus a nullable SearchYcStar slot. The shorter inflate and bind overloads add the default
 * binding component. They delegate to the four-argument inflate or the two-argument bind, which
 * pass item_search_yc_star. The subclass that fills the views from the star is responsible for
 * implementing setStar.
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
import com.ralteto.mobile.hhjz.ui.cosplay.bean.SearchYcStar;

public abstract class ItemSearchYcStarBinding extends ViewDataBinding {
  /**
   * Holds the last star passed to setStar. getStar returns it as is, and it may be null.
   */
  @Bindable
  protected SearchYcStar mStar;

  @NonNull
  public final TextView nameView;

  @NonNull
  public final TextView infoView;

  /**
   * Stores the views in the order name, info. The local field count goes straight to the base
   * class.
   */
  protected ItemSearchYcStarBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView nameView, TextView infoView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.nameView = nameView;
    this.infoView = infoView;
  }

  /**
   * Implementations take over the job of recording the star and requesting a rebind of the two
   * text views.
   */
  public abstract void setStar(@Nullable SearchYcStar star);

  @Nullable
  public SearchYcStar getStar() {
    return mStar;
  }

  @NonNull
  public static ItemSearchYcStarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemSearchYcStarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemSearchYcStarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with a null parent and attachToRoot false, so the caller must attach the returned
    // root view.
    return ViewDataBinding.<ItemSearchYcStarBinding>inflateInternal(inflater, R.layout.item_search_yc_star, null, false, component);
  }

  @Deprecated
  @NonNull
  public static ItemSearchYcStarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Every inflate path ends here with the fixed layout id. The component argument may be null.
    return ViewDataBinding.<ItemSearchYcStarBinding>inflateInternal(inflater, R.layout.item_search_yc_star, root, attachToRoot, component);
  }

  public static ItemSearchYcStarBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemSearchYcStarBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view came from item_search_yc_star, so the binding found for it is this
    // type.
    return (ItemSearchYcStarBinding)bind(component, view, R.layout.item_search_yc_star);
  }
}
