/*
 * Binds the vertical tip dialog's extra views (subtitle, positive-button container and additional
 * button) on top of the views its parent binding already finds, and clears them again on unbind.
 */
package com.ralteto.mobile.hhjz.ui.login.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.nex3z.flowlayout2.R;

public class TipDialogVertical_ViewBinding extends TipDialog_ViewBinding {
    private TipDialogVertical target2;

    @UiThread
    public TipDialogVertical_ViewBinding(TipDialogVertical target, View source) {
        super(target, source);
        this.target2 = target;
        // The parent constructor has already run, so the title, message and both buttons are bound
        // before these three; a missing view id fails here, during construction.
        target.tvSubTitle = Utils.findRequiredViewAsType(source, R.id.subTitle, "field 'tvSubTitle'", TextView.class);
        target.positiveParent = Utils.findRequiredView(source, R.id.positiveParent, "field 'positiveParent'");
        target.btnAdditional = Utils.findRequiredViewAsType(source, R.id.btn_additional, "field 'btnAdditional'", TextView.class);
    }

    @Override // com.ralteto.mobile.hhjz.ui.login.dialog.TipDialog_ViewBinding, butterknife.Unbinder
    public void unbind() {
        TipDialogVertical target = this.target2;
        // Clears this subclass's own fields first, then lets the parent clear its fields; a second
        // unbind finds target2 null and throws.
        if (target != null) {
            this.target2 = null;
            target.tvSubTitle = null;
            target.positiveParent = null;
            target.btnAdditional = null;
            super.unbind();
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
