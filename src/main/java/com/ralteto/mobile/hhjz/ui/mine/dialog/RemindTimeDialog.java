/*
 * Shows a bottom-anchored dialog with two wheels, hours 0–23 and minutes 0–59, and hands the
 * chosen time to the registered listener as a zero-padded "HH:mm" string. The caller sets the
 * listener, and optionally the preset time and title, before showing. onCreateDialog inflates the
 * layout and fills both wheels; onStart then places the window and moves the wheels to the preset
 * time, or to 09:00 when none was given. Confirm reads the wheel positions back through the same
 * lists and dismisses; cancel only dismisses.
 */
package com.ralteto.mobile.hhjz.ui.mine.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.contrarywind.view.WheelView;
import com.nex3z.flowlayout2.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class RemindTimeDialog extends DialogFragment {
    public interface OnTimeSelectListener {
        void onTimeSelected(String time);
    }

    /**
     * Preset time in "H:mm" form, read in onStart; null or empty falls back to "09:00".
     */
    private String time;
    private String title = "提醒时间";
    private OnTimeSelectListener listener;
    /**
     * Each value in these lists equals its index, so a wheel position maps directly to an hour or
     * minute and back.
     */
    private List<Integer> hours;
    private List<Integer> minutes;
    private WheelView hourWheel;
    private WheelView minuteWheel;

    /**
     * Fills minutes with 0..59, styles the wheel and starts it at the current minute; onStart
     * later replaces that position with the preset time.
     */
    private void initMinuteWheel() {
        minutes = new ArrayList<>();
        minuteWheel.setTextColorOut(getResources().getColor(R.color.desc));
        minuteWheel.setDividerColor(getResources().getColor(R.color.divider_common_color));
        minuteWheel.setTextColorCenter(getResources().getColor(R.color.first_title));

        // Non-cyclic, so scrolling stops at 0 and 59 instead of wrapping around.
        minuteWheel.setCyclic(false);

        for (int i = 0; i <= 59; i++) {
            minutes.add(i);
        }
        ArrayWheelAdapter m_adapter = new ArrayWheelAdapter(minutes);
        minuteWheel.setCurrentItem(Calendar.getInstance().get(Calendar.MINUTE));
        minuteWheel.setAdapter(m_adapter);
    }

    private void onCancelClick(View v) {
        dismiss();
    }

    /**
     * Turns wheel positions back into values through the lists and pads single digits, e.g. hour 7
     * and minute 5 give "07:05", then notifies the listener and closes.
     */
    private void onConfirmClick(View v) {
        int hh = hours.get(hourWheel.getCurrentItem());
        int mm = minutes.get(minuteWheel.getCurrentItem());
        String show_hh = hh + "";
        String show_mm = mm + "";
        if (hh < 10) {
            show_hh = "0" + show_hh;
        }
        if (mm < 10) {
            show_mm = "0" + show_mm;
        }
        listener.onTimeSelected(show_hh + ":" + show_mm);
        dismiss();
    }

    /**
     * Same setup as the minute wheel for hours 0..23; its starting position is also overridden in
     * onStart.
     */
    private void initHourWheel() {
        hours = new ArrayList<>();
        hourWheel.setTextColorOut(getResources().getColor(R.color.desc));
        hourWheel.setDividerColor(getResources().getColor(R.color.divider_common_color));
        hourWheel.setTextColorCenter(getResources().getColor(R.color.first_title));

        hourWheel.setCyclic(false);

        for (int i = 0; i <= 23; i++) {
            hours.add(i);
        }
        ArrayWheelAdapter h_adapter = new ArrayWheelAdapter(hours);
        hourWheel.setCurrentItem(Calendar.getInstance().get(Calendar.HOUR));
        hourWheel.setAdapter(h_adapter);
    }

    public void setListener(OnTimeSelectListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.dialog_translucent);
        View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_remind_time, null);
        builder.setView(dialogView).setCancelable(true);
        // The wheels have to be found and filled here, because onStart reads hourWheel and
        // minuteWheel directly.
        hourWheel = (WheelView) dialogView.findViewById(R.id.wheelHour);
        minuteWheel = (WheelView) dialogView.findViewById(R.id.wheelMinute);
        initHourWheel();
        initMinuteWheel();

        TextView tvTitle = (TextView) dialogView.findViewById(io.rong.imkit.R.id.tv_title);
        TextView tvCancel = (TextView) dialogView.findViewById(2131300375);
        TextView tvConfirm = (TextView) dialogView.findViewById(2131300925);
        tvTitle.setText(title);
        tvCancel.setOnClickListener((view)->{
            onCancelClick(view);
        });

        tvConfirm.setOnClickListener((view)->{
            onConfirmClick(view);
        });
        return builder.create();
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog == null) {
            return;
        }
        Window mWindow = dialog.getWindow();
        if (mWindow != null) {
            // Stretches the window to full width and anchors it to the bottom of the screen.
            WindowManager.LayoutParams mParams = mWindow.getAttributes();
            mParams.width = android.view.ViewGroup.LayoutParams.MATCH_PARENT;
            mParams.height = android.view.ViewGroup.LayoutParams.WRAP_CONTENT;
            mWindow.setAttributes(mParams);
            mWindow.setGravity(Gravity.BOTTOM);
        }
        // The default is stored back into the field, so later starts use "09:00" too.
        if (time == null || TextUtils.isEmpty(time)) {
            time = "09:00";
        }
        // Splits e.g. "18:30" into 18 and 30; because both lists start at 0, these values are also
        // the wheel indices. A string without a colon or with non-numeric parts throws here.
        String[] hm = time.split(":");
        int h = Integer.parseInt(hm[0]);
        int m = Integer.parseInt(hm[1]);
        hourWheel.setCurrentItem(h);
        minuteWheel.setCurrentItem(m);
    }

    /**
     * Only read in onStart, so it takes effect if set before the dialog is shown.
     */
    public void setTime(String time) {
        this.time = time;
    }

    /**
     * Applied in onCreateDialog, so it must be set before the dialog is created.
     */
    public void setTitle(String title) {
        this.title = title;
    }
}
