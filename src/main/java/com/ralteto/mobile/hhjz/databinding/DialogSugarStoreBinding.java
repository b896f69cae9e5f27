/*
 * Declares the typed view handles for the dialog_sugar_store layout and the entry points that
 * create them, either by inflating the layout or by attaching to a view that is already inflated.
 * Each inflate or bind overload without a component argument fills in DataBindingUtil's default
 * component and forwards to the deprecated overload, which does the work through ViewDataBinding.
 * Subclasses receive the located views in the constructor and must supply setGiftWrapper. The
 * getter only returns whatever that setter stored.
 */
package com.ralteto.mobile.hhjz.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.ui.family.bean.SugarGiftWrapper;

public abstract class DialogSugarStoreBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView tvChange;

  @NonNull
  public final TextView tvCompose;

  @NonNull
  public final TextView tvExpect;

  @NonNull
  public final TextView tvExpectDesc;

  @NonNull
  public final TextView tvSugar;

  @NonNull
  public final TextView tvTitle;

  /**
   * Holds the value last passed to setGiftWrapper and stays null until a caller sets one.
   */
  @Bindable
  protected SugarGiftWrapper mGiftWrapper;

  /**
   * The views arrive already found in the inflated tree, and a subclass must pass them in exactly
   * this parameter order. _localFieldCount tells the base class how many observable fields the
   * subclass tracks.
   */
  protected DialogSugarStoreBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout rootLayout, ImageView ivIcon, RecyclerView recyclerView, TextView tvChange,
      TextView tvCompose, TextView tvExpect, TextView tvExpectDesc, TextView tvSugar,
      TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rootLayout = rootLayout;
    this.ivIcon = ivIcon;
    this.recyclerView = recyclerView;
    this.tvChange = tvChange;
    this.tvCompose = tvCompose;
    this.tvExpect = tvExpect;
    this.tvExpectDesc = tvExpectDesc;
    this.tvSugar = tvSugar;
    this.tvTitle = tvTitle;
  }

  public abstract void setGiftWrapper(@Nullable SugarGiftWrapper giftWrapper);

  @Nullable
  public SugarGiftWrapper getGiftWrapper() {
    return mGiftWrapper;
  }

  @NonNull
  public static DialogSugarStoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the inflated tree is added to root; with false, root only supplies
    // layout parameters to the new root view.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static DialogSugarStoreBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root view gets no layout parameters from a container.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DialogSugarStoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DialogSugarStoreBinding>inflateInternal(inflater, R.layout.dialog_sugar_store, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static DialogSugarStoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Behaves like the four-argument form called with a null parent and attachToRoot false.
    return ViewDataBinding.<DialogSugarStoreBinding>inflateInternal(inflater, R.layout.dialog_sugar_store, null, false, component);
  }

  public static DialogSugarStoreBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogSugarStoreBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Binds to a view tree already inflated from dialog_sugar_store without inflating anything
    // new. The cast relies on ViewDataBinding returning this type for that layout id.
    return (DialogSugarStoreBinding)ViewDataBinding.bind(component, view, R.layout.dialog_sugar_store);
  }
}
