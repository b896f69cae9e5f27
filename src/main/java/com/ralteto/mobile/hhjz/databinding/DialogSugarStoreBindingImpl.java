/*
 * Concrete binding for the sugar store dialog: it locates the layout's views once at construction
 * and hands them to the base class, but binds no data to them. sViewsWithIds maps each view id to
 * its slot in the array that mapBindings fills, and the constructor reads those slots back in the
 * order the base constructor expects. setGiftWrapper only stores the reference, and
 * executeBindings only clears the dirty flags, so hasPendingBindings turns false after the first
 * pass.
 */
package com.ralteto.mobile.hhjz.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ralteto.mobile.hhjz.library.R;

public class DialogSugarStoreBindingImpl extends DialogSugarStoreBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Keys are view ids and values are array slots. Slot 6, found through the endLayout id, is the
   * view passed on as rootLayout.
   */
  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    sViewsWithIds.put(R.id.iv_icon, 1);
    sViewsWithIds.put(R.id.tvTitle, 2);
    sViewsWithIds.put(com.nex3z.flowlayout2.R.id.tv_sugar, 3);
    sViewsWithIds.put(com.nex3z.flowlayout2.R.id.tvChange, 4);
    sViewsWithIds.put(R.id.recyclerView, 5);
    sViewsWithIds.put(R.id.endLayout, 6);
    sViewsWithIds.put(com.nex3z.flowlayout2.R.id.tvExpectDesc, 7);
    sViewsWithIds.put(com.nex3z.flowlayout2.R.id.tvExpect, 8);
    sViewsWithIds.put(com.nex3z.flowlayout2.R.id.tvCompose, 9);
  }
  @NonNull
  private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

  public DialogSugarStoreBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // mapBindings walks the tree under root and returns an array of 10 slots: the root at 0 plus
    // one slot for each index used in sViewsWithIds.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
  }
  private DialogSugarStoreBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[6]
        , (android.widget.ImageView) bindings[1]
        , (androidx.recyclerview.widget.RecyclerView) bindings[5]
        , (android.widget.TextView) bindings[4]
        , (android.widget.TextView) bindings[9]
        , (android.widget.TextView) bindings[8]
        , (android.widget.TextView) bindings[7]
        , (android.widget.TextView) bindings[3]
        , (android.widget.TextView) bindings[2]
        );
    // The layout's root ConstraintLayout is kept privately as slot 0, separate from rootLayout,
    // which is slot 6.
    this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    // The root's tag is reset once the view has been located.
    this.mboundView0.setTag(null);
    // Stores this binding on the root view so it can later be looked up from that view.
    setRootTag(root);
    // This runs after the initializer of mDirtyFlags, so the all-ones start value is replaced by
    // the single full-refresh bit 0x2 before the first rebind is requested.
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
    // Any other id is ignored and reported with false.
    if (36 == variableId) {
      setGiftWrapper((com.ralteto.mobile.hhjz.ui.family.bean.SugarGiftWrapper) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setGiftWrapper(@Nullable com.ralteto.mobile.hhjz.ui.family.bean.SugarGiftWrapper GiftWrapper) {
    this.mGiftWrapper = GiftWrapper;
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
    synchronized(this) {
      // Clearing the flags under the same lock that invalidateAll uses is the whole pass; no view
      // is written.
      mDirtyFlags = 0;
    }
  }
  /**
   * Read and written only inside synchronized(this) blocks.
   */
  private  long mDirtyFlags = 0xffffffffffffffffL;
}
