/*
 * Lets a staff member edit a working time range shown as two HH:mm texts and save it. editState
 * switches between two modes. In mode 0 the from and end texts are shown, and confirm sends
 * "work_time" as "from-end" through CafeStaffSettingViewModel.putStaffInfo. Tapping either text
 * enters mode 1, which hides the texts and shows an hour wheel and a minute wheel preset to that
 * text's time; confirm then writes the wheel time into the text chosen by pickingFrom, and cancel
 * returns to mode 0. When the view model reports the edit, the dialog posts a StaffInfoEvent
 * carrying the range and dismisses. setInitialRange must be called before the dialog is created.
 */
package com.ralteto.mobile.hhjz.ui.mine.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.contrarywind.view.WheelView;
import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.event.StaffInfoEvent;
import com.ralteto.mobile.hhjz.helper.EventBusHelper;
import com.ralteto.mobile.hhjz.ui.mine.viewmodel.CafeStaffSettingViewModel;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StaffWorkingTimeDialog extends DialogFragment {

    private WheelView hourWheel;
    private WheelView minuteWheel;
    private TextView fromText;
    private TextView endText;
    private TextView titleFromTo;
    private LinearLayout timeSelectLayout;
    /**
     * In both lists the index equals the value (hours 0 to 23, minutes 0 to 59), so a wheel index
     * converts directly to a time field and back.
     */
    private List<Integer> hours;
    private List<Integer> minutes;
    private OnTimeSelectedListener listener;
    private CafeStaffSettingViewModel viewModel;

    /**
     * The range given by the caller, such as "09:00-18:00". The tap handlers also compare it
     * against "全天".
     */
    private String initialRange;
    /**
     * 0 while the from/end texts are shown and 1 while the wheels are shown. The cancel and
     * confirm handlers branch on it.
     */
    private int editState = 0;
    /**
     * 0 when the from text is being edited and 1 when the end text is. setTimeText writes to the
     * matching text.
     */
    private int pickingFrom = 0;
    // 所选时间，格式为 HH:mm
    private String pickedTime;
    private String dialogTitle = "设置在线时间";

    /**
     * Fills the hour list with 0 to 23 and styles the wheel. The starting item taken from the
     * clock is replaced by applyPickedTime whenever a text is tapped.
     */
    private void initHourWheel(){
        this.hours = new ArrayList<>();
        this.hourWheel.setTextColorOut(getResources().getColor(R.color.desc));
        // 分隔线
        this.hourWheel.setDividerColor(getResources().getColor(R.color.divider_common_color));
        // 设置选中项的颜色
        this.hourWheel.setTextColorCenter(getResources().getColor(R.color.first_title));
        // 设置是否循环滑动
        this.hourWheel.setCyclic(false);

        for (int i = 0;i <= 23;i ++){
            this.hours.add(i);
        }
        ArrayWheelAdapter<Integer> page = new ArrayWheelAdapter<>(hours);
        Calendar calendar = Calendar.getInstance();
        this.hourWheel.setCurrentItem(calendar.get(Calendar.HOUR));
        this.hourWheel.setAdapter(page);
    }

    /**
     * Enters mode 1 for the end text. When initialRange is "全天" the wheels open at 23:59;
     * otherwise they open at the end text's current time, so "18:30" opens at 18 and 30. If that
     * time cannot be parsed, the exception is caught, editState falls back to 0 and the texts stay
     * visible, because setPickerVisible(false) is never reached.
     */
    private void onEndClick(View view){
        try {
            editState = 1;
            pickingFrom = 1;
            if (null == initialRange || TextUtils.isEmpty(initialRange)){
                pickedTime = "18:00";
            }
            if (initialRange.equals("全天")){
                pickedTime = "23:59";
            }else{
                pickedTime = endText.getText().toString();
            }
            applyPickedTime();
            setPickerVisible(false);
        }catch (Exception e ){
            editState = 0;

        }
    }

    /**
     * Same as onEndClick, but for the from text, opening at 00:00 when initialRange is "全天".
     */
    private void onFromClick(View view){
        try {
            editState = 1;
            pickingFrom = 0;
            if (null == initialRange || TextUtils.isEmpty(initialRange)){
                pickedTime = "09:00";
            }
            if (initialRange.equals("全天")){
                pickedTime = "00:00";
            }else{
                pickedTime = fromText.getText().toString();
            }
            applyPickedTime();
            setPickerVisible(false);
        }catch (Exception e ){
            editState = 0;

        }
    }

    /**
     * Fills 0 to 59 so that each minute's index and value match.
     */
    private void initMinuteWheel(){
        this.minutes = new ArrayList<>();
        this.minuteWheel.setTextColorOut(getResources().getColor(R.color.desc));
        // 分隔线
        this.minuteWheel.setDividerColor(getResources().getColor(R.color.divider_common_color));
        // 设置选中项的颜色
        this.minuteWheel.setTextColorCenter(getResources().getColor(R.color.first_title));
        // 设置是否循环滑动
        this.minuteWheel.setCyclic(false);

        for (int i = 0;i <= 59;i ++){
            this.minutes.add(i);
        }
        ArrayWheelAdapter<Integer> page = new ArrayWheelAdapter<>(minutes);
        Calendar calendar = Calendar.getInstance();
        this.minuteWheel.setCurrentItem(calendar.get(Calendar.MINUTE));
        this.minuteWheel.setAdapter(page);
    }

    /**
     * Writes the joined "HH:mm" into the from text when pickingFrom is 0, and into the end text
     * otherwise.
     */
    private void setTimeText(String hour,String minute){
        if (pickingFrom == 0){
            fromText.setText(hour + ":" + minute);
        }else{
            endText.setText(hour + ":" + minute);
        }
    }

    /**
     * Splits pickedTime on ':' and moves each wheel to the index equal to its part. A missing
     * minute part or non-numeric text throws, and the tap handlers catch it.
     */
    private void applyPickedTime(){
        int hour = Integer.parseInt(pickedTime.split(":")[0]);
        int minute = Integer.parseInt(pickedTime.split(":")[1]);
        this.hourWheel.setCurrentItem(hour);
        this.minuteWheel.setCurrentItem(minute);
    }

    /**
     * true shows the texts and the from-to title and hides the wheel layout; false does the
     * reverse. Each branch sets both groups, so they are never visible together.
     */
    private void setPickerVisible(boolean state){
        if (state){
            fromText.setVisibility(View.VISIBLE);
            endText.setVisibility(View.VISIBLE);
            titleFromTo.setVisibility(View.VISIBLE);

            timeSelectLayout.setVisibility(View.GONE);
        }else {

            fromText.setVisibility(View.GONE);
            endText.setVisibility(View.GONE);
            titleFromTo.setVisibility(View.GONE);

            timeSelectLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * In mode 0 cancel closes the dialog. In mode 1 it only returns to the texts, leaving them
     * unchanged and discarding the wheel position.
     */
    private void onCancelClick(View view){
        if (editState == 0){
            dismiss();
        }else{
            setPickerVisible(true);
            editState = 0;
        }
    }

    /**
     * In mode 1, reads both wheel values and zero-pads each one below 10; for example, hour 9 and
     * minute 5 give "09:05". It writes the result to the picked text and returns to mode 0.
     */
    private void onConfirmClick(View view){
        if (editState > 0){
            int hour = hours.get(hourWheel.getCurrentItem());
            int minute = minutes.get(minuteWheel.getCurrentItem());
            String hourString = String.valueOf(hour);
            String minuteString = String.valueOf(minute);

            if (hour < 10){
                hourString = "0" + hourString;
            }
            if (minute < 10){
                minuteString = "0" + minuteString;
            }

            this.setTimeText(hourString,minuteString);
            this.setPickerVisible(true);
            editState = 0;
        }else{
            // In mode 0, the request map has the single key "work_time" with a value such as
            // "09:00-18:30". The dialog stays open until the getEditStaffInfo observer fires.
            Map<String,String> params = new HashMap<>();
            params.put("work_time",this.fromText.getText() + "-" + this.endText.getText());
            this.viewModel.putStaffInfo(params);
        }
    }

    public void setListener(OnTimeSelectedListener listener) {
        this.listener = listener;
    }

    public interface OnTimeSelectedListener{
        void onTimeSelected(String time);
    }

    public void setInitialRange(String initialRange) {
        this.initialRange = initialRange;
    }

    public void setDialogTitle(String dialogTitle) {
        this.dialogTitle = dialogTitle;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        this.viewModel = new ViewModelProvider(this).get(CafeStaffSettingViewModel.class);
        // Reads fromText and endText only when a result arrives, so the event carries the texts as
        // they are at that moment, along with the work-time action and -1.
        viewModel.getEditStaffInfo().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                EventBusHelper.postEvent(new StaffInfoEvent(StaffInfoEvent.Type.Action.getWorkTimeType(),-1,fromText.getText() + "-" + endText.getText()));
                dismiss();
            }
        });

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.dialog_translucent);
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View exitView = inflater.inflate(R.layout.dialog_staff_working_time, null);
        builder.setView(exitView)
                .setCancelable(true);

        hourWheel= exitView.findViewById(R.id.wheelHour);
        minuteWheel = exitView.findViewById(R.id.wheelMinute);
        fromText = exitView.findViewById(R.id.tv_from);
        endText = exitView.findViewById(R.id.tv_end);
        titleFromTo = exitView.findViewById(R.id.title_from_to);
        timeSelectLayout = exitView.findViewById(R.id.time_select);
        initHourWheel();
        initMinuteWheel();

        // initialRange must not be null at this point. "09:00-18:00" splits into two parts that
        // fill the from and end texts. A value with no '-', such as "全天", leaves both texts as
        // inflated, and any parts beyond the second are ignored.
        String[] periodArray = initialRange.split("-");
        if (periodArray.length >= 2){
            fromText.setText(periodArray[0]);
            endText.setText(periodArray[1]);
        }

        TextView title = exitView.findViewById(io.rong.imkit.R.id.tv_title);
        TextView btnCancel = exitView.findViewById(R.id.tv_cancel);
        TextView btnConfirm = exitView.findViewById(R.id.tv_confirm);
        title.setText(dialogTitle);
        btnCancel.setOnClickListener(this::onCancelClick);
        btnConfirm.setOnClickListener(this::onConfirmClick);

        fromText.setOnClickListener(this::onFromClick);
        endText.setOnClickListener(this::onEndClick);

        return builder.create();
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog == null){
            return;
        }

        Window window = dialog.getWindow();
        // Full width, content height and bottom gravity. All of this is skipped when the dialog or
        // its window is missing.
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(params);
            window.setGravity(Gravity.BOTTOM);
        }
    }
}
