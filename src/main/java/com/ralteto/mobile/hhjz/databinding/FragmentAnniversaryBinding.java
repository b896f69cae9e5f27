/*
 * Declares the view handles for the fragment_anniversary layout, a RecyclerView and three day
 * TextViews, plus the inflate and bind entry points. Overloads without a component use
 * DataBindingUtil's default one and forward to the deprecated forms, which inflate or attach
 * through ViewDataBinding. Two bindable variables are kept here: the AnniversaryFragment that
 * receives clicks and the UserAnniversary whose dates fill the text views. Subclasses implement
 * both setters, and the getters return the stored values.
 */
package com.ralteto.mobile.hhjz.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.ui.family.AnniversaryFragment;
import com.ralteto.mobile.hhjz.ui.family.bean.FamilyAnniversary;

public abstract class FragmentAnniversaryBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView tvCpDay;

  @NonNull
  public final TextView tvMyDay;

  @NonNull
  public final TextView tvWeddingDay;

  /**
   * The subclass reads this field when a day view is clicked. It stays null until setFragment
   * stores one.
   */
  @Bindable
  protected AnniversaryFragment mFragment;

  /**
   * Source of the dates shown in the day text views once a binding pass runs.
   */
  @Bindable
  protected FamilyAnniversary.UserAnniversary mUserAnniversary;

  /**
   * Views come in already found in the inflated tree, and a subclass must pass them in this order.
   */
  protected FragmentAnniversaryBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView recyclerView, TextView tvCpDay, TextView tvMyDay, TextView tvWeddingDay) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recyclerView = recyclerView;
    this.tvCpDay = tvCpDay;
    this.tvMyDay = tvMyDay;
    this.tvWeddingDay = tvWeddingDay;
  }

  public abstract void setFragment(@Nullable AnniversaryFragment fragment);

  @Nullable
  public AnniversaryFragment getFragment() {
    return mFragment;
  }

  public abstract void setUserAnniversary(@Nullable FamilyAnniversary.UserAnniversary userAnniversary);

  @Nullable
  public FamilyAnniversary.UserAnniversary getUserAnniversary() {
    return mUserAnniversary;
  }

  @NonNull
  public static FragmentAnniversaryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the inflated tree is added to root; with false, root only supplies
    // layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentAnniversaryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentAnniversaryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentAnniversaryBinding>inflateInternal(inflater, R.layout.fragment_anniversary, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static FragmentAnniversaryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with a null parent and attachToRoot false.
    return ViewDataBinding.<FragmentAnniversaryBinding>inflateInternal(inflater, R.layout.fragment_anniversary, null, false, component);
  }

  public static FragmentAnniversaryBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentAnniversaryBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Attaches to a view already inflated from fragment_anniversary without inflating again.
    return (FragmentAnniversaryBinding)ViewDataBinding.bind(component, view, R.layout.fragment_anniversary);
  }
}
