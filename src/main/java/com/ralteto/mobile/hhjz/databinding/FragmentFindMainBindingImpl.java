/*
 * Wires the find-main screen's views into the binding. The id table gives each view id a slot,
 * mapBindings scans the root's view tree into a slot array, and the private constructor casts the
 * slots in order into the superclass fields. Seven of those views then get click listeners, and
 * each listener forwards to a method on the fragment field. mDirtyFlags records pending work under
 * the instance lock: setFragment sets bit 0x1, invalidateAll sets 0x2, and executeBindings takes
 * both and clears them.
 */
package com.ralteto.mobile.hhjz.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.nex3z.flowlayout2.R;

/**
 * Binds fragment_find_main (what AGP generates for the layout): its views are found by id.
 */
public class FragmentFindMainBindingImpl extends FragmentFindMainBinding {
  /**
   * Maps each view id to its slot in the array that mapBindings fills. Each number must equal the
   * bindings[] index cast to the matching field in the private constructor. Slot 0 is the root, so
   * the 18 ids take slots 1 to 18.
   */
  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    sViewsWithIds.put(R.id.communityDotView, 1);
    sViewsWithIds.put(R.id.headerLayout, 2);
    sViewsWithIds.put(R.id.tabLayout, 3);
    sViewsWithIds.put(R.id.container_view, 4);
    sViewsWithIds.put(R.id.bannerLayout, 5);
    sViewsWithIds.put(R.id.ivAvatar, 6);
    sViewsWithIds.put(R.id.iconSecond, 7);
    sViewsWithIds.put(R.id.listContainer, 8);
    sViewsWithIds.put(R.id.swipeRefreshLayout, 9);
    sViewsWithIds.put(R.id.footerLayout, 10);
    sViewsWithIds.put(R.id.titleText, 11);
    sViewsWithIds.put(R.id.labelFirst, 12);
    sViewsWithIds.put(R.id.labelSecond, 13);
    sViewsWithIds.put(R.id.labelThird, 14);
    sViewsWithIds.put(R.id.labelFourth, 15);
    sViewsWithIds.put(R.id.labelFifth, 16);
    sViewsWithIds.put(R.id.subtitleText, 17);
    sViewsWithIds.put(R.id.actionLayout, 18);
  }

  /**
   * All bits stay set only until the constructor calls invalidateAll, which replaces them with
   * 0x2. Zero means no work is pending.
   */
  private long mDirtyFlags = 0xffffffffffffffffL;

  public FragmentFindMainBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // 19 slots hold the root at index 0 plus the 18 mapped ids.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 19, null, sViewsWithIds));
  }

  private FragmentFindMainBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (com.ralteto.mobile.hhjz.widget.RedDotView) bindings[1]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[2]
        , (android.widget.LinearLayout) bindings[3]
        , (android.widget.FrameLayout) bindings[4]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[5]
        , (android.widget.ImageView) bindings[6]
        , (android.widget.ImageView) bindings[7]
        , (android.widget.LinearLayout) bindings[8]
        , (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[9]
        , (android.widget.LinearLayout) bindings[10]
        , (com.ralteto.mobile.hhjz.ui.common.widget.CustomerBoldTextView) bindings[11]
        , (android.widget.TextView) bindings[12]
        , (android.widget.TextView) bindings[13]
        , (android.widget.TextView) bindings[14]
        , (android.widget.TextView) bindings[15]
        , (android.widget.TextView) bindings[16]
        , (com.ralteto.mobile.hhjz.ui.common.widget.CustomerBoldTextView) bindings[17]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[18]);
    ((View) bindings[0]).setTag(null);
    // Tags the root view with this binding, so a later bind on the same view finds it.
    setRootTag(root);
    // Each listener reads fragment when the click happens, not when the listener is registered.
    // setFragment may therefore run before or after this point, and while fragment is null a click
    // does nothing.
    this.headerLayout.setOnClickListener(v -> {
      if (fragment != null) {
        fragment.onCommunityClick();
      }
    });
    this.labelFirst.setOnClickListener(v -> {
      if (fragment != null) {
        fragment.onInterestClick();
      }
    });
    this.labelSecond.setOnClickListener(v -> {
      if (fragment != null) {
        fragment.onFamilyClick();
      }
    });
    this.labelThird.setOnClickListener(v -> {
      if (fragment != null) {
        fragment.onTheaterClick();
      }
    });
    this.labelFifth.setOnClickListener(v -> {
      if (fragment != null) {
        fragment.onOcIslandClick();
      }
    });
    this.iconSecond.setOnClickListener(v -> {
      if (fragment != null) {
        fragment.onYcActingClick();
      }
    });
    this.footerLayout.setOnClickListener(v -> {
      if (fragment != null) {
        fragment.onCloseYouthClick();
      }
    });
    // Runs last, after every field and listener is in place, so the first rebind sees a complete
    // binding.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // Assigns rather than ORs, so the all-ones start value becomes exactly 0x2.
      mDirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      // True from construction until the first executeBindings clears the flags, and true again
      // after each setFragment or invalidateAll.
      return mDirtyFlags != 0;
    }
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // Every id is refused, so the fragment reaches this binding only through setFragment.
    return false;
  }

  @Override
  public void setFragment(@Nullable com.ralteto.mobile.hhjz.ui.home.fragment.FindMainFragment fragment) {
    this.fragment = fragment;
    synchronized(this) {
      // Bit 0x1 records the change; for example, flags of 0 become 1 and hasPendingBindings turns
      // true.
      mDirtyFlags |= 0x1L;
    }
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags;
    synchronized(this) {
      // Flags are read and zeroed in one locked step, so a setFragment that runs during this pass
      // leaves its bit for the next pass. No view here is updated from them.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
  }
}
