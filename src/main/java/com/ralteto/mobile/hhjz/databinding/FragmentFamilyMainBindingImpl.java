/*
 * Connects the family main layout to a fragment and a banner info object. It pulls nine views from
 * the inflated root into fields, attaches four click listeners and loads the banner icon into the
 * background image. Each setter stores its value, sets a bit in mDirtyFlags and requests a rebind.
 * executeBindings later takes and clears those bits under the object lock and updates only the
 * views whose inputs changed. Clicks arrive in onViewClick as ids 1 to 4 and read the fragment and
 * banner fields at click time, so a variable set after the listeners are attached still takes
 * effect.
 */
package com.ralteto.mobile.hhjz.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.click.PositionClickListener;

public class FragmentFamilyMainBindingImpl extends FragmentFamilyMainBinding implements PositionClickListener.ClickCallback {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Holds views that are found by id rather than by a binding tag. Each id maps to its slot in
     * the bindings array, here slots 5 to 8, while slots 0 to 4 are filled from tagged views.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.tvFamilyCreate, 5);
        sViewsWithIds.put(R.id.tvFamilyRank, 6);
        sViewsWithIds.put(R.id.swipeRefreshLayout, 7);
        sViewsWithIds.put(R.id.recyclerView, 8);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener clickListener3;
    @Nullable
    private final android.view.View.OnClickListener clickListener4;
    @Nullable
    private final android.view.View.OnClickListener clickListener1;
    @Nullable
    private final android.view.View.OnClickListener clickListener2;

    /**
     * mapBindings walks the root view and returns an array of 9 slots, one more than the highest
     * slot index read below, which is 8.
     */
    public FragmentFamilyMainBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    /**
     * Casts each slot to the type the base constructor expects, in that constructor's parameter
     * order, so a slot holding another view type fails with ClassCastException. The 0 means no
     * observable fields are watched.
     */
    private FragmentFamilyMainBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[4]
            , (android.widget.FrameLayout) bindings[2]
            , (android.widget.FrameLayout) bindings[3]
            , (androidx.recyclerview.widget.RecyclerView) bindings[8]
            , (android.widget.FrameLayout) bindings[1]
            , (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[7]
            , (com.ralteto.mobile.hhjz.ui.common.widget.CustomerBoldTextView) bindings[5]
            , (com.ralteto.mobile.hhjz.ui.common.widget.CustomerBoldTextView) bindings[6]
            );
        // Clears the tags of views that were found by tag once they are mapped. The root layout at
        // slot 0 is kept only in this class because the base class has no field for it.
        this.backgroundView.setTag(null);
        this.topContainer.setTag(null);
        this.bottomContainer.setTag(null);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.emptyContainer.setTag(null);
        setRootTag(root);
        // listeners
        clickListener3 = new com.ralteto.mobile.hhjz.click.PositionClickListener(this, 3);
        // Each listener carries a fixed id that onViewClick switches on. Which view gets which id
        // is decided in executeBindings, not by the field name.
        clickListener4 = new com.ralteto.mobile.hhjz.click.PositionClickListener(this, 4);
        clickListener1 = new com.ralteto.mobile.hhjz.click.PositionClickListener(this, 1);
        clickListener2 = new com.ralteto.mobile.hhjz.click.PositionClickListener(this, 2);
        invalidateAll();
    }

    /**
     * Sets only bit 0x4, but that bit lies in both masks executeBindings tests (0x4 and 0x6). One
     * call therefore re-attaches the listeners and reloads the background image.
     */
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

    /**
     * Variable ids 16 and 6 go to the typed setters. Any other id returns false, so the caller can
     * tell the layout has no such variable, and a value of the wrong type fails at the cast.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (16 == variableId) {
            setFamilyMainFragment((com.ralteto.mobile.hhjz.ui.family.FamilyMainFragment) variable);
        }
        else if (6 == variableId) {
            setBannerInfo((com.ralteto.mobile.hhjz.ui.family.bean.FamilyBanner.Info) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Bit 0x1 is in no mask that executeBindings tests, so setting the fragment updates no view.
     * The fragment is read only when a click arrives.
     */
    @Override
    public void setFamilyMainFragment(@Nullable com.ralteto.mobile.hhjz.ui.family.FamilyMainFragment FamilyMainFragment) {
        this.mFamilyMainFragment = FamilyMainFragment;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(16);
        super.requestRebind();
    }
    /**
     * Bit 0x2 falls inside mask 0x6, so the next pass reloads the background image from this
     * banner's icon. Passing null makes that icon null too.
     */
    @Override
    public void setBannerInfo(@Nullable com.ralteto.mobile.hhjz.ui.family.bean.FamilyBanner.Info bannerInfo) {
        this.mBannerInfo = bannerInfo;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Fields are copied into locals so a setter running meanwhile cannot change them between the
     * null check and the call. Every case does nothing while the fragment is null.
     */
    @Override
    public final void onViewClick(int viewId, android.view.View callbackArg_0) {
        switch(viewId) {
            // Id 1 is attached to emptyContainer.
            case 1: {
                // localize variables for thread safety
                // familyMainFragment
                com.ralteto.mobile.hhjz.ui.family.FamilyMainFragment familyMainFragment = this.mFamilyMainFragment;
                // familyMainFragment != null
                boolean familyMainFragmentJavaLangObjectNull = false;



                familyMainFragmentJavaLangObjectNull = (familyMainFragment) != (null);
                if (familyMainFragmentJavaLangObjectNull) {




                    familyMainFragment.onSearch();
                }
                break;
            }
            // Id 2 is attached to topContainer.
            case 2: {
                // localize variables for thread safety
                // familyMainFragment
                com.ralteto.mobile.hhjz.ui.family.FamilyMainFragment familyMainFragment = this.mFamilyMainFragment;
                // familyMainFragment != null
                boolean familyMainFragmentJavaLangObjectNull = false;



                familyMainFragmentJavaLangObjectNull = (familyMainFragment) != (null);
                if (familyMainFragmentJavaLangObjectNull) {




                    familyMainFragment.onCreate();
                }
                break;
            }
            // Id 3 is attached to bottomContainer.
            case 3: {
                // localize variables for thread safety
                // familyMainFragment
                com.ralteto.mobile.hhjz.ui.family.FamilyMainFragment familyMainFragment = this.mFamilyMainFragment;
                // familyMainFragment != null
                boolean familyMainFragmentJavaLangObjectNull = false;



                familyMainFragmentJavaLangObjectNull = (familyMainFragment) != (null);
                if (familyMainFragmentJavaLangObjectNull) {




                    familyMainFragment.onRank();
                }
                break;
            }
            // Id 4 is attached to backgroundView and needs both the fragment and the banner info;
            // with either one null, the click is dropped.
            case 4: {
                // localize variables for thread safety
                // familyMainFragment
                com.ralteto.mobile.hhjz.ui.family.FamilyMainFragment familyMainFragment = this.mFamilyMainFragment;
                // familyMainFragment != null
                boolean familyMainFragmentJavaLangObjectNull = false;
                // bannerInfo
                com.ralteto.mobile.hhjz.ui.family.bean.FamilyBanner.Info bannerInfo = this.mBannerInfo;
                // bannerInfo != null
                boolean bannerInfoJavaLangObjectNull = false;



                familyMainFragmentJavaLangObjectNull = (familyMainFragment) != (null);
                bannerInfoJavaLangObjectNull = (bannerInfo) != (null);
                if ((familyMainFragmentJavaLangObjectNull) && (bannerInfoJavaLangObjectNull)) {



                    familyMainFragment.onBannerClick(bannerInfo.getBannerLink());
                }
                break;
            }
        }
    }

    /**
     * Copying and clearing the bits in one locked step means a setter that runs during this pass
     * sets fresh bits and schedules another pass, instead of being lost.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String bannerInfoBannerIcon = null;
        // bannerInfo
        com.ralteto.mobile.hhjz.ui.family.bean.FamilyBanner.Info bannerInfo = this.mBannerInfo;

        // Mask 0x6 matches a banner change (0x2) or a full invalidation (0x4). With a null banner
        // the icon stays null, and that null is what loadImage receives below.
        if ((dirtyFlags & 0x6L) != 0) {


            if (bannerInfo != null) {
                // read bannerInfo.bannerIcon
                bannerInfoBannerIcon = bannerInfo.getBannerIcon();
            }
        }
        // The listeners never change, so they are attached only on a full invalidation:
        // backgroundView gets id 4, topContainer 2, bottomContainer 3 and emptyContainer 1.
        if ((dirtyFlags & 0x4L) != 0) {

            this.backgroundView.setOnClickListener(clickListener4);
            this.topContainer.setOnClickListener(clickListener2);
            this.bottomContainer.setOnClickListener(clickListener3);
            this.emptyContainer.setOnClickListener(clickListener1);
        }
        if ((dirtyFlags & 0x6L) != 0) {

            com.ralteto.mobile.hhjz.ui.common.binding.ImageBindingAdapter.loadImage(this.backgroundView, bannerInfoBannerIcon, null, false);
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): familyMainFragment
        flag 1 (0x2L): bannerInfo
        flag 2 (0x4L): null
    flag mapping end*/
}
