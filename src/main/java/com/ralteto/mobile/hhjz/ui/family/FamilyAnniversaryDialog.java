/*
 * Shows a bottom-anchored date picker with year, month and day NumberPickers and reports the
 * chosen date as a yyyy-MM-dd string. Each picker's value is an index into an array of display
 * strings that end in a year, month or day suffix character. onCreateDialog inflates and binds the
 * layout, fills the pickers, preselects the stored birthday or today, and then attaches listeners.
 * Changing the year or month recomputes how many days can be selected. setYearOptions and
 * setBirthday are read only in onCreateDialog, so they must be called before the dialog is shown.
 */
package com.ralteto.mobile.hhjz.ui.family;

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

public class FamilyAnniversaryDialog extends DialogFragment {
    @BindView(io.rong.imkit.R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tvCancel)
    TextView tvCancel;
    @BindView(R.id.tvSave)
    TextView tvSave;

    @BindView(R.id.numberPickerYear)
    NumberPicker numberPickerYear;
    @BindView(R.id.numberPickerMonth)
    NumberPicker numberPickerMonth;
    @BindView(R.id.numberPickerDay)
    NumberPicker numberPickerDay;

    Unbinder unbinder;

    private DateConfirmListener listener;

    /**
     * Returning true closes the dialog after Save; returning false keeps it open with the same
     * selection.
     */
    public interface DateConfirmListener {
        boolean confirm(String value);
    }

    /**
     * Only year and month get change listeners, because they alone decide the month length.
     */
    private void bindListeners() {
        tvCancel.setOnClickListener(this::onCancelClicked);
        tvSave.setOnClickListener(this::onSaveClicked);
        numberPickerYear.setOnValueChangedListener((picker, oldVal, newVal) -> onYearChanged(picker, oldVal, newVal));
        numberPickerMonth.setOnValueChangedListener((picker, oldVal, newVal) -> onMonthChanged(picker, oldVal, newVal));
    }

    private void onCancelClicked(View v) {
        dismiss();
    }

    /**
     * Reads the year from the first four characters and the month from the first two characters of
     * the selected display strings, so custom year options must start with a four-digit year.
     */
    private void updateDayRange() {
        Calendar calendar = Calendar.getInstance();
        int y = Integer.parseInt(yearOptions[numberPickerYear.getValue()].substring(0, 4));
        int m = Integer.parseInt(monthOptions[numberPickerMonth.getValue()].substring(0, 2));

        //Get the number of days in this month
        calendar.clear();
        // The clear() above resets every field, so the date becomes day 1 of this year and month,
        // and today's day of month cannot roll it into the next month.
        calendar.set(Calendar.YEAR, y);
        calendar.set(Calendar.MONTH, m - 1);
        int maxValue = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);

