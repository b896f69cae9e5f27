/*
 * Binds the dialog's four view fields to views found by id in the inflated layout, and clears them
 * again later. The constructor requires each view to exist with the expected type. unbind nulls
 * the fields and forgets the target, so a second call to unbind throws IllegalStateException.
 */
package com.ralteto.mobile.hhjz.ui.contact.widget;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import io.rong.imkit.R;

public class EditLearnCountDialog_ViewBinding implements Unbinder {
    private EditLearnCountDialog target;

    @UiThread
    public EditLearnCountDialog_ViewBinding(EditLearnCountDialog target, View source) {
        this.target = target;

        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.tvMessage = Utils.findRequiredViewAsType(source, com.nex3z.flowlayout2.R.id.tv_message, "field 'tvMessage'", EditText.class);
        target.btnNegative = Utils.findRequiredViewAsType(source, com.nex3z.flowlayout2.R.id.btn_negative, "field 'btnNegative'", TextView.class);
        target.btnPositive = Utils.findRequiredViewAsType(source, com.nex3z.flowlayout2.R.id.btn_positive, "field 'btnPositive'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        EditLearnCountDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing the target before the fields is what makes a second call fail.
        this.target = null;

        target.tvTitle = null;
        target.tvMessage = null;
        target.btnNegative = null;
        target.btnPositive = null;
    }
}
