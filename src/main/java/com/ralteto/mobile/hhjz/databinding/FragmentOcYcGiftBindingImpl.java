/*
 * Concrete binding for fragment_oc_yc_gift that connects the tab indicator to the view pager using
 * the bound title list. setTabTitles and invalidateAll set bits in mDirtyFlags and request a
 * rebind. executeBindings takes and clears the bits under the object lock. If a relevant bit is
 * set, it calls MagicIndicatorBinder.bindIndicator with the indicator, the pager, the titles, and
 * colour and size values read from resources.
 */
package com.ralteto.mobile.hhjz.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.ui.record.widget.AutoHeightViewPager;
import com.ralteto.mobile.hhjz.ui.live.a.MagicIndicatorBinder;

import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class FragmentOcYcGiftBindingImpl extends FragmentOcYcGiftBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    private long mDirtyFlags;
    @NonNull
    private final RelativeLayout mboundView0;

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        // Each entry maps a view id to its slot in the array filled by mapBindings. The
        // constructor then casts each slot to a fixed view type, so the ids and slot numbers must
        // stay in step with those casts.
        sparseIntArray.put(R.id.giftTarget, 2);
        sparseIntArray.put(R.id.tv_title, 3);
        sparseIntArray.put(R.id.ivHead, 4);
        sparseIntArray.put(R.id.tv_name, 5);
        sparseIntArray.put(R.id.view_pager, 6);
        sparseIntArray.put(R.id.tv_money, 7);
        sparseIntArray.put(R.id.tv_send, 8);
    }

    public FragmentOcYcGiftBindingImpl(@Nullable DataBindingComponent dataBindingComponent, @NonNull View view) {
        // Nine slots: the root plus eight views.
        this(dataBindingComponent, view, mapBindings(dataBindingComponent, view, 9, sIncludes, sViewsWithIds));
    }

    private FragmentOcYcGiftBindingImpl(DataBindingComponent dataBindingComponent, View view, Object[] objArr) {
        super(dataBindingComponent, view, 0, (LinearLayout) objArr[2], (ImageView) objArr[4], (MagicIndicator) objArr[1], (TextView) objArr[3], (TextView) objArr[7], (TextView) objArr[5], (TextView) objArr[8], (AutoHeightViewPager) objArr[6]);
        this.mDirtyFlags = -1L;
        // Clearing the tags on the tagged views removes the binding markers once those views have
        // been found.
        this.giftTarget.setTag(null);
        RelativeLayout relativeLayout = (RelativeLayout) objArr[0];
        this.mboundView0 = relativeLayout;
        relativeLayout.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    @Override // androidx.databinding.ViewDataBinding
    public void invalidateAll() {
        synchronized (this) {
            // Bit 2 forces a full pass: 2 & 3 is nonzero, so bindIndicator runs even when no
            // titles were set, and it receives a null list.
            this.mDirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean setVariable(int i2, @Nullable Object obj) {
        // Only variable id 20 is accepted; any other id returns false and is ignored.
        if (20 != i2) {
            return false;
        }
        setTabTitles((List) obj);
        return true;
    }

    @Override // com.ralteto.mobile.hhjz.databinding.FragmentOcYcGiftBinding
    public void setTabTitles(@Nullable List<String> list) {
        this.mTabTitles = list;
        synchronized (this) {
            // Bit 1 records a new title list. Setting an equal list again still triggers a full
            // call to bindIndicator on the next pass.
            this.mDirtyFlags |= 1;
        }
        notifyPropertyChanged(20);
        super.requestRebind();
    }

    @Override // androidx.databinding.ViewDataBinding
    protected void executeBindings() {
        long j2;
        synchronized (this) {
            j2 = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        List<String> list = this.mTabTitles;
        // Mask 3 covers both the title bit and the invalidate bit.
        if ((j2 & 3) != 0) {
            // The colours and tab size are looked up on every pass through the indicator's own
            // Resources.
            MagicIndicatorBinder.bindIndicator(this.giftTarget, this.viewPager, list, this.giftTarget.getResources().getString(R.string.market_tab_line_color), this.giftTarget.getResources().getString(R.string.family_gift_tab_normal_color), this.giftTarget.getResources().getString(R.string.market_tab_white_color), this.giftTarget.getResources().getInteger(R.integer.market_tab_size), 0, false, null, 0, null);
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    protected boolean onFieldChange(int i2, Object obj, int i3) {
        return false;
    }
}
