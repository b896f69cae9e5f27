package com.ralteto.mobile.hhjz.ui.record.dialog;

import android.app.Dialog;
import android.content.Context;

/**
 * Guide shown over the calendar bill; CalendarBillActivity only holds a reference to it.
 */
public class CalendarRecordGuideDialog extends Dialog {

    public CalendarRecordGuideDialog(Context context) {
        super(context);
    }
}
