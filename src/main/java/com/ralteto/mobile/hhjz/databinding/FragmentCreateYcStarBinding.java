/*
 * Declares the typed view fields and the two bindable variables for the fragment_create_yc_star
 * layout. It also provides static factories that inflate that layout, or bind a view already
 * inflated from it, and return the binding. The subclass implements the setters, which store into
 * the protected fields that the getters here read back. The constructor only assigns the views it
 * is handed, in the order of its parameters.
 */
package com.ralteto.mobile.hhjz.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lihang.ShadowLayout;
import com.makeramen.roundedimageview.RoundedImageView;
import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.ui.common.widget.CustomerBoldTextView;
import com.ralteto.mobile.hhjz.ui.cosplay.bean.YcDetail;
import com.ralteto.mobile.hhjz.ui.cosplay.fragment.AddOrEditYcStarFragment;
import com.zhy.view.flowlayout.TagFlowLayout;

/**
 * Instances come from inflate or bind; the concrete subclass supplies setFragment, setDetail and
 * the view updates.
 */
public abstract class FragmentCreateYcStarBinding extends ViewDataBinding {
  @NonNull
  public final RelativeLayout rootRelativeLayout;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final ShadowLayout shadowLayout;

  @NonNull
  public final ShadowLayout bottomShadowLayout;

  @NonNull
  public final View divider;

  @NonNull
  public final EditText descEditText;

  @NonNull
  public final RoundedImageView avatarImage;

  @NonNull
  public final CardView labelCardView;

  @NonNull
  public final TagFlowLayout tagFlowLayout;

  @NonNull
  public final TextView addLabelText;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final TextView callDescText;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView ageText;

  @NonNull
  public final TextView labelText;

  @NonNull
  public final TextView tvLabelText;

  @NonNull
  public final CustomerBoldTextView titleBoldText;

  /**
   * Set through setFragment and read when a bound view is clicked; null until set, in which case
   * clicks do nothing.
   */
  @Bindable
  protected AddOrEditYcStarFragment fragment;

  /**
   * Supplies the name and description text; a null value clears both on the next rebind.
   */
  @Bindable
  protected YcDetail detail;

  /**
   * The subclass fills these parameters from fixed slots of its mapped bindings array, so their
   * order must not change without changing that call; _localFieldCount is the number of observed
   * fields, passed as 0.
   */
  protected FragmentCreateYcStarBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RelativeLayout rootRelativeLayout, CardView cardView, ShadowLayout shadowLayout,
      ShadowLayout bottomShadowLayout, View divider, EditText descEditText,
      RoundedImageView avatarImage, CardView labelCardView, TagFlowLayout tagFlowLayout,
      TextView addLabelText, TextView nameText, TextView callDescText, TextView titleText,
      TextView ageText, TextView labelText, TextView tvLabelText,
      CustomerBoldTextView titleBoldText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rootRelativeLayout = rootRelativeLayout;
    this.cardView = cardView;
    this.shadowLayout = shadowLayout;
    this.bottomShadowLayout = bottomShadowLayout;
    this.divider = divider;
    this.descEditText = descEditText;
    this.avatarImage = avatarImage;
    this.labelCardView = labelCardView;
    this.tagFlowLayout = tagFlowLayout;
    this.addLabelText = addLabelText;
    this.nameText = nameText;
    this.callDescText = callDescText;
    this.titleText = titleText;
    this.ageText = ageText;
    this.labelText = labelText;
    this.tvLabelText = tvLabelText;
    this.titleBoldText = titleBoldText;
  }

  public abstract void setFragment(@Nullable AddOrEditYcStarFragment fragment);

  @Nullable
  public AddOrEditYcStarFragment getFragment() {
    // Returns the value last stored by setFragment, or null if it was never called.
    return fragment;
  }

  public abstract void setDetail(@Nullable YcDetail detail);

  @Nullable
  public YcDetail getDetail() {
    // Returns the value last stored by setDetail, or null if it was never called.
    return detail;
  }

  @NonNull
  public static FragmentCreateYcStarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default DataBindingComponent from DataBindingUtil, which is null unless one was
    // set.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentCreateYcStarBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so no container layout params are applied to the
    // root.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentCreateYcStarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    // Every inflate overload ends in this call or the next one; inflateInternal creates the
    // binding for this layout id.
    return (FragmentCreateYcStarBinding)ViewDataBinding.<FragmentCreateYcStarBinding>inflateInternal(inflater, R.layout.fragment_create_yc_star, root, attachToRoot, bindingComponent);
  }

  @Deprecated
  @NonNull
  public static FragmentCreateYcStarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    return (FragmentCreateYcStarBinding)ViewDataBinding.<FragmentCreateYcStarBinding>inflateInternal(inflater, R.layout.fragment_create_yc_star, null, false, bindingComponent);
  }

  /**
   * Binds a view already inflated from this layout rather than inflating a new one.
   */
  public static FragmentCreateYcStarBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentCreateYcStarBinding bind(@NonNull View view,
      @Nullable Object bindingComponent) {
    // The layout id tells the data binding library which binding class to build for the view.
    return (FragmentCreateYcStarBinding)bind(bindingComponent, view, R.layout.fragment_create_yc_star);
  }
}
