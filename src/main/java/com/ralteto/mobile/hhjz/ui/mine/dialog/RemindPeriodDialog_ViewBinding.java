/*
 * Binds and releases the sixteen views that RemindPeriodDialog declares with @BindView. The
 * constructor looks up each id in the given root view and writes the typed view into the dialog's
 * package-private fields. unbind drops the target and nulls those same fields. The dialog reaches
 * this class through ButterKnife.bind, and a second unbind on the same instance throws.
 */
package com.ralteto.mobile.hhjz.ui.mine.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nex3z.flowlayout2.R;

public class RemindPeriodDialog_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind, which uses the null value to detect repeated calls.
     */
    private RemindPeriodDialog target;

    @UiThread
    public RemindPeriodDialog_ViewBinding(RemindPeriodDialog target, View source) {
        this.target = target;

        // findRequiredViewAsType throws IllegalStateException when the id is missing from source
        // or the view is not of the requested class, and the quoted field name appears in that
        // message.
        target.tvCancel = Utils.findRequiredViewAsType(source, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
        target.tvSave = Utils.findRequiredViewAsType(source, R.id.tv_save, "field 'tvSave'", TextView.class);
        target.ivMonday = Utils.findRequiredViewAsType(source, R.id.iv_monday, "field 'ivMonday'", ImageView.class);
        target.clMonday = Utils.findRequiredViewAsType(source, R.id.cl_monday, "field 'clMonday'", ConstraintLayout.class);
        target.ivTuesday = Utils.findRequiredViewAsType(source, R.id.iv_tuesday, "field 'ivTuesday'", ImageView.class);
        target.clTuesday = Utils.findRequiredViewAsType(source, R.id.cl_tuesday, "field 'clTuesday'", ConstraintLayout.class);
        target.ivWednesday = Utils.findRequiredViewAsType(source, R.id.iv_wednesday, "field 'ivWednesday'", ImageView.class);
        target.clWednesday = Utils.findRequiredViewAsType(source, R.id.cl_wednesday, "field 'clWednesday'", ConstraintLayout.class);
        target.ivThursday = Utils.findRequiredViewAsType(source, R.id.iv_thursday, "field 'ivThursday'", ImageView.class);
        target.clThursday = Utils.findRequiredViewAsType(source, R.id.cl_thursday, "field 'clThursday'", ConstraintLayout.class);
        target.ivFriday = Utils.findRequiredViewAsType(source, R.id.iv_friday, "field 'ivFriday'", ImageView.class);
        target.clFriday = Utils.findRequiredViewAsType(source, R.id.cl_friday, "field 'clFriday'", ConstraintLayout.class);
        target.ivSaturday = Utils.findRequiredViewAsType(source, R.id.iv_saturday, "field 'ivSaturday'", ImageView.class);
        target.clSaturday = Utils.findRequiredViewAsType(source, R.id.cl_saturday, "field 'clSaturday'", ConstraintLayout.class);
        target.ivSunday = Utils.findRequiredViewAsType(source, R.id.iv_sunday, "field 'ivSunday'", ImageView.class);
        target.clSunday = Utils.findRequiredViewAsType(source, R.id.cl_sunday, "field 'clSunday'", ConstraintLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Reads the target into a local and clears the field before nulling the views, so a second
        // call finds null and throws.
        RemindPeriodDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulls every field set in the constructor, so the dialog stops referencing the destroyed
        // views.
        target.tvCancel = null;
        target.tvSave = null;
        target.ivMonday = null;
        target.clMonday = null;
        target.ivTuesday = null;
        target.clTuesday = null;
        target.ivWednesday = null;
        target.clWednesday = null;
        target.ivThursday = null;
        target.clThursday = null;
        target.ivFriday = null;
        target.clFriday = null;
        target.ivSaturday = null;
        target.clSaturday = null;
        target.ivSunday = null;
        target.clSunday = null;
    }
}
