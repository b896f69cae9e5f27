/*
 * Fills the activity_main binding by walking the inflated tree once, collecting the toolbar by id
 * into a slot array and passing it to the parent constructor. The layout declares no variables, so
 * the single dirty bit only records that a rebind is pending, and executeBindings clears it
 * without touching any view.
 */
package com.ralteto.mobile.hhjz.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.nex3z.flowlayout2.R;

/**
 * Binds activity_main (what AGP generates for the layout): its views are found by id.
 */
public class ActivityMainBindingImpl extends ActivityMainBinding {
  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    // The toolbar goes to slot 1 and slot 0 holds the root, so the array below has 2 entries.
    sViewsWithIds.put(R.id.toolbar, 1);
  }

  /**
   * Starts with all bits set; invalidateAll in the constructor narrows it to bit 0x1.
   */
  private long mDirtyFlags = 0xffffffffffffffffL;

  public ActivityMainBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, sViewsWithIds));
  }

  private ActivityMainBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (androidx.appcompat.widget.Toolbar) bindings[1]);
    ((View) bindings[0]).setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      mDirtyFlags = 0x1L;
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
    return false;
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
  }
}
