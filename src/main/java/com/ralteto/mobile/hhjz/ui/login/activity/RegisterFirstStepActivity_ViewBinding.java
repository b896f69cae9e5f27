/*
 * Binds the twelve annotated view fields of RegisterFirstStepActivity by id and sets them back to
 * null on unbind. The one-argument constructor searches the activity's decor view. Each lookup
 * fails with the quoted field name when the id is missing or the view has the wrong type. unbind
 * clears the target before the fields, so a second call throws IllegalStateException.
 */
package com.ralteto.mobile.hhjz.ui.login.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nex3z.flowlayout2.R;

public class RegisterFirstStepActivity_ViewBinding implements Unbinder {
    private RegisterFirstStepActivity target;

    @UiThread
    public RegisterFirstStepActivity_ViewBinding(RegisterFirstStepActivity target) {
        // The window's decor view is the search root, so every id must be in the layout the
        // activity has already inflated.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public RegisterFirstStepActivity_ViewBinding(RegisterFirstStepActivity target, View source) {
        this.target = target;

        target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
        target.ivWxRegister = Utils.findRequiredViewAsType(source, R.id.iv_wx, "field 'ivWxRegister'", ImageView.class);
        target.ivQQRegister = Utils.findRequiredViewAsType(source, R.id.iv_qq, "field 'ivQQRegister'", ImageView.class);
        target.ivSinaRegister = Utils.findRequiredViewAsType(source, R.id.iv_sina, "field 'ivSinaRegister'", ImageView.class);
        target.llMobile = Utils.findRequiredViewAsType(source, R.id.ll_mobile, "field 'llMobile'", LinearLayout.class);
        target.tvAreaNumber = Utils.findRequiredViewAsType(source, R.id.tv_area_number, "field 'tvAreaNumber'", TextView.class);
        target.etMobile = Utils.findRequiredViewAsType(source, R.id.et_mobile, "field 'etMobile'", EditText.class);
        target.btnGetCode = Utils.findRequiredViewAsType(source, R.id.btn_get_code, "field 'btnGetCode'", Button.class);
        target.ivMobileClear = Utils.findRequiredViewAsType(source, R.id.iv_mobile_clear, "field 'ivMobileClear'", ImageView.class);
        target.ivAgreement = Utils.findRequiredViewAsType(source, R.id.iv_agreement, "field 'ivAgreement'", ImageView.class);
        target.tvAgreement = Utils.findRequiredViewAsType(source, R.id.tv_agreement, "field 'tvAgreement'", TextView.class);
        // This lookup is untyped because agreementParentView is declared as a plain View.
        target.agreementParentView = Utils.findRequiredView(source, R.id.ll_agreement, "field 'agreementParentView'");
    }

    @CallSuper
    @Override
    public void unbind() {
        RegisterFirstStepActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target first makes the null check above reject any later unbind call.
        this.target = null;

        target.ivBack = null;
        target.ivWxRegister = null;
        target.ivQQRegister = null;
        target.ivSinaRegister = null;
        target.llMobile = null;
        target.tvAreaNumber = null;
        target.etMobile = null;
        target.btnGetCode = null;
        target.ivMobileClear = null;
        target.ivAgreement = null;
        target.tvAgreement = null;
        target.agreementParentView = null;
    }
}
