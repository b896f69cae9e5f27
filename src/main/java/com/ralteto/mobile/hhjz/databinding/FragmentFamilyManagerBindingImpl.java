/*
 * Connects the family manager layout to a fragment, an experience object and a detail object. It
 * pulls 31 view slots from the inflated root, attaches eleven click listeners, and fills texts,
 * visibilities and two images from the data. Each setter stores its value, sets a dirty bit and
 * requests a rebind. executeBindings takes and clears the bits under the object lock and runs only
 * the blocks whose mask matches: 0xa for experience, 0xc for detail and 0x8 for listeners. Clicks
 * arrive in onViewClick as ids 1 to 11 and call fragment methods; they read the fragment at click
 * time and do nothing while it is null.
 */
package com.ralteto.mobile.hhjz.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ralteto.mobile.hhjz.click.PositionClickListener;

public class FragmentFamilyManagerBindingImpl extends FragmentFamilyManagerBinding implements PositionClickListener.ClickCallback {

    /**
     * Null because the layout has no included layouts for mapBindings to resolve.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Holds views found by id instead of by a binding tag. Each id maps to its slot in the
     * bindings array, 21 to 30, while slots 0 to 20 come from tagged views.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.nex3z.flowlayout2.R.id.commonBgView, 21);
        sViewsWithIds.put(com.nex3z.flowlayout2.R.id.centerLine, 22);
        sViewsWithIds.put(com.nex3z.flowlayout2.R.id.tvExperienceDesc, 23);
        sViewsWithIds.put(com.nex3z.flowlayout2.R.id.tvMemberTitle, 24);
        sViewsWithIds.put(com.nex3z.flowlayout2.R.id.recyclerView, 25);
        sViewsWithIds.put(com.nex3z.flowlayout2.R.id.familyInfoLayout, 26);
        sViewsWithIds.put(com.ralteto.mobile.hhjz.library.R.id.tvTitle, 27);
        sViewsWithIds.put(com.nex3z.flowlayout2.R.id.titleText, 28);
        sViewsWithIds.put(com.nex3z.flowlayout2.R.id.tvCPDesc, 29);
        sViewsWithIds.put(com.nex3z.flowlayout2.R.id.tvCPName, 30);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout rootLayout;
    /**
     * The views in slots 0, 8, 13, 14, 16 and 20 have no field in the base class, so this class
     * keeps them for executeBindings.
     */
    @NonNull
    private final com.ralteto.mobile.hhjz.ui.common.widget.CustomerBoldTextView capitalText;
    @NonNull
    private final android.widget.TextView experienceLabelText;
    @NonNull
    private final android.widget.TextView noticeContentText;
    @NonNull
    private final android.widget.TextView managerButtonText;
    @NonNull
    private final com.ralteto.mobile.hhjz.ui.common.widget.CustomerBoldTextView levelBadgeText;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener clickListener3;
    /**
     * The eleven listener fields are created once in the constructor and never replaced, which is
     * why executeBindings attaches them only on a full invalidation.
     */
    @Nullable
    private final android.view.View.OnClickListener clickListener2;
    @Nullable
    private final android.view.View.OnClickListener clickListener10;
    @Nullable
    private final android.view.View.OnClickListener clickListener6;
    @Nullable
    private final android.view.View.OnClickListener clickListener4;
    @Nullable
    private final android.view.View.OnClickListener clickListener11;
    @Nullable
    private final android.view.View.OnClickListener clickListener7;
    @Nullable
    private final android.view.View.OnClickListener clickListener5;
    @Nullable
    private final android.view.View.OnClickListener clickListener8;
    @Nullable
    private final android.view.View.OnClickListener clickListener1;
    @Nullable
    private final android.view.View.OnClickListener clickListener9;