        // Values are indices, so a 29-day February gives max index 28. If index 30 was selected,
        // NumberPicker lowers it to the new max.
        numberPickerDay.setMaxValue(maxValue - 1);
    }

    private void onSaveClicked(View v) {
        // The date is built from the displayed strings; for example, "1990年-05月-20日" becomes
        // "1990-05-20" once the suffixes are stripped.
        String date = numberPickerYear.getDisplayedValues()[numberPickerYear.getValue()] + "-" +
                numberPickerMonth.getDisplayedValues()[numberPickerMonth.getValue()] + "-" +
                numberPickerDay.getDisplayedValues()[numberPickerDay.getValue()];
        date = date.replace("年","").replace("月","").replace("日","");
        // With no listener, Save just closes the dialog.
        if (listener == null || listener.confirm(date)) {
            dismiss();
        }
    }

    private String title;

    /**
     * This can be called before the views are bound, because onStart applies the stored title
     * again.
     */
    public void setDialogTitle(String title) {
        this.title = title;
        if (tvTitle != null) {
            tvTitle.setText(title);
        }
    }

    /**
     * Blocking descendant focus keeps each picker's inner text field from taking focus, so values
     * change only by scrolling.
     */
    private void initView() {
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

    private final int minYear = 1940;
    private String[] yearOptions = null;
    /**
     * updateDayRange parses the first two characters of these strings as the month number.
     */
    private String[] monthOptions = new String[]{"01月", "02月", "03月", "04月", "05月", "06月", "07月", "08月", "09月", "10月", "11月", "12月"};

    public void setYearOptions(String[] yearOptions) {
        this.yearOptions = yearOptions;
    }

    private void setupPickers() {
        if (yearOptions == null) {
            int currentYear = Calendar.getInstance().get(Calendar.YEAR);
            // The list has at least 84 entries, running from 1940 to 1940 + 83. Once the current
            // year passes that, the list grows to end at the current year.
            int size = Math.max(currentYear - minYear, 83);
            yearOptions = new String[size + 1];
            for (int i = 0; i < yearOptions.length; i++) {
                yearOptions[i] = minYear + i + "年";
            }
        }
        numberPickerYear.setDisplayedValues(yearOptions);
        numberPickerMonth.setDisplayedValues(monthOptions);

        String[] dayOptions = new String[]{"01日", "02日", "03日", "04日", "05日", "06日", "07日", "08日", "09日", "10日", "11日", "12日", "13日", "14日", "15日", "16日", "17日", "18日", "19日", "20日", "21日", "22日", "23日", "24日", "25日", "26日", "27日", "28日", "29日", "30日", "31日"};
        numberPickerDay.setDisplayedValues(dayOptions);

        //Set the minimum and maximum values, array index
        numberPickerYear.setMinValue(0);
        numberPickerYear.setMaxValue(yearOptions.length - 1);
        numberPickerMonth.setMinValue(0);
        numberPickerMonth.setMaxValue(monthOptions.length - 1);
        numberPickerDay.setMinValue(0);
        numberPickerDay.setMaxValue(dayOptions.length - 1);

        //Set whether to cycle
        numberPickerYear.setWrapSelectorWheel(false);
        numberPickerMonth.setWrapSelectorWheel(false);
        numberPickerDay.setWrapSelectorWheel(false);

        // birthday is parsed by fixed offsets as yyyy-MM-dd, the same shape Save produces. If
        // parsing fails, the fields not yet parsed stay at 0.
        int y = 0, m = 0, d = 0;
        if (TextUtils.isEmpty(birthday)) {
            y = Calendar.getInstance().get(Calendar.YEAR);
            m = Calendar.getInstance().get(Calendar.MONTH) + 1;
            d = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        } else {
            try {
                y = Integer.parseInt(birthday.substring(0, 4));
                m = Integer.parseInt(birthday.substring(5, 7));
                d = Integer.parseInt(birthday.substring(8, 10));
            } catch (Exception e) {}
        }
        numberPickerMonth.setValue(m - 1);
        // The day is set before updateDayRange runs, and updateDayRange then pulls a day of 31
        // back to the month's last day.
        numberPickerDay.setValue(d - 1);

        // If y has no matching option, the year picker is left where it was.
        for (int i = 0; i < yearOptions.length; i++) {
            if (TextUtils.equals(String.valueOf(y + "年"), yearOptions[i])) {
                numberPickerYear.setValue(i);
                break;
            }
        }
        updateDayRange();
    }

    private String birthday;

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setDateConfirmListener(DateConfirmListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.dialog_translucent);
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_select_birthday, null);
        builder.setView(view)
                .setCancelable(true);
        AlertDialog dialog = builder.create();
        // Binding must happen before setupPickers and bindListeners, because both use the bound
        // views.
        unbinder = ButterKnife.bind(this, view);
        setupPickers();
        initView();
        bindListeners();
        return dialog;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls the bound fields, and a second unbind on the same binding throws.
        unbinder.unbind();
    }

    /**
     * Stretches the window to full width at the bottom of the screen and reapplies any title
     * stored through setDialogTitle.
     */
    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog == null) {
            return;
        }
        Window dialogWindow = dialog.getWindow();
        if (dialogWindow != null) {
            //Set the window size
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            dialogWindow.setAttributes(lp);
            dialogWindow.setGravity(Gravity.BOTTOM);
        }
        if (tvTitle != null) {
            tvTitle.setText(title);
        }
    }

}
