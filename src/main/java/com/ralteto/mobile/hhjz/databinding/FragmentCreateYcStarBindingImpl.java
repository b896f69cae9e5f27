/*
 * Binds a form to an AddOrEditYcStarFragment and a YcDetail. Each setter stores its value, sets a
 * dirty bit and requests a rebind. executeBindings copies and clears the bits and writes the
 * detail's name and description when the detail changed or a full rebind is pending. Only a full
 * rebind attaches five click listeners. Each listener is a PositionClickListener with a fixed
 * number that onViewClick maps to one fragment handler, reading the fragment at click time. No
 * title text is set by this binding.
 */
package com.ralteto.mobile.hhjz.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ralteto.mobile.hhjz.library.R;
import com.ralteto.mobile.hhjz.click.PositionClickListener;

/**
 * Serves as the one click callback behind all five listeners.
 */
public class FragmentCreateYcStarBindingImpl extends FragmentCreateYcStarBinding implements PositionClickListener.ClickCallback {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes =
            null;
    /**
     * Fills slots 7 to 17; tvTitle is looked up in a different R class from the other ids and
     * lands in slot 7, which the constructor passes as titleBoldText.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();

    static {
        sViewsWithIds.put(R.id.tvTitle, 7);
        sViewsWithIds.put(com.nex3z.flowlayout2.R.id.cardView, 8);
        sViewsWithIds.put(com.nex3z.flowlayout2.R.id.tv_call_desc, 9);
        sViewsWithIds.put(com.nex3z.flowlayout2.R.id.divider_call, 10);
        sViewsWithIds.put(com.nex3z.flowlayout2.R.id.desc_editText, 11);
        sViewsWithIds.put(com.nex3z.flowlayout2.R.id.confirmShadowLayout, 12);
        sViewsWithIds.put(com.nex3z.flowlayout2.R.id.tvDescLength, 13);
        sViewsWithIds.put(com.nex3z.flowlayout2.R.id.labelView, 14);
        sViewsWithIds.put(com.nex3z.flowlayout2.R.id.tvLabel, 15);
        sViewsWithIds.put(com.nex3z.flowlayout2.R.id.tvAddLabel, 16);
        sViewsWithIds.put(com.nex3z.flowlayout2.R.id.tagLayout, 17);
    }

    // views
    @NonNull
    private final android.widget.LinearLayout rootLayout;
    // listeners
    @Nullable
    private final View.OnClickListener mCallback1;
    /**
     * The number each listener carries does not follow its field name; see the constructor for the
     * pairing.
     */
    @Nullable
    private final View.OnClickListener mCallback3;
    @Nullable
    private final View.OnClickListener mCallback5;
    @Nullable
    private final View.OnClickListener mCallback7;
    @Nullable
    private final View.OnClickListener mCallback9;

