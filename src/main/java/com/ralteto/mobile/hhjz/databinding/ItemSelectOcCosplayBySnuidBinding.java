/*
 * Binds a row layout to an OcBean. The class exposes the container, avatar image and bold name
 * text views, and keeps the bean that the subclass writes into them. The static inflate and bind
 * overloads fill in the default binding component when the caller gives none. They then hand off
 * to ViewDataBinding with the item_select_oc_cosplay_by_snuid layout. The abstract setOcBean
 * leaves dirty marking and rebind scheduling to the concrete class.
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
import com.ralteto.mobile.hhjz.ui.cosplay.bean.OcBean;

public abstract class ItemSelectOcCosplayBySnuidBinding extends ViewDataBinding {
  @NonNull
  public final RelativeLayout container;

  @NonNull
  public final ImageView avatar;

  @NonNull
  public final CustomerBoldTextView nameText;

  /**
   * Set by the subclass's setOcBean and returned by getOcBean. It is null until the first set.
   */
  @Bindable
  protected OcBean mOcBean;

  protected ItemSelectOcCosplayBySnuidBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RelativeLayout container, ImageView avatar,
      CustomerBoldTextView nameText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.container = container;
    this.avatar = avatar;
    this.nameText = nameText;
  }

  /**
   * Implementations must write mOcBean, because getOcBean reads that field directly.
   */
  public abstract void setOcBean(@Nullable OcBean ocBean);

  @Nullable
  public OcBean getOcBean() {
    return mOcBean;
  }

  @NonNull
  public static ItemSelectOcCosplayBySnuidBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The three-argument form is the usual one for list adapters, which pass their parent and
    // false.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemSelectOcCosplayBySnuidBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemSelectOcCosplayBySnuidBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Both inflate paths converge here, so the layout id appears only in this method and its
    // sibling.
    return ViewDataBinding.<ItemSelectOcCosplayBySnuidBinding>inflateInternal(inflater, R.layout.item_select_oc_cosplay_by_snuid, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static ItemSelectOcCosplayBySnuidBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the row's root layout_ attributes are not applied until it is added
    // to a container.
    return ViewDataBinding.<ItemSelectOcCosplayBySnuidBinding>inflateInternal(inflater, R.layout.item_select_oc_cosplay_by_snuid, null, false, component);
  }

  public static ItemSelectOcCosplayBySnuidBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemSelectOcCosplayBySnuidBinding bind(@NonNull View view,
      @Nullable Object component) {
    // view must be the root of an item_select_oc_cosplay_by_snuid layout; bind resolves the
    // binding class from that layout id.
    return (ItemSelectOcCosplayBySnuidBinding)bind(component, view, R.layout.item_select_oc_cosplay_by_snuid);
  }
}
