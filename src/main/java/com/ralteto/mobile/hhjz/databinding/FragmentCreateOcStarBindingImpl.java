/*
 * Binds a form to an AddOrEditOcStarFragment and an OcDetail value. Each setter stores its value,
 * sets a dirty bit and asks for a rebind. executeBindings later copies and clears the bits. When
 * the detail changed or a full rebind is pending, it writes the name, the description and a title
 * chosen by whether the detail is null. Only a full rebind attaches five click listeners, each a
 * PositionClickListener carrying a fixed number that onViewClick switches on to call one fragment
 * handler, reading the fragment at click time.
 */
package com.ralteto.mobile.hhjz.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.click.PositionClickListener;

/**
 * Acts as the single ClickCallback for all five listeners made in the constructor, so every click
 * on a bound view arrives at onViewClick with that listener's number.
 */
public class FragmentCreateOcStarBindingImpl extends FragmentCreateOcStarBinding implements PositionClickListener.ClickCallback {

    /**
     * Null because this layout has no included binding layouts to map.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes =
            null;
    /**
     * Gives each view that has an id but no binding expression its slot in the bindings array;
     * slots 8 to 13 are filled from here, while slots 0 to 7 are views the layout tags for
     * binding.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();

    static {
        sViewsWithIds.put(R.id.cardView, 8);
        sViewsWithIds.put(R.id.tv_call_desc, 9);
        sViewsWithIds.put(R.id.divider_call, 10);
        sViewsWithIds.put(R.id.desc_editText, 11);
        sViewsWithIds.put(R.id.confirmShadowLayout, 12);
        sViewsWithIds.put(R.id.tvDescLength, 13);
    }

    // views
    @NonNull
    private final android.widget.LinearLayout rootLayout3;
    // listeners
    @Nullable
    private final View.OnClickListener mCallback1;
    /**
     * The number each listener carries does not follow its field name; the constructor and
     * executeBindings together fix which view reaches which handler.
     */
    @Nullable
    private final View.OnClickListener mCallback3;
    @Nullable
    private final View.OnClickListener mCallback5;
    @Nullable
    private final View.OnClickListener mCallback9;
    @Nullable
    private final View.OnClickListener mCallback12;