    /**
     * mapBindings fills an array of 31 slots, one more than the highest index read, which is 30.
     */
    public FragmentFamilyManagerBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 31, sIncludes, sViewsWithIds));
    }
    /**
     * Casts each slot into the base constructor's parameters in their declared order, with 0
     * observable fields. A slot holding a view of another type fails with ClassCastException.
     */
    private FragmentFamilyManagerBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.view.View) bindings[22]
            , (android.view.View) bindings[21]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[18]
            , (android.widget.LinearLayout) bindings[10]
            , (android.widget.LinearLayout) bindings[12]
            , (android.widget.LinearLayout) bindings[7]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ImageView) bindings[19]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[26]
            , (androidx.recyclerview.widget.RecyclerView) bindings[25]
            , (com.ralteto.mobile.hhjz.widget.switcher.SwitchButton) bindings[28]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[29]
            , (android.widget.TextView) bindings[30]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[9]
            , (com.ralteto.mobile.hhjz.ui.common.widget.CustomerBoldTextView) bindings[11]
            , (android.widget.TextView) bindings[23]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[24]
            , (com.ralteto.mobile.hhjz.ui.common.widget.CustomerBoldTextView) bindings[3]
            , (android.widget.TextView) bindings[27]
            );
        // Every tagged slot from 0 to 20 has its tag cleared once it is mapped. The id-mapped
        // views in slots 21 to 30 are left as they are.
        this.cpLayout.setTag(null);
        this.memberLayout.setTag(null);
        this.noticeLayout.setTag(null);
        this.familyCardLayout.setTag(null);
        this.managerLayout.setTag(null);
        this.coverImage.setTag(null);
        this.cpIconImage.setTag(null);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.capitalText = (com.ralteto.mobile.hhjz.ui.common.widget.CustomerBoldTextView) bindings[13];
        this.capitalText.setTag(null);
        this.experienceLabelText = (android.widget.TextView) bindings[14];
        this.experienceLabelText.setTag(null);
        this.noticeContentText = (android.widget.TextView) bindings[16];
        this.noticeContentText.setTag(null);
        this.managerButtonText = (android.widget.TextView) bindings[20];
        this.managerButtonText.setTag(null);
        this.levelBadgeText = (com.ralteto.mobile.hhjz.ui.common.widget.CustomerBoldTextView) bindings[8];
        this.levelBadgeText.setTag(null);
        this.familyNameText.setTag(null);
        this.familyNumText.setTag(null);
        this.differenceText.setTag(null);
        this.experienceText.setTag(null);
        this.managerBtnText.setTag(null);
        this.familyIdText.setTag(null);
        this.levelText.setTag(null);
        this.scaleNameText.setTag(null);
        // Links the root view to this binding, so the library can find the binding from that view
        // later.
        setRootTag(root);
        // listeners
        clickListener3 = new com.ralteto.mobile.hhjz.click.PositionClickListener(this, 3);
        // Each listener holds a fixed id that onViewClick switches on. executeBindings decides
        // which view receives which id.
        clickListener2 = new com.ralteto.mobile.hhjz.click.PositionClickListener(this, 2);
        clickListener10 = new com.ralteto.mobile.hhjz.click.PositionClickListener(this, 10);
        clickListener6 = new com.ralteto.mobile.hhjz.click.PositionClickListener(this, 6);
        clickListener4 = new com.ralteto.mobile.hhjz.click.PositionClickListener(this, 4);
        clickListener11 = new com.ralteto.mobile.hhjz.click.PositionClickListener(this, 11);
        clickListener7 = new com.ralteto.mobile.hhjz.click.PositionClickListener(this, 7);
        clickListener5 = new com.ralteto.mobile.hhjz.click.PositionClickListener(this, 5);
        clickListener8 = new com.ralteto.mobile.hhjz.click.PositionClickListener(this, 8);
        clickListener1 = new com.ralteto.mobile.hhjz.click.PositionClickListener(this, 1);
        clickListener9 = new com.ralteto.mobile.hhjz.click.PositionClickListener(this, 9);
        // Runs last, after the listeners exist, because the first pass attaches them.
        invalidateAll();
    }

    /**
     * Sets only bit 0x8, which lies in all three masks executeBindings tests (0x8, 0xa and 0xc).
     * One call therefore re-attaches every listener and rebinds both data objects.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x8L;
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
     * Ids 16, 10 and 9 go to the typed setters. Any other id returns false, telling the caller
     * this layout has no such variable, and a value of the wrong type fails at the cast.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (16 == variableId) {
            setFamilyManagerFragment((com.ralteto.mobile.hhjz.ui.family.FamilyMangerFragment) variable);
        }
        else if (10 == variableId) {
            setFamilyExperience((com.ralteto.mobile.hhjz.ui.family.bean.FamilyExperience) variable);
        }
        else if (9 == variableId) {
            setFamilyDetail((com.ralteto.mobile.hhjz.ui.family.bean.FamilyDetail) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Bit 0x1 is in none of the masks executeBindings tests, so setting the fragment updates no
     * view; it is read only when a click arrives.
     */
    @Override
    public void setFamilyManagerFragment(@Nullable com.ralteto.mobile.hhjz.ui.family.FamilyMangerFragment FamilyManagerFragment) {
        this.mFamilyManagerFragment = FamilyManagerFragment;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(16);
        super.requestRebind();
    }
    /**
     * Bit 0x2 matches mask 0xa, so the next pass rebinds experienceText and the text and
     * visibility of differenceText.
     */
    @Override
    public void setFamilyExperience(@Nullable com.ralteto.mobile.hhjz.ui.family.bean.FamilyExperience familyExperience) {
        this.mFamilyExperience = familyExperience;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }
    /**
     * Bit 0x4 matches mask 0xc, so the next pass rebinds every detail text, both images and the
     * visibility of managerBtnText.
     */
    @Override
    public void setFamilyDetail(@Nullable com.ralteto.mobile.hhjz.ui.family.bean.FamilyDetail familyDetail) {
        this.mFamilyDetail = familyDetail;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    /**
     * No observable fields are registered, so no field change triggers a rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * The fragment is copied into a local so a setter running meanwhile cannot change it between
     * the null check and the call. Each case does nothing while the fragment is null.
     */
    @Override
    public final void onViewClick(int viewId, android.view.View callbackArg_0) {
        switch(viewId) {
            // Id 1 is attached to managerLayout.
            case 1: {
                // localize variables for thread safety
                // familyManagerFragment
                com.ralteto.mobile.hhjz.ui.family.FamilyMangerFragment familyManagerFragment = this.mFamilyManagerFragment;
                // familyManagerFragment != null
                boolean familyManagerFragmentJavaLangObjectNull = false;



                familyManagerFragmentJavaLangObjectNull = (familyManagerFragment) != (null);
                if (familyManagerFragmentJavaLangObjectNull) {




                    familyManagerFragment.onLevelClick();
                }
                break;
            }
            // Id 2 is attached to familyIdText.
            case 2: {
                // localize variables for thread safety
                // familyManagerFragment
                com.ralteto.mobile.hhjz.ui.family.FamilyMangerFragment familyManagerFragment = this.mFamilyManagerFragment;
                // familyManagerFragment != null
                boolean familyManagerFragmentJavaLangObjectNull = false;



                familyManagerFragmentJavaLangObjectNull = (familyManagerFragment) != (null);
                if (familyManagerFragmentJavaLangObjectNull) {




                    familyManagerFragment.onCopy();
                }
                break;
            }
            // Id 3 is attached to noticeLayout.
            case 3: {
                // localize variables for thread safety
                // familyManagerFragment
                com.ralteto.mobile.hhjz.ui.family.FamilyMangerFragment familyManagerFragment = this.mFamilyManagerFragment;
                // familyManagerFragment != null
                boolean familyManagerFragmentJavaLangObjectNull = false;



                familyManagerFragmentJavaLangObjectNull = (familyManagerFragment) != (null);
                if (familyManagerFragmentJavaLangObjectNull) {




                    familyManagerFragment.onHeadInfo();
                }
                break;
            }
            // Id 4 is attached to memberLayout.
            case 4: {
                // localize variables for thread safety
                // familyManagerFragment
                com.ralteto.mobile.hhjz.ui.family.FamilyMangerFragment familyManagerFragment = this.mFamilyManagerFragment;
                // familyManagerFragment != null
                boolean familyManagerFragmentJavaLangObjectNull = false;



                familyManagerFragmentJavaLangObjectNull = (familyManagerFragment) != (null);
                if (familyManagerFragmentJavaLangObjectNull) {




                    familyManagerFragment.onExperienceClick();
                }
                break;
            }
            // Id 5 is attached to cpLayout.
            case 5: {
                // localize variables for thread safety
                // familyManagerFragment
                com.ralteto.mobile.hhjz.ui.family.FamilyMangerFragment familyManagerFragment = this.mFamilyManagerFragment;
                // familyManagerFragment != null
                boolean familyManagerFragmentJavaLangObjectNull = false;



                familyManagerFragmentJavaLangObjectNull = (familyManagerFragment) != (null);
                if (familyManagerFragmentJavaLangObjectNull) {




                    familyManagerFragment.onCapital();
                }
                break;
            }
            // Id 6 is attached to experienceLabelText.
            case 6: {
                // localize variables for thread safety
                // familyManagerFragment
                com.ralteto.mobile.hhjz.ui.family.FamilyMangerFragment familyManagerFragment = this.mFamilyManagerFragment;
                // familyManagerFragment != null
                boolean familyManagerFragmentJavaLangObjectNull = false;



                familyManagerFragmentJavaLangObjectNull = (familyManagerFragment) != (null);
                if (familyManagerFragmentJavaLangObjectNull) {




                    familyManagerFragment.onAllMember();
                }
                break;
            }
            // Id 7 is attached to managerBtnText, which stays hidden unless showDetailInfo is
            // true.
            case 7: {
                // localize variables for thread safety
                // familyManagerFragment
                com.ralteto.mobile.hhjz.ui.family.FamilyMangerFragment familyManagerFragment = this.mFamilyManagerFragment;
                // familyManagerFragment != null
                boolean familyManagerFragmentJavaLangObjectNull = false;



                familyManagerFragmentJavaLangObjectNull = (familyManagerFragment) != (null);
                if (familyManagerFragmentJavaLangObjectNull) {




                    familyManagerFragment.onDetail();
                }
                break;
            }
            // Id 8 is attached to noticeContentText.
            case 8: {
                // localize variables for thread safety
                // familyManagerFragment
                com.ralteto.mobile.hhjz.ui.family.FamilyMangerFragment familyManagerFragment = this.mFamilyManagerFragment;
                // familyManagerFragment != null
                boolean familyManagerFragmentJavaLangObjectNull = false;



                familyManagerFragmentJavaLangObjectNull = (familyManagerFragment) != (null);
                if (familyManagerFragmentJavaLangObjectNull) {




                    familyManagerFragment.onNotice();
                }
                break;
            }
            // Id 9 is attached to familyNameText.
            case 9: {
                // localize variables for thread safety
                // familyManagerFragment
                com.ralteto.mobile.hhjz.ui.family.FamilyMangerFragment familyManagerFragment = this.mFamilyManagerFragment;
                // familyManagerFragment != null
                boolean familyManagerFragmentJavaLangObjectNull = false;



                familyManagerFragmentJavaLangObjectNull = (familyManagerFragment) != (null);
                if (familyManagerFragmentJavaLangObjectNull) {




                    familyManagerFragment.onAnniversary();
                }
                break;
            }
            // Id 10 is attached to familyCardLayout.
            case 10: {
                // localize variables for thread safety
                // familyManagerFragment
                com.ralteto.mobile.hhjz.ui.family.FamilyMangerFragment familyManagerFragment = this.mFamilyManagerFragment;
                // familyManagerFragment != null
                boolean familyManagerFragmentJavaLangObjectNull = false;



                familyManagerFragmentJavaLangObjectNull = (familyManagerFragment) != (null);
                if (familyManagerFragmentJavaLangObjectNull) {




                    familyManagerFragment.onCP();
                }
                break;
            }
            // Id 11 is attached to managerButtonText, the view in slot 20, which is not the base
            // class field managerBtnText.
            case 11: {
                // localize variables for thread safety
                // familyManagerFragment
                com.ralteto.mobile.hhjz.ui.family.FamilyMangerFragment familyManagerFragment = this.mFamilyManagerFragment;
                // familyManagerFragment != null
                boolean familyManagerFragmentJavaLangObjectNull = false;



                familyManagerFragmentJavaLangObjectNull = (familyManagerFragment) != (null);
                if (familyManagerFragmentJavaLangObjectNull) {




                    familyManagerFragment.onDismiss();
                }
                break;
            }
        }
    }

    /**
     * Copying and clearing the bits in one locked step means a setter that runs during this pass
     * sets new bits and schedules another pass, rather than being lost. Every value is computed
     * first and written to views afterwards, each under the same mask that produced it.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // familyExperience
        com.ralteto.mobile.hhjz.ui.family.bean.FamilyExperience familyExperience = mFamilyExperience;
        // familyDetail
        com.ralteto.mobile.hhjz.ui.family.bean.FamilyDetail familyDetail = mFamilyDetail;
        // String.valueOf(familyExperience.experience)
        java.lang.String familyExperienceExperienceString = null;
        // familyExperience.differenceExp == 0 ? View.GONE : View.VISIBLE
        int familyExperienceDifferenceExp0ViewGONEViewVISIBLE = 0;
        // "差" + familyExperience.differenceExp + "升级"
        java.lang.String familyExperienceDifferenceTextAndroidStringStringFamilyExperienceGetDifferenceExpUp = null;
        // "群号：" + familyDetail.familyNo
        java.lang.String familyDetailFamilyNoTextAndroidStringStringModelFamilyDetailFamilyNo = null;
        // familyDetail.showDetailInfo ? View.VISIBLE : View.GONE
        int familyDetailShowDetailInfoViewVISIBLEViewGONE = 0;
        // familyDetail.familyCP.cpIcon
        java.lang.String familyDetailCpIcon = null;
        // These detail values start as null, so when familyDetail is null each detail text view is
        // set to null and each image gets a null URL.
        java.lang.String familyDetailManagerBtnText = null;
        java.lang.String familyDetailFamilyNum = null;
        java.lang.String familyDetailCapital = null;
        java.lang.String familyDetailNoticeContent = null;
        java.lang.String familyDetailScaleFamilyName = null;
        java.lang.String familyDetailLevel = null;
        java.lang.String familyDetailCoverUrl = null;

        // Mask 0xa matches an experience change (0x2) or a full invalidation (0x8). A null
        // familyExperience leaves both numbers at 0, so experienceText shows "0" and
        // differenceText is hidden.
        if ((dirtyFlags & 0xaL) != 0) {
            // familyExperience.differenceExp
            int familyExperienceDifference = 0;
            // familyExperience.experience
            int familyExperienceExperience = 0;

            if (familyExperience != null) {
                // read familyExperience.differenceExp
                familyExperienceDifference = familyExperience.getDifferenceExp();
                // read familyExperience.experience
                familyExperienceExperience = familyExperience.getExperience();
            }
            // familyExperience.differenceExp == 0
            boolean familyExperienceGetDifferenceExp0 = ((familyExperienceDifference) == (0));
            // String.valueOf of the int experience; for example, 350 becomes "350".
            familyExperienceExperienceString = java.lang.String.valueOf(familyExperienceExperience);
            // Bits 0x40 and 0x80 only record which branch of the difference check was taken. They
            // are set on the local copy, so they never reach mDirtyFlags.
            if ((dirtyFlags & 0xaL) != 0) {
                if (familyExperienceGetDifferenceExp0) {
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x40L;
                }
            }

            // A difference of exactly 0 hides differenceText; any other value, negative ones
            // included, shows it.
            familyExperienceDifferenceExp0ViewGONEViewVISIBLE = ((familyExperienceGetDifferenceExp0) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
            // Places the int between two fixed strings, so a difference of 120 gives "差120升级". The
            // text is built even when the view will be hidden.
            familyExperienceDifferenceTextAndroidStringStringFamilyExperienceGetDifferenceExpUp = ("差" + (familyExperienceDifference)) + ("升级");
        }
        // Mask 0xc matches a detail change (0x4) or a full invalidation (0x8).
        if ((dirtyFlags & 0xcL) != 0) {
            com.ralteto.mobile.hhjz.ui.family.bean.CPDetail familyDetailFamilyCP = null;
            java.lang.String familyDetailFamilyNo = null;
            boolean familyDetailShowDetailInfo = false;

            // For a null familyDetail every read is skipped, which leaves showDetailInfo false and
            // every string null.
            if (familyDetail != null) {
                // read familyDetail.familyCP
                familyDetailFamilyCP = familyDetail.getFamilyCP();
                // read familyDetail.managerBtnText
                familyDetailManagerBtnText = familyDetail.getManagerBtnText();
                // read familyDetail.familyNo
                familyDetailFamilyNo = familyDetail.getFamilyNo();
                // read familyDetail.showDetailInfo
                familyDetailShowDetailInfo = familyDetail.showDetailInfo();
                // read familyDetail.familyNum
                familyDetailFamilyNum = familyDetail.getFamilyNum();
                // read familyDetail.capital
                familyDetailCapital = familyDetail.getFamilyCapital();
                // read familyDetail.noticeContent
                familyDetailNoticeContent = familyDetail.getNoticeContent();
                // read familyDetail.scaleFamilyName
                familyDetailScaleFamilyName = familyDetail.getScaleFamilyName();
                // read familyDetail.level
                familyDetailLevel = familyDetail.getLevel();
                // read familyDetail.coverUrl
                familyDetailCoverUrl = familyDetail.getCoverUrl();
            }
            // Like 0x40 and 0x80, bits 0x10 and 0x20 are set on the local copy only and just
            // record the branch taken for showDetailInfo.
            if ((dirtyFlags & 0xcL) != 0) {
                if (familyDetailShowDetailInfo) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }

            // The CP icon is read only when familyCP is present; otherwise it stays null.
            if (familyDetailFamilyCP != null) {
                // read familyDetail.familyCP.cpIcon
                familyDetailCpIcon = familyDetailFamilyCP.getCpIcon();
            }
            // Java string concatenation turns a null familyNo into the text "null", so a missing
            // detail shows the prefix followed by null.
            familyDetailFamilyNoTextAndroidStringStringModelFamilyDetailFamilyNo = "群号：" + familyDetailFamilyNo;
            // managerBtnText is visible only while showDetailInfo is true, and is therefore hidden
            // whenever familyDetail is null.
            familyDetailShowDetailInfoViewVISIBLEViewGONE = ((familyDetailShowDetailInfo) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // Mask 0x8 alone: because the listeners never change, they are attached only on a full
        // invalidation.
        if ((dirtyFlags & 0x8L) != 0) {

            this.familyCardLayout.setOnClickListener(clickListener10);
            this.memberLayout.setOnClickListener(clickListener4);
            this.cpLayout.setOnClickListener(clickListener5);
            this.noticeLayout.setOnClickListener(clickListener3);
            this.managerLayout.setOnClickListener(clickListener1);
            this.experienceLabelText.setOnClickListener(clickListener6);
            this.noticeContentText.setOnClickListener(clickListener8);
            this.managerButtonText.setOnClickListener(clickListener11);
            this.familyNameText.setOnClickListener(clickListener9);
            this.managerBtnText.setOnClickListener(clickListener7);
            this.familyIdText.setOnClickListener(clickListener2);
        }
        if ((dirtyFlags & 0xcL) != 0) {

            // Both images get the default_avatar drawable, each looked up through
            // AppCompatResources with its own view's context, along with the URL or icon read
            // above.
            com.ralteto.mobile.hhjz.ui.common.binding.ImageBindingAdapter.loadImage(this.coverImage, familyDetailCoverUrl, androidx.appcompat.content.res.AppCompatResources.getDrawable(coverImage.getContext(), com.nex3z.flowlayout2.R.drawable.default_avatar), true);
            com.ralteto.mobile.hhjz.ui.common.binding.ImageBindingAdapter.loadImage(this.cpIconImage, familyDetailCpIcon, androidx.appcompat.content.res.AppCompatResources.getDrawable(cpIconImage.getContext(), com.nex3z.flowlayout2.R.drawable.default_avatar), true);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.capitalText, familyDetailCapital);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.noticeContentText, familyDetailNoticeContent);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.managerButtonText, familyDetailManagerBtnText);
            // The same level string is bound to both levelBadgeText and levelText.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.levelBadgeText, familyDetailLevel);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.familyNumText, familyDetailFamilyNum);
            // Uses the visibility computed under this same mask, so managerBtnText shows or hides
            // together with the detail texts.
            this.managerBtnText.setVisibility(familyDetailShowDetailInfoViewVISIBLEViewGONE);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.familyIdText, familyDetailFamilyNoTextAndroidStringStringModelFamilyDetailFamilyNo);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.levelText, familyDetailLevel);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.scaleNameText, familyDetailScaleFamilyName);
        }
        // Mask 0xa again, so these writes use the experience values computed earlier in the same
        // pass.
        if ((dirtyFlags & 0xaL) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.differenceText, familyExperienceDifferenceTextAndroidStringStringFamilyExperienceGetDifferenceExpUp);
            this.differenceText.setVisibility(familyExperienceDifferenceExp0ViewGONEViewVISIBLE);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.experienceText, familyExperienceExperienceString);
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): familyManagerFragment
        flag 1 (0x2L): familyExperience
        flag 2 (0x4L): familyDetail
        flag 3 (0x8L): null
        flag 4 (0x10L): familyDetail.showDetailInfo ? View.VISIBLE : View.GONE
        flag 5 (0x20L): familyDetail.showDetailInfo ? View.VISIBLE : View.GONE
        flag 6 (0x40L): familyExperience.differenceExp == 0 ? View.GONE : View.VISIBLE
        flag 7 (0x80L): familyExperience.differenceExp == 0 ? View.GONE : View.VISIBLE
    flag mapping end*/
}
