/*
 * Declares the bound views of the fragment_family_capital layout and the two bindable variables
 * the layout reads. One is a FamilyCapitalFragment that receives clicks; the other is a
 * FamilyCapital whose fields fill the member's row. The setters are abstract so that the concrete
 * binding can mark its dirty flags and request a rebind, while the getters return the protected
 * fields that those setters write. All static inflate and bind overloads resolve to this layout
 * id; the ones without a component use DataBindingUtil.getDefaultComponent().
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
import androidx.recyclerview.widget.RecyclerView;

import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.ui.family.adapter.FamilyCapitalFragment;
import com.ralteto.mobile.hhjz.ui.family.bean.FamilyCapital;
import com.ralteto.mobile.hhjz.ui.family.widget.FamilyWithCPAvatarView;
import com.ralteto.mobile.hhjz.ui.family.widget.SortWithIconView;
import com.ralteto.mobile.hhjz.widget.ClearEditText;

public abstract class FragmentFamilyCapitalBinding extends ViewDataBinding {
  @NonNull
  public final FamilyWithCPAvatarView cpAvatarView;

  @NonNull
  public final View commonBgView;

  @NonNull
  public final ClearEditText etKey;

  @NonNull
  public final ConstraintLayout myCapitalView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView tvLevel;

  @NonNull
  public final TextView tvCpName;

  @NonNull
  public final TextView tvRank;

  @NonNull
  public final SortWithIconView sortCapital;

  @NonNull
  public final TextView tvTotal;

  @NonNull
  public final SortWithIconView sortTime;

  @NonNull
  public final TextView tvWeek;

  /**
   * Field behind getFragment. The concrete setter assigns it before marking the binding dirty, so
   * getFragment called right after setFragment already returns the new value.
   */
  @Bindable
  protected FamilyCapitalFragment mFragment;

  /**
   * Field behind getCapital. It may be null; the concrete binding then still fills the row texts,
   * using default values.
   */
  @Bindable
  protected FamilyCapital mCapital;

  /**
   * Takes twelve views in the order the fields are declared above and stores each one unchanged;
   * the field count goes to ViewDataBinding as given.
   */
  protected FragmentFamilyCapitalBinding(Object _bindingComponent, View _root,
      int _localFieldCount, FamilyWithCPAvatarView cpAvatarView, View commonBgView,
      ClearEditText etKey, ConstraintLayout myCapitalView, RecyclerView recyclerView,
      TextView tvLevel, TextView tvCpName, TextView tvRank, SortWithIconView sortCapital,
      TextView tvTotal, SortWithIconView sortTime, TextView tvWeek) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cpAvatarView = cpAvatarView;
    this.commonBgView = commonBgView;
    this.etKey = etKey;
    this.myCapitalView = myCapitalView;
    this.recyclerView = recyclerView;
    this.tvLevel = tvLevel;
    this.tvCpName = tvCpName;
    this.tvRank = tvRank;
    this.sortCapital = sortCapital;
    this.tvTotal = tvTotal;
    this.sortTime = sortTime;
    this.tvWeek = tvWeek;
  }

  @NonNull
  public static FragmentFamilyCapitalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentFamilyCapitalBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null root with attachToRoot false, so the result is not added to any parent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentFamilyCapitalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentFamilyCapitalBinding>inflateInternal(inflater, R.layout.fragment_family_capital, null, false, component);
  }

  @Deprecated
  @NonNull
  public static FragmentFamilyCapitalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentFamilyCapitalBinding>inflateInternal(inflater, R.layout.fragment_family_capital, root, attachToRoot, component);
  }

  public static FragmentFamilyCapitalBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentFamilyCapitalBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentFamilyCapitalBinding)bind(component, view, R.layout.fragment_family_capital);
  }

  /**
   * Implementations must store the value in mFragment, because getFragment reads that field
   * directly.
   */
  public abstract void setFragment(@Nullable FamilyCapitalFragment fragment);

  @Nullable
  public FamilyCapitalFragment getFragment() {
    return mFragment;
  }

  /**
   * Same contract as setFragment: the value must be stored in mCapital so that getCapital returns
   * it.
   */
  public abstract void setCapital(@Nullable FamilyCapital capital);

  @Nullable
  public FamilyCapital getCapital() {
    return mCapital;
  }
}
