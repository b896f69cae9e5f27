/*
 * Declares the binding for title_add_star, which exposes a save label, a title label and a bold
 * title view, plus two bindable variables, a YcDetail and an AddOrEditYcStarFragment. The getters
 * return what a subclass setter last stored, and the setters are abstract. The static inflate and
 * bind overloads pass this layout id to ViewDataBinding.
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
import com.ralteto.mobile.hhjz.ui.common.widget.CustomerBoldTextView;
import com.ralteto.mobile.hhjz.ui.cosplay.bean.YcDetail;
import com.ralteto.mobile.hhjz.ui.cosplay.fragment.AddOrEditYcStarFragment;

public abstract class TitleAddStarBinding extends ViewDataBinding {
  @NonNull
  public final TextView tvSave;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final CustomerBoldTextView tvAddStarTitle;

  /**
   * Set only through the subclass setter, so getYcDetail returns null until then.
   */
  @Bindable
  protected YcDetail ycDetail;

  /**
   * Like ycDetail, stays null until setFragment is called.
   */
  @Bindable
  protected AddOrEditYcStarFragment fragment;

  protected TitleAddStarBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                TextView tvSave, TextView tvTitle, CustomerBoldTextView tvAddStarTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvSave = tvSave;
    this.tvTitle = tvTitle;
    this.tvAddStarTitle = tvAddStarTitle;
  }

  @Nullable
  public YcDetail getYcDetail() {
    return ycDetail;
  }

  @Nullable
  public AddOrEditYcStarFragment getFragment() {
    return fragment;
  }

  /**
   * Abstract so the concrete binding can store the value and schedule its own rebind.
   */
  public abstract void setYcDetail(@Nullable YcDetail ycDetail);

  public abstract void setFragment(@Nullable AddOrEditYcStarFragment fragment);

  @NonNull
  public static TitleAddStarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static TitleAddStarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static TitleAddStarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root and attachToRoot behave as for LayoutInflater.
    return ViewDataBinding.<TitleAddStarBinding>inflateInternal(inflater, R.layout.title_add_star, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static TitleAddStarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so the returned view is detached.
    return ViewDataBinding.<TitleAddStarBinding>inflateInternal(inflater, R.layout.title_add_star, null, false, component);
  }

  public static TitleAddStarBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static TitleAddStarBinding bind(@NonNull View view, @Nullable Object component) {
    // Wraps an already inflated title_add_star view; the cast relies on the layout id.
    return (TitleAddStarBinding)bind(component, view, R.layout.title_add_star);
  }
}
