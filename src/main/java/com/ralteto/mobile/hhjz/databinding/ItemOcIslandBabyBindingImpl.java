/*
 * Fills an item_oc_island_baby row from an OcBabyBean. The constructor finds six views by id,
 * placing them in slots 1 to 6 of a seven-slot array, and passes them to the parent in that order.
 * setOcBaby, or setVariable with id 27, stores the bean and sets dirty bit 0x1; invalidateAll sets
 * 0x2; both request a rebind. Of the six views, executeBindings writes only nameView, taking the
 * bean's name.
 */
package com.ralteto.mobile.hhjz.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.nex3z.flowlayout2.R;

/**
 * Binds item_oc_island_baby (what AGP generates for the layout): its views are found by id, and ocBaby are set on them.
 */
public class ItemOcIslandBabyBindingImpl extends ItemOcIslandBabyBinding {
  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    sViewsWithIds.put(R.id.avatar, 1);
    sViewsWithIds.put(R.id.babyShadow, 2);
    sViewsWithIds.put(R.id.ocShadow, 3);
    sViewsWithIds.put(R.id.nameView, 4);
    sViewsWithIds.put(R.id.ageView, 5);
    sViewsWithIds.put(R.id.tagView, 6);
  }

  /**
   * The all-ones start is replaced by 0x2 in the constructor, so the name is written on the first
   * pass even before a bean is set.
   */
  private long mDirtyFlags = 0xffffffffffffffffL;

  public ItemOcIslandBabyBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 7, null, sViewsWithIds));
  }

  private ItemOcIslandBabyBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (android.widget.ImageView) bindings[1]
        , (com.lihang.ShadowLayout) bindings[2]
        , (com.lihang.ShadowLayout) bindings[3]
        , (com.ralteto.mobile.hhjz.ui.common.widget.CustomerBoldTextView) bindings[4]
        , (android.widget.TextView) bindings[5]
        , (android.widget.TextView) bindings[6]);
    ((View) bindings[0]).setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      mDirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      return mDirtyFlags != 0;
    }
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // A value of another type fails the cast with ClassCastException, and any other id returns
    // false so the caller knows it was not handled here.
    if (27 == variableId) {
      setOcBaby((com.ralteto.mobile.hhjz.ui.cosplay.bean.OcBabyBean) variable);
      return true;
    }
    return false;
  }

  @Override
  public void setOcBaby(@Nullable com.ralteto.mobile.hhjz.ui.cosplay.bean.OcBabyBean ocBaby) {
    this.mOcBaby = ocBaby;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags;
    // Snapshotting and clearing under the lock means a setOcBaby that races with this pass is
    // either seen now or leaves bit 0x1 set for the next pass.
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    if ((dirtyFlags & 0x3L) != 0) {
      // A null bean clears the text instead of failing.
      this.nameView.setText(mOcBaby == null ? null : mOcBaby.getName());
    }
  }
}
