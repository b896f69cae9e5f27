/*
 * Shows a calendar as a bottom sheet and forwards each date the calendar reports, with its
 * selected flag, to a DateSelectListener. setSelectedDate stores the date to preselect, and
 * onStart pushes it to the calendar on each show, after onCreate has found the calendar view.
 */
package com.ralteto.mobile.hhjz.ui.mine.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.ui.record.widget.calendar.QnCalendarView;

import java.util.Calendar;

public class CalendarSelectDialog extends RecordNoteDialog {

    private Context context;
    private DateSelectListener listener;
    private QnCalendarView calendarView;
    /**
     * Stays 0 until setSelectedDate is called, and that 0 is what onStart then passes to the
     * calendar.
     */
    private long selectedDate;

    public CalendarSelectDialog(@NonNull Context context) {
        super(context, R.style.CustomDialog);
        this.context = context;
    }

    private void initCalendarView(){
        calendarView = findViewById(R.id.calendar_view);
        calendarView.setOnDateSelectedListener(new QnCalendarView.OnDateSelectedListener() {
            @Override
            public void onDateSelected(Calendar date, boolean isSelected) {
                if (listener != null){
                    listener.onDateSelected(date, isSelected);
                }
            }
        });
    }

    public void setDateListener(DateSelectListener listener){
        this.listener = listener;
    }

    /**
     * Takes effect at the next onStart, so calling it while the dialog is already showing does not
     * move the calendar.
     */
    public void setSelectedDate(long selectedDate) {
        this.selectedDate = selectedDate;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView, because Android rejects feature
        // requests once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_record_calendar);
        initCalendarView();
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);
        window.setDimAmount(0);
        window.setWindowAnimations(R.style.dialogAnim);
        window.setGravity(Gravity.BOTTOM);
    }

    @Override
    public void onStart() {
        super.onStart();
        calendarView.setSelectedDate(selectedDate);
    }

    public interface DateSelectListener{
        void onDateSelected(Calendar date, boolean isSelected);
    }
}
