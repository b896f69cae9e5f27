/*
 * Implements the select-cp dialog binding and also serves as the index-select callback for its own
 * indicator. Setting the items marks bit 0x2. The next executeBindings then passes the indicator,
 * view pager, items, three colour strings from resources and a shared listener to
 * MagicIndicatorBinder.bindIndicator. Setting the dialog marks bit 0x1, which does not lead to a
 * rebind of the indicator. The dialog is read only when onIndexSelect runs, and it forwards to the
 * dialog's onTitleClick.
 */
package com.ralteto.mobile.hhjz.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ralteto.mobile.hhjz.library.R;
import com.ralteto.mobile.hhjz.click.IndexSelectListener;

import java.util.List;

public class DialogSelectCpBindingImpl extends DialogSelectCpBinding implements IndexSelectListener.IndexSelectCallback {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.tvTitle, 2);
        sViewsWithIds.put(com.nex3z.flowlayout2.R.id.viewPager, 3);
    }
    // views
    @NonNull
    private final com.lihang.ShadowLayout rootLayout;
    // listeners
    @Nullable
    private final com.ralteto.mobile.hhjz.ui.live.a.OnTitleViewClick listener;

    public DialogSelectCpBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots are mapped: root, indicator, title and view pager.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private DialogSelectCpBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (net.lucode.hackware.magicindicator.MagicIndicator) bindings[1]
            , (com.ralteto.mobile.hhjz.ui.common.widget.CustomerBoldTextView) bindings[2]
            , (com.ralteto.mobile.hhjz.widget.NoScrollViewPager) bindings[3]
            );
        // Tags are cleared once mapBindings has used them to find the indicator and root.
        this.indicator.setTag(null);
        this.rootLayout = (com.lihang.ShadowLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // listeners
        this.listener = new com.ralteto.mobile.hhjz.click.IndexSelectListener(this, 1);
        // Only bit 0x4 is set, and 0x4 & 0x6 is non-zero, so the first pass binds the indicator
        // even while the items are still null.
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
        // Id 5 goes to setDialog and id 20 to setItems; other ids return false. The list cast is
        // unchecked, so wrong element types surface only when the strings are read.
        if (5 == variableId) {
            setDialog((com.ralteto.mobile.hhjz.ui.cosplay.fragment.SelectCpDialog) variable);
        }
        else if (20 == variableId) {
            setItems((List<java.lang.String>) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setDialog(@Nullable com.ralteto.mobile.hhjz.ui.cosplay.fragment.SelectCpDialog Dialog) {
        this.mDialog = Dialog;
        synchronized(this) {
            // Bit 0x1 lies outside the 0x6 mask. A dialog change alone reruns executeBindings
            // without calling bindIndicator again.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }
    @Override
    public void setItems(@Nullable List<java.lang.String> Items) {
        this.mItems = Items;
        synchronized(this) {
            // Bit 0x2 is inside the mask, so new items always rebind the indicator on the next
            // pass.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(20);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered (the local field count is 0), so no field change
        // ever needs a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The snapshot and reset share the setters' lock, so a concurrent setter's bit is
            // either seen now or kept for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.util.List<java.lang.String> items = mItems;

        // Mask 0x6 covers the items bit 0x2 plus the invalidate bit 0x4. For example, setDialog
        // followed by setItems before a pass leaves 0x3, and 0x3 & 0x6 = 0x2, so the indicator is
        // rebound once with the latest items.
        if ((dirtyFlags & 0x6L) != 0) {
                // The three colour strings are looked up from the indicator's resources on every
                // rebind rather than cached.
                com.ralteto.mobile.hhjz.ui.live.a.MagicIndicatorBinder.bindIndicator(this.indicator, this.viewPager, items, indicator.getResources().getString(com.nex3z.flowlayout2.R.string.cos_line_color), indicator.getResources().getString(com.nex3z.flowlayout2.R.string.cos_normal_color), indicator.getResources().getString(com.nex3z.flowlayout2.R.string.cos_selected_color), 15, 0, true, null, 0, listener);
        }
    }
    // callback impls
    @Override
    public final boolean onIndexSelect(int listenerVariableId, int viewId) {
        // dialog
        com.ralteto.mobile.hhjz.ui.cosplay.fragment.SelectCpDialog dialog = mDialog;
        // dialog != null
        boolean dialogJavaLangObjectNull = false;
        // dialog.onTitleClick()
        boolean dialogOnTitleClick = false;



        // mDialog is read at selection time, so a dialog set after the last rebind still receives
        // the call. Both arguments are ignored.
        dialogJavaLangObjectNull = (dialog) != (null);
        if (dialogJavaLangObjectNull) {




            dialogOnTitleClick = dialog.onTitleClick();
            return dialogOnTitleClick;
        }
        // Returns false when no dialog has been set.
        return dialogOnTitleClick;
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): dialog
        flag 1 (0x2L): items
        flag 2 (0x4L): null
    flag mapping end*/
}
