/*
 * Exposes the views of fragment_create_family by id, including three text inputs, an avatar image,
 * a tag flow layout, five card views and many labels, and carries one layout variable, the
 * FamilyCreateFragment. Static entry points inflate the layout or bind to a root already inflated
 * from it. The non-deprecated ones read the default binding component from DataBindingUtil and
 * forward to the deprecated ones, which pass the layout id to ViewDataBinding. The fragment is
 * written through the abstract setFragment, whose body a concrete subclass supplies. It is read
 * back through getFragment, which returns null before any value is stored.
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
 * The views of fragment_create_family (what AGP generates for the layout).
 */
public abstract class FragmentCreateFamilyBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.RelativeLayout cameraLayout;

  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout titleBar;

  @NonNull
  public final androidx.cardview.widget.CardView conditionView;

  @NonNull
  public final androidx.cardview.widget.CardView cpView;

  @NonNull
  public final androidx.cardview.widget.CardView cardView7;

  @NonNull
  public final android.widget.EditText etConditionContent;

  @NonNull
  public final android.widget.EditText etDescContent;

  @NonNull
  public final android.widget.EditText etName;

  @NonNull
  public final com.makeramen.roundedimageview.RoundedImageView ivAvatar;

  @NonNull
  public final androidx.cardview.widget.CardView labelView;

  @NonNull
  public final androidx.cardview.widget.CardView rightBtn;

  /**
   * Its type comes from the com.zhy flow-layout library; this binding only holds the reference.
   */
  @NonNull
  public final com.zhy.view.flowlayout.TagFlowLayout tagFlowLayout;

  @NonNull
  public final android.widget.TextView addTagText;

  @NonNull
  public final android.widget.TextView backText;

  @NonNull
  public final android.widget.TextView setCpText;

  @NonNull
  public final android.widget.TextView tvCondition;

  @NonNull
  public final android.widget.TextView tvConditionCount;

  @NonNull
  public final android.widget.TextView textView30;

  @NonNull
  public final android.widget.TextView tvDescCount;

  @NonNull
  public final android.widget.TextView tvLabel;

  @NonNull
  public final android.widget.TextView tvMJ;

  @NonNull
  public final android.widget.TextView tvNameDesc;

  @NonNull
  public final android.widget.TextView tvProtocol;

  @NonNull
  public final android.widget.TextView saveText;

  @NonNull
  public final android.widget.TextView tvTitle;

  @Bindable
  protected com.ralteto.mobile.hhjz.ui.family.FamilyCreateFragment mFragment;

  /**
   * Twenty-five views arrive in declaration order, and many share a type (thirteen TextView, five
   * CardView, three EditText), so swapped arguments compile silently; a subclass must pass them
   * exactly in the order of the fields above.
   */
  protected FragmentCreateFamilyBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.RelativeLayout cameraLayout,
      androidx.constraintlayout.widget.ConstraintLayout titleBar,
      androidx.cardview.widget.CardView conditionView,
      androidx.cardview.widget.CardView cpView,
      androidx.cardview.widget.CardView cardView7,
      android.widget.EditText etConditionContent,
      android.widget.EditText etDescContent,
      android.widget.EditText etName,
      com.makeramen.roundedimageview.RoundedImageView ivAvatar,
      androidx.cardview.widget.CardView labelView,
      androidx.cardview.widget.CardView rightBtn,
      com.zhy.view.flowlayout.TagFlowLayout tagFlowLayout,
      android.widget.TextView addTagText,
      android.widget.TextView backText,
      android.widget.TextView setCpText,
      android.widget.TextView tvCondition,
      android.widget.TextView tvConditionCount,
      android.widget.TextView textView30,
      android.widget.TextView tvDescCount,
      android.widget.TextView tvLabel,
      android.widget.TextView tvMJ,
      android.widget.TextView tvNameDesc,
      android.widget.TextView tvProtocol,
      android.widget.TextView saveText,
      android.widget.TextView tvTitle) {
    // mFragment is not set here, so it stays null until setFragment runs.
    super(_bindingComponent, _root, _localFieldCount);
    this.cameraLayout = cameraLayout;
    this.titleBar = titleBar;
    this.conditionView = conditionView;
    this.cpView = cpView;
    this.cardView7 = cardView7;
    this.etConditionContent = etConditionContent;
    this.etDescContent = etDescContent;
    this.etName = etName;
    this.ivAvatar = ivAvatar;
    this.labelView = labelView;
    this.rightBtn = rightBtn;
    this.tagFlowLayout = tagFlowLayout;
    this.addTagText = addTagText;
    this.backText = backText;
    this.setCpText = setCpText;
    this.tvCondition = tvCondition;
    this.tvConditionCount = tvConditionCount;
    this.textView30 = textView30;
    this.tvDescCount = tvDescCount;
    this.tvLabel = tvLabel;
    this.tvMJ = tvMJ;
    this.tvNameDesc = tvNameDesc;
    this.tvProtocol = tvProtocol;
    this.saveText = saveText;
    this.tvTitle = tvTitle;
  }

  /**
   * The concrete binding implements this; getFragment reports only what that implementation stores
   * in mFragment.
   */
  public abstract void setFragment(@Nullable com.ralteto.mobile.hhjz.ui.family.FamilyCreateFragment fragment);

  @Nullable
  public com.ralteto.mobile.hhjz.ui.family.FamilyCreateFragment getFragment() {
    // Null until a fragment has been stored.
    return mFragment;
  }

  @NonNull
  public static FragmentCreateFamilyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // A null default component is passed through unchanged.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentCreateFamilyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the tree is added to root; with false, root is used only for layout
    // params.
    return ViewDataBinding.<FragmentCreateFamilyBinding>inflateInternal(inflater, R.layout.fragment_create_family, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentCreateFamilyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentCreateFamilyBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Detached inflation: the caller adds getRoot() to a container, for example a fragment that
    // returns it from onCreateView.
    return ViewDataBinding.<FragmentCreateFamilyBinding>inflateInternal(inflater, R.layout.fragment_create_family, null, false, component);
  }

  public static FragmentCreateFamilyBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentCreateFamilyBinding bind(@NonNull View view, @Nullable Object component) {
    // Only meaningful for a root inflated from fragment_create_family, since the lookup is keyed
    // by that layout id.
    return (FragmentCreateFamilyBinding) bind(component, view, R.layout.fragment_create_family);
  }
}
