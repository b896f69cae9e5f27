/*
 * Connects the cos-selection dialog's tab indicator and pager to its names list, and routes tab
 * selections back to the dialog. setNames and setDialog store their value, set a flag bit and
 * request a rebind. executeBindings then takes and clears the flags under the lock. If the names
 * bit or the initial bit is set, it calls MagicIndicatorBinder.bindIndicator with the pager, the
 * names, three colour strings and the one IndexSelectListener created in the constructor. That
 * listener reaches onIndexSelect, which returns the current dialog's checkFunctionAvailable()
 * result, or false when there is no dialog.
 */
package com.ralteto.mobile.hhjz.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.ralteto.mobile.hhjz.click.IndexSelectListener;
import com.ralteto.mobile.hhjz.library.R;
import com.ralteto.mobile.hhjz.ui.common.widget.CustomerBoldTextView;
import com.ralteto.mobile.hhjz.ui.live.a.MagicIndicatorBinder;
import com.ralteto.mobile.hhjz.ui.live.a.OnTitleViewClick;
import com.ralteto.mobile.hhjz.widget.NoScrollViewPager;

import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class DialogSelectCosBindingImpl extends DialogSelectCosBinding implements IndexSelectListener.IndexSelectCallback {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Slots 2 and 3 are the title and the pager. Slot 1, the indicator, has no id entry, and
        // the constructor clears its tag just as it does the root's.
        sViewsWithIds.put(R.id.tvTitle, 2);
        sViewsWithIds.put(2131301253, 3);
    }
    // click callback handed to the indicator
    @Nullable
    private final OnTitleViewClick mOldMCallbackUnchecked0;
    // views
    @NonNull
    private final com.lihang.ShadowLayout mboundView0;

    public DialogSelectCosBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots: root, indicator, title and pager.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private DialogSelectCosBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (MagicIndicator) bindings[1]
            , (CustomerBoldTextView) bindings[2]
            , (NoScrollViewPager) bindings[3]
            );
        this.indicator.setTag(null);
        this.mboundView0 = (com.lihang.ShadowLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // listeners
        mOldMCallbackUnchecked0 = new IndexSelectListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is the initial-state bit; it lies inside executeBindings' 0x6 mask, so the
                // first pass always sets up the indicator.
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
            // Ids 5 and 20 route to setDialog and setNames. Any other id returns false, telling
            // the caller it was not consumed.
            if (5 == variableId) {
                setDialog((com.ralteto.mobile.hhjz.ui.cosplay.widget.SelectCosDialog) variable);
            }
            else if (20 == variableId) {
                setNames((List<String>) variable);
            }
            else {
                variableSet = false;
            }
            return variableSet;
    }

    @Override
    public void setDialog(@Nullable com.ralteto.mobile.hhjz.ui.cosplay.widget.SelectCosDialog Dialog) {
        this.mDialog = Dialog;
        synchronized(this) {
            // Flag 0x1 lies outside the 0x6 mask, so a new dialog alone does not rebuild the
            // indicator. The callback reads mDialog when a tab is selected instead.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }
    @Override
    public void setNames(@Nullable List<String> Names) {
        this.mNames = Names;
        synchronized(this) {
            // Flag 0x2 is inside the 0x6 mask, so new names cause the indicator to be bound again.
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
            // Copying and clearing together under the lock means a setter running during this pass
            // sets bits for the next pass instead of having them wiped.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.util.List<java.lang.String> names = mNames;
        // Example: after only setDialog the flags are 0x1, and 0x1 & 0x6 is 0, so nothing is
        // called. After setNames, 0x2 & 0x6 = 0x2, and the indicator is rebuilt with the new list.
        if ((dirtyFlags & 0x6L) != 0) {
            // The three colours are read from string resources on each call. The literal arguments
            // after them are the same on every pass.
            MagicIndicatorBinder.bindIndicator(this.indicator, 
                        this.viewPager, 
                        names, 
                        this.indicator.getResources().getString(com.nex3z.flowlayout2.R.string.cos_line_color), 
                        this.indicator.getResources().getString(com.nex3z.flowlayout2.R.string.cos_normal_color), 
                        this.indicator.getResources().getString(com.nex3z.flowlayout2.R.string.cos_selected_color), 
                        15, 
                        0, 
                        true, 
                        null, 
                        0, 
                        mOldMCallbackUnchecked0);
        }
    }
    // callback impls
    @Override
    public final boolean onIndexSelect(int callbackArg_0, int index) {
        // localize variables for thread safety
        // dialog != null
        boolean dialogJavaLangObjectNull = false;
        // dialog
        com.ralteto.mobile.hhjz.ui.cosplay.widget.SelectCosDialog dialog = mDialog;
        // dialog.checkFunctionAvailable()
        boolean dialogCheckFunctionAvailable = false;

        // A null dialog short-circuits to false without any call.
        dialogJavaLangObjectNull = (dialog) != (null);
        if (dialogJavaLangObjectNull) {

            dialogCheckFunctionAvailable = dialog.checkFunctionAvailable();
        }
        return dialogCheckFunctionAvailable;
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): dialog
        flag 1 (0x2L): names
        flag 2 (0x4L): null
    flag mapping end*/
}
