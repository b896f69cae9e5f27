/*
 * Concrete binding for the gift panel. Only the root RelativeLayout and the tab indicator carry
 * binding expressions; the other nine views are found by id in fixed slots. The single variable,
 * the tab title list, sets bit 0x1 and requests a rebind. executeBindings then passes the titles,
 * the view pager, and colors and a text size from resources to MagicIndicatorBinder. Bit 0x2
 * stands for a full refresh and is set by invalidateAll in the constructor, so the indicator is
 * bound once even if no titles have been set, with null titles.
 */
package com.ralteto.mobile.hhjz.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.nex3z.flowlayout2.R;

public class FragmentFamilyGiftBindingImpl extends FragmentFamilyGiftBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // tvLabel is slot 5 (ivNewMan). Slots 0 and 1 are the bound root and tab indicator.
        sViewsWithIds.put(R.id.tvSugarStore, 2);
        sViewsWithIds.put(R.id.giftTarget, 3);
        sViewsWithIds.put(R.id.ivHead, 4);
        sViewsWithIds.put(R.id.ivNewMan, 5);
        // The ids vp_gift, tv_money, tv_sugar and tv_send fill viewPager, tvMoney, tvSugar and
        // tvSend through slots 6, 7, 8 and 10.
        sViewsWithIds.put(R.id.vp_gift, 6);
        sViewsWithIds.put(R.id.tv_money, 7);
        sViewsWithIds.put(R.id.tv_sugar, 8);
        sViewsWithIds.put(R.id.tvChange, 9);
        sViewsWithIds.put(R.id.tv_send, 10);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;

    public FragmentFamilyGiftBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 11 slots, indices 0 to 10; the last one holds tv_send.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    /**
     * Each argument is cast from its slot; for example, slot 1 becomes tabIndicator and slot 9
     * becomes tvChange.
     */
    private FragmentFamilyGiftBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[3]
            , (com.ralteto.mobile.hhjz.ui.family.widget.FamilyWithCPAvatarView) bindings[4]
            , (net.lucode.hackware.magicindicator.MagicIndicator) bindings[1]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[2]
            , (com.ralteto.mobile.hhjz.ui.record.widget.AutoHeightViewPager) bindings[6]
            );
        this.tabIndicator.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Replaces the all-ones mask with 0x2, which passes the 0x3 test, so the first pass binds
        // the indicator with whatever titles are set by then.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
        // 20 matches the id that setTabTitles notifies; a variable that is not a List fails at
        // this cast.
        if (20 == variableId) {
            setTabTitles((java.util.List<java.lang.String>) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setTabTitles(@Nullable java.util.List<java.lang.String> TabTitles) {
        this.mTabTitles = TabTitles;
        synchronized(this) {
            // Any call, even with the same list, sets the bit and reruns bindIndicator on the next
            // pass; the new list is not compared with the old one.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(20);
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
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.util.List<java.lang.String> tabTitles = mTabTitles;

        // 0x3 is the titles bit plus the full-refresh bit, so both a new list and invalidateAll
        // rebuild the indicator.
        if ((dirtyFlags & 0x3L) != 0) {

            // Colors are read as strings and the tab size as an integer from resources on every
            // pass, and the viewPager field is passed in alongside the indicator.
            com.ralteto.mobile.hhjz.ui.live.a.MagicIndicatorBinder.bindIndicator(this.tabIndicator, viewPager, tabTitles, tabIndicator.getResources().getString(R.string.market_tab_line_color), tabIndicator.getResources().getString(R.string.family_gift_tab_normal_color), tabIndicator.getResources().getString(R.string.market_tab_white_color), tabIndicator.getResources().getInteger(R.integer.market_tab_size), 0, false, null, 0, null);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): tabTitles
        flag 1 (0x2L): null
    flag mapping end*/
}
