/*
 * Shows a bottom-anchored dialog with three wheel pickers for year, month and day, and reports the
 * chosen date as a yyyy-MM-dd string. onCreateDialog inflates the layout, binds the views, fills
 * and positions the pickers from the optional preset birthday, and then wires the click and change
 * handlers. Each picker's value is an index into its displayed labels, so every read and write
 * goes through those label arrays. Changing the year or month recomputes how many days the day
 * picker may show. Save strips the label suffixes and hands the date to the listener.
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
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.nex3z.flowlayout2.R;

import java.util.Calendar;

public class SelectBirthdayDialog extends DialogFragment {
    /**
     * First year offered: index 0 of the year picker is this year, and index i stands for
     * startYear + i.
     */
    private final int startYear = 1940;
    @BindView(R.id.tv_cancel)
    TextView tvCancel;
    @BindView(R.id.tv_save)
    TextView tvSave;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.numberPickerYear)
    NumberPicker numberPickerYear;
    @BindView(R.id.numberPickerMonth)
    NumberPicker numberPickerMonth;
    @BindView(R.id.numberPickerDay)
    NumberPicker numberPickerDay;

    Unbinder binder;

    private OnBirthdaySelectListener listener;
    private String title;

    private String birthday;
    /**
     * Replaced in setupPickers before any picker reads it, so this initial size only matters until
     * then.
     */
    private String[] yearValues = new String[83];
    /**
     * Labels for indexes 0 to 11; updateDayRange parses the first two characters of each as the
     * month number.
     */
    private String[] monthValues = new String[]{"01月", "02月", "03月", "04月", "05月", "06月", "07月", "08月", "09月", "10月", "11月", "12月"};

    private void bindListeners() {
        tvCancel.setOnClickListener(this::onCancelClick);
        tvSave.setOnClickListener(this::onSaveClick);
        numberPickerYear.setOnValueChangedListener(this::onYearChanged);
        numberPickerMonth.setOnValueChangedListener(this::onMonthChanged);
    }

    private void onCancelClick(View view) {
        dismiss();
    }

    /**
     * Limits the day picker to the length of the selected month. The year comes from the first
     * four characters of the year label and the month from the first two of the month label. The
     * calendar is cleared so no leftover day or time can shift the month. For example, month index
     * 1 in a leap year gives a 29-day month, so the highest day index becomes 28, and NumberPicker
     * pulls a current value above the new maximum down to it.
     */
    private void updateDayRange() {
        Calendar calendar = Calendar.getInstance();
        int year = Integer.parseInt(yearValues[numberPickerYear.getValue()].substring(0, 4));
        int month = Integer.parseInt(monthValues[numberPickerMonth.getValue()].substring(0, 2));
        calendar.clear();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month - 1);
        int maxDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        numberPickerDay.setMaxValue(maxDay - 1);
    }

    /**
     * Joins the three selected labels with dashes and removes the year, month and day suffix
     * characters, so labels like 1990年, 05月 and 07日 become 1990-05-07. The listener from
     * setOnBirthdaySelectListener is called directly, so it has to be set before the user can
     * press Save.
     */
    private void onSaveClick(View view) {
        StringBuilder builder = new StringBuilder();
        builder.append(numberPickerYear.getDisplayedValues()[numberPickerYear.getValue()])
                .append("-")
                .append(numberPickerMonth.getDisplayedValues()[numberPickerMonth.getValue()])
                .append("-")
                .append(numberPickerDay.getDisplayedValues()[numberPickerDay.getValue()]);
        String bir = builder.toString().replace("年", "").replace("月", "").replace("日", "");
        listener.onSelected(bir);
        dismiss();
    }

    private void initView() {
        // Blocks focus from reaching each picker's inner text field, so values are chosen by
        // scrolling the wheels.
        numberPickerYear.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        numberPickerMonth.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        numberPickerDay.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
    }

    private void onYearChanged(NumberPicker picker, int oldVal, int newVal) {
        updateDayRange();
    }

    private void onMonthChanged(NumberPicker picker, int oldVal, int newVal) {
        updateDayRange();
    }

    /**
     * Fills and positions the three pickers; it needs the bound views, so it runs after
     * ButterKnife.bind.
     */
    private void setupPickers() {
        int year = Calendar.getInstance().get(Calendar.YEAR);
        // Number of year steps: at least 83 past startYear, and more once the current year is
        // further away. If the current year is 90 years past startYear, value is 90 and the array
        // holds 91 labels, the last being the current year.
        int value = Math.max(year - startYear, 83);
        yearValues = new String[value + 1];
        for (int i = 0; i < yearValues.length; i++) {
            int y = startYear + i;
            yearValues[i] = y + "年";
        }
        numberPickerYear.setDisplayedValues(yearValues);
        numberPickerMonth.setDisplayedValues(monthValues);
        // The day labels always hold 31 entries; updateDayRange only lowers the maximum index, so
        // shorter months show a prefix of this array.
        numberPickerDay.setDisplayedValues(new String[]{"01日", "02日", "03日", "04日", "05日", "06日", "07日", "08日", "09日", "10日", "11日", "12日", "13日", "14日", "15日", "16日",
                "17日", "18日", "19日", "20日", "21日", "22日", "23日", "24日", "25日", "26日", "27日", "28日", "29日", "30日", "31日",});
        numberPickerYear.setMinValue(0);
        numberPickerYear.setMaxValue(yearValues.length - 1);
        numberPickerMonth.setMinValue(0);
        numberPickerMonth.setMaxValue(11);
        numberPickerDay.setMinValue(0);
        numberPickerDay.setMaxValue(30);
        // Wrapping is turned off before the values are set, so an out-of-range value such as -1 is
        // clamped to the nearest end instead of wrapping around.
        numberPickerYear.setWrapSelectorWheel(false);
        numberPickerMonth.setWrapSelectorWheel(false);
        numberPickerDay.setWrapSelectorWheel(false);
        int year_str = 0;
        int month_str = 0;
        int day_str = 0;
        // With no preset birthday the pickers start at today's date.
        if (TextUtils.isEmpty(birthday)) {
            year_str = Calendar.getInstance().get(Calendar.YEAR);
            month_str = Calendar.getInstance().get(Calendar.MONTH) + 1;
            day_str = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        } else {
            // The preset must be yyyy-MM-dd, read from fixed positions: 1990-05-07 gives 1990, 5
            // and 7. If parsing fails, the parts read before the failure keep their values and the
            // rest stay 0, which lands the month and day pickers on their first entry.
            try {
                year_str = Integer.parseInt(birthday.substring(0, 4));
                month_str = Integer.parseInt(birthday.substring(5, 7));
                day_str = Integer.parseInt(birthday.substring(8, 10));
            } catch (Exception e) {
            }
        }
        numberPickerMonth.setValue(month_str - 1);
        numberPickerDay.setValue(day_str - 1);
        // Looks up the year label by its text; a year that is not in the list leaves the year
        // picker at index 0, the start year.
        for (int i = 0; i < yearValues.length; i++) {
            if (TextUtils.equals(String.valueOf(year_str + "年"), yearValues[i])) {
                numberPickerYear.setValue(i);
                break;
            }
        }
        // Runs last so that a preset day beyond the chosen month's length, such as 31 in a 30-day
        // month, is pulled back to the last valid day.
        updateDayRange();
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setOnBirthdaySelectListener(OnBirthdaySelectListener listener) {
        this.listener = listener;
    }

    /**
     * Before the dialog's views exist tvTitle is null, so the title is only stored here and
     * onStart applies it.
     */
    public void setTitle(String title) {
        this.title = title;
        if (tvTitle != null) {
            tvTitle.setText(title);
        }
    }

    /**
     * Binding has to come before setupPickers and the listeners, because the picker and text
     * fields are null until ButterKnife.bind fills them. The binder is kept so onDestroyView can
     * clear them.
     */
    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(getActivity(),R.style.dialog_translucent);
        //获取需要显示的布局
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_select_birthday, null);
        builder.setView(view).setCancelable(true);
        AlertDialog f = builder.create();

        binder = ButterKnife.bind(this, view);
        setupPickers();
        initView();
        bindListeners();
        return f;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields; after this tvTitle is null again, which is why setTitle
        // and onStart check it.
        binder.unbind();
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog == null) {
            return;
        }
        Window window = dialog.getWindow();
        if (window != null) {
            // Stretches the dialog window to full width, sizes it to its content and anchors it to
            // the bottom of the screen.
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(params);
            window.setGravity(Gravity.BOTTOM);
        }
        if (tvTitle != null)
            tvTitle.setText(title);
    }

    /**
     * Receives the date as yyyy-MM-dd digits with the label suffixes removed.
     */
    public interface OnBirthdaySelectListener {
        void onSelected(String data);
    }
}
