/*
 * Exposes the three text views of dialog_follow_tag_action by id and supplies static ways to
 * inflate that layout or wrap a root already inflated from it. The non-deprecated overloads fetch
 * the default binding component from DataBindingUtil and forward to the deprecated ones, which
 * pass the layout id to ViewDataBinding. Nothing beyond the three view fields is declared for
 * callers to set.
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
 * The views of dialog_follow_tag_action (what AGP generates for the layout).
 */
public abstract class DialogFollowTagActionBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.TextView firstTextView;

  @NonNull
  public final android.widget.TextView secondTextView;

  @NonNull
  public final android.widget.TextView followView;

  /**
   * All three parameters are TextView, so only the argument order decides which view lands in
   * which field; a subclass must pass firstTextView, secondTextView and followView in that
   * sequence.
   */
  protected DialogFollowTagActionBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.TextView firstTextView,
      android.widget.TextView secondTextView,
      android.widget.TextView followView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.firstTextView = firstTextView;
    this.secondTextView = secondTextView;
    this.followView = followView;
  }

  @NonNull
  public static DialogFollowTagActionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogFollowTagActionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false the parent only supplies layout params; with true the tree is also
    // added to it.
    return ViewDataBinding.<DialogFollowTagActionBinding>inflateInternal(inflater, R.layout.dialog_follow_tag_action, root, attachToRoot, component);
  }

  @NonNull
  public static DialogFollowTagActionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogFollowTagActionBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Detached inflation: the caller adds getRoot() to a container.
    return ViewDataBinding.<DialogFollowTagActionBinding>inflateInternal(inflater, R.layout.dialog_follow_tag_action, null, false, component);
  }

  public static DialogFollowTagActionBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogFollowTagActionBinding bind(@NonNull View view, @Nullable Object component) {
    return (DialogFollowTagActionBinding) bind(component, view, R.layout.dialog_follow_tag_action);
  }
}
