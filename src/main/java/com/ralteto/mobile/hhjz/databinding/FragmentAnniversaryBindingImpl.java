/*
 * Binds a UserAnniversary to four text views and routes taps on the three day views to the
 * AnniversaryFragment. The setters record which variable changed in mDirtyFlags and schedule a
 * rebind. executeBindings then reads the user's days, formats them through
 * TimeUtils.convertDateFormat and writes them, while click listeners are attached only on the
 * full-refresh pass. Each listener is a PositionClickListener carrying an id that onViewClick maps
 * to a fragment method, and the fragment is read at click time, not during binding.
 */
package com.ralteto.mobile.hhjz.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.click.PositionClickListener;

public class FragmentAnniversaryBindingImpl extends FragmentAnniversaryBinding implements PositionClickListener.ClickCallback {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    sViewsWithIds.put(R.id.recyclerView, 5);
  }
  @NonNull
  private final android.widget.LinearLayout mboundView0;
  @NonNull
  private final android.widget.TextView mboundView2;
  /**
   * The three listeners are created once in the constructor and kept for the lifetime of this
   * binding.
   */
  @Nullable
  private final android.view.View.OnClickListener mCallback1;
  @Nullable
  private final android.view.View.OnClickListener mCallback2;
  @Nullable
  private final android.view.View.OnClickListener mCallback3;

  public FragmentAnniversaryBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
  }
  private FragmentAnniversaryBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Slot 3 is tvCpDay, slot 1 is tvMyDay and slot 4 is tvWeddingDay. Slot 2 has no public field
    // and is held below as mboundView2.
    super(bindingComponent, root, 0
        , (androidx.recyclerview.widget.RecyclerView) bindings[5]
        , (android.widget.TextView) bindings[3]
        , (android.widget.TextView) bindings[1]
        , (android.widget.TextView) bindings[4]
        );
    this.mboundView0 = (android.widget.LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.mboundView2 = (android.widget.TextView) bindings[2];
    this.mboundView2.setTag(null);
    this.tvCpDay.setTag(null);
    this.tvMyDay.setTag(null);
    this.tvWeddingDay.setTag(null);
    setRootTag(root);
    // The id given to each listener is the sourceId that onViewClick switches on: executeBindings
    // attaches 1 to tvMyDay, 2 to tvCpDay and 3 to tvWeddingDay.
    mCallback2 = new PositionClickListener(this, 2);
    mCallback3 = new PositionClickListener(this, 3);
    mCallback1 = new PositionClickListener(this, 1);
    // Sets only 0x4, so the first pass attaches the listeners. Because 0x4 lies inside the 0x6
    // mask, that pass also writes texts from whatever userAnniversary is set at the time.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x4L;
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
    // 16 and 21 are the same ids that the two setters announce through notifyPropertyChanged. Any
    // other id is ignored and reported as false.
    if (16 == variableId) {
      setFragment((com.ralteto.mobile.hhjz.ui.family.AnniversaryFragment) variable);
    }
    else if (21 == variableId) {
      setUserAnniversary((com.ralteto.mobile.hhjz.ui.family.bean.FamilyAnniversary.UserAnniversary) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setFragment(@Nullable com.ralteto.mobile.hhjz.ui.family.AnniversaryFragment Fragment) {
    this.mFragment = Fragment;
    synchronized(this) {
        // Bit 0x1 lies outside both masks tested in executeBindings, so setting only the fragment
        // changes no view. The new fragment takes effect at the next click, because onViewClick
        // reads mFragment directly.
        mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(16);
    super.requestRebind();
  }

  @Override
  public void setUserAnniversary(@Nullable com.ralteto.mobile.hhjz.ui.family.bean.FamilyAnniversary.UserAnniversary UserAnniversary) {
    this.mUserAnniversary = UserAnniversary;
    synchronized(this) {
        // 0x2 falls inside the 0x6 mask, so the next pass recomputes and rewrites all four texts.
        mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(21);
    super.requestRebind();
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
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    java.lang.String cpDayUserAnniversaryCpDay = null;
    java.lang.String userAnniversaryWeddingDayDatabindingAdapterSetDatePattern1SettingFormatStringYyyyYMMMDd = null;
    java.lang.String MyCpDayDatabindingAdapterSetDatePattern1SettingFormatStringMmMMdd = null;
    // Read once, outside the lock. A setter that runs after this point sets its flag again and
    // triggers another pass.
    com.ralteto.mobile.hhjz.ui.family.bean.FamilyAnniversary.UserAnniversary userAnniversary = mUserAnniversary;
    java.lang.String userAnniversaryCpName = null;
    java.lang.String userAnniversaryWeddingDay = null;
    java.lang.String userAnniversaryMyDay = null;

    if ((dirtyFlags & 0x6L) != 0) {



        // With a null userAnniversary the three dates stay null and are still passed to
        // convertDateFormat. The wedding day is formatted with the year pattern yyyy年MM月dd日 and
        // the two other days with MM月dd日, each call passing the same third argument, and the
        // suffix 的生日 is appended to scaleCpName.
        if (userAnniversary != null) {
          // read userAnniversary.cpDay
          cpDayUserAnniversaryCpDay = userAnniversary.getCpDay();
          // read userAnniversary.weddingDay
          userAnniversaryWeddingDay = userAnniversary.getWeddingDay();
          // read userAnniversary.myDay
          userAnniversaryMyDay = userAnniversary.getMyDay();
          // read userAnniversary.scaleCpName
          userAnniversaryCpName = userAnniversary.getScaleCpName();
        }


        // read method TimeUtils.convertDateFormat(userAnniversaryWeddingDay, "yyyy年MM月dd日", "设置")
        userAnniversaryWeddingDayDatabindingAdapterSetDatePattern1SettingFormatStringYyyyYMMMDd = com.ralteto.mobile.hhjz.library.utils.TimeUtils.convertDateFormat(userAnniversaryWeddingDay, "yyyy年MM月dd日", "设置");
        // read method TimeUtils.convertDateFormat(userAnniversaryMyDay, "MM月dd日", "设置")
        MyCpDayDatabindingAdapterSetDatePattern1SettingFormatStringMmMMdd = com.ralteto.mobile.hhjz.library.utils.TimeUtils.convertDateFormat(userAnniversaryMyDay, "MM月dd日", "设置");
        // read method TimeUtils.convertDateFormat(cpDayUserAnniversaryCpDay, "MM月dd日", "设置")
        cpDayUserAnniversaryCpDay = com.ralteto.mobile.hhjz.library.utils.TimeUtils.convertDateFormat(cpDayUserAnniversaryCpDay, "MM月dd日", "设置");

        // read (userAnniversary.scaleCpName) + ("的生日")
        userAnniversaryCpName = (userAnniversaryCpName) + ("的生日");
    }
      // 0x4 is set only by invalidateAll, so listeners are attached on the first pass and after
      // each full invalidation, not when a variable changes.
      if ((dirtyFlags & 0x4L) != 0) {

          this.tvCpDay.setOnClickListener(mCallback2);
          this.tvMyDay.setOnClickListener(mCallback1);
          this.tvWeddingDay.setOnClickListener(mCallback3);
      }
    // For example, after setUserAnniversary the flags are 0x2, and 0x2 & 0x6 is nonzero, so all
    // four setText calls run even if only one date differs.
    if ((dirtyFlags & 0x6L) != 0) {

        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, userAnniversaryCpName);
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvCpDay, cpDayUserAnniversaryCpDay);
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvMyDay, MyCpDayDatabindingAdapterSetDatePattern1SettingFormatStringMmMMdd);
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvWeddingDay, userAnniversaryWeddingDayDatabindingAdapterSetDatePattern1SettingFormatStringYyyyYMMMDd);
    }
  }

  // Dispatches the click of the view bound to the given callback id to the fragment
  @Override
  public final void onViewClick(int sourceId , android.view.View callbackArg_0) {
    boolean fragmentJavaLangObjectNull = false;
    com.ralteto.mobile.hhjz.ui.family.AnniversaryFragment fragment = mFragment;



    // A click that arrives before setFragment, or after the fragment is set to null, does nothing.
    fragmentJavaLangObjectNull = (fragment) != (null);
    if (fragmentJavaLangObjectNull) {


      // sourceId is the id given to the PositionClickListener in the constructor. An id outside 1
      // to 3 falls through the switch with no call.
      switch(sourceId) {
        case 2: {
          fragment.onCPDay();
          break;
        }
        case 3: {
          fragment.onWeddingDay();
          break;
        }
        case 1: {
          fragment.onMyDay();
          break;
        }
      }
    }
  }
  /**
   * Starts as all ones, but the constructor's invalidateAll runs after this initializer and
   * replaces the value with 0x4.
   */
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): fragment
      flag 1 (0x2L): userAnniversary
      flag 2 (0x4L): null
    flag mapping end*/
}
