/*
 * Builds the dialog_family_wish binding by walking the inflated tree once, filing ten views into
 * slots by id and passing them to the parent constructor in slot order. The set is two shadow
 * layouts, two recycler views, a divider, two image views, a scroll view and two text views. The
 * layout has no variables, so one dirty bit marks a pending rebind and executeBindings only clears
 * it.
 */
package com.ralteto.mobile.hhjz.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.nex3z.flowlayout2.R;

/**
 * Binds dialog_family_wish (what AGP generates for the layout): its views are found by id.
 */
public class DialogFamilyWishBindingImpl extends DialogFamilyWishBinding {
  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    // The slot numbers fix the order of the constructor arguments below; for example, slot 3,
    // dividerView, is the third view argument.
    sViewsWithIds.put(R.id.topShadowLayout, 1);
    sViewsWithIds.put(R.id.recyclerView, 2);
    sViewsWithIds.put(R.id.dividerView, 3);
    sViewsWithIds.put(R.id.leftImageView, 4);
    sViewsWithIds.put(R.id.rightImageView, 5);
    sViewsWithIds.put(R.id.scrollView, 6);
    sViewsWithIds.put(R.id.titleView, 7);
    sViewsWithIds.put(R.id.subtitleView, 8);
    sViewsWithIds.put(R.id.bottomShadowLayout, 9);
    sViewsWithIds.put(R.id.secondRecyclerView, 10);
  }

  private long mDirtyFlags = 0xffffffffffffffffL;

  public DialogFamilyWishBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // 11 is ten id slots plus slot 0 for the root.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 11, null, sViewsWithIds));
  }

  private DialogFamilyWishBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Each cast must agree with the view class in the layout; a mismatch throws ClassCastException
    // while the binding is built.
    super(bindingComponent, root, 0
        , (com.lihang.ShadowLayout) bindings[1]
        , (androidx.recyclerview.widget.RecyclerView) bindings[2]
        , (android.view.View) bindings[3]
        , (android.widget.ImageView) bindings[4]
        , (android.widget.ImageView) bindings[5]
        , (androidx.core.widget.NestedScrollView) bindings[6]
        , (android.widget.TextView) bindings[7]
        , (android.widget.TextView) bindings[8]
        , (com.lihang.ShadowLayout) bindings[9]
        , (androidx.recyclerview.widget.RecyclerView) bindings[10]);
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
    // True from construction until the first executeBindings sets the flags to 0.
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
