/*
 * Abstract binding for the fragment_yc_play layout. It exposes a banner, back and more image
 * buttons, a MagicIndicator, a search SuperTextView and a ViewPager. It also holds two bindable
 * values, a title list and a YcPlayFragment, which subclasses store through setTitles and
 * setFragment. The static inflate and bind overloads all resolve to
 * ViewDataBinding.inflateInternal or bind with R.layout.fragment_yc_play. Overloads without a
 * component argument use DataBindingUtil's default component.
 */
package com.ralteto.mobile.hhjz.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.coorchice.library.SuperTextView;
import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.ui.cosplay.fragment.YcPlayFragment;
import com.youth.banner.Banner;

import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;

public abstract class FragmentYcPlayBinding extends ViewDataBinding {
  @NonNull
  public final Banner banner;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final ImageView moreButton;

  @NonNull
  public final MagicIndicator indicator;

  @NonNull
  public final SuperTextView searchView;

  @NonNull
  public final ViewPager viewPager;

  /**
   * Tab titles that the implementing class passes to the indicator binder; may be null.
   */
  @Bindable
  protected List<String> mTitles;

  /**
   * Read by the implementing class when an indicator title is selected.
   */
  @Bindable
  protected YcPlayFragment mFragment;

  protected FragmentYcPlayBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Banner banner, ImageView backButton, ImageView moreButton, MagicIndicator indicator,
      SuperTextView searchView, ViewPager viewPager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.banner = banner;
    this.backButton = backButton;
    this.moreButton = moreButton;
    this.indicator = indicator;
    this.searchView = searchView;
    this.viewPager = viewPager;
  }

  @Nullable
  public List<String> getTitles() {
    return mTitles;
  }

  /**
   * Implementations store the list, flag it dirty, notify observers and request a rebind.
   */
  public abstract void setTitles(@Nullable List<String> titles);

  @Nullable
  public YcPlayFragment getFragment() {
    return mFragment;
  }

  /**
   * Implementations store the fragment, flag it dirty, notify observers and request a rebind.
   */
  public abstract void setFragment(@Nullable YcPlayFragment fragment);

  @NonNull
  public static FragmentYcPlayBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates to the component overload with no parent and no attachment.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentYcPlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Forwards parent and attach choice, adding the default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentYcPlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates fragment_yc_play and builds the matching binding, cast to this type.
    return ViewDataBinding.<FragmentYcPlayBinding>inflateInternal(inflater, R.layout.fragment_yc_play, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static FragmentYcPlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Equivalent to the four-argument form with a null parent and attachToRoot false.
    return ViewDataBinding.<FragmentYcPlayBinding>inflateInternal(inflater, R.layout.fragment_yc_play, null, false, component);
  }

  public static FragmentYcPlayBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentYcPlayBinding bind(@NonNull View view, @Nullable Object component) {
    // Builds a binding over an already inflated view, with the layout id selecting the binding
    // class.
    return (FragmentYcPlayBinding)bind(component, view, R.layout.fragment_yc_play);
  }
}
