/*
 * Fills a list item from a CpRingBean: the owner and target names, the ring view's two heads and
 * ring URL, and a state label that is hidden when install is true. setCpRingBean stores the bean,
 * raises dirty bit 0x1 under the lock, notifies id 4 and requests a rebind. executeBindings takes
 * and clears the bits, reads every bean property at once and applies them all in one block.
 * Because the constructor calls invalidateAll, the first pass runs even with no bean, showing null
 * texts and a visible state label.
 */
package com.ralteto.mobile.hhjz.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class ItemAllCpRingBindingImpl extends ItemAllCpRingBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // No view is found by id: mapBindings locates the root and all four child views through
        // their binding tags, so each of them gets setTag(null) below.
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public ItemAllCpRingBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ItemAllCpRingBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot order differs from the super parameters: ring view is slot 1, owner name 2, target
        // name 3 and state text 4.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[3]
            , (com.ralteto.mobile.hhjz.ui.cosplay.widget.CosCpRingView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (com.coorchice.library.SuperTextView) bindings[4]
            );
        this.targetNameText.setTag(null);
        this.ringView.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.ownerNameText.setTag(null);
        this.stateText.setTag(null);
        setRootTag(root);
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
        if (4 == variableId) {
            setCpRingBean((com.ralteto.mobile.hhjz.ui.cosplay.bean.CpRingBean) variable);
        }
        else {
            // Only id 4 is accepted; any other id returns false and leaves the binding untouched.
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setCpRingBean(@Nullable com.ralteto.mobile.hhjz.ui.cosplay.bean.CpRingBean CpRingBean) {
        this.mCpRingBean = CpRingBean;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(4);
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
            // Clearing mDirtyFlags inside the lock lets a bean set during this pass mark the
            // binding dirty again for the next pass.
            mDirtyFlags = 0;
        }
        com.ralteto.mobile.hhjz.ui.cosplay.bean.CpRingBean cpRingBean = mCpRingBean;
        java.lang.String cpRingBeanTargetName = null;
        java.lang.String cpRingBeanOwnerName = null;
        int stateTextVisibility = 0;
        java.lang.String cpRingBeanStateTxt = null;
        java.lang.String cpRingBeanTargetHead = null;
        java.lang.String cpRingBeanOwnerHead = null;
        boolean cpRingBeanInstall = false;
        java.lang.String cpRingBeanRingUrl = null;

        // Both bit 0x1 (bean set) and bit 0x2 (full refresh) enter this branch; a null bean leaves
        // every string null and install false.
        if ((dirtyFlags & 0x3L) != 0) {

                if (cpRingBean != null) {
                    // read cpRingBean.ownerHead
                    cpRingBeanOwnerHead = cpRingBean.getOwnerHead();
                    // read cpRingBean.targetHead
                    cpRingBeanTargetHead = cpRingBean.getTargetHead();
                    // read cpRingBean.targetName
                    cpRingBeanTargetName = cpRingBean.getTargetName();
                    // read cpRingBean.ownerName
                    cpRingBeanOwnerName = cpRingBean.getOwnerName();
                    // read cpRingBean.stateTxt
                    cpRingBeanStateTxt = cpRingBean.getStateTxt();
                    // read cpRingBean.ringUrl
                    cpRingBeanRingUrl = cpRingBean.getRingUrl();
                    // read cpRingBean.install
                    cpRingBeanInstall = cpRingBean.isInstall();
                }
            if((dirtyFlags & 0x3L) != 0) {
                if(cpRingBeanInstall) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }
                // read cpRingBean.install ? View.GONE : View.VISIBLE
                stateTextVisibility = ((cpRingBeanInstall) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
        }
        if ((dirtyFlags & 0x3L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.targetNameText, cpRingBeanTargetName);
            // The ring view receives the owner head, target head and ring URL, in that argument
            // order.
            com.ralteto.mobile.hhjz.ui.cosplay.widget.CosCpRingBindingAdapterKt.setData(this.ringView, cpRingBeanOwnerHead, cpRingBeanTargetHead, cpRingBeanRingUrl);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.ownerNameText, cpRingBeanOwnerName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.stateText, cpRingBeanStateTxt);
            // Visibility follows install: true hides the state text with GONE, while false or a
            // null bean shows it with VISIBLE. It is set on every pass, so switching to a bean
            // with install false makes the text visible again.
            this.stateText.setVisibility(stateTextVisibility);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): cpRingBean
        flag 1 (0x2L): null
        flag 2 (0x4L): !cpRingBean.install
        flag 3 (0x8L): cpRingBean.install
    flag mapping end*/
}
