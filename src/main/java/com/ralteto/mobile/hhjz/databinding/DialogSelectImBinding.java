/*
 * Declares the binding for the dialog_select_im layout. It offers the magic indicator, the bold
 * title and the view pager as final fields, and keeps the dialog and a string list as bindable
 * variables. A subclass implements both setters and decides how the views respond. The static
 * inflate and bind methods build or attach a binding via ViewDataBinding, and they substitute
 * DataBindingUtil's default component when the caller passes none.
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
import com.ralteto.mobile.hhjz.ui.common.widget.CustomerBoldTextView;
import com.ralteto.mobile.hhjz.ui.cosplay.fragment.SelectImDialog;
import com.ralteto.mobile.hhjz.widget.NoScrollViewPager;

import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;

public abstract class DialogSelectImBinding extends ViewDataBinding {
  @NonNull
  public final MagicIndicator indicator;

  @NonNull
  public final CustomerBoldTextView title;

  @NonNull
  public final NoScrollViewPager viewPager;

  /**
   * Read back by getDialog. The implementation stores it in setDialog and uses it only inside its
   * index-select callback.
   */
  @Bindable
  protected SelectImDialog mDialog;

  /**
   * The implementation passes this list to the indicator binder whenever its dirty bit is set.
   */
  @Bindable
  protected List<String> mItems;

  /**
   * The third argument counts the observable fields the subclass watches; the implementation
   * supplies 0.
   */
  protected DialogSelectImBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MagicIndicator indicator, CustomerBoldTextView title, NoScrollViewPager viewPager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.indicator = indicator;
    this.title = title;
    this.viewPager = viewPager;
  }

  public abstract void setDialog(@Nullable SelectImDialog dialog);

  public abstract void setItems(@Nullable List<String> items);

  @Nullable
  public SelectImDialog getDialog() {
    return mDialog;
  }

  @Nullable
  public List<String> getItems() {
    return mItems;
  }

  /**
   * Uses the default component. With attachToRoot true, the new layout becomes a child of root.
   */
  @NonNull
  public static DialogSelectImBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * No parent is given and nothing is attached, so the layout is inflated without parent-specific
   * params.
   */
  @NonNull
  public static DialogSelectImBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogSelectImBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DialogSelectImBinding>inflateInternal(inflater, R.layout.dialog_select_im, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static DialogSelectImBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<DialogSelectImBinding>inflateInternal(inflater, R.layout.dialog_select_im, null, false, component);
  }

  /**
   * Binds a view that was already inflated from this layout, with the default component.
   */
  public static DialogSelectImBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogSelectImBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast only holds if the view was inflated from dialog_select_im.
    return (DialogSelectImBinding)bind(component, view, R.layout.dialog_select_im);
  }
}
