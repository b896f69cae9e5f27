/*
 * Gives typed access to the views of the find main layout and carries one bindable variable, the
 * hosting fragment, which layout expressions can read. The constructor stores eighteen views once.
 * getFragment reads the protected field, while setFragment is abstract, so storing the value and
 * any rebind depend on the concrete subclass. The static bind and inflate methods all reach
 * ViewDataBinding with this layout's resource id and cast the result to this type.
 */
package com.ralteto.mobile.hhjz.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.ui.common.widget.CustomerBoldTextView;
import com.ralteto.mobile.hhjz.ui.home.fragment.FindMainFragment;
import com.ralteto.mobile.hhjz.widget.RedDotView;

public abstract class FragmentFindMainBinding extends ViewDataBinding {
  /**
   * Starts null and keeps that value until an implementation of setFragment assigns it. The
   * Bindable mark registers it as a property the library can notify on.
   */
  @Bindable
  protected FindMainFragment fragment;

  @NonNull
  public final RedDotView communityDotView;

  @NonNull
  public final ConstraintLayout headerLayout;

  @NonNull
  public final LinearLayout tabLayout;

  @NonNull
  public final FrameLayout contentLayout;

  @NonNull
  public final ConstraintLayout bannerLayout;

  @NonNull
  public final ImageView ivAvatar;

  @NonNull
  public final ImageView iconSecond;

  @NonNull
  public final LinearLayout listContainer;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final LinearLayout footerLayout;

  @NonNull
  public final CustomerBoldTextView titleText;

  @NonNull
  public final TextView labelFirst;

  @NonNull
  public final TextView labelSecond;

  @NonNull
  public final TextView labelThird;

  @NonNull
  public final TextView labelFourth;

  @NonNull
  public final TextView labelFifth;

  @NonNull
  public final CustomerBoldTextView subtitleText;

  @NonNull
  public final ConstraintLayout actionLayout;

  /**
   * The eighteen views arrive in a fixed order that a subclass must match exactly, because several
   * share a type and a swap would still compile. Each final field is written only here.
   */
  protected FragmentFindMainBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RedDotView communityDotView, ConstraintLayout headerLayout, LinearLayout tabLayout,
      FrameLayout contentLayout, ConstraintLayout bannerLayout, ImageView ivAvatar,
      ImageView iconSecond, LinearLayout listContainer, SwipeRefreshLayout swipeRefreshLayout,
      LinearLayout footerLayout, CustomerBoldTextView titleText, TextView labelFirst,
      TextView labelSecond, TextView labelThird, TextView labelFourth, TextView labelFifth,
      CustomerBoldTextView subtitleText, ConstraintLayout actionLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.communityDotView = communityDotView;
    this.headerLayout = headerLayout;
    this.tabLayout = tabLayout;
    this.contentLayout = contentLayout;
    this.bannerLayout = bannerLayout;
    this.ivAvatar = ivAvatar;
    this.iconSecond = iconSecond;
    this.listContainer = listContainer;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.footerLayout = footerLayout;
    this.titleText = titleText;
    this.labelFirst = labelFirst;
    this.labelSecond = labelSecond;
    this.labelThird = labelThird;
    this.labelFourth = labelFourth;
    this.labelFifth = labelFifth;
    this.subtitleText = subtitleText;
    this.actionLayout = actionLayout;
  }

  /**
   * Returns null if setFragment was never called or was called with null.
   */
  @Nullable
  public FindMainFragment getFragment() {
    return fragment;
  }

  /**
   * The base class never writes fragment itself, so getFragment only sees what an implementation
   * of this method stores.
   */
  public abstract void setFragment(@Nullable FindMainFragment fragment);

  /**
   * Nothing in this class sets fragment during bind or inflate. Callers provide it afterwards
   * through setFragment for any expression that reads it.
   */
  public static FragmentFindMainBinding bind(@NonNull View view) {
    return bindWithComponent(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentFindMainBinding bindWithComponent(@NonNull View view,
      @Nullable Object bindingComponent) {
    return (FragmentFindMainBinding)ViewDataBinding.bind(bindingComponent, view, R.layout.fragment_find_main);
  }

  @NonNull
  public static FragmentFindMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflateWithComponent(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentFindMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflateWithComponent(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentFindMainBinding inflateWithComponent(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    return (FragmentFindMainBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_find_main, root, attachToRoot, bindingComponent);
  }

  /**
   * Uses a null parent and no attach, so the returned root is detached until the caller adds it to
   * a container.
   */
  @Deprecated
  @NonNull
  public static FragmentFindMainBinding inflateWithComponent(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    return (FragmentFindMainBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_find_main, null, false, bindingComponent);
  }
}
