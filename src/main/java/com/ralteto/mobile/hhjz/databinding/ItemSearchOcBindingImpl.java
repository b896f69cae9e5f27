/*
 * Fills the OC search-result item from a YcOcSearchInfo. setSearchInfo stores the value, sets
 * dirty bit 0x1 and requests a rebind, while invalidateAll sets 0x2. executeBindings copies and
 * clears the bits under the lock, reads the head image and the follow and self flags, and derives
 * the button's background, text, text color and visibility from them. Only the avatar and the
 * follow button are written during a pass. The name view is found by id and receives nothing from
 * this binding.
 */
package com.ralteto.mobile.hhjz.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.nex3z.flowlayout2.R;

public class ItemSearchOcBindingImpl extends ItemSearchOcBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final android.util.SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new android.util.SparseIntArray();
    sViewsWithIds.put(R.id.nick_name_view, 3);
  }

  @NonNull
  private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
  /**
   * Starts with every bit set so the binding reads as dirty until invalidateAll stores 0x2.
   */
  private long mDirtyFlags = -1L;

  public ItemSearchOcBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // Four slots: 0 is the root ConstraintLayout, 1 the avatar, 2 the follow button and 3 the name
    // view found through sViewsWithIds.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }

  private ItemSearchOcBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0
        , (android.widget.TextView) bindings[2]
        , (com.ralteto.mobile.hhjz.ui.square.widget.AvatarMultiView) bindings[1]
        , (android.widget.TextView) bindings[3]
        );
    // Only views located by tag have their tags cleared. The name view, at slot 3, is skipped.
    this.followButton.setTag(null);
    this.avatarView.setTag(null);
    this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    // Runs a first pass so the button shows its unfollowed, visible state before any info arrives.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Overwrites any pending 0x1. The 0x3 mask in executeBindings handles both bits alike, so
        // nothing is skipped.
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
    // 28 is the only variable id this binding accepts. Every other id returns false and leaves the
    // binding unchanged.
    if (28 == variableId) {
      setSearchInfo((com.ralteto.mobile.hhjz.ui.cosplay.bean.YcOcSearchInfo) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setSearchInfo(@Nullable com.ralteto.mobile.hhjz.ui.cosplay.bean.YcOcSearchInfo SearchInfo) {
    this.mSearchInfo = SearchInfo;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    // Notifies listeners straight away. The view changes wait for the requested binding pass.
    notifyPropertyChanged(28);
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
      // Copies and clears in one locked step, so a setter call during the pass raises a new bit
      // and causes another pass.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    java.lang.String searchInfoOcHead = null;
    com.ralteto.mobile.hhjz.ui.cosplay.bean.YcOcSearchInfo searchInfo = mSearchInfo;
    android.graphics.drawable.Drawable followButtonAndroidBackgroundFollowedDrawableFollowButtonAndroidBackgroundUnfollowDrawable = null;
    boolean searchInfoIsSelf = false;
    boolean searchInfoIsFollowed = false;
    java.lang.String searchInfoIsFollowedStringCosFollowStringCosUnfollow = null;
    int searchInfoIsSelfViewGONEViewVISIBLE = 0;
    int searchInfoIsFollowedColorCosFollowColorCosUnfollow = 0;

    if ((dirtyFlags & 0x3L) != 0) {



        // A null info leaves both flags false and the head null. The button then takes the
        // cos_unfollow text, color and shape and stays visible.
        if (searchInfo != null) {
          // read searchInfo.ocHead
          searchInfoOcHead = searchInfo.getOcHead();
          // read searchInfo.isFollowed
          searchInfoIsFollowed = searchInfo.isFollowed();
          // read searchInfo.isSelf
          searchInfoIsSelf = searchInfo.isSelf();
        }
        if((dirtyFlags & 0x3L) != 0) {
          if(searchInfoIsSelf) {
                dirtyFlags |= 0x200L;
          }
          else {
                dirtyFlags |= 0x100L;
          }
        }
        if((dirtyFlags & 0x3L) != 0) {
          if(searchInfoIsFollowed) {
                dirtyFlags |= 0x8L;
                  dirtyFlags |= 0x20L;
                dirtyFlags |= 0x80L;
          }
          else {
                dirtyFlags |= 0x4L;
                  dirtyFlags |= 0x10L;
                dirtyFlags |= 0x40L;
          }
        }


        // read searchInfo.isFollowed ? @string/cos_follow : @string/cos_unfollow
        searchInfoIsFollowedStringCosFollowStringCosUnfollow = ((searchInfoIsFollowed) ? (followButton.getResources().getString(R.string.cos_follow)) : (followButton.getResources().getString( R.string.cos_unfollow)));
        // read searchInfo.isFollowed ? @color/cos_follow : @color/cos_unfollow
        searchInfoIsFollowedColorCosFollowColorCosUnfollow = ViewDataBinding.getColorFromResource(followButton, searchInfoIsFollowed ? R.color.cos_follow : R.color.cos_unfollow);
        // read searchInfo.isFollowed ? @drawable/shape_cos_followed : @drawable/shape_cos_unfollow
        followButtonAndroidBackgroundFollowedDrawableFollowButtonAndroidBackgroundUnfollowDrawable = androidx.appcompat.content.res.AppCompatResources.getDrawable(followButton.getContext(), searchInfoIsFollowed ? R.drawable.shape_cos_followed : R.drawable.shape_cos_unfollow);
        // read searchInfo.isSelf ? View.GONE : View.VISIBLE
        searchInfoIsSelfViewGONEViewVISIBLE = ((searchInfoIsSelf) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
    }
    if ((dirtyFlags & 0x3L) != 0) {

      // The background is set before the text and color. All three come from the same flag, so
      // they always agree with one another.
      androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.followButton, followButtonAndroidBackgroundFollowedDrawableFollowButtonAndroidBackgroundUnfollowDrawable);
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.followButton, searchInfoIsFollowedStringCosFollowStringCosUnfollow);
      this.followButton.setTextColor(searchInfoIsFollowedColorCosFollowColorCosUnfollow);
      this.followButton.setVisibility(searchInfoIsSelfViewGONEViewVISIBLE);
      // Only the head image is passed. Headwear and authentication are always null for search
      // results.
      com.ralteto.mobile.hhjz.ui.cosplay.widget.AvatarBinderKt.loadImage(this.avatarView, searchInfoOcHead, null, null);
    }
  }
}
