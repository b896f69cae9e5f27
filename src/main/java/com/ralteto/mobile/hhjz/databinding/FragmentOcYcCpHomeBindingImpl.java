/*
 * Concrete binding for fragment_oc_yc_cp_home that fills the page from an OcYcCpHomeInfo and turns
 * clicks on eight views into calls on an OcYcCpHomeFragment. The constructor maps the views into a
 * 28-slot array, clears their tags, creates one PositionClickListener for each position 1 to 8,
 * and calls invalidateAll. Setters set dirty bits and request a rebind. executeBindings takes the
 * bits under the lock, attaches the listeners only on invalidate-all, and refreshes texts, images
 * and visibility when homeInfo or invalidate-all is dirty. Each listener calls onViewClick with
 * its position, and onViewClick reads the current fragment and info at click time.
 */
package com.ralteto.mobile.hhjz.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.lihang.ShadowLayout;
import com.makeramen.roundedimageview.RoundedImageView;
import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.click.PositionClickListener;
import com.ralteto.mobile.hhjz.ui.common.widget.CustomerBoldTextView;
import com.ralteto.mobile.hhjz.ui.cosplay.bean.OcYcCpHomeInfo;
import com.ralteto.mobile.hhjz.ui.cosplay.fragment.OcYcCpHomeFragment;

public class FragmentOcYcCpHomeBindingImpl extends FragmentOcYcCpHomeBinding implements PositionClickListener.ClickCallback {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Views with an id entry occupy slots 13 to 27; slots 0 to 12 hold the views mapBindings
        // finds by their binding tags, whose tags the constructor clears.
        sViewsWithIds.put(2131299932, 13);
        sViewsWithIds.put(R.id.app_bar_layout, 14);
        sViewsWithIds.put(R.id.collapsingToolbarLayout, 15);
        sViewsWithIds.put(R.id.bannerLine, 16);
        sViewsWithIds.put(R.id.bgBottomView, 17);
        sViewsWithIds.put(R.id.tv_cp_names, 18);
        sViewsWithIds.put(R.id.sd_icon_cp_lvl, 19);
        sViewsWithIds.put(R.id.sd_icon_happiness_idx, 20);
        sViewsWithIds.put(R.id.v_icon1, 21);
        sViewsWithIds.put(R.id.ry_rings, 22);
        sViewsWithIds.put(R.id.v_icon2, 23);
        sViewsWithIds.put(R.id.tv_gift_received, 24);
        sViewsWithIds.put(R.id.ry_gifts, 25);
        sViewsWithIds.put(2131296779, 26);
        sViewsWithIds.put(2131296571, 27);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    /**
     * Shows the cp level as "Lv" followed by the number.
     */
    @NonNull
    private final androidx.appcompat.widget.AppCompatTextView mboundView6;
    /**
     * Shows the bless count string from CpInfo.
     */
    @NonNull
    private final androidx.appcompat.widget.AppCompatTextView mboundView8;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback3;
    @Nullable
    private final android.view.View.OnClickListener mCallback7;
    @Nullable
    private final android.view.View.OnClickListener mCallback5;
    @Nullable
    private final android.view.View.OnClickListener mCallback1;
    @Nullable
    private final android.view.View.OnClickListener mCallback8;
    @Nullable
    private final android.view.View.OnClickListener mCallback4;
    @Nullable
    private final android.view.View.OnClickListener mCallback2;
    @Nullable
    private final android.view.View.OnClickListener mCallback6;

    public FragmentOcYcCpHomeBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 28 is the size of the bindings array, one slot for each index 0 to 27.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 28, sIncludes, sViewsWithIds));
    }
    private FragmentOcYcCpHomeBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (TextView) bindings[10]
            , (AppBarLayout) bindings[14]
            , (ImageView) bindings[1]
            , (View) bindings[16]
            , (View) bindings[17]
            , (FrameLayout) bindings[27]
            , (ConstraintLayout) bindings[26]
            , (CollapsingToolbarLayout) bindings[15]
            , (ImageView) bindings[11]
            , (RoundedImageView) bindings[3]
            , (RoundedImageView) bindings[4]
            , (RoundedImageView) bindings[2]
            , (RecyclerView) bindings[25]
            , (RecyclerView) bindings[22]
            , (ShadowLayout) bindings[5]
            , (ShadowLayout) bindings[7]
            , (ShadowLayout) bindings[19]
            , (ShadowLayout) bindings[20]
            , (ShadowLayout) bindings[12]
            , (CoordinatorLayout) bindings[13]
            , (AppCompatTextView) bindings[18]
            , (CustomerBoldTextView) bindings[24]
            , (CustomerBoldTextView) bindings[9]
            , (View) bindings[21]
            , (View) bindings[23]
            );
        // Clears the tags mapBindings used to locate each bound view in slots 0 to 12.
        this.titleView.setTag(null);
        this.bgImage.setTag(null);
        this.iconImage.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView6 = (androidx.appcompat.widget.AppCompatTextView) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView8 = (androidx.appcompat.widget.AppCompatTextView) bindings[8];
        this.mboundView8.setTag(null);
        this.targetAvatar.setTag(null);
        this.ringImage.setTag(null);
        this.senderAvatar.setTag(null);
        this.linkShadow.setTag(null);
        this.blessShadow.setTag(null);
        this.happinessShadow.setTag(null);
        this.ringsTitleText.setTag(null);
        setRootTag(root);
        // listeners
        mCallback3 = new PositionClickListener(this, 3);
        mCallback7 = new PositionClickListener(this, 7);
        mCallback5 = new PositionClickListener(this, 5);
        mCallback1 = new PositionClickListener(this, 1);
        mCallback8 = new PositionClickListener(this, 8);
        mCallback4 = new PositionClickListener(this, 4);
        mCallback2 = new PositionClickListener(this, 2);
        mCallback6 = new PositionClickListener(this, 6);
        // Runs after every listener is assigned, because the invalidate-all bit it sets makes the
        // first executeBindings attach them.
        invalidateAll();
    }

    @Override
    public final void onViewClick(int position, View view) {
        // Positions match the views they are attached to in executeBindings: 1 bgImage, 2
        // senderAvatar, 3 targetAvatar, 4 linkShadow, 5 blessShadow, 6 titleView, 7 iconImage, 8
        // happinessShadow. Fields are read at click time, so a null fragment turns any click into
        // a no-op.
        switch (position) {
            case 1: {
                OcYcCpHomeFragment fragment = mFragment;
                if (fragment != null) {
                    fragment.onBgClick();
                }
                break;
            }
            case 2: {
                OcYcCpHomeFragment fragment = mFragment;
                if (fragment != null) {
                    fragment.onUserClick();
                }
                break;
            }
            case 3: {
                OcYcCpHomeFragment fragment = mFragment;
                if (fragment != null) {
                    fragment.onOtherClick();
                }
                break;
            }
            case 4: {
                OcYcCpHomeFragment fragment = mFragment;
                // The level link comes from the info current at click time; if no info has been
                // set, the click is ignored.
                OcYcCpHomeInfo homeInfo = mHomeInfo;
                if (fragment != null && homeInfo != null) {
                    fragment.onLevel(homeInfo.getCpLevelLink());
                }
                break;
            }
            case 5: {
                OcYcCpHomeFragment fragment = mFragment;
                // Same rule as position 4, using the bless link.
                OcYcCpHomeInfo homeInfo = mHomeInfo;
                if (fragment != null && homeInfo != null) {
                    fragment.onBlessing(homeInfo.getCpBlessLink());
                }
                break;
            }
            case 6: {
                OcYcCpHomeFragment fragment = mFragment;
                if (fragment != null) {
                    fragment.onAllRings();
                }
                break;
            }
            case 7: {
                OcYcCpHomeFragment fragment = mFragment;
                if (fragment != null) {
                    fragment.onBack();
                }
                break;
            }
            case 8: {
                OcYcCpHomeFragment fragment = mFragment;
                if (fragment != null) {
                    fragment.onSendBless();
                }
                break;
            }
            // The constructor creates listeners only for positions 1 to 8.
            default:
                break;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The field starts with every bit set; this narrows it to bit 0x4, which both the
                // listener block and the 0x6 data block test, so everything is rebound.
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
        // Ids 16 and 3 select fragment and homeInfo; other ids return false.
        if (16 == variableId) {
            setFragment((com.ralteto.mobile.hhjz.ui.cosplay.fragment.OcYcCpHomeFragment) variable);
        }
        else if (3 == variableId) {
            setHomeInfo((com.ralteto.mobile.hhjz.ui.cosplay.bean.OcYcCpHomeInfo) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setFragment(@Nullable com.ralteto.mobile.hhjz.ui.cosplay.fragment.OcYcCpHomeFragment Fragment) {
        this.mFragment = Fragment;
        synchronized(this) {
            // Bit 0x1 lies outside the 0x4 and 0x6 masks executeBindings tests, so setting the
            // fragment alone rebinds no view; clicks read mFragment directly.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(16);
        super.requestRebind();
    }
    @Override
    public void setHomeInfo(@Nullable com.ralteto.mobile.hhjz.ui.cosplay.bean.OcYcCpHomeInfo HomeInfo) {
        this.mHomeInfo = HomeInfo;
        synchronized(this) {
            // Bit 0x2 falls inside the 0x6 mask, so the next pass refreshes every view that
            // depends on the info.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing observable is tracked, so field changes never request a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and clearing under the lock lets a setter called mid-pass mark new bits and
        // schedule another pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Read once, so every value below comes from the same info object.
        OcYcCpHomeInfo homeInfo = mHomeInfo;
        // These defaults apply when homeInfo is null: every string stays null, the level is 0 and
        // isSelf counts as false, so the title is hidden and the second rings title is used.
        java.lang.String homeInfoGetSenderHead = null;
        java.lang.String homeInfoCpInfoBlessNum = null;
        java.lang.String homeInfoCpInfoJiezhiIcon = null;
        java.lang.String homeInfoGetBgImg = null;
        int homeInfoCpInfoLevel = 0;
        java.lang.String homeInfoCpInfoLevelText = null;
        int homeInfoSelfVfGone = 0;
        java.lang.String homeInfoGetTargetHead = null;
        java.lang.String homeInfoSelfRingsTitle = null;
        boolean homeInfoSelf = false;
        boolean homeInfoSelfRings = false;
        OcYcCpHomeInfo.CpInfo homeInfoCpInfo = null;

        // 0x6 covers homeInfo (0x2) and invalidate-all (0x4); for example, flags of 0x1 from
        // setFragment alone give 0x1 & 0x6 = 0, so this block is skipped.
        if ((dirtyFlags & 0x6L) != 0) {

                if (homeInfo != null) {
                    homeInfoSelf = homeInfo.isSelf();
                    // Holds the same isSelf() value as above, so the rings title always switches
                    // together with the title visibility.
                    homeInfoSelfRings = homeInfo.isSelf();
                    homeInfoGetBgImg = homeInfo.getBgImg();
                    homeInfoGetSenderHead = homeInfo.getSenderHead();
                    homeInfoCpInfo = homeInfo.getCpInfo();
                    homeInfoGetTargetHead = homeInfo.getTargetHead();
                }
            if((dirtyFlags & 0x6L) != 0) {
                if(homeInfoSelf) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }
            if((dirtyFlags & 0x6L) != 0) {
                if(homeInfoSelfRings) {
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x20L;
                }
            }

            // the title is only shown on the user's own page
            homeInfoSelfVfGone = ((homeInfoSelf) ? (View.VISIBLE) : (View.GONE));

            // A true isSelf() picks the first of the two fixed titles; otherwise the second is
            // used.
            homeInfoSelfRingsTitle = ((homeInfoSelfRings) ? ("\u83b7\u5f97\u7684\u6212\u6307") : ("\u6302\u8fc7\u7684\u6212\u6307"));

            // A null CpInfo leaves the ring icon and bless count null and the level at 0.
            if (homeInfoCpInfo != null) {
                homeInfoCpInfoJiezhiIcon = homeInfoCpInfo.getJiezhiIcon();
                homeInfoCpInfoBlessNum = homeInfoCpInfo.getBlessNum();
                homeInfoCpInfoLevel = homeInfoCpInfo.getLevel();
            }

            // Level 5 gives "Lv5"; with no CpInfo the text is "Lv0".
            homeInfoCpInfoLevelText = "Lv" + homeInfoCpInfoLevel;
        }
        // Listeners are attached only when the invalidate-all bit is set, since the listener
        // objects never change after construction.
        if ((dirtyFlags & 0x4L) != 0) {

            this.titleView.setOnClickListener(mCallback6);
            this.bgImage.setOnClickListener(mCallback1);
            this.iconImage.setOnClickListener(mCallback7);
            this.targetAvatar.setOnClickListener(mCallback3);
            this.senderAvatar.setOnClickListener(mCallback2);
            this.linkShadow.setOnClickListener(mCallback4);
            this.blessShadow.setOnClickListener(mCallback5);
            this.happinessShadow.setOnClickListener(mCallback8);
        }
        if ((dirtyFlags & 0x6L) != 0) {

            this.titleView.setVisibility(homeInfoSelfVfGone);
            // Each image load passes a fallback drawable; the final argument is false only for the
            // background image.
            com.ralteto.mobile.hhjz.ui.common.binding.ImageBindingAdapter.loadImage(this.bgImage, homeInfoGetBgImg, AppCompatResources.getDrawable(this.bgImage.getContext(), R.drawable.ic_cp_bg_default), false);
            TextViewBindingAdapter.setText(this.mboundView6, homeInfoCpInfoLevelText);
            // The bless count is shown exactly as the string CpInfo returns, with no formatting.
            TextViewBindingAdapter.setText(this.mboundView8, homeInfoCpInfoBlessNum);
            com.ralteto.mobile.hhjz.ui.common.binding.ImageBindingAdapter.loadImage(this.targetAvatar, homeInfoGetTargetHead, AppCompatResources.getDrawable(this.targetAvatar.getContext(), R.drawable.default_avatar), true);
            com.ralteto.mobile.hhjz.ui.common.binding.ImageBindingAdapter.loadImage(this.ringImage, homeInfoCpInfoJiezhiIcon, AppCompatResources.getDrawable(this.ringImage.getContext(), R.drawable.ic_default_ring), true);
            com.ralteto.mobile.hhjz.ui.common.binding.ImageBindingAdapter.loadImage(this.senderAvatar, homeInfoGetSenderHead, AppCompatResources.getDrawable(this.senderAvatar.getContext(), R.drawable.default_avatar), true);
            TextViewBindingAdapter.setText(this.ringsTitleText, homeInfoSelfRingsTitle);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        0x1L: fragment
        0x2L: homeInfo
        0x4L: invalidate all
        0x8L / 0x10L: homeInfo.self is false / true (title visibility)
        0x20L / 0x40L: homeInfo.self is false / true (rings title)
    flag mapping end*/
}
