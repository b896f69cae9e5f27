/*
 * Concrete binding for the CP home layout. Its constructor maps the view tree into a 28-slot
 * array, keeps three unnamed views privately, and creates seven click listeners that each call
 * onViewClick with their own position id. Setters and executeBindings share the mDirtyFlags bit
 * set: 0x1 is fragment, 0x2 is cpHomeInfo and 0x4 is a full refresh. A setter ORs in its bit and
 * requests a rebind. executeBindings takes and clears the flags under a lock, then attaches
 * listeners only on a full refresh and writes data-derived text, visibility and images when 0x2 or
 * 0x4 is set.
 */
package com.ralteto.mobile.hhjz.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.nex3z.flowlayout2.R;

public class FragmentFamilyCpHomeBindingImpl extends FragmentFamilyCpHomeBinding implements com.ralteto.mobile.hhjz.click.PositionClickListener.ClickCallback {

    /**
     * Null because this layout embeds no included sub-bindings.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps view ids to array slots 14 to 27. mapBindings fills slots 0 to 13 from the binding
        // tags on views that carry expressions.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.coordinatorLayout, 14);
        sViewsWithIds.put(R.id.appBarLayout, 15);
        // The id names differ from the field names. The constructor's casts show that slot 16
        // becomes collapsingToolbar, 19 shadowCpLevel, 20 shadowHappiness, 21 viewIcon1, 22
        // rvRings, 23 viewIcon2 and 25 rvGifts.
        sViewsWithIds.put(R.id.collapsingToolbarLayout, 16);
        sViewsWithIds.put(R.id.bannerLine, 17);
        sViewsWithIds.put(R.id.bgBottomView, 18);
        sViewsWithIds.put(R.id.sd_icon_cp_lvl, 19);
        sViewsWithIds.put(R.id.sd_icon_happiness_idx, 20);
        sViewsWithIds.put(R.id.v_icon1, 21);
        sViewsWithIds.put(R.id.ry_rings, 22);
        sViewsWithIds.put(R.id.v_icon2, 23);
        sViewsWithIds.put(R.id.tv_gift_received, 24);
        sViewsWithIds.put(R.id.ry_gifts, 25);
        sViewsWithIds.put(R.id.contentLayout, 26);
        sViewsWithIds.put(R.id.flContent, 27);
    }
    /**
     * Root and two text views that have expressions but no public id, so the binding keeps them
     * privately: slot 7 shows the level text and slot 9 the blessing count.
     */
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    @NonNull
    private final androidx.appcompat.widget.AppCompatTextView mboundView7;
    @NonNull
    private final androidx.appcompat.widget.AppCompatTextView mboundView9;
    /**
     * The number in each listener's field name is not its position id. For example, mCallback5
     * carries id 6 and mCallback2 carries id 1; the constructor sets the real ids.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback5;
    @Nullable
    private final android.view.View.OnClickListener mCallback6;
    @Nullable
    private final android.view.View.OnClickListener mCallback7;
    @Nullable
    private final android.view.View.OnClickListener mCallback2;
    @Nullable
    private final android.view.View.OnClickListener mCallback3;
    @Nullable
    private final android.view.View.OnClickListener mCallback8;
    @Nullable
    private final android.view.View.OnClickListener mCallback4;

    /**
     * Starts with every bit set until the constructor's invalidateAll replaces the value with 0x4.
     */
    private long mDirtyFlags = -1L;

    public FragmentFamilyCpHomeBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 28 is the slot count, covering indices 0 to 27 used below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 28, sIncludes, sViewsWithIds));
    }
    private FragmentFamilyCpHomeBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes zero observable fields, which is why onFieldChange never receives events. Each
        // cast picks the array slot for the matching view.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[11]
            , (com.google.android.material.appbar.AppBarLayout) bindings[15]
            , (android.widget.ImageView) bindings[1]
            , (android.view.View) bindings[17]
            , (android.view.View) bindings[18]
            , (android.widget.FrameLayout) bindings[27]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[26]
            , (com.google.android.material.appbar.CollapsingToolbarLayout) bindings[16]
            , (android.widget.ImageView) bindings[12]
            , (com.makeramen.roundedimageview.RoundedImageView) bindings[3]
            , (com.makeramen.roundedimageview.RoundedImageView) bindings[4]
            , (com.makeramen.roundedimageview.RoundedImageView) bindings[2]
            , (androidx.recyclerview.widget.RecyclerView) bindings[25]
            , (androidx.recyclerview.widget.RecyclerView) bindings[22]
            , (com.lihang.ShadowLayout) bindings[6]
            , (com.lihang.ShadowLayout) bindings[8]
            , (com.lihang.ShadowLayout) bindings[19]
            , (com.lihang.ShadowLayout) bindings[20]
            , (com.lihang.ShadowLayout) bindings[13]
            , (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[14]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[5]
            , (com.ralteto.mobile.hhjz.ui.common.widget.CustomerBoldTextView) bindings[24]
            , (com.ralteto.mobile.hhjz.ui.common.widget.CustomerBoldTextView) bindings[10]
            , (android.view.View) bindings[21]
            , (android.view.View) bindings[23]
            );
        // Clears the layout tags that were used to locate these views, so they carry no binding
        // tag once mapping is done.
        this.tvCpTip.setTag(null);
        this.cpBgImage.setTag(null);
        this.ivLevelIcon.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView7 = (androidx.appcompat.widget.AppCompatTextView) bindings[7];
        this.mboundView7.setTag(null);
        this.mboundView9 = (androidx.appcompat.widget.AppCompatTextView) bindings[9];
        this.mboundView9.setTag(null);
        this.ivAvatar.setTag(null);
        this.ivRing.setTag(null);
        this.ivPartnerAvatar.setTag(null);
        this.shadowLevelLink.setTag(null);
        this.shadowBlessing.setTag(null);
        this.shadowSendGift.setTag(null);
        this.tvUserName.setTag(null);
        this.tvCpStatus.setTag(null);
        // Attaches this binding to the root view so a later lookup on that root returns this
        // instance.
        setRootTag(root);
        // Position ids by target view: ivLevelIcon 6 (onBack), ivPartnerAvatar 2 (onUserClick),
        // tvCpTip 5 (onAllRings), cpBgImage 1 (onBgClick), shadowBlessing 4 (onBlessing),
        // shadowSendGift 7 (onSendBless), shadowLevelLink 3 (onLevel).
        mCallback5 = new com.ralteto.mobile.hhjz.click.PositionClickListener(this, 6);
        mCallback6 = new com.ralteto.mobile.hhjz.click.PositionClickListener(this, 2);
        mCallback7 = new com.ralteto.mobile.hhjz.click.PositionClickListener(this, 5);
        mCallback2 = new com.ralteto.mobile.hhjz.click.PositionClickListener(this, 1);
        mCallback3 = new com.ralteto.mobile.hhjz.click.PositionClickListener(this, 4);
        mCallback8 = new com.ralteto.mobile.hhjz.click.PositionClickListener(this, 7);
        mCallback4 = new com.ralteto.mobile.hhjz.click.PositionClickListener(this, 3);
        // Schedules the first binding pass as a full refresh, which attaches listeners and fills
        // data views from the current, possibly null, cpHomeInfo.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning 0x4 alone is enough, because both blocks in executeBindings test masks
                // that include 0x4.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means a pass is still due. This binding has no child bindings to check
            // as well.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 16 and 3 are the same ids the setters pass to notifyPropertyChanged. Any other id
        // returns false, and a value of the wrong type fails the cast with ClassCastException.
        if (16 == variableId) {
            setFragment((com.ralteto.mobile.hhjz.ui.family.FamilyCPHomeFragment) variable);
        }
        else if (3 == variableId) {
            setCpHomeInfo((com.ralteto.mobile.hhjz.ui.family.bean.CPHomeInfo) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setFragment(@Nullable com.ralteto.mobile.hhjz.ui.family.FamilyCPHomeFragment fragment) {
        // Only bit 0x1 is set here, and executeBindings tests no mask containing it alone. The
        // scheduled pass therefore changes no views; clicks read this field directly.
        this.fragment = fragment;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(16);
        super.requestRebind();
    }
    @Override
    public void setCpHomeInfo(@Nullable com.ralteto.mobile.hhjz.ui.family.bean.CPHomeInfo cpHomeInfo) {
        // Bit 0x2 selects the data block in executeBindings on the next pass.
        this.cpHomeInfo = cpHomeInfo;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so there is never a field change that needs a
        // rebind.
        return false;
    }

    /**
     * Reads fragment and cpHomeInfo once per click. Cases that pass data also need cpHomeInfo, and
     * case 7 further needs its cpInfo; if a required value is null, the click does nothing.
     */
    @Override
    public final void onViewClick(int sourceId , View callbackArg_0) {
        // fragment != null
        boolean fragmentJavaLangObjectNull = false;
        // cpHomeInfo != null
        boolean cpHomeInfoJavaLangObjectNull = false;
        // fragment
        com.ralteto.mobile.hhjz.ui.family.FamilyCPHomeFragment fragment = this.fragment;
        // cpHomeInfo
        com.ralteto.mobile.hhjz.ui.family.bean.CPHomeInfo cpHomeInfo = this.cpHomeInfo;



        fragmentJavaLangObjectNull = (fragment) != (null);
        if (fragmentJavaLangObjectNull) {
            switch(sourceId) {
                case 5: {
                    // fragment.onAllRings()
                    fragment.onAllRings();
                    break;
                }
                case 2: {
                    // fragment.onUserClick()
                    fragment.onUserClick();
                    break;
                }
                // Needs both cpHomeInfo and cpInfo. The user name is passed as returned, even when
                // it is null.
                case 7: {
                    // cpHomeInfo != null
                    cpHomeInfoJavaLangObjectNull = (cpHomeInfo) != (null);
                    if (cpHomeInfoJavaLangObjectNull) {
                        java.lang.String cpHomeInfoUserName = cpHomeInfo.getUserName();
                        com.ralteto.mobile.hhjz.ui.family.bean.CPInfoV2 cpHomeInfoCpInfo = cpHomeInfo.getCpInfo();

                        // cpHomeInfo.cpInfo != null
                        if (cpHomeInfoCpInfo != null) {
                            // fragment.onSendBless(cpHomeInfo.getUserName(),cpHomeInfo.getCpInfo().getName())
                            fragment.onSendBless(cpHomeInfoUserName, cpHomeInfoCpInfo.getName());
                        }
                    }
                    break;
                }
                case 6: {
                    // fragment.onBack()
                    fragment.onBack();
                    break;
                }
                // Passes the blessing link as returned, which may be null.
                case 4: {
                    // cpHomeInfo != null
                    cpHomeInfoJavaLangObjectNull = (cpHomeInfo) != (null);
                    if (cpHomeInfoJavaLangObjectNull) {


                        // fragment.onBlessing(cpHomeInfo.getBlessingLink())
                        fragment.onBlessing(cpHomeInfo.getBlessingLink());
                    }
                    break;
                }
                case 1: {
                    // fragment.onBgClick()
                    fragment.onBgClick();
                    break;
                }
                // Passes the level link as returned, which may be null.
                case 3: {
                    // cpHomeInfo != null
                    cpHomeInfoJavaLangObjectNull = (cpHomeInfo) != (null);
                    if (cpHomeInfoJavaLangObjectNull) {


                        // fragment.onLevel(cpHomeInfo.getLevelLink())
                        fragment.onLevel(cpHomeInfo.getLevelLink());
                    }
                    break;
                }
            }
        }
    }
    @Override
    protected void executeBindings() {
        // Taking the flags and clearing them under the lock means a setter called during this pass
        // sets its bit for the next pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean cpHomeInfoCpInfoJavaLangObjectNull = false;
        com.ralteto.mobile.hhjz.ui.family.bean.CPHomeInfo cpHomeInfo = this.cpHomeInfo;
        java.lang.String cpHomeInfoUserHead = null;
        java.lang.String CPInfoV2cpHomeInfoIsSelfLvJava = null;
        boolean cpHomeInfoIsSelf = false;
        java.lang.String cpHomeInfoCpInfoIconJavaLangString = null;
        java.lang.String cpHomeInfoUserNameWithCpLimit = null;
        java.lang.String cpHomeInfoCpInfoBlessNum = null;
        java.lang.String CPInfoV2cpHomeInfoIsSelfFaHuaZhiZhiOu = null;
        com.ralteto.mobile.hhjz.ui.family.bean.CPInfoV2 cpHomeInfoCpInfo = null;
        java.lang.String cpHomeInfoCpHomeBg = null;
        int CPInfoV2cpHomeInfoIsSelfVISIBLEGONE = 0;
        java.lang.String cpHomeInfoCpInfoIcon = null;
        int cpHomeInfoCpInfoLevel = 0;

        // Runs when cpHomeInfo changed or on a full refresh. If cpHomeInfo is null, the defaults
        // hold: isSelf is false, so tvCpTip is GONE and the second label is used, the level is 0,
        // and the image urls are null, so placeholders show.
        if ((dirtyFlags & 0x6L) != 0) {



                if (cpHomeInfo != null) {
                    // read cpHomeInfo.userHead
                    cpHomeInfoUserHead = cpHomeInfo.getUserHead();
                    // read cpHomeInfo.isSelf
                    cpHomeInfoIsSelf = cpHomeInfo.isSelf();
                    // read cpHomeInfo.userNameWithCpLimit
                    cpHomeInfoUserNameWithCpLimit = cpHomeInfo.getUserNameWithCpLimit();
                    // read cpHomeInfo.cpHomeBg
                    cpHomeInfoCpHomeBg = cpHomeInfo.getCpHomeBg();
                    // read cpHomeInfo.cpInfo
                    cpHomeInfoCpInfo = cpHomeInfo.getCpInfo();


                    // read (cpHomeInfo.cpInfo) != (null)
                    cpHomeInfoCpInfoJavaLangObjectNull = (cpHomeInfoCpInfo) != (null);
                }
                // read cpHomeInfo.isSelf ? View.VISIBLE : View.GONE
                CPInfoV2cpHomeInfoIsSelfVISIBLEGONE = ((cpHomeInfoIsSelf) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                // read cpHomeInfo.isSelf ? "获得的戒指" : "挂过的戒指"
                CPInfoV2cpHomeInfoIsSelfFaHuaZhiZhiOu = ((cpHomeInfoIsSelf) ? ("获得的戒指") : ("挂过的戒指"));


                // Without cpInfo, the ring icon, blessing count and avatar icon stay null and the
                // level stays 0.
                if (cpHomeInfoCpInfoJavaLangObjectNull) {
                    // read cpHomeInfo.cpInfo.jiezhiIcon
                    cpHomeInfoCpInfoIcon = cpHomeInfoCpInfo.getJiezhiIcon();
                    // read cpHomeInfo.cpInfo.blessNum
                    cpHomeInfoCpInfoBlessNum = cpHomeInfoCpInfo.getBlessNum();
                    // read cpHomeInfo.cpInfo.icon
                    cpHomeInfoCpInfoIconJavaLangString = cpHomeInfoCpInfo.getIcon();
                    // read cpHomeInfo.cpInfo.level
                    cpHomeInfoCpInfoLevel = cpHomeInfoCpInfo.getLevel();
                }
                // read "Lv" + cpHomeInfo.cpInfo.level
                CPInfoV2cpHomeInfoIsSelfLvJava = "Lv" + cpHomeInfoCpInfoLevel;
        }
        // Listeners hold no data, so attaching them once on a full refresh is enough. Later data
        // changes do not rebind them.
        if ((dirtyFlags & 0x4L) != 0) {
            this.tvCpTip.setOnClickListener(mCallback7);

            this.cpBgImage.setOnClickListener(mCallback2);

            this.ivLevelIcon.setOnClickListener(mCallback5);

            this.ivPartnerAvatar.setOnClickListener(mCallback6);

            this.shadowLevelLink.setOnClickListener(mCallback4);

            this.shadowBlessing.setOnClickListener(mCallback3);

            this.shadowSendGift.setOnClickListener(mCallback8);
        }
        if ((dirtyFlags & 0x6L) != 0) {

            // The tip is shown only when cpHomeInfo.isSelf is true.
            this.tvCpTip.setVisibility(CPInfoV2cpHomeInfoIsSelfVISIBLEGONE);
            android.widget.ImageView view2 = this.cpBgImage;
            // Loads the background url with the default CP background drawable as placeholder.
            // This call passes false as the last argument, while the three avatar and ring calls
            // below pass true.
            com.ralteto.mobile.hhjz.ui.common.binding.ImageBindingAdapter.loadImage(view2, cpHomeInfoCpHomeBg, androidx.appcompat.content.res.AppCompatResources.getDrawable(view2.getContext(), R.drawable.ic_cp_bg_default), false);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView7, CPInfoV2cpHomeInfoIsSelfLvJava);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView9, cpHomeInfoCpInfoBlessNum);
            android.widget.ImageView view3 = this.ivAvatar;
            // ivAvatar shows cpInfo.icon, while ivPartnerAvatar below shows cpHomeInfo.userHead.
            com.ralteto.mobile.hhjz.ui.common.binding.ImageBindingAdapter.loadImage(view3, cpHomeInfoCpInfoIconJavaLangString, androidx.appcompat.content.res.AppCompatResources.getDrawable(view3.getContext(), R.drawable.default_avatar), true);
            com.ralteto.mobile.hhjz.ui.common.binding.ImageBindingAdapter.loadImage(this.ivRing, cpHomeInfoCpInfoIcon, androidx.appcompat.content.res.AppCompatResources.getDrawable(this.ivRing.getContext(), R.drawable.ic_default_ring), true);
            com.ralteto.mobile.hhjz.ui.common.binding.ImageBindingAdapter.loadImage(this.ivPartnerAvatar, cpHomeInfoUserHead, androidx.appcompat.content.res.AppCompatResources.getDrawable(this.ivPartnerAvatar.getContext(), R.drawable.default_avatar), true);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvUserName, cpHomeInfoUserNameWithCpLimit);
            // Selects one of two fixed labels, chosen by isSelf.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvCpStatus, CPInfoV2cpHomeInfoIsSelfFaHuaZhiZhiOu);
        }
    }
    /* flag mapping
        flag 0 (0x1L): fragment
        flag 1 (0x2L): cpHomeInfo
        flag 2 (0x4L): null
    flag mapping end*/
}
