/*
 * Wires an AllCpRingAdapter into the layout's RecyclerView through dirty flags: setAdapter records
 * the change, and the next executeBindings pushes the adapter into the view. No id map is needed
 * because both views are found by their binding tags, so mapBindings fills two slots: the root
 * LinearLayout at 0 and the RecyclerView at 1.
 */
package com.ralteto.mobile.hhjz.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class FragmentAllCpRingBindingImpl extends FragmentAllCpRingBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds = null;
  @NonNull
  private final android.widget.LinearLayout mboundView0;

  public FragmentAllCpRingBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
  }
  private FragmentAllCpRingBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0
        , (androidx.recyclerview.widget.RecyclerView) bindings[1]
        );
    this.mboundView0 = (android.widget.LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.recyclerView.setTag(null);
    setRootTag(root);
    // Sets flag 0x2, so the first executeBindings applies mAdapter even if setAdapter was never
    // called; in that case the RecyclerView receives null.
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
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // Id 1 is the same id that setAdapter announces through notifyPropertyChanged.
    if (1 == variableId) {
      setAdapter((com.ralteto.mobile.hhjz.ui.cosplay.adapter.AllCpRingAdapter) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setAdapter(@Nullable com.ralteto.mobile.hhjz.ui.cosplay.adapter.AllCpRingAdapter Adapter) {
    this.mAdapter = Adapter;
    synchronized(this) {
        // OR-ing the bit keeps any pending full-refresh bit intact.
        mDirtyFlags |= 0x1L;
    }
    // Property listeners are told first. requestRebind then schedules executeBindings for later
    // instead of updating the view here.
    notifyPropertyChanged(1);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      default:
        return false;
    }
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // Flags are copied and cleared under the lock, so a setter that runs meanwhile marks a fresh
      // pass and is not lost.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    com.ralteto.mobile.hhjz.ui.cosplay.adapter.AllCpRingAdapter adapter = mAdapter;
    // 0x3 covers both the adapter bit and the full-refresh bit. For example, after setAdapter
    // alone the flags are 0x1, and 0x1 & 0x3 is nonzero, so the adapter is applied.
    if ((dirtyFlags & 0x3L) != 0) {

      this.recyclerView.setAdapter(adapter);
    }
  }
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): adapter
      flag 1 (0x2L): null
    flag mapping end*/
}
