/*
 * Fills the follow-list item from an OcYcFollowBean. setFollowBean stores the bean, sets dirty bit
 * 0x1 and requests a rebind. executeBindings later copies and clears the dirty bits, reads the
 * bean and pushes the avatar, the new-fan dot visibility and the name into the views.
 * invalidateAll sets bit 0x2 instead, so the mask 0x3 catches either reason for a refresh.
 * mDirtyFlags is shared by the setters and the binding pass and is only touched under this
 * object's lock.
 */
package com.ralteto.mobile.hhjz.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class ItemOcYcFollowBindingImpl extends ItemOcYcFollowBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final android.util.SparseIntArray sViewsWithIds = null;

  @NonNull
  private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

  @NonNull
  private final com.ralteto.mobile.hhjz.widget.RedDotView mboundView2;
  /**
   * Starts with every bit set, so any check before the constructor finishes sees the binding as
   * dirty. invalidateAll then overwrites it with 0x2.
   */
  private long mDirtyFlags = -1L;

  public ItemOcYcFollowBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // The array has four slots: index 0 is the root, and indices 1 to 3 are the child views that
    // the private constructor casts.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }

  private ItemOcYcFollowBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0
        , (com.ralteto.mobile.hhjz.ui.square.widget.AvatarMultiView) bindings[1]
        , (android.widget.TextView) bindings[3]
        );
    // Clears the tags that mapBindings used to locate each view, which leaves the views' tag slots
    // free.
    this.avatarView.setTag(null);
    this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.mboundView2 = (com.ralteto.mobile.hhjz.widget.RedDotView) bindings[2];
    this.mboundView2.setTag(null);
    this.nameView.setTag(null);
    setRootTag(root);
    // Schedules the first binding pass. Without it, the views would keep their layout defaults
    // until a bean is set.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Assigns instead of OR-ing, which drops a pending 0x1. The next pass still rebinds
        // everything, because 0x2 also falls under the 0x3 mask.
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
    // 32 is the only variable id this binding accepts. Any other id returns false, telling the
    // caller the value was not taken.
    if (32 == variableId) {
      setFollowBean((com.ralteto.mobile.hhjz.ui.cosplay.bean.OcYcFollowBean) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setFollowBean(@Nullable com.ralteto.mobile.hhjz.ui.cosplay.bean.OcYcFollowBean FollowBean) {
    this.mFollowBean = FollowBean;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    // Property listeners are told first. The views themselves change only when the requested
    // executeBindings runs.
    notifyPropertyChanged(32);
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
      // Copies and resets under the lock. A bean set while the pass is running raises a fresh bit
      // and triggers another pass, so the change is not lost.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    java.lang.String followBeanHead = null;
    int followBeanIsNewFansViewVISIBLEViewGONE = 0;
    java.lang.String followBeanName = null;
    com.ralteto.mobile.hhjz.ui.cosplay.bean.OcYcFollowBean followBean = mFollowBean;
    boolean followBeanIsNewFans = false;
    java.lang.String followBeanAuthentication = null;
    java.lang.String followBeanHeadWear = null;

    if ((dirtyFlags & 0x3L) != 0) {



        // With a null bean every local keeps its default. The avatar then gets null head, headwear
        // and authentication, the name gets null text, and the dot is hidden because false maps to
        // GONE.
        if (followBean != null) {
          // read followBean.head
          followBeanHead = followBean.getHead();
          // read followBean.isNewFans
          followBeanIsNewFans = followBean.isNewFans();
          // read followBean.name
          followBeanName = followBean.getName();
          // read followBean.authentication
          followBeanAuthentication = followBean.getAuthentication();
          // read followBean.headWear
          followBeanHeadWear = followBean.getHeadWear();
        }
        if((dirtyFlags & 0x3L) != 0) {
          if(followBeanIsNewFans) {
                dirtyFlags |= 0x8L;
          }
          else {
                dirtyFlags |= 0x4L;
          }
        }


        // read followBean.isNewFans ? View.VISIBLE : View.GONE
        followBeanIsNewFansViewVISIBLEViewGONE = ((followBeanIsNewFans) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
    }
    if ((dirtyFlags & 0x3L) != 0) {

      // Arguments go in the order head image, headwear, authentication.
      com.ralteto.mobile.hhjz.ui.cosplay.widget.AvatarBinderKt.loadImage(this.avatarView, followBeanHead, followBeanHeadWear, followBeanAuthentication);
      // For example, isNewFans true gives View.VISIBLE and false gives View.GONE, so a hidden dot
      // takes no space in the ConstraintLayout.
      this.mboundView2.setVisibility(followBeanIsNewFansViewVISIBLEViewGONE);
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.nameView, followBeanName);
    }
  }
}
