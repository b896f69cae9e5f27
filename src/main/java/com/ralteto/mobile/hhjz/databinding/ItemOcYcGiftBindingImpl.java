/*
 * Fills the gift item from an OcYcGiftBean. setGiftBean stores the bean, sets dirty bit 0x1 and
 * requests a rebind, while invalidateAll sets 0x2. executeBindings copies and clears those bits
 * under the lock. If either bit is set, it formats the count, picks the name and loads the image
 * with a fallback drawable. The dirty flag field is the only state shared between the setter and
 * the binding pass.
 */
package com.ralteto.mobile.hhjz.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.nex3z.flowlayout2.R;

public class ItemOcYcGiftBindingImpl extends ItemOcYcGiftBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final android.util.SparseIntArray sViewsWithIds = null;

  @NonNull
  private final android.widget.LinearLayout mboundView0;
  /**
   * Starts with every bit set so the binding counts as dirty until the constructor's invalidateAll
   * replaces the value with 0x2.
   */
  private long mDirtyFlags = -1L;

  public ItemOcYcGiftBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // The array has four slots: index 0 is the root LinearLayout, index 1 the image, index 2 the
    // name and index 3 the count.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }

  private ItemOcYcGiftBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0
        , (android.widget.TextView) bindings[3]
        , (android.widget.ImageView) bindings[1]
        , (android.widget.TextView) bindings[2]
        );
    // Clears the lookup tags once mapBindings has used them to find each view.
    this.countView.setTag(null);
    this.giftImageView.setTag(null);
    this.nameView.setTag(null);
    this.mboundView0 = (android.widget.LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    // Forces a first pass so the views reflect the bean state, null at this point, without waiting
    // for a setter.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Assigning 0x2 discards any pending 0x1. This is harmless, because the 0x3 mask in
        // executeBindings treats both bits the same.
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
    // 33 is the only variable id this binding accepts. Any other id returns false without changing
    // anything.
    if (33 == variableId) {
      setGiftBean((com.ralteto.mobile.hhjz.ui.cosplay.bean.OcYcGiftBean) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setGiftBean(@Nullable com.ralteto.mobile.hhjz.ui.cosplay.bean.OcYcGiftBean GiftBean) {
    this.mGiftBean = GiftBean;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    // Listeners hear about the change at once. The views change only when the requested binding
    // pass runs.
    notifyPropertyChanged(33);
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
      // Copies and resets in one locked step, so a setter call during the pass sets a fresh bit
      // and schedules another pass.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    java.lang.String giftBeanGiftImg = null;
    int giftBeanGiftCount = 0;
    com.ralteto.mobile.hhjz.ui.cosplay.bean.OcYcGiftBean giftBean = mGiftBean;
    java.lang.String giftBeanGiftName = null;
    java.lang.String viewBinderGetStringCountViewAndroidStringOcYcGiftCountGiftBeanGetGiftCount = null;

    if ((dirtyFlags & 0x3L) != 0) {



        // With a null bean, giftCount stays 0 and the name and image stay null.
        if (giftBean != null) {
          // read giftBean.giftCount
          giftBeanGiftCount = giftBean.getGiftCount();
          // read giftBean.giftName
          giftBeanGiftName = giftBean.getGiftName();
          // read giftBean.giftImg
          giftBeanGiftImg = giftBean.getGiftImg();
        }


        // read @string/oc_yc_gift_count
        viewBinderGetStringCountViewAndroidStringOcYcGiftCountGiftBeanGetGiftCount = countView.getResources().getString(R.string.oc_yc_gift_count, giftBeanGiftCount);
    }
    if ((dirtyFlags & 0x3L) != 0) {

      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.countView, viewBinderGetStringCountViewAndroidStringOcYcGiftCountGiftBeanGetGiftCount);
      // The default_avatar drawable is resolved through AppCompatResources and handed to the
      // loader alongside the image URL string.
      com.ralteto.mobile.hhjz.ui.common.binding.ImageBindingAdapter.loadImage(this.giftImageView, giftBeanGiftImg, androidx.appcompat.content.res.AppCompatResources.getDrawable(this.giftImageView.getContext(), R.drawable.default_avatar), false);
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.nameView, giftBeanGiftName);
    }
  }
}
