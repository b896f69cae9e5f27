/*
 * Typed holder for the dialog_family_gift_anim layout, whose only exposed view is a
 * FamilyGiftView; it has no bindable variables. The inflate overloads resolve to
 * ViewDataBinding.inflateInternal with that layout id and supply DataBindingUtil's default
 * component when the caller gives none. The bind overloads attach to a view that was already
 * inflated from the same layout.
 */
package com.ralteto.mobile.hhjz.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.ui.family.widget.FamilyGiftView;

public abstract class DialogFamilyGiftAnimBinding extends ViewDataBinding {

  @NonNull
  public final FamilyGiftView giftView;

  protected DialogFamilyGiftAnimBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FamilyGiftView giftView) {
    // _localFieldCount goes straight to the base class. The subclass passes 0 because nothing
    // observable is bound here.
    super(_bindingComponent, _root, _localFieldCount);
    this.giftView = giftView;
  }

  @NonNull
  public static DialogFamilyGiftAnimBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static DialogFamilyGiftAnimBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DialogFamilyGiftAnimBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DialogFamilyGiftAnimBinding>inflateInternal(inflater, R.layout.dialog_family_gift_anim, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static DialogFamilyGiftAnimBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // This inflates with a null parent and attachToRoot false, so the root comes back unattached
    // and the caller must add it to a container.
    return ViewDataBinding.<DialogFamilyGiftAnimBinding>inflateInternal(inflater, R.layout.dialog_family_gift_anim, null, false, component);
  }

  public static DialogFamilyGiftAnimBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogFamilyGiftAnimBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only when the view was inflated from dialog_family_gift_anim.
    return (DialogFamilyGiftAnimBinding)bind(component, view, R.layout.dialog_family_gift_anim);
  }
}
