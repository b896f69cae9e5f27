/*
 * Holds the five views of a CP selection row and the FriendCp shown in it. The constructor only
 * stores what the subclass found. setFriendCp is left abstract for the subclass, which fills the
 * avatar, CP value and name, while getFriendCp reads mFriendCp.
 */
package com.ralteto.mobile.hhjz.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.ralteto.mobile.hhjz.ui.cosplay.bean.FriendCp;
import com.ralteto.mobile.hhjz.ui.square.widget.AvatarMultiView;

/** The views of item_select_cp (SelectCpAdapter's rows) and its one bindable FriendCp (variable 17). */
public abstract class ItemSelectCpBinding extends ViewDataBinding {
  @NonNull
  public final View maskView;

  @NonNull
  public final AvatarMultiView avatarView;

  @NonNull
  public final TextView tvCpValue;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvSend;

  /**
   * Set only through setFriendCp; it may be null, in which case the subclass passes nulls to every
   * bound view.
   */
  @Bindable
  protected FriendCp mFriendCp;

  protected ItemSelectCpBinding(Object _bindingComponent, View _root, int _localFieldCount, View maskView,
      AvatarMultiView avatarView, TextView tvCpValue, TextView tvName, TextView tvSend) {
    super(_bindingComponent, _root, _localFieldCount);
    this.maskView = maskView;
    this.avatarView = avatarView;
    this.tvCpValue = tvCpValue;
    this.tvName = tvName;
    this.tvSend = tvSend;
  }

  public abstract void setFriendCp(@Nullable FriendCp friendCp);

  @Nullable
  public FriendCp getFriendCp() {
    return mFriendCp;
  }
}
