/*
 * Exposes the views of the item_family_cp_v2 layout that other code needs to reach directly, and
 * holds the FamilyCP whose data is shown in them. Callers get an instance from one of the static
 * inflate or bind factories, all of which end in the library's inflateInternal or bind with this
 * layout's resource id. They then pass a FamilyCP to setCp, which a subclass implements to store
 * the value and schedule the view update.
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
import com.ralteto.mobile.hhjz.ui.family.bean.FamilyCP;

public abstract class ItemFamilyCpV2Binding extends ViewDataBinding {
  @NonNull
  public final ImageView avatar;

  @NonNull
  public final ImageView noneIcon;

  @NonNull
  public final ImageView selectIcon;

  @NonNull
  public final TextView nameView;

  /**
   * Read back by getCp and assigned only by the subclass's setCp, so it always holds the last
   * value passed in.
   */
  @Bindable
  protected FamilyCP mCp;

  protected ItemFamilyCpV2Binding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView avatar, ImageView noneIcon, ImageView selectIcon, TextView nameView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.avatar = avatar;
    this.noneIcon = noneIcon;
    this.selectIcon = selectIcon;
    this.nameView = nameView;
  }

  /**
   * Null is accepted, so a row can be bound with no FamilyCP at all.
   */
  public abstract void setCp(@Nullable FamilyCP cp);

  @Nullable
  public FamilyCP getCp() {
    return mCp;
  }

  /**
   * Uses the default component from DataBindingUtil; when root is non-null and attachToRoot is
   * true, the inflated view is also added to root.
   */
  @NonNull
  public static ItemFamilyCpV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemFamilyCpV2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * All the other inflate overloads end here, passing this layout's resource id with the chosen
   * component.
   */
  @NonNull
  @Deprecated
  public static ItemFamilyCpV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemFamilyCpV2Binding>inflateInternal(inflater, R.layout.item_family_cp_v2, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static ItemFamilyCpV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the root comes back unattached and without layout params taken from a
    // parent.
    return ViewDataBinding.<ItemFamilyCpV2Binding>inflateInternal(inflater, R.layout.item_family_cp_v2, null, false, component);
  }

  public static ItemFamilyCpV2Binding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemFamilyCpV2Binding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only when the view is the root of an item_family_cp_v2 layout.
    return (ItemFamilyCpV2Binding)bind(component, view, R.layout.item_family_cp_v2);
  }
}
