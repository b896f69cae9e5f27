/*
 * Exposes the views of the item_oc_island_baby layout and holds the OcBabyBean whose data is shown
 * in them. The views are an avatar image, two ShadowLayout containers, a CustomerBoldTextView for
 * the name, and text views for age and tag. The static inflate and bind factories create the
 * binding for this layout or attach it to an existing view. setOcBaby is left to a subclass, which
 * stores the bean and updates the views from it.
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
import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.ui.common.widget.CustomerBoldTextView;
import com.ralteto.mobile.hhjz.ui.cosplay.bean.OcBabyBean;

public abstract class ItemOcIslandBabyBinding extends ViewDataBinding {
  /**
   * Each view field is final and set once in the constructor from the views the caller passes in.
   */
  @NonNull
  public final ImageView avatar;

  /**
   * babyShadow and ocShadow share the ShadowLayout type and are told apart only by field name, so
   * keep their constructor order when changing either one.
   */
  @NonNull
  public final ShadowLayout babyShadow;

  @NonNull
  public final ShadowLayout ocShadow;

  @NonNull
  public final CustomerBoldTextView nameView;

  @NonNull
  public final TextView ageView;

  @NonNull
  public final TextView tagView;

  /**
   * Assigned only by the subclass's setOcBaby; getOcBaby returns it unchanged.
   */
  @Bindable
  protected OcBabyBean mOcBaby;

  protected ItemOcIslandBabyBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView avatar, ShadowLayout babyShadow, ShadowLayout ocShadow,
      CustomerBoldTextView nameView, TextView ageView, TextView tagView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.avatar = avatar;
    this.babyShadow = babyShadow;
    this.ocShadow = ocShadow;
    this.nameView = nameView;
    this.ageView = ageView;
    this.tagView = tagView;
  }

  /**
   * Null is accepted.
   */
  public abstract void setOcBaby(@Nullable OcBabyBean ocBaby);

  @Nullable
  public OcBabyBean getOcBaby() {
    return mOcBaby;
  }

  @NonNull
  public static ItemOcIslandBabyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component from DataBindingUtil; when root is non-null and attachToRoot is
    // true, the view is added to root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemOcIslandBabyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemOcIslandBabyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // All the other inflate overloads end here, passing this layout's resource id.
    return ViewDataBinding.<ItemOcIslandBabyBinding>inflateInternal(inflater, R.layout.item_oc_island_baby, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static ItemOcIslandBabyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the view comes back unattached.
    return ViewDataBinding.<ItemOcIslandBabyBinding>inflateInternal(inflater, R.layout.item_oc_island_baby, null, false, component);
  }

  public static ItemOcIslandBabyBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemOcIslandBabyBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only when the view is the root of an item_oc_island_baby layout.
    return (ItemOcIslandBabyBinding)bind(component, view, R.layout.item_oc_island_baby);
  }
}
