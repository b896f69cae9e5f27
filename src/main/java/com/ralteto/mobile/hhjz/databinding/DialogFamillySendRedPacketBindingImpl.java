/*
 * Two-way binds a red-packet amount to the dialog's money field. Rebinding reads the model's
 * ObservableField of String into etRedMoney and into a bold view, showing "0" there when it is
 * null. An inverse listener on etRedMoney writes each edit back into that field. Three dirty bits
 * drive passes: 0x4 from invalidateAll, 0x2 when the model is replaced, and 0x1 when the observed
 * money field changes.
 */
package com.ralteto.mobile.hhjz.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ObservableField;

import com.ralteto.mobile.hhjz.library.R;
import com.ralteto.mobile.hhjz.ui.family.bean.RedPacketMoney;

public class DialogFamillySendRedPacketBindingImpl extends DialogFamillySendRedPacketBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Slots 1 and 2 are not listed; the constructor takes them as etRedMoney and mboundView2,
        // the two views the bindings write to.
        sViewsWithIds.put(R.id.tvTitle, 3);
        sViewsWithIds.put(com.nex3z.flowlayout2.R.id.countView, 4);
        sViewsWithIds.put(com.nex3z.flowlayout2.R.id.tvRedTitle, 5);
        sViewsWithIds.put(com.nex3z.flowlayout2.R.id.etRedCount, 6);
        sViewsWithIds.put(com.nex3z.flowlayout2.R.id.tvSubtitle, 7);
        sViewsWithIds.put(com.nex3z.flowlayout2.R.id.tvCountDesc, 8);
        sViewsWithIds.put(com.nex3z.flowlayout2.R.id.moneyView, 9);
        sViewsWithIds.put(com.nex3z.flowlayout2.R.id.tvMoneyTitle, 10);
        sViewsWithIds.put(com.nex3z.flowlayout2.R.id.tvMoneyCountDesc, 11);
        sViewsWithIds.put(com.nex3z.flowlayout2.R.id.myBalance, 12);
        sViewsWithIds.put(com.nex3z.flowlayout2.R.id.tvGoCharge, 13);
        sViewsWithIds.put(com.nex3z.flowlayout2.R.id.redMoneyView, 14);
        sViewsWithIds.put(com.nex3z.flowlayout2.R.id.tvHint, 15);
        sViewsWithIds.put(com.nex3z.flowlayout2.R.id.closeIcon, 16);
    }
    // views
    @NonNull
    private final com.lihang.ShadowLayout mboundView0;
    @NonNull
    private final com.ralteto.mobile.hhjz.ui.common.widget.CustomerBoldTextView mboundView2;
    // Inverse Binding Event Handlers
    private InverseBindingListener etRedMoneyandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            //         localize variables for thread safety
            // redPacketMoney.money
            ObservableField<java.lang.String> redPacketMoneyMoney = null;
            // redPacketMoney
            RedPacketMoney redPacketMoney = mRedPacketMoney;
            // redPacketMoney != null
            boolean redPacketMoneyJavaLangObjectNull = false;
            // etRedMoney.getText()
            java.lang.String etRedMoneyJavaLangObjectAndroidWidgetTextViewGetTextString = null;
            // redPacketMoney.money != null
            boolean redPacketMoneyMoneyJavaLangObjectNull = false;



            etRedMoneyJavaLangObjectAndroidWidgetTextViewGetTextString = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(etRedMoney);
            redPacketMoneyJavaLangObjectNull = (redPacketMoney) != (null);
            if (redPacketMoneyJavaLangObjectNull) {


                redPacketMoneyMoney = redPacketMoney.getMoney();

                redPacketMoneyMoneyJavaLangObjectNull = (redPacketMoneyMoney) != (null);
                if (redPacketMoneyMoneyJavaLangObjectNull) {




                    // The set notifies the field's observers, so once this binding is registered,
                    // onMoneyChanged sets 0x1 and a rebind writes the text back to both views.
                    redPacketMoneyMoney.set(((java.lang.String) (etRedMoneyJavaLangObjectAndroidWidgetTextViewGetTextString)));
                }
            }
        }
    };

    public DialogFamillySendRedPacketBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }
    private DialogFamillySendRedPacketBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the count of observed fields; slot 0 of that registry holds the money field
        // that executeBindings registers and onFieldChange matches.
        super(bindingComponent, root, 1
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[4]
            , (android.widget.EditText) bindings[6]
            , (android.widget.EditText) bindings[1]
            , (android.widget.ImageView) bindings[16]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[9]
            , (android.widget.TextView) bindings[12]
            , (android.widget.LinearLayout) bindings[14]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[7]
            , (com.ralteto.mobile.hhjz.ui.common.widget.CustomerBoldTextView) bindings[3]
            );
        this.etRedMoney.setTag(null);
        this.mboundView0 = (com.lihang.ShadowLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (com.ralteto.mobile.hhjz.ui.common.widget.CustomerBoldTextView) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(root);
        // Flag 0x4 lies within mask 0x7, so the first pass writes both texts, and it is the only
        // bit that attaches the text watcher.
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
        // Only id 34, the same id setRedPacketMoney passes to notifyPropertyChanged, is handled; a
        // value of another type fails the cast, and any other id returns false.
        if (34 == variableId) {
            setRedPacketMoney((RedPacketMoney) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setRedPacketMoney(@Nullable RedPacketMoney RedPacketMoney) {
        // Bit 0x2 lies within mask 0x7, so the next pass re-reads money from the new model, which
        // may be null.
        this.mRedPacketMoney = RedPacketMoney;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(34);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onMoneyChanged((ObservableField<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onMoneyChanged(ObservableField<java.lang.String> MoneyRedPacketMoney, int fieldId) {
        // ObservableField.set reports id 0; other property ids leave the flags untouched.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Flags are read and cleared in one locked step, so a change during the pass sets a
            // fresh bit and schedules another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String redPacketMoneyMoneyJavaLangStringNull = null;
        ObservableField<java.lang.String> RedPacketMoneyMoney = null;
        java.lang.String javaLangStringNull = null;
        boolean redPacketMoneyMoneyJavaLangStringNullJavaLangObjectNull = false;
        com.ralteto.mobile.hhjz.ui.family.bean.RedPacketMoney redPacketMoney = mRedPacketMoney;

        if ((dirtyFlags & 0x7L) != 0) {



                if (redPacketMoney != null) {
                    // read redPacketMoney.money
                    RedPacketMoneyMoney = redPacketMoney.getMoney();
                }
                // Registering the current field each pass moves slot 0 onto it, so after a model
                // swap only the new money field triggers onMoneyChanged; a null model makes this
                // null and drops the old listener.
                updateRegistration(0, RedPacketMoneyMoney);


                if (RedPacketMoneyMoney != null) {
                    // read redPacketMoney.money.get()
                    redPacketMoneyMoneyJavaLangStringNull = RedPacketMoneyMoney.get();
                }


                // read redPacketMoney.money.get() == null
                redPacketMoneyMoneyJavaLangStringNullJavaLangObjectNull = (redPacketMoneyMoneyJavaLangStringNull) == (null);
            if((dirtyFlags & 0x7L) != 0) {
                if(redPacketMoneyMoneyJavaLangStringNullJavaLangObjectNull) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }


                // read (redPacketMoney.money.get()==null)? "0": redPacketMoney.money.get()
                javaLangStringNull = ((redPacketMoneyMoneyJavaLangStringNullJavaLangObjectNull) ? ("0") : (redPacketMoneyMoneyJavaLangStringNull));
        }
        if ((dirtyFlags & 0x7L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.etRedMoney, redPacketMoneyMoneyJavaLangStringNull);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, javaLangStringNull);
        }
        if ((dirtyFlags & 0x4L) != 0) {

            // Runs only when 0x4 is set, which only invalidateAll does, so the watcher is not
            // attached again on data changes; the three null callbacks leave only the inverse
            // listener.
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.etRedMoney, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, etRedMoneyandroidTextAttrChanged);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): redPacketMoney.money
        flag 1 (0x2L): redPacketMoney
        flag 2 (0x4L): null
        flag 3 (0x8L): (redPacketMoney.money.get()==null)? "0": redPacketMoney.money.get() (false)
        flag 4 (0x10L): (redPacketMoney.money.get()==null)? "0": redPacketMoney.money.get() (true)
    flag mapping end*/
}
