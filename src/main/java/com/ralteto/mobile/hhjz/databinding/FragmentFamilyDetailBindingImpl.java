/*
 * Concrete binding for the family detail screen: it finds the views by slot index, records which
 * of its two variables changed in a bit mask, and copies FamilyDetail values and the fragment's
 * member adapter into the views when executeBindings runs. The setters only set a dirty bit and
 * request a rebind, so several set calls can be applied in one pass. Four position-tagged click
 * listeners send taps back through onViewClick to the fragment, which is looked up at click time.
 * Access to the dirty mask is synchronized on the binding itself.
 */
package com.ralteto.mobile.hhjz.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;

import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.ui.common.binding.ImageBindingAdapter;
import com.ralteto.mobile.hhjz.ui.cosplay.widget.AvatarBinderKt;
import com.ralteto.mobile.hhjz.ui.family.widget.FamilyAdapterBindingsKt;

public class FragmentFamilyDetailBindingImpl extends FragmentFamilyDetailBinding implements com.ralteto.mobile.hhjz.click.PositionClickListener.ClickCallback {

    /**
     * No included layouts, so mapBindings has no nested binding to create.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps the ids of views that have no binding expression to fixed slots 15 to 27. Slots 0
        // to 14 belong to views that mapBindings finds through their binding tags.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.nestedScrollView, 15);
        sViewsWithIds.put(R.id.memberTopLine, 16);
        sViewsWithIds.put(R.id.bgLine, 17);
        sViewsWithIds.put(R.id.bgBottomView, 18);
        sViewsWithIds.put(R.id.memberView, 19);
        sViewsWithIds.put(R.id.tvMemberTitle, 20);
        sViewsWithIds.put(R.id.memberBottomLine, 21);
        sViewsWithIds.put(R.id.middleView, 22);
        sViewsWithIds.put(R.id.tvDescTitle, 23);
        sViewsWithIds.put(R.id.tvConditionTitle, 24);
        sViewsWithIds.put(R.id.middleBottomLine, 25);
        sViewsWithIds.put(R.id.tvIntroduceTitle, 26);
        // Slot 27 is the highest index; the constructor casts it to ConstraintLayout and passes it
        // on as footerLayout.
        sViewsWithIds.put(R.id.clFooter, 27);
    }
    // views
    @NonNull
    private final android.widget.TextView mboundView10;
    /**
     * Slots 10 and 8 have binding expressions but no id, so only these private fields reach them:
     * slot 10 shows the condition text and slot 8 the formatted family capital.
     */
    @NonNull
    private final android.widget.TextView mboundView8;
    /**
     * Each listener carries the position that onViewClick later receives: 1 is tvFamilyNum, 2 is
     * detailButton, 3 is iconAction and 4 is iconSecondAction.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback3;
    @Nullable
    private final android.view.View.OnClickListener mCallback1;
    @Nullable
    private final android.view.View.OnClickListener mCallback4;
    @Nullable
    private final android.view.View.OnClickListener mCallback2;

    /**
     * 28 is the size of the slot array, one more than the highest index 27 used for clFooter.
     */
    public FragmentFamilyDetailBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 28, sIncludes, sViewsWithIds));
    }
    /**
     * Each argument is cast from the slot the layout gives that view. For example, slot 0 is the
     * root ConstraintLayout that becomes contentLayout, and slot 12 is detailButton.
     */
    private FragmentFamilyDetailBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[12]
            , (com.ralteto.mobile.hhjz.ui.square.widget.AvatarMultiView) bindings[4]
            , (android.view.View) bindings[18]
            , (android.view.View) bindings[17]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[13]
            , (android.widget.ImageView) bindings[14]
            , (android.view.View) bindings[21]
            , (androidx.recyclerview.widget.RecyclerView) bindings[3]
            , (android.view.View) bindings[16]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[19]
            , (android.view.View) bindings[25]
            , (android.widget.LinearLayout) bindings[22]
            , (androidx.core.widget.NestedScrollView) bindings[15]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (com.zhy.view.flowlayout.TagFlowLayout) bindings[11]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0x1b]
            , (android.widget.TextView) bindings[24]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[23]
            , (android.widget.TextView) bindings[26]
            , (com.ralteto.mobile.hhjz.ui.common.widget.CustomerBoldTextView) bindings[6]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[5]
            );
        // Clears the binding tags that mapBindings read, so the views no longer carry layout
        // bookkeeping in their tags.
        this.detailButton.setTag(null);
        this.avatarView.setTag(null);
        this.bgImage.setTag(null);
        this.iconAction.setTag(null);
        this.iconSecondAction.setTag(null);
        this.memberRecycler.setTag(null);
        this.mboundView10 = (android.widget.TextView) bindings[10];
        this.mboundView10.setTag(null);
        this.mboundView8 = (android.widget.TextView) bindings[8];
        this.mboundView8.setTag(null);
        this.contentLayout.setTag(null);
        this.tagFlowLayout.setTag(null);
        this.tvFamilyNum.setTag(null);
        this.tvDesc.setTag(null);
        this.tvLevel.setTag(null);
        this.tvFamilyAccount.setTag(null);
        this.tvScaleName.setTag(null);
        // Stores this binding on the root view, so a later lookup on the same view can find it.
        setRootTag(root);
        // listeners
        mCallback3 = new com.ralteto.mobile.hhjz.click.PositionClickListener(this, 3);
        mCallback1 = new com.ralteto.mobile.hhjz.click.PositionClickListener(this, 1);
        mCallback4 = new com.ralteto.mobile.hhjz.click.PositionClickListener(this, 4);
        mCallback2 = new com.ralteto.mobile.hhjz.click.PositionClickListener(this, 2);
        // Replaces the all-ones initial mask with 0x4 and schedules the first pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 has no variable behind it and is part of both the 0x5 and 0x6 masks, so this
                // value makes every section of executeBindings run, including the one-time
                // listener setup.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // True from a setter call or invalidateAll until the next executeBindings clears the mask.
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
        // 16 and 9 are the ids these setters pass to notifyPropertyChanged; any other id returns
        // false, which tells the caller the variable does not belong to this layout.
        if (16 == variableId) {
            setFamilyDetailFragment((com.ralteto.mobile.hhjz.ui.family.FamilyDetailFragment) variable);
        }
        else if (9 == variableId) {
            setFamilyDetail((com.ralteto.mobile.hhjz.ui.family.bean.FamilyDetail) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setFamilyDetailFragment(@Nullable com.ralteto.mobile.hhjz.ui.family.FamilyDetailFragment FamilyDetailFragment) {
        // Bit 0x1 reruns only the adapter section and leaves the listeners in place, because
        // onViewClick reads this field at click time.
        this.mFamilyDetailFragment = FamilyDetailFragment;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(16);
        super.requestRebind();
    }
    @Override
    public void setFamilyDetail(@Nullable com.ralteto.mobile.hhjz.ui.family.bean.FamilyDetail FamilyDetail) {
        // Bit 0x2 reruns only the text, image and tag section; the member adapter is not handed
        // over again.
        this.mFamilyDetail = FamilyDetail;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The constructor registers no observable fields, so there is no field change to handle.
        return false;
    }

    @Override
    protected void executeBindings() {
        // Takes a copy of the mask and clears it under the lock; a setter that runs after this
        // sets a fresh bit and requests another pass, so its change is not lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Each variable is read into a local once, so the whole pass works from a single value of
        // each.
        com.ralteto.mobile.hhjz.ui.family.FamilyDetailFragment familyDetailFragment = mFamilyDetailFragment;
        java.lang.String stringFamilyDetailGetDetailBtnText = null;
        java.lang.String stringFamilyDetailGetAvatarPendant = null;
        java.lang.String stringFamilyDetailGetCertificate = null;
        java.lang.String stringResourcesGetStringFamilyAccountMFamilyDet = null;
        java.lang.String stringResourcesGetStringFamilyCapitalMFamilyDet = null;
        java.lang.String stringFamilyDetailGetCoverUrl = null;
        java.lang.String stringFamilyDetailGetCondition = null;
        java.lang.String stringFamilyDetailGetLevel = null;
        java.lang.String stringFamilyDetailGetFamilyCapital = null;
        java.lang.String stringFamilyDetailGetFamilyNo = null;
        java.util.List<java.lang.String> tagListFamilyDetailTagList = null;
        com.ralteto.mobile.hhjz.ui.family.adapter.FamilyMemberAdapter adapterAdapterFamilyMember1 = null;
        com.ralteto.mobile.hhjz.ui.family.bean.FamilyDetail familyDetail = mFamilyDetail;
        java.lang.String stringFamilyDetailGetDesc = null;
        java.lang.String stringFamilyDetailGetFamilyNum = null;
        java.lang.String stringFamilyDetailGetBgUrl = null;
        java.lang.String stringFamilyDetailGetScaleName = null;

        // 0x5 is the fragment bit plus the full-refresh bit. Example: after only setFamilyDetail
        // the mask is 0x2, 0x2 & 0x5 is 0, and the adapter is not fetched again.
        if ((dirtyFlags & 0x5L) != 0) {



                if (familyDetailFragment != null) {
                    // read FamilyDetailFragment.adapter
                    adapterAdapterFamilyMember1 = familyDetailFragment.getAdapter();
                }
        }
        // 0x6 is the detail bit plus the full-refresh bit; with a null detail every local below
        // stays null, and the views are then set to null.
        if ((dirtyFlags & 0x6L) != 0) {



                // All thirteen getters run together with no per-property tracking, so any detail
                // change rewrites every view in this group. The two resource strings after this
                // block are formatted even when the detail is null, with a null argument.
                if (familyDetail != null) {
                    // read FamilyDetail.condition
                    stringFamilyDetailGetCondition = familyDetail.getCondition();
                    // read FamilyDetail.certificate
                    stringFamilyDetailGetCertificate = familyDetail.getCertificate();
                    // read FamilyDetail.familyNo
                    stringFamilyDetailGetFamilyNo = familyDetail.getFamilyNo();
                    // read FamilyDetail.familyNum
                    stringFamilyDetailGetFamilyNum = familyDetail.getFamilyNum();
                    // read FamilyDetail.familyCapital
                    stringFamilyDetailGetFamilyCapital = familyDetail.getFamilyCapital();
                    // read FamilyDetail.tagList
                    tagListFamilyDetailTagList = familyDetail.getTagList();
                    // read FamilyDetail.bgUrl
                    stringFamilyDetailGetBgUrl = familyDetail.getBgUrl();
                    // read FamilyDetail.avatarPendant
                    stringFamilyDetailGetAvatarPendant = familyDetail.getAvatarPendant();
                    // read FamilyDetail.scaleName
                    stringFamilyDetailGetScaleName = familyDetail.getScaleName();
                    // read FamilyDetail.desc
                    stringFamilyDetailGetDesc = familyDetail.getDesc();
                    // read FamilyDetail.level
                    stringFamilyDetailGetLevel = familyDetail.getLevel();
                    // read FamilyDetail.detailBtnText
                    stringFamilyDetailGetDetailBtnText = familyDetail.getDetailBtnText();
                    // read FamilyDetail.coverUrl
                    stringFamilyDetailGetCoverUrl = familyDetail.getCoverUrl();
                }


                // read @string/family_account
                stringResourcesGetStringFamilyAccountMFamilyDet = tvFamilyAccount.getResources().getString(R.string.family_account, stringFamilyDetailGetFamilyNo);
                // read @string/family_capital
                stringResourcesGetStringFamilyCapitalMFamilyDet = mboundView8.getResources().getString(R.string.family_capital, stringFamilyDetailGetFamilyCapital);
        }
        // No setter sets 0x4, so this runs only after invalidateAll; listeners attached here stay
        // in place across later variable changes.
        if ((dirtyFlags & 0x4L) != 0) {

            this.detailButton.setOnClickListener(mCallback2);
            this.iconAction.setOnClickListener(mCallback3);
            this.iconSecondAction.setOnClickListener(mCallback4);
            this.tvFamilyNum.setOnClickListener(mCallback1);
        }
        if ((dirtyFlags & 0x6L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.detailButton, stringFamilyDetailGetDetailBtnText);
            // The avatar receives the cover URL, pendant and certificate in one call, so all three
            // refresh together.
            AvatarBinderKt.loadImage(this.avatarView, stringFamilyDetailGetCoverUrl, stringFamilyDetailGetAvatarPendant, stringFamilyDetailGetCertificate);
            // bgImage is given the ic_family_bg drawable along with the background URL; the
            // drawable is looked up again on every detail rebind.
            ImageBindingAdapter.loadImage(this.bgImage, stringFamilyDetailGetBgUrl, AppCompatResources.getDrawable(bgImage.getContext(), R.drawable.ic_family_bg), false);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView10, stringFamilyDetailGetCondition);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView8, stringResourcesGetStringFamilyCapitalMFamilyDet);
            // The tag list is passed as is, and it is null when the detail is null.
            FamilyAdapterBindingsKt.bindTags(this.tagFlowLayout, tagListFamilyDetailTagList);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvFamilyNum, stringFamilyDetailGetFamilyNum);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvDesc, stringFamilyDetailGetDesc);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvLevel, stringFamilyDetailGetLevel);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvFamilyAccount, stringResourcesGetStringFamilyAccountMFamilyDet);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvScaleName, stringFamilyDetailGetScaleName);
        }
        // The adapter is handed to the RecyclerView only when the fragment bit or the full-refresh
        // bit is pending; the third argument is always null here.
        if ((dirtyFlags & 0x5L) != 0) {

            FamilyAdapterBindingsKt.bindRecyclerAdapter(this.memberRecycler, adapterAdapterFamilyMember1, null);
        }
    }
    /**
     * The PositionClickListener instances call this with their position. The fragment is read at
     * click time, so a tap before setFamilyDetailFragment, or after it is set to null, does
     * nothing. Example: a tap on iconAction arrives as 3 and calls onBack.
     */
    @Override
    public final void onViewClick(int sourceId , android.view.View callbackArg_0) {
        // familyDetailFragment
        com.ralteto.mobile.hhjz.ui.family.FamilyDetailFragment familyDetailFragment = mFamilyDetailFragment;
        // familyDetailFragment != null
        boolean familyDetailFragmentJavaLangObjectNull = false;



        switch(sourceId) {
            case 3: {
                // familyDetailFragment != null
                familyDetailFragmentJavaLangObjectNull = (familyDetailFragment) != (null);
                if (familyDetailFragmentJavaLangObjectNull) {



                    familyDetailFragment.onBack();
                }
                break;
            }
            // Position 1 comes from the tvFamilyNum listener.
            case 1: {
                // familyDetailFragment != null
                familyDetailFragmentJavaLangObjectNull = (familyDetailFragment) != (null);
                if (familyDetailFragmentJavaLangObjectNull) {



                    familyDetailFragment.onMemberClick();
                }
                break;
            }
            // Position 4 comes from the iconSecondAction listener.
            case 4: {
                // familyDetailFragment != null
                familyDetailFragmentJavaLangObjectNull = (familyDetailFragment) != (null);
                if (familyDetailFragmentJavaLangObjectNull) {



                    familyDetailFragment.onSetting();
                }
                break;
            }
            // Position 2 comes from the detailButton listener.
            case 2: {
                // familyDetailFragment != null
                familyDetailFragmentJavaLangObjectNull = (familyDetailFragment) != (null);
                if (familyDetailFragmentJavaLangObjectNull) {



                    familyDetailFragment.onSubmit();
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): familyDetailFragment
        flag 1 (0x2L): familyDetail
        flag 2 (0x4L): null
    flag mapping end*/
}
