/*
 * Finds six views by id in the inflated layout and assigns them to FamilyAnniversaryDialog's
 * fields; unbind clears them again. ButterKnife.bind in the dialog creates this object, and the
 * target reference records whether the bindings are still live.
 */
package com.ralteto.mobile.hhjz.ui.family;

import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import io.rong.imkit.R;

public class FamilyAnniversaryDialog_ViewBinding implements Unbinder {

    private FamilyAnniversaryDialog target;

    @UiThread
    public FamilyAnniversaryDialog_ViewBinding(FamilyAnniversaryDialog target, View source) {
        this.target = target;
        // findRequiredViewAsType throws if the id is absent or the view has another type, and the
        // string names the field in that error.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.tvCancel = Utils.findRequiredViewAsType(source, com.nex3z.flowlayout2.R.id.tvCancel, "field 'tvCancel'", TextView.class);
        target.tvSave = Utils.findRequiredViewAsType(source, com.nex3z.flowlayout2.R.id.tvSave, "field 'tvSave'", TextView.class);
        target.numberPickerYear = Utils.findRequiredViewAsType(source, com.nex3z.flowlayout2.R.id.numberPickerYear, "field 'numberPickerYear'", NumberPicker.class);
        target.numberPickerMonth = Utils.findRequiredViewAsType(source, com.nex3z.flowlayout2.R.id.numberPickerMonth, "field 'numberPickerMonth'", NumberPicker.class);
        target.numberPickerDay = Utils.findRequiredViewAsType(source, com.nex3z.flowlayout2.R.id.numberPickerDay, "field 'numberPickerDay'", NumberPicker.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        FamilyAnniversaryDialog target = this.target;
        // Clearing target first makes unbind single-use, so any later call fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Once these fields are nulled, any dialog code that touches them afterwards gets null.
        target.tvTitle = null;
        target.tvCancel = null;
        target.tvSave = null;
        target.numberPickerYear = null;
        target.numberPickerMonth = null;
        target.numberPickerDay = null;
    }
}
