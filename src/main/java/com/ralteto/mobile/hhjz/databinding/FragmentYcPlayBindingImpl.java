/*
 * Concrete binding for fragment_yc_play that builds the tab indicator from the title list and
 * routes tab selections to the bound YcPlayFragment. The constructor maps seven views and creates
 * an IndexSelectListener with this object as callback, then invalidates everything.
 * executeBindings calls MagicIndicatorBinder.bindIndicator when titles change or on a full
 * invalidation. onIndexSelect reads mFragment at selection time and returns its onTitleClick
 * result.
 */
package com.ralteto.mobile.hhjz.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.click.IndexSelectListener;
import com.ralteto.mobile.hhjz.ui.live.a.MagicIndicatorBinder;
import com.ralteto.mobile.hhjz.ui.live.a.OnTitleViewClick;

public class FragmentYcPlayBindingImpl extends FragmentYcPlayBinding implements com.ralteto.mobile.hhjz.click.IndexSelectListener.IndexSelectCallback {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // These five views have ids but no expressions; their table indexes 2 to 6 are the slots
        // the private constructor casts, while the indicator at slot 1 is found by its binding
        // tag.
        sViewsWithIds.put(R.id.imgBack, 2);
        sViewsWithIds.put(R.id.tvSearch, 3);
        sViewsWithIds.put(R.id.imgMore, 4);
        sViewsWithIds.put(R.id.banner, 5);
        sViewsWithIds.put(R.id.viewPager, 6);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    // listeners
    @Nullable
    private final OnTitleViewClick mCallback1;

    public FragmentYcPlayBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Seven slots: root LinearLayout at 0, indicator at 1, and the five id-only views at 2 to
        // 6.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private FragmentYcPlayBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.youth.banner.Banner) bindings[5]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ImageView) bindings[4]
            , (net.lucode.hackware.magicindicator.MagicIndicator) bindings[1]
            , (com.coorchice.library.SuperTextView) bindings[3]
            , (androidx.viewpager.widget.ViewPager) bindings[6]
            );
        this.indicator.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new IndexSelectListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x4 is invalidate-all.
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
        // Id 40 selects the fragment and id 20 the titles; any other id returns false.
        if (40 == variableId) {
            setFragment((com.ralteto.mobile.hhjz.ui.cosplay.fragment.YcPlayFragment) variable);
        }
        else if (20 == variableId) {
            setTitles((java.util.List<java.lang.String>) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setFragment(@Nullable com.ralteto.mobile.hhjz.ui.cosplay.fragment.YcPlayFragment Fragment) {
        this.mFragment = Fragment;
        synchronized(this) {
            // Sets the fragment bit 0x1.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(40);
        super.requestRebind();
    }
    @Override
    public void setTitles(@Nullable java.util.List<java.lang.String> Titles) {
        this.mTitles = Titles;
        synchronized(this) {
            // Sets the titles bit 0x2.
            mDirtyFlags |= 0x2L;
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
            // Snapshot and reset under the lock so updates made during this pass set bits for the
            // next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.util.List<java.lang.String> titles = mTitles;
        // Mask 0x6 combines titles (0x2) and invalidate-all (0x4); after only setFragment the
        // flags are 0x1, 0x1 & 0x6 is 0, and the indicator is left alone because the callback
        // reads mFragment at selection time.
        if ((dirtyFlags & 0x6L) != 0) {
            // Color strings come from resources on each rebind; the remaining literal arguments
            // are passed to bindIndicator unchanged.
            MagicIndicatorBinder.bindIndicator(this.indicator, this.viewPager, titles, indicator.getResources().getString(R.string.oc_line_color), indicator.getResources().getString(R.string.oc_normal_color), indicator.getResources().getString(R.string.oc_selected_color), 15, 0, false, null, 0, mCallback1);
        }
    }
    // callback impls
    @Override
    public final boolean onIndexSelect(int sourceId , int callbackArg_0) {
        // localize variables for thread safety
        // fragment
        com.ralteto.mobile.hhjz.ui.cosplay.fragment.YcPlayFragment fragment = mFragment;
        // fragment != null
        boolean fragmentJavaLangObjectNull = false;



        fragmentJavaLangObjectNull = (fragment) != (null);
        if (fragmentJavaLangObjectNull) {




            return fragment.onTitleClick(callbackArg_0);
        }
        // Returns false when no fragment has been set.
        return false;
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): fragment
        flag 1 (0x2L): titles
        flag 2 (0x4L): invalidate all
    flag mapping end*/
}
