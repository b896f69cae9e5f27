/*
 * Binding class that ButterKnife.bind creates for the dialog. The constructor looks up each view
 * by ID in the inflated layout and assigns it to the dialog's package-private field, and unbind
 * clears those fields. Each lookup uses Utils.findRequiredViewAsType, which throws if the view is
 * missing or of the wrong type and names the quoted field in its message. Construct it on the UI
 * thread. unbind may run only once, because the second call finds target already null and throws.
 */
package com.ralteto.mobile.hhjz.ui.record.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import io.rong.imkit.R;

public class ReportSelectTimeDialog_ViewBinding implements Unbinder {
    /**
     * Dialog that receives the views. unbind sets it to null to mark the binding as cleared.
     */
    private ReportSelectTimeDialog target;

    @UiThread
    public ReportSelectTimeDialog_ViewBinding(ReportSelectTimeDialog target, View source) {
        this.target = target;

        // The title ID comes from a different R class than every other ID here, matching the
        // dialog's annotation for tvTitle.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.tvCancel = Utils.findRequiredViewAsType(source, com.nex3z.flowlayout2.R.id.tv_cancel, "field 'tvCancel'", TextView.class);
        target.tvSave = Utils.findRequiredViewAsType(source, com.nex3z.flowlayout2.R.id.tv_save, "field 'tvSave'", TextView.class);
        target.ivCurrentWeek = Utils.findRequiredViewAsType(source, com.nex3z.flowlayout2.R.id.iv_current_week, "field 'ivCurrentWeek'", ImageView.class);
        target.rlCurrentWeek = Utils.findRequiredViewAsType(source, com.nex3z.flowlayout2.R.id.rl_current_week, "field 'rlCurrentWeek'", RelativeLayout.class);
        target.ivCurrentMonth = Utils.findRequiredViewAsType(source, com.nex3z.flowlayout2.R.id.iv_current_month, "field 'ivCurrentMonth'", ImageView.class);
        target.rlCurrentMonth = Utils.findRequiredViewAsType(source, com.nex3z.flowlayout2.R.id.rl_current_month, "field 'rlCurrentMonth'", RelativeLayout.class);
        target.ivCurrentYear = Utils.findRequiredViewAsType(source, com.nex3z.flowlayout2.R.id.iv_current_year, "field 'ivCurrentYear'", ImageView.class);
        target.rlCurrentYear = Utils.findRequiredViewAsType(source, com.nex3z.flowlayout2.R.id.rl_current_year, "field 'rlCurrentYear'", RelativeLayout.class);
        target.ivDefine = Utils.findRequiredViewAsType(source, com.nex3z.flowlayout2.R.id.iv_define, "field 'ivDefine'", ImageView.class);
        target.rlDefine = Utils.findRequiredViewAsType(source, com.nex3z.flowlayout2.R.id.rl_define, "field 'rlDefine'", RelativeLayout.class);
        target.rlAll = Utils.findRequiredViewAsType(source, com.nex3z.flowlayout2.R.id.rl_all, "field 'rlAll'", RelativeLayout.class);
        target.ivAll = Utils.findRequiredViewAsType(source, com.nex3z.flowlayout2.R.id.iv_all, "field 'ivAll'", ImageView.class);
        target.tvStartTime = Utils.findRequiredViewAsType(source, com.nex3z.flowlayout2.R.id.tv_start_time, "field 'tvStartTime'", TextView.class);
        target.tvEndTime = Utils.findRequiredViewAsType(source, com.nex3z.flowlayout2.R.id.tv_end_time, "field 'tvEndTime'", TextView.class);
        target.numberPickerYear = Utils.findRequiredViewAsType(source, com.nex3z.flowlayout2.R.id.numberPickerYear, "field 'numberPickerYear'", NumberPicker.class);
        target.numberPickerMonth = Utils.findRequiredViewAsType(source, com.nex3z.flowlayout2.R.id.numberPickerMonth, "field 'numberPickerMonth'", NumberPicker.class);
        target.numberPickerDay = Utils.findRequiredViewAsType(source, com.nex3z.flowlayout2.R.id.numberPickerDay, "field 'numberPickerDay'", NumberPicker.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Copies target to a local and clears the field before anything else, so a repeated call
        // throws instead of clearing twice. Every bound field is then nulled, so the dialog holds
        // no views after onDestroyView.
        ReportSelectTimeDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitle = null;
        target.tvCancel = null;
        target.tvSave = null;
        target.ivCurrentWeek = null;
        target.rlCurrentWeek = null;
        target.ivCurrentMonth = null;
        target.rlCurrentMonth = null;
        target.ivCurrentYear = null;
        target.rlCurrentYear = null;
        target.ivDefine = null;
        target.rlDefine = null;
        target.rlAll = null;
        target.ivAll = null;
        target.tvStartTime = null;
        target.tvEndTime = null;
        target.numberPickerYear = null;
        target.numberPickerMonth = null;
        target.numberPickerDay = null;
    }
}
