/*
 * Looks up the tip dialog's title, message and two button views in the inflated layout and assigns
 * them to the dialog's fields; unbind sets them back to null so the dialog no longer refers to
 * those views.
 */
package com.ralteto.mobile.hhjz.ui.login.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import io.rong.imkit.R;

public class TipDialog_ViewBinding implements Unbinder {
    private TipDialog target;

    @UiThread
    public TipDialog_ViewBinding(TipDialog target, View source) {
        this.target = target;
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.tvMessage = Utils.findRequiredViewAsType(source, R.id.tvMessage, "field 'tvMessage'", TextView.class);
        target.btnNegative = Utils.findRequiredViewAsType(source, R.id.btnNegative, "field 'btnNegative'", TextView.class);
        target.btnPositive = Utils.findRequiredViewAsType(source, R.id.btnPositive, "field 'btnPositive'", TextView.class);
    }

    /**
     * Subclasses must call this after clearing their own fields; the stored target works as a
     * one-shot flag, so calling unbind a second time throws IllegalStateException.
     */
    @Override // butterknife.Unbinder
    @CallSuper
    public void unbind() {
        TipDialog target = this.target;
        if (target != null) {
            this.target = null;
            target.tvTitle = null;
            target.tvMessage = null;
            target.btnNegative = null;
            target.btnPositive = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
