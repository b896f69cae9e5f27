/*
 * Holds the five views of a rank row and the OcYcRankBean shown in it, for the row binding
 * subclass to fill. The constructor only stores the views it receives, so the subclass decides
 * which located view goes to which field. setRankBean is left to the subclass, while getRankBean
 * reads mRankBean.
 */
package com.ralteto.mobile.hhjz.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.ralteto.mobile.hhjz.ui.cosplay.bean.OcYcRankBean;
import com.ralteto.mobile.hhjz.ui.cosplay.widget.CosCpRingView;

/** The views of item_oc_rank_sub (OcYcRankSubAdapter's rows) and its one bindable OcYcRankBean (variable 30). */
public abstract class ItemOcRankSubBinding extends ViewDataBinding {
  @NonNull
  public final TextView tvPosition;

  @NonNull
  public final CosCpRingView ringView;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final TextView tvCpValue;

  @NonNull
  public final TextView tvCpValueDesc;

  /**
   * Changed only through setRankBean; null is allowed, and the subclass then passes nulls to the
   * ring and name views.
   */
  @Bindable
  protected OcYcRankBean mRankBean;

  protected ItemOcRankSubBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView tvPosition,
      CosCpRingView ringView, TextView nameText, TextView tvCpValue, TextView tvCpValueDesc) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvPosition = tvPosition;
    this.ringView = ringView;
    this.nameText = nameText;
    this.tvCpValue = tvCpValue;
    this.tvCpValueDesc = tvCpValueDesc;
  }

  public abstract void setRankBean(@Nullable OcYcRankBean rankBean);

  @Nullable
  public OcYcRankBean getRankBean() {
    return mRankBean;
  }
}
