/*
 * Shows a SearchYcStar's name in an item_search_yc_star row. The constructor locates nameView and
 * infoView by id into slots 1 and 2. setStar, also reached by setVariable with id 41, stores the
 * star and sets dirty bit 0x1, while invalidateAll sets 0x2. executeBindings takes and clears the
 * flags under the lock and, when either bit is set, writes the name, or null when no star is set;
 * infoView is not written.
 */
package com.ralteto.mobile.hhjz.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.nex3z.flowlayout2.R;

/**
 * Binds item_search_yc_star (what AGP generates for the layout): its views are found by id, and star are set on them.
 */
public class ItemSearchYcStarBindingImpl extends ItemSearchYcStarBinding {
  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    sViewsWithIds.put(R.id.nameView, 1);
    sViewsWithIds.put(R.id.infoView, 2);
  }

  /**
   * The constructor's invalidateAll replaces this all-ones start with 0x2, so hasPendingBindings
   * is true until the first pass runs.
   */
  private long mDirtyFlags = 0xffffffffffffffffL;

  public ItemSearchYcStarBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
  }

  private ItemSearchYcStarBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (android.widget.TextView) bindings[1]
        , (android.widget.TextView) bindings[2]);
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
    // Any other id is left unhandled and returns false; a value for 41 that is not a SearchYcStar
    // fails the cast.
    if (41 == variableId) {
      setStar((com.ralteto.mobile.hhjz.ui.cosplay.bean.SearchYcStar) variable);
      return true;
    }
    return false;
  }

  @Override
  public void setStar(@Nullable com.ralteto.mobile.hhjz.ui.cosplay.bean.SearchYcStar star) {
    this.mStar = star;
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
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    if ((dirtyFlags & 0x3L) != 0) {
      this.nameView.setText(mStar == null ? null : mStar.getName());
    }
  }
}
