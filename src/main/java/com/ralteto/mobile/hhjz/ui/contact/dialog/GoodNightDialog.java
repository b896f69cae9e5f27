/*
 * Bottom dialog with two wheels for choosing an hour and a minute, reported as a zero-padded
 * "HH:mm" string. The hour wheel lists only minHour..maxHour, so wheel positions are offsets from
 * minHour, both when the choice is read and when time is restored. setTitle and setHourRange must
 * be called before the dialog is created, since onCreateDialog reads them. setTime is read in
 * onStart, where the wheels move to the given time or to 09:00.
 */
package com.ralteto.mobile.hhjz.ui.contact.dialog;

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

public class GoodNightDialog extends DialogFragment {
    public interface OnTimeSelectedListener {
        /**
         * time:
         *      小时：分钟
         */
        void onTimeSelected(String time);
    }

    /**
     * Default title, replaced if setTitle is called before the dialog is created.
     */
    private String title = "提醒时间";

    private WheelView hourWheel;

    private List<Integer> hours;
    private List<Integer> minutes;

    private WheelView minuteWheel;

    private OnTimeSelectedListener listener;
    private String time;

    /**
     * Inclusive bounds for the hour wheel; the defaults 0..23 cover a whole day.
     */
    private int minHour = 0;
    private int maxHour = 23;


    /**
     * Fills the wheel with 0..59, so a minute value is also its wheel position.
     */
    private void initMinuteWheel() {
        minutes = new ArrayList<>();
        minuteWheel.setTextColorOut(getResources().getColor(R.color.desc));
        minuteWheel.setDividerColor(getResources().getColor(R.color.divider_common_color));
        minuteWheel.setTextColorCenter(getResources().getColor(R.color.first_title));
        minuteWheel.setCyclic(false);

        for (int i = 0; i <= 59; i++) {
            minutes.add(i);
        }
        ArrayWheelAdapter<Integer> adapter = new ArrayWheelAdapter<>(minutes);
        // Starts at the current minute; onStart later moves it to the minute in time.
        minuteWheel.setCurrentItem(Calendar.getInstance().get(Calendar.MINUTE));
        minuteWheel.setAdapter(adapter);
    }

    //关闭弹窗
    private void onCancelClick(View view) {
        dismiss();
    }

    //确定按钮
    private void onConfirmClick(View view) {
        // Wheel positions are mapped back through the lists, so with minHour 8, position 13 gives
        // hour 21.
        int hour = hours.get(hourWheel.getCurrentItem());
        int minute = minutes.get(minuteWheel.getCurrentItem());
        String hourText = String.valueOf(hour);
        String minuteText = String.valueOf(minute);
        // Pads single digits: hour 7 and minute 5 become "07:05".
        if (hour < 10) {
            hourText = "0" + hourText;
        }
        if (minute < 10) {
            minuteText = "0" + minuteText;
        }
        listener.onTimeSelected(hourText + ":" + minuteText);
        dismiss();
    }

    private void initHourWheel() {
        hours = new ArrayList<>();
        hourWheel.setTextColorOut(getResources().getColor(R.color.desc));
        hourWheel.setDividerColor(getResources().getColor(R.color.divider_common_color));
        hourWheel.setTextColorCenter(getResources().getColor(R.color.first_title));
        hourWheel.setCyclic(false);

        // With setHourRange(8, 22) the list holds 8..22, fifteen entries, and position 0 is hour
        // 8.
        for (int i = minHour; i <= maxHour; i++) {
            hours.add(i);
        }
        ArrayWheelAdapter<Integer> adapter = new ArrayWheelAdapter<>(hours);
        hourWheel.setAdapter(adapter);

    }

    public void setListener(OnTimeSelectedListener listener) {
        this.listener = listener;

    }


    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.dialog_translucent);
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_remind_time, null);
        builder.setView(view)
                .setCancelable(true);
        hourWheel = view.findViewById(R.id.wheelHour);
        minuteWheel = view.findViewById(R.id.wheelMinute);
        initHourWheel();
        initMinuteWheel();
        TextView tvTitle= view.findViewById(R.id.tv_title);
        TextView tvCancel = view.findViewById(R.id.tv_cancel);
        TextView tvConfirm = view.findViewById(R.id.tv_confirm);
        tvTitle.setText(title);
        tvCancel.setOnClickListener(this::onCancelClick);
        tvConfirm.setOnClickListener(this::onConfirmClick);
        return builder.create();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs each time the dialog starts, so the bottom full-width layout and the wheel
        // positions are applied again on every show.
        Dialog dialog = getDialog();
        if (dialog == null) return;
        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(params);
            window.setGravity(Gravity.BOTTOM);
        }
        // 设置初始选中的时间
        if (time == null || TextUtils.isEmpty(time)) {
            time = "09:00";
        }
        // time must look like "H:M" with numeric parts, or parseInt or the split index throws. For
        // "21:30" with minHour 8, the hour wheel goes to position 13 and the minute wheel to
        // position 30.
        int hour = Integer.parseInt(time.split(":")[0]);
        int minute = Integer.parseInt(time.split(":")[1]);
        hourWheel.setCurrentItem(hour - minHour);
        minuteWheel.setCurrentItem(minute);

    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setHourRange(int minHour, int maxHour) {
        this.minHour = minHour;
        this.maxHour = maxHour;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
