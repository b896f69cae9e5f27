/*
 * Concrete binding for the family-creation screen that wires five clickable views to actions on a
 * FamilyCreateFragment. The constructor maps the views and builds five PositionClickListener
 * objects, each given this binding as its ClickCallback and one of the ids 1 to 5. executeBindings
 * attaches those listeners only after invalidateAll sets bit 0x2. onViewClick then routes each id
 * to a fragment method, reading the fragment at click time. setFragment just stores the fragment
 * and marks it dirty, so the fragment can be set before or after the first rebind.
 */
package com.ralteto.mobile.hhjz.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.click.PositionClickListener;
import com.ralteto.mobile.hhjz.ui.family.FamilyCreateFragment;

/**
 * Implements ClickCallback so the PositionClickListener instances can report clicks back through
 * onViewClick.
 */
public class FragmentCreateFamilyBindingImpl extends FragmentCreateFamilyBinding implements PositionClickListener.ClickCallback {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Covers slots 6 to 25. Slots 1 to 5 have no id entry; they are the tagged views whose tags
     * the constructor clears.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.commonBgView, 6);
        sViewsWithIds.put(com.ralteto.mobile.hhjz.library.R.id.tvTitle, 7);
        sViewsWithIds.put(R.id.rightBtn, 8);
        sViewsWithIds.put(R.id.tvNameDesc, 9);
        sViewsWithIds.put(R.id.etName, 10);
        sViewsWithIds.put(R.id.addFamilyImage, 11);
        sViewsWithIds.put(R.id.cardView4, 12);
        sViewsWithIds.put(R.id.tvMJ, 13);
        sViewsWithIds.put(R.id.cardView7, 14);
        sViewsWithIds.put(R.id.textView30, 15);
        sViewsWithIds.put(R.id.etDescContent, 16);
        sViewsWithIds.put(R.id.tvDescCount, 17);
        sViewsWithIds.put(R.id.conditionView, 18);
        sViewsWithIds.put(R.id.tvCondition, 19);
        sViewsWithIds.put(R.id.etConditionContent, 20);
        sViewsWithIds.put(R.id.tvConditionCount, 21);
        sViewsWithIds.put(R.id.labelView, 22);
        sViewsWithIds.put(R.id.tvLabel, 23);
        sViewsWithIds.put(R.id.llLabel, 24);
        sViewsWithIds.put(R.id.tvProtocol, 25);
    }
    // bit 0 (0x1L): fragment changed; bit 1 (0x2L): full rebind requested by invalidateAll()
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /**
     * The layout root from slot 0, typed as a ConstraintLayout.
     */
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    /**
     * The five listeners are final and built once, so rebinding reuses the same objects instead of
     * allocating new ones.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback5;
    @Nullable
    private final android.view.View.OnClickListener mCallback4;
    @Nullable
    private final android.view.View.OnClickListener mCallback1;
    @Nullable
    private final android.view.View.OnClickListener mCallback3;
    @Nullable
    private final android.view.View.OnClickListener mCallback2;

    public FragmentCreateFamilyBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Asks for 26 entries: the root, five tagged views and twenty views found by id.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 26, sIncludes, sViewsWithIds));
    }
    private FragmentCreateFamilyBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.RelativeLayout) bindings[3]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[6]
            , (androidx.cardview.widget.CardView) bindings[18]
            , (androidx.cardview.widget.CardView) bindings[12]
            , (androidx.cardview.widget.CardView) bindings[14]
            , (android.widget.EditText) bindings[20]
            , (android.widget.EditText) bindings[16]
            , (android.widget.EditText) bindings[10]
            , (com.makeramen.roundedimageview.RoundedImageView) bindings[11]
            , (androidx.cardview.widget.CardView) bindings[22]
            , (androidx.cardview.widget.CardView) bindings[8]
            , (com.zhy.view.flowlayout.TagFlowLayout) bindings[24]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[21]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[23]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[25]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[7]
            );
        // Clears the mapping tags of the root and the five clickable views after mapBindings has
        // located them.
        this.cameraLayout.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.addTagText.setTag(null);
        this.backText.setTag(null);
        this.setCpText.setTag(null);
        this.saveText.setTag(null);
        setRootTag(root);
        // The second argument is the id that onViewClick's switch handles: 1 back, 2 save, 3
        // camera, 4 set CP, 5 add label.
        mCallback5 = new PositionClickListener(this, 5);
        mCallback4 = new PositionClickListener(this, 4);
        mCallback1 = new PositionClickListener(this, 1);
        mCallback3 = new PositionClickListener(this, 3);
        mCallback2 = new PositionClickListener(this, 2);
        // Must run after the listeners exist, because the pass it schedules attaches them.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets only bit 1. This replaces the all-ones start value, so a pending fragment
                // bit is dropped but the listeners still get attached.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // True while either bit is set, including right after setFragment.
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
        // 16 is the variable id for the fragment. Any other id returns false, so the caller can
        // tell the variable was not taken.
        if (16 == variableId) {
            setFragment((com.ralteto.mobile.hhjz.ui.family.FamilyCreateFragment) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setFragment(@Nullable com.ralteto.mobile.hhjz.ui.family.FamilyCreateFragment Fragment) {
        // mFragment is read later by onViewClick, not by executeBindings, so storing it is enough
        // for clicks to reach the new fragment.
        this.mFragment = Fragment;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies observers of this binding that variable 16 changed.
        notifyPropertyChanged(16);
        // Schedules a rebind, even though executeBindings does nothing for bit 0x1 alone.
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
            // Snapshots and clears the flags under the lock, so a change made during the pass sets
            // fresh bits for the next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Listeners are attached only on a full rebind. For example, after setFragment alone
        // dirtyFlags is 0x1, and 0x1 & 0x2 = 0, so no listener is reassigned.
        if ((dirtyFlags & 0x2L) != 0) {
            this.cameraLayout.setOnClickListener(mCallback3);
            this.addTagText.setOnClickListener(mCallback5);
            this.backText.setOnClickListener(mCallback1);
            this.setCpText.setOnClickListener(mCallback4);
            this.saveText.setOnClickListener(mCallback2);
        }
    }

    // Routes each click listener id to the matching fragment action
    @Override
    public final void onViewClick(int sourceId , android.view.View callbackArg_0) {
        // Any sourceId outside 1 to 5 falls through without action.
        switch (sourceId) {
            case 1: {
                // Copies the field into a local once, so the null check and the call use the same
                // reference.
                FamilyCreateFragment fragment = mFragment;
                // A click that arrives before setFragment, or after it is set to null, is ignored.
                if (fragment != null) {
                    fragment.onBack();
                }
                break;
            }
            case 2: {
                FamilyCreateFragment fragment = mFragment;
                if (fragment != null) {
                    fragment.onSave();
                }
                break;
            }
            case 3: {
                FamilyCreateFragment fragment = mFragment;
                if (fragment != null) {
                    fragment.onCamera();
                }
                break;
            }
            case 4: {
                FamilyCreateFragment fragment = mFragment;
                if (fragment != null) {
                    fragment.onSetCP();
                }
                break;
            }
            case 5: {
                FamilyCreateFragment fragment = mFragment;
                if (fragment != null) {
                    fragment.addLabel();
                }
                break;
            }
        }
    }
}
