/*
 * Binds BindingFirstStepActivity's six annotated view fields by id and later clears them. The
 * one-argument constructor searches the window's decor view. Each lookup throws an exception
 * naming the field if the view is missing or has the wrong type. unbind nulls the target reference
 * first, so a second call throws IllegalStateException.
 */
package com.ralteto.mobile.hhjz.ui.login.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nex3z.flowlayout2.R;

public class BindingFirstStepActivity_ViewBinding implements Unbinder {
    private BindingFirstStepActivity target;

    @UiThread
    public BindingFirstStepActivity_ViewBinding(BindingFirstStepActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public BindingFirstStepActivity_ViewBinding(BindingFirstStepActivity target, View source) {
        this.target = target;

        target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
        // tvSkip is declared as a plain View, so this lookup does no type check.
        target.tvSkip = Utils.findRequiredView(source, R.id.tvSkip, "field 'tvSkip'");
        target.tvAreaNumber = Utils.findRequiredViewAsType(source, R.id.tv_area_number, "field 'tvAreaNumber'", TextView.class);
        target.etMobile = Utils.findRequiredViewAsType(source, R.id.et_mobile, "field 'etMobile'", EditText.class);
        target.btnGetCode = Utils.findRequiredViewAsType(source, R.id.btn_get_code, "field 'btnGetCode'", Button.class);
        target.ivMobileClear = Utils.findRequiredViewAsType(source, R.id.iv_mobile_clear, "field 'ivMobileClear'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BindingFirstStepActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The reference is cleared before the fields, so a repeat call fails at the check above.
        this.target = null;


        // After this, activity code that touches these fields sees null, which getAreaCode guards
        // against for tvAreaNumber.
        target.ivBack = null;
        target.tvSkip = null;
        target.tvAreaNumber = null;
        target.etMobile = null;
        target.btnGetCode = null;
        target.ivMobileClear = null;
    }
}