    /**
     * mapBindings fills an 18-slot array: slot 0 is the root, slots 1 to 6 are tagged bound views,
     * and slots 7 to 17 come from sViewsWithIds.
     */
    public FragmentCreateYcStarBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
    }

    private FragmentCreateYcStarBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each slot must match the base constructor's parameter order; for example slot 4 must be
        // the RelativeLayout and slot 17 the TagFlowLayout, or the wrong view is bound or the cast
        // fails.
        super(bindingComponent, root, 0
                , (android.widget.RelativeLayout) bindings[4]
                , (androidx.cardview.widget.CardView) bindings[8]
                , (com.lihang.ShadowLayout) bindings[6]
                , (com.lihang.ShadowLayout) bindings[12]
                , (android.view.View) bindings[10]
                , (android.widget.EditText) bindings[5]
                , (com.makeramen.roundedimageview.RoundedImageView) bindings[11]
                , (androidx.cardview.widget.CardView) bindings[14]
                , (com.zhy.view.flowlayout.TagFlowLayout) bindings[17]
                , (android.widget.TextView) bindings[16]
                , (android.widget.TextView) bindings[3]
                , (android.widget.TextView) bindings[9]
                , (android.widget.TextView) bindings[1]
                , (android.widget.TextView) bindings[2]
                , (android.widget.TextView) bindings[13]
                , (android.widget.TextView) bindings[15]
                , (com.ralteto.mobile.hhjz.ui.common.widget.CustomerBoldTextView) bindings[7]
        );
        // Clears the binding tags on the six bound views once they are located.
        this.rootRelativeLayout.setTag(null);
        this.shadowLayout.setTag(null);
        this.descEditText.setTag(null);
        // The root LinearLayout sits in slot 0 and has no field in the base class.
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.nameText.setTag(null);
        this.titleText.setTag(null);
        this.ageText.setTag(null);
        setRootTag(root);
        // listeners
        mCallback5 = new com.ralteto.mobile.hhjz.click.PositionClickListener(this, 4);
        mCallback1 = new com.ralteto.mobile.hhjz.click.PositionClickListener(this, 1);
        mCallback9 = new com.ralteto.mobile.hhjz.click.PositionClickListener(this, 5);
        mCallback3 = new com.ralteto.mobile.hhjz.click.PositionClickListener(this, 3);
        mCallback7 = new com.ralteto.mobile.hhjz.click.PositionClickListener(this, 2);
        // Sets only the full-rebind bit so the first pass attaches listeners and writes text.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        // True while any dirty bit is set, until executeBindings clears them.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Assigning 0x4 drops any pending 0x1 or 0x2 bit, which loses nothing because 0x4
            // passes every check in executeBindings.
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    /**
     * Accepts ids 16 and 42 and reports any other id as not set by returning false.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // 16: fragment variable, 42: detail variable
        if (16 == variableId) {
            setFragment((com.ralteto.mobile.hhjz.ui.cosplay.fragment.AddOrEditYcStarFragment) variable);
        } else if (42 == variableId) {
            setDetail((com.ralteto.mobile.hhjz.ui.cosplay.bean.YcDetail) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setFragment(@Nullable com.ralteto.mobile.hhjz.ui.cosplay.fragment.AddOrEditYcStarFragment Fragment) {
        // Bit 0x1 on its own leads to no view writes; the new fragment takes effect at the next
        // click.
        this.fragment = Fragment;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(16);
        super.requestRebind();
    }

    @Override
    public void setDetail(@Nullable com.ralteto.mobile.hhjz.ui.cosplay.bean.YcDetail detail) {
        // Bit 0x2 is inside the 0x6 mask, so the next pass rewrites the name and description from
        // this value.
        this.detail = detail;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(42);
        super.requestRebind();
    }

    /**
     * Each case calls its handler only when a fragment is set; a number outside 1 to 5 does
     * nothing.
     */
    @Override
    public final void onViewClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        com.ralteto.mobile.hhjz.ui.cosplay.fragment.AddOrEditYcStarFragment fragment = this.fragment;
        // fragment != null
        boolean fragmentJavaLangObjectNull = false;



        switch(sourceId) {
            case 1: {
                fragmentJavaLangObjectNull = (fragment) != (null);
                if (fragmentJavaLangObjectNull) {



                    fragment.onBackClick(callbackArg_0);
                }
                break;
            }
            case 2: {
                fragmentJavaLangObjectNull = (fragment) != (null);
                if (fragmentJavaLangObjectNull) {



                    fragment.onConfirmClick(callbackArg_0);
                }
                break;
            }
            case 3: {
                fragmentJavaLangObjectNull = (fragment) != (null);
                if (fragmentJavaLangObjectNull) {



                    fragment.onNameClick(callbackArg_0);
                }
                break;
            }
            case 4: {
                fragmentJavaLangObjectNull = (fragment) != (null);
                if (fragmentJavaLangObjectNull) {



                    fragment.onCameraClick(callbackArg_0);
                }
                break;
            }
            case 5: {
                fragmentJavaLangObjectNull = (fragment) != (null);
                if (fragmentJavaLangObjectNull) {



                    fragment.onDeleteClick(callbackArg_0);
                }
                break;
            }
        }
    }
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes and zeroes the flags under the lock so a setter that runs mid-pass is picked up by
        // the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.ralteto.mobile.hhjz.ui.cosplay.bean.YcDetail detail = this.detail;
        java.lang.String detailDesc = null;
        java.lang.String detailName = null;

        // For example flags 0x1 skip this block, while 0x2 or 0x4 read the getters.
        if ((dirtyFlags & 0x6L) != 0) {



                // With a null detail both strings stay null and both views are given null text.
                if (detail != null) {
                    // read detail.desc
                    detailDesc = detail.getDesc();
                    // read detail.name
                    detailName = detail.getName();
                }
        }
        // Listeners are final, so attaching them once per full rebind is enough.
        if ((dirtyFlags & 0x4L) != 0) {
            com.ralteto.mobile.hhjz.ui.cosplay.widget.ClickBindingAdapterKt.onClick(this.rootRelativeLayout, mCallback5);
            com.ralteto.mobile.hhjz.ui.cosplay.widget.ClickBindingAdapterKt.onClick(this.shadowLayout, mCallback9);
            com.ralteto.mobile.hhjz.ui.cosplay.widget.ClickBindingAdapterKt.onClick(this.nameText, mCallback3);
            com.ralteto.mobile.hhjz.ui.cosplay.widget.ClickBindingAdapterKt.onClick(this.titleText, mCallback1);
            com.ralteto.mobile.hhjz.ui.cosplay.widget.ClickBindingAdapterKt.onClick(this.ageText, mCallback7);
        }
        // Uses the same mask as the read block, so only freshly read values are written.
        if ((dirtyFlags & 0x6L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.descEditText, detailDesc);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.nameText, detailName);
        }
    }

    /**
     * No observed fields were registered, so changes inside YcDetail reach the views only through
     * a new setDetail call.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    // dirty flag: 0x1 fragment, 0x2 detail, 0x4 full rebind
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
