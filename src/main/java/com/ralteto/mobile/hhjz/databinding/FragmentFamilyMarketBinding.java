/*
 * Gives typed access to the views of the family market layout and holds one bindable list of tab
 * titles. The inflate overloads build the view tree from R.layout.fragment_family_market, and bind
 * attaches to a view that is already inflated. Both paths end in ViewDataBinding helpers that
 * return the concrete subclass, whose constructor fills the final view fields below. The tab title
 * list is written only through the abstract setter, and getTabTitles reads it back.
 */
package com.ralteto.mobile.hhjz.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.nex3z.flowlayout2.R;

import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;

/**
 * Every view field is final and non-null, so the set of views is fixed once the subclass
 * constructor finishes.
 */
public abstract class FragmentFamilyMarketBinding extends ViewDataBinding {
  @NonNull
  public final MagicIndicator magicIndicator;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final TextView headerText;

  @NonNull
  public final TextView balanceText;

  @NonNull
  public final TextView contentText;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView vipText;

  @NonNull
  public final ViewPager viewPager;

  /**
   * Holds the bindable tab titles. It stays null until a subclass setter writes it.
   */
  @Bindable
  protected List<String> tabTitles;

  /**
   * Each view argument is stored in its matching final field. _localFieldCount tells the base
   * class how many observable objects the subclass watches.
   */
  protected FragmentFamilyMarketBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MagicIndicator magicIndicator, ConstraintLayout contentLayout, TextView headerText,
      TextView balanceText, TextView contentText, TextView titleText, TextView vipText,
      ViewPager viewPager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.magicIndicator = magicIndicator;
    this.contentLayout = contentLayout;
    this.headerText = headerText;
    this.balanceText = balanceText;
    this.contentText = contentText;
    this.titleText = titleText;
    this.vipText = vipText;
    this.viewPager = viewPager;
  }

  /**
   * Implemented by the concrete binding and accepts null, so callers can clear the list.
   */
  public abstract void setTabTitles(@Nullable List<String> tabTitles);

  @Nullable
  public List<String> getTabTitles() {
    return tabTitles;
  }

  @NonNull
  public static FragmentFamilyMarketBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes the default binding component so callers need not supply one. When attachToParent is
    // true, the inflated root is added to parent.
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentFamilyMarketBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, so the caller must add the root view itself.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentFamilyMarketBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    // inflateInternal inflates the layout and returns the binding that the library maps to it,
    // cast to this type.
    return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_family_market, parent, attachToParent, component);
  }

  @NonNull
  @Deprecated
  public static FragmentFamilyMarketBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent means no container layout params are applied to the root.
    return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_family_market, null, false, component);
  }

  public static FragmentFamilyMarketBinding bind(@NonNull View view) {
    // Uses the default component, like the inflate overloads without one.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentFamilyMarketBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only for a view inflated from fragment_family_market.
    return (FragmentFamilyMarketBinding)bind(component, view, R.layout.fragment_family_market);
  }
}
