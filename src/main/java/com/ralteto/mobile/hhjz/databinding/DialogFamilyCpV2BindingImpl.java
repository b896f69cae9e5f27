/*
 * Concrete binding for the CP list dialog. It maps five views into an array, hands four to the
 * superclass and keeps the ShadowLayout root privately. setAdapter and invalidateAll set bits in a
 * two-bit dirty mask and request a rebind. executeBindings then takes and clears the mask under
 * the lock and, if either bit was set, pushes the current adapter into the RecyclerView. Each
 * access to the mask is synchronized because both the setters and the binding pass use it.
 */
package com.ralteto.mobile.hhjz.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ralteto.mobile.hhjz.library.R;
import com.ralteto.mobile.hhjz.ui.cosplay.adapter.FamilyCpV2Adapter;

public class DialogFamilyCpV2BindingImpl extends DialogFamilyCpV2Binding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    // Slots 2 to 4 are looked up by id. The constructor also reads slots 0 and 1, so the array
    // size of 5 passed to mapBindings must cover all of them.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.tvTitle, 2);
    sViewsWithIds.put(R.id.tvSubtitle, 3);
    sViewsWithIds.put(com.nex3z.flowlayout2.R.id.line, 4);
  }
  @NonNull
  private final com.lihang.ShadowLayout mboundView0;

  public DialogFamilyCpV2BindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }
  private DialogFamilyCpV2BindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (android.view.View) bindings[4]
        , (androidx.recyclerview.widget.RecyclerView) bindings[1]
        , (android.widget.TextView) bindings[3]
        , (android.widget.TextView) bindings[2]
        );
    this.mboundView0 = (com.lihang.ShadowLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.recyclerView.setTag(null);
    setRootTag(root);
    // The first binding pass runs with bit 0x2 set, so it assigns the adapter even if setAdapter
    // was never called, passing null in that case.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // This assigns rather than ORs, so it can drop a pending 0x1 bit. That is harmless because
        // 0x2 alone still passes the 0x3 test in executeBindings.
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
    // Variable id 1 is the adapter. Any other id returns false, telling the caller that this
    // layout has no such variable.
    if (1 == variableId) {
      setAdapter((com.ralteto.mobile.hhjz.ui.cosplay.adapter.FamilyCpV2Adapter) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setAdapter(@Nullable com.ralteto.mobile.hhjz.ui.cosplay.adapter.FamilyCpV2Adapter Adapter) {
    this.mAdapter = Adapter;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(1);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    FamilyCpV2Adapter adapter = mAdapter;
    // 0x3 covers both bits. After only setAdapter, the flags are 0x1, and 0x1 & 0x3 = 0x1, so the
    // adapter is applied. A setAdapter that arrives after the flags were taken sets the bit again
    // and causes another pass.
    if ((dirtyFlags & 0x3L) != 0) {
      this.recyclerView.setAdapter(adapter);
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): adapter
      flag 1 (0x2L): null
    flag mapping end*/
}
