/*
 * Builds the follow-tag list binding: the id table scans the root's tree into six slots, and slots
 * 1 to 5 go to the superclass fields in order. The layout declares no variables, so the only state
 * is mDirtyFlags, guarded by the instance lock. invalidateAll sets it to 0x1 and executeBindings
 * clears it.
 */
package com.ralteto.mobile.hhjz.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.nex3z.flowlayout2.R;

/**
 * Binds fragment_follow_tag_list (what AGP generates for the layout): its views are found by id.
 */
public class FragmentFollowTagListBindingImpl extends FragmentFollowTagListBinding {
  /**
   * Maps ids to slots: 1 is rootLayout and 5 is tagList, matching the casts in the private
   * constructor. Slot 0 is the root.
   */
  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    sViewsWithIds.put(R.id.rootLayout, 1);
    sViewsWithIds.put(R.id.textOne, 2);
    sViewsWithIds.put(R.id.textThree, 3);
    sViewsWithIds.put(R.id.textTwo, 4);
    sViewsWithIds.put(R.id.tagList, 5);
  }

  private long mDirtyFlags = 0xffffffffffffffffL;

  public FragmentFollowTagListBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Six slots hold the root plus the five mapped ids.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, null, sViewsWithIds));
  }

  private FragmentFollowTagListBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (android.widget.LinearLayout) bindings[1]
        , (android.widget.TextView) bindings[2]
        , (android.widget.TextView) bindings[3]
        , (android.widget.TextView) bindings[4]
        , (androidx.recyclerview.widget.RecyclerView) bindings[5]);
    ((View) bindings[0]).setTag(null);
    // Tags the root with this binding, then schedules the first pass once every field is set.
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // 0x1 is the only flag, and assigning it replaces the all-ones start value.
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
    // This layout has no variable ids, so every call is refused.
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
      // Zeroing under the lock is what makes hasPendingBindings report false after a pass.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
  }
}
