/*
 * Connects an OcYcRankSubAdapter to the layout's RecyclerView through the data-binding dirty-flag
 * cycle. setAdapter stores the adapter and sets bit 0x1, invalidateAll sets bit 0x2, and both call
 * requestRebind. executeBindings later snapshots and clears the flags under the lock, then pushes
 * mAdapter into recyclerView when either bit was set.
 */
package com.ralteto.mobile.hhjz.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.nex3z.flowlayout2.R;

/**
 * Binds fragment_oc_rank_sub (what AGP generates for the layout): its views are found by id, and adapter are set on them.
 */
public class FragmentOcRankSubBindingImpl extends FragmentOcRankSubBinding {
  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    sViewsWithIds.put(R.id.recyclerView, 1);
  }

  /**
   * Starts as all ones, but the constructor's invalidateAll overwrites it with 0x2, so the first
   * pass always sets the adapter, even a null one.
   */
  private long mDirtyFlags = 0xffffffffffffffffL;

  public FragmentOcRankSubBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, sViewsWithIds));
  }

  private FragmentOcRankSubBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (androidx.recyclerview.widget.RecyclerView) bindings[1]);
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
    // The adapter has no variable id here, so generic setVariable calls are refused; callers must
    // use setAdapter.
    return false;
  }

  @Override
  public void setAdapter(@Nullable com.ralteto.mobile.hhjz.ui.cosplay.adapter.OcYcRankSubAdapter adapter) {
    this.mAdapter = adapter;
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
    // Example: setAdapter right after construction leaves the flags at 0x2 | 0x1 = 0x3; the pass
    // snapshots 0x3 and clears the field to 0, and since 0x3 & 0x3 is non-zero, the adapter is set
    // once.
    if ((dirtyFlags & 0x3L) != 0) {
      this.recyclerView.setAdapter(mAdapter);
    }
  }
}