    /**
     * mapBindings walks the inflated view tree into a 14-slot array, one slot per index 0 to 13,
     * that the private constructor then casts into typed fields.
     */
    public FragmentCreateOcStarBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }

    /**
     * The slot passed for each argument must match the parameter order of the base binding
     * constructor; a wrong index would bind the wrong view or fail the cast when the binding is
     * built.
     */
    private FragmentCreateOcStarBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (android.widget.RelativeLayout) bindings[5]
                , (androidx.cardview.widget.CardView) bindings[8]
                , (com.lihang.ShadowLayout) bindings[7]
                , (com.lihang.ShadowLayout) bindings[12]
                , (android.view.View) bindings[10]
                , (android.widget.EditText) bindings[6]
                , (com.makeramen.roundedimageview.RoundedImageView) bindings[11]
                , (android.widget.TextView) bindings[4]
                , (android.widget.TextView) bindings[9]
                , (android.widget.TextView) bindings[1]
                , (android.widget.TextView) bindings[3]
                , (android.widget.TextView) bindings[13]
                , (com.ralteto.mobile.hhjz.ui.common.widget.CustomerBoldTextView) bindings[2]
        );
        // Clears the binding tags the layout placed on the bound views now that they have been
        // located.
        this.rootLayout.setTag(null);
        this.shadowLayout1.setTag(null);
        this.editText.setTag(null);
        // Slot 0 is the root LinearLayout, kept here because the base class has no field for it.
        this.rootLayout3 = (android.widget.LinearLayout) bindings[0];
        this.rootLayout3.setTag(null);
        this.textView1.setTag(null);
        this.textView3.setTag(null);
        this.textView4.setTag(null);
        this.boldTextView.setTag(null);
        // Attaches this binding to its root view so it can be found again from that view.
        setRootTag(root);
        // listeners
        mCallback1 = new com.ralteto.mobile.hhjz.click.PositionClickListener(this, 3);
        // The second argument is the sourceId onViewClick receives; with the onClick calls in
        // executeBindings this gives textView1 number 3 (setAvatar), textView3 number 1
        // (onCameraClick), textView4 number 2 (onDeleteClick), rootLayout number 4
        // (onConfirmClick) and shadowLayout1 number 5 (onNameClick).
        mCallback5 = new com.ralteto.mobile.hhjz.click.PositionClickListener(this, 1);
        mCallback9 = new com.ralteto.mobile.hhjz.click.PositionClickListener(this, 5);
        mCallback3 = new com.ralteto.mobile.hhjz.click.PositionClickListener(this, 2);
        mCallback12 = new com.ralteto.mobile.hhjz.click.PositionClickListener(this, 4);
        // Replaces the all-ones starting value with the full-rebind bit, so the first
        // executeBindings attaches the listeners and writes all text.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        // True while any dirty bit is set; only executeBindings clears them.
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
            // Assigns rather than ORs, dropping any pending 0x1 or 0x2 bit; 0x4 alone already
            // passes both the 0x4 and 0x6 checks in executeBindings, so nothing is skipped.
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    /**
     * Generic setter keyed by variable id; any id other than 16 or 28 is ignored and reported with
     * false.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // 16: fragment variable, 28: ocDetail variable
        if (16 == variableId) {
            setFragment((com.ralteto.mobile.hhjz.ui.cosplay.fragment.AddOrEditOcStarFragment) variable);
        } else if (28 == variableId) {
            setOcDetail((com.ralteto.mobile.hhjz.ui.cosplay.bean.OcDetail) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setFragment(@Nullable com.ralteto.mobile.hhjz.ui.cosplay.fragment.AddOrEditOcStarFragment Fragment) {
        // The field is stored before the bit is set; bit 0x1 on its own leads to no view writes in
        // executeBindings, since onViewClick reads this field at click time.
        this.fragment = Fragment;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(16);
        super.requestRebind();
    }

    @Override
    public void setOcDetail(@Nullable com.ralteto.mobile.hhjz.ui.cosplay.bean.OcDetail ocDetail) {
        // Bit 0x2 falls in the 0x6 mask, so the next pass rewrites the name, the description and
        // the title from this value, including when it is null.
        this.ocDetail = ocDetail;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(28);
        super.requestRebind();
    }

    /**
     * Reached from each PositionClickListener with its fixed number; a number outside 1 to 5 or a
     * null fragment makes the click do nothing.
     */
    @Override
    public final void onViewClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        com.ralteto.mobile.hhjz.ui.cosplay.fragment.AddOrEditOcStarFragment fragment = this.fragment;
        // fragment != null
        boolean fragmentJavaLangObjectNull = false;



        switch(sourceId) {
            case 1: {
                fragmentJavaLangObjectNull = (fragment) != (null);
                if (fragmentJavaLangObjectNull) {



                    fragment.onCameraClick(callbackArg_0);
                }
                break;
            }
            case 2: {
                fragmentJavaLangObjectNull = (fragment) != (null);
                if (fragmentJavaLangObjectNull) {



                    fragment.onDeleteClick(callbackArg_0);
                }
                break;
            }
            case 3: {
                fragmentJavaLangObjectNull = (fragment) != (null);
                if (fragmentJavaLangObjectNull) {



                    fragment.setAvatar(callbackArg_0);
                }
                break;
            }
            case 4: {
                fragmentJavaLangObjectNull = (fragment) != (null);
                if (fragmentJavaLangObjectNull) {



                    fragment.onConfirmClick(callbackArg_0);
                }
                break;
            }
            case 5: {
                fragmentJavaLangObjectNull = (fragment) != (null);
                if (fragmentJavaLangObjectNull) {



                    fragment.onNameClick(callbackArg_0);
                }
                break;
            }
        }
    }
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copies and zeroes the flags under the lock, so a setter that runs during this pass sets
        // bits for the next pass instead of losing them.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String ocDetailName2 = null;
        java.lang.String boldTextViewAndroidStringOcDetailNameString = null;
        java.lang.String ocDetailDesc = null;
        com.ralteto.mobile.hhjz.ui.cosplay.bean.OcDetail ocDetail = this.ocDetail;

        // Runs when the detail changed (0x2) or a full rebind is pending (0x4); flags of 0x1 alone
        // skip it and leave the text as it is.
        if ((dirtyFlags & 0x6L) != 0) {



            // With a null detail both strings stay null and the edit text and name view receive
            // null text.
            if (ocDetail != null) {
                // read ocDetail.name
                ocDetailName2 = ocDetail.getName();
                // read ocDetail.desc
                ocDetailDesc = ocDetail.getDesc();
            }


            // read ocDetail == null
            boolean ocDetailJavaLangObjectNull = (ocDetail) == (null);
            if((dirtyFlags & 0x6L) != 0) {
                if(ocDetailJavaLangObjectNull) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }
            // title: creating a new OC or showing an existing one
            boldTextViewAndroidStringOcDetailNameString = (ocDetailJavaLangObjectNull ? "创建OC" :  ("OC详情"));
        }
        // Listeners are attached only on a full rebind; they are final objects that never change,
        // so variable changes need no reattachment.
        if ((dirtyFlags & 0x4L) != 0) {
            com.ralteto.mobile.hhjz.ui.cosplay.widget.ClickBindingAdapterKt.onClick(this.rootLayout, mCallback12);
            com.ralteto.mobile.hhjz.ui.cosplay.widget.ClickBindingAdapterKt.onClick(this.shadowLayout1, mCallback9);
            com.ralteto.mobile.hhjz.ui.cosplay.widget.ClickBindingAdapterKt.onClick(this.textView1, mCallback1);
            com.ralteto.mobile.hhjz.ui.cosplay.widget.ClickBindingAdapterKt.onClick(this.textView3, mCallback5);
            com.ralteto.mobile.hhjz.ui.cosplay.widget.ClickBindingAdapterKt.onClick(this.textView4, mCallback3);
        }
        // Same mask as the read block, so the strings written here are the ones just computed from
        // the current detail.
        if ((dirtyFlags & 0x6L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.editText, ocDetailDesc);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textView1, ocDetailName2);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.boldTextView, boldTextViewAndroidStringOcDetailNameString);
        }
    }

    /**
     * The base class was given zero observed fields, so nothing inside OcDetail is watched; only a
     * new setOcDetail call refreshes the views.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    // dirty flag: 0x1 fragment, 0x2 ocDetail, 0x4 full rebind
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
