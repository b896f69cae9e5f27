/*
 * Builds the concrete binding for fragment_oc_cp_rank. The public constructor has mapBindings walk
 * the inflated tree once and fill a five-slot array, where slot 0 is the root and slots 1 to 4 are
 * the views listed in sViewsWithIds; the private constructor hands those slots to the parent in
 * field order. The layout has no variables, so the dirty-flag cycle only marks and clears, and
 * executeBindings writes nothing to any view.
 */
package com.ralteto.mobile.hhjz.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.nex3z.flowlayout2.R;

/**
 * Binds fragment_oc_cp_rank (what AGP generates for the layout): its views are found by id.
 */
public class FragmentOcCpRankBindingImpl extends FragmentOcCpRankBinding {
  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    // Each id maps to the slot that the private constructor casts, so renumbering an entry here
    // also means changing the matching cast below.
    sViewsWithIds.put(R.id.rbNew, 1);
    sViewsWithIds.put(R.id.rbMonth, 2);
    sViewsWithIds.put(R.id.rbTotal, 3);
    sViewsWithIds.put(R.id.frame_container, 4);
  }

  private long mDirtyFlags = 0xffffffffffffffffL;

  public FragmentOcCpRankBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
  }

  private FragmentOcCpRankBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (android.widget.RadioButton) bindings[1]
        , (android.widget.RadioButton) bindings[2]
        , (android.widget.RadioButton) bindings[3]
        , (android.widget.FrameLayout) bindings[4]);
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
