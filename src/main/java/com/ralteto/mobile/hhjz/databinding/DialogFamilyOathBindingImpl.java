/*
 * Concrete binding for the oath dialog. mapBindings fills a five-slot array: slot 0 is the
 * ShadowLayout root, kept privately, and slots 1 to 4 are the views found by id, which go to the
 * superclass. No variables are bound, so the dirty mask only carries the bit set by invalidateAll,
 * and executeBindings just clears it. setVariable reports success for any id without storing
 * anything.
 */
package com.ralteto.mobile.hhjz.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.nex3z.flowlayout2.R;

public class DialogFamilyOathBindingImpl extends DialogFamilyOathBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    // These slot numbers must match the indexes read in the constructor. For example, tvTitle goes
    // to slot 3, which is cast to CustomerBoldTextView.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.imgTopIcon, 1);
    sViewsWithIds.put(R.id.imgQuestions, 2);
    sViewsWithIds.put(com.ralteto.mobile.hhjz.library.R.id.tvTitle, 3);
    sViewsWithIds.put(R.id.recycler_view, 4);
  }
  @NonNull
  private final com.lihang.ShadowLayout mboundView0;

  public DialogFamilyOathBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }
  private DialogFamilyOathBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Arguments follow the superclass signature, not slot order: recyclerView comes from slot 4
    // but is passed before the title from slot 3.
    super(bindingComponent, root, 0
        , (ImageView) bindings[1]
        , (ImageView) bindings[2]
        , (androidx.recyclerview.widget.RecyclerView) bindings[4]
        , (com.ralteto.mobile.hhjz.ui.common.widget.CustomerBoldTextView) bindings[3]
        );
    this.mboundView0 = (com.lihang.ShadowLayout) bindings[0];
    this.mboundView0.setTag(null);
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
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): null
    flag mapping end*/
}
