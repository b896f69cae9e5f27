/*
 * Holds the five views of the follow-tag list layout as final fields and offers static ways to
 * create the binding. The inflate overloads inflate the layout, either into an optional parent or,
 * in the parent-free forms, with no parent and no attaching. bind wraps a view that was already
 * inflated from the same layout. Each non-deprecated overload fills in DataBindingUtil's default
 * component and calls its deprecated twin, so only the deprecated overloads reach inflateInternal
 * or the base bind directly.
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

/**
 * The views of fragment_follow_tag_list (what AGP generates for the layout).
 */
public abstract class FragmentFollowTagListBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.LinearLayout rootLayout;

  @NonNull
  public final android.widget.TextView textOne;

  @NonNull
  public final android.widget.TextView textThree;

  @NonNull
  public final android.widget.TextView textTwo;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView tagList;

  /**
   * The concrete subclass calls this with views cast from its slot array in exactly this parameter
   * order. A local field count of 0 means no observable fields are tracked.
   */
  protected FragmentFollowTagListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.LinearLayout rootLayout,
      android.widget.TextView textOne,
      android.widget.TextView textThree,
      android.widget.TextView textTwo,
      androidx.recyclerview.widget.RecyclerView tagList) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rootLayout = rootLayout;
    this.textOne = textOne;
    this.textThree = textThree;
    this.textTwo = textTwo;
    this.tagList = tagList;
  }

  @NonNull
  public static FragmentFollowTagListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentFollowTagListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentFollowTagListBinding>inflateInternal(inflater, R.layout.fragment_follow_tag_list, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentFollowTagListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentFollowTagListBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<FragmentFollowTagListBinding>inflateInternal(inflater, R.layout.fragment_follow_tag_list, null, false, component);
  }

  /**
   * Use this for a view already inflated from this layout rather than inflating again.
   */
  public static FragmentFollowTagListBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentFollowTagListBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentFollowTagListBinding) bind(component, view, R.layout.fragment_follow_tag_list);
  }
}
