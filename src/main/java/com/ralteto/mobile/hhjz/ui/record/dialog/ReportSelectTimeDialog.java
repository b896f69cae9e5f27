/*
 * Bottom-anchored dialog fragment for choosing a report period: current week, current month,
 * current year, all time, or a custom start and end date set with three NumberPickers.
 * onCreateDialog inflates the layout, binds the views, then calls initPickers, initView and
 * setupListeners in that order, because the later steps need the bound views and the period
 * strings that initPickers computes. The active mode is stored only as which of the five check
 * ImageViews is visible, and submitSelection reads those visibilities to build the string it hands
 * to the listener. In custom mode, every picker change goes through updateSelectedDate into
 * whichever of the start or end TextViews is selected.
 */
package com.ralteto.mobile.hhjz.ui.record.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.library.utils.TimeUtils;
import com.ralteto.mobile.hhjz.library.utils.ToastUtils;
import com.ralteto.mobile.hhjz.utils.DateUtils2;

import java.util.Calendar;

/**
 * Create with the no-arg constructor and call the setters before show. Title, showAll and
 * selectedTime are read only while onCreateDialog runs, so changing them later does not change the
 * shown views. The listener is read at submit time, so it can be set later.
 */
public class ReportSelectTimeDialog extends DialogFragment {

    /**
     * ButterKnife.bind fills these view fields in onCreateDialog and unbind nulls them in
     * onDestroyView, so they are usable only between those two calls.
     */
    @BindView(io.rong.imkit.R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_cancel)
    TextView tvCancel;
    @BindView(R.id.tv_save)
    TextView tvSave;
    @BindView(R.id.iv_current_week)
    ImageView ivCurrentWeek;
    @BindView(R.id.rl_current_week)
    RelativeLayout rlCurrentWeek;
    @BindView(R.id.iv_current_month)
    ImageView ivCurrentMonth;
    @BindView(R.id.rl_current_month)
    RelativeLayout rlCurrentMonth;
    @BindView(R.id.iv_current_year)
    ImageView ivCurrentYear;
    @BindView(R.id.rl_current_year)
    RelativeLayout rlCurrentYear;
    @BindView(R.id.iv_define)
    ImageView ivDefine;
    @BindView(R.id.rl_define)
    RelativeLayout rlDefine;

    @BindView(R.id.rl_all)
    RelativeLayout rlAll;

    @BindView(R.id.iv_all)
    ImageView ivAll;

    @BindView(R.id.tv_start_time)
    TextView tvStartTime;
    @BindView(R.id.tv_end_time)
    TextView tvEndTime;
    @BindView(R.id.numberPickerYear)
    NumberPicker numberPickerYear;
    @BindView(R.id.numberPickerMonth)
    NumberPicker numberPickerMonth;
    @BindView(R.id.numberPickerDay)
    NumberPicker numberPickerDay;
    Unbinder unbinder;

    /**
     * Picker index i stands for year startYear + i, and initYearItems builds its labels from this
     * value.
     */
    private final int startYear = 2010;


    /**
     * initYearItems replaces this array before the picker uses it, so these literal labels matter
     * only if something reads them before initPickers.
     */
    private String[] yearItems = {"2010年", "2011年", "2012年", "2013年", "2014年", "2015年", "2016年", "2017年", "2018年", "2019年", "2020年", "2021年", "2022年", "2023年"};

    // 月份的显示数据
    private String[] monthItems = {
            "01月", "02月", "03月", "04月", "05月", "06月",
            "07月", "08月", "09月", "10月", "11月", "12月"
    };


    /**
     * Called in submitSelection with no null check, so a listener must be set before Save is
     * tapped.
     */
    private OnTimeSelectListener listener;

    /**
     * Preselection from the caller. When it is empty, initPickers puts the pickers on today and
     * leaves the check marks as the layout declares them.
     */
    private String selectedTime = "";

    private String title = "统计时间";

    /**
     * The week and year strings are computed in initPickers, compared with selectedTime to restore
     * a preselected mode, and returned by submitSelection. For 2024 the year string is
     * "2024.01.01-2024.12.31".
     */
    private String currentWeekRange;
    private String currentYearRange;
    

    /**
     * Holds only the year and the zero-padded month, not a from-to range. March 2024 gives
     * "2024.03", so a preselected month must be passed in exactly that form to match.
     */
    private String currentMonthRange;
    /**
     * initView reads this to show or hide the all-time row, so it must be set before the dialog is
     * created.
     */
    private boolean showAll = false;


    public ReportSelectTimeDialog() {
    }

    public void setListener(OnTimeSelectListener listener) {
        this.listener = listener;
    }

    public void setShowAll(boolean showAll) {
        this.showAll = showAll;
    }

    // 可以外部设置选中的时间  格式 如下 2021.10.01-2021.10.31
    public void setSelectedTime(String selectedTime) {
        this.selectedTime = selectedTime;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Single output of the dialog: one of the strings built in submitSelection.
     */
    public interface OnTimeSelectListener {
        void onTimeSelected(String selectedTime);
    }

    /**
     * 设置 NumberPicker 的可选状态
     *
     * @param enabled 是否启用 NumberPicker
     */
    private void setPickersEnabled(boolean enabled) {
        numberPickerYear.setEnabled(enabled);
        numberPickerMonth.setEnabled(enabled);
        numberPickerDay.setEnabled(enabled);
    }


    /**
     * Puts the pickers on today's date, computes the current week, month and year strings, and
     * restores the mode from selectedTime. Each picker value is an index into its displayed array,
     * not the year, month or day number itself.
     */
    private void initPickers() {
        // Calendar.MONTH is zero-based, so month runs 0 to 11 and matches the month picker index
        // directly. DATE is 1-based, so the day index is day - 1.
        int year = Calendar.getInstance().get(Calendar.YEAR);
        int month = Calendar.getInstance().get(Calendar.MONTH);
        int day = Calendar.getInstance().get(Calendar.DATE);

        // Must run before setDisplayedValues so the year picker gets a list that reaches the
        // current year.
        initYearItems();
        numberPickerYear.setDisplayedValues(yearItems);
        numberPickerMonth.setDisplayedValues(monthItems);
        // 设置天数字符串
        String[] dayItems = new String[]{"01日", "02日", "03日", "04日", "05日", "06日",
                "07日", "08日", "09日", "10日", "11日", "12日",
                "13日", "14日", "15日", "16日", "17日", "18日",
                "19日", "20日", "21日", "22日", "23日", "24日",
                "25日", "26日", "27日", "28日", "29日", "30日",
                "31日"};
        numberPickerDay.setDisplayedValues(dayItems);


        // The day picker starts with all 31 entries. Only updateSelectedDate, selectStartTime and
        // selectEndTime trim it to the real length of the shown month.
        numberPickerYear.setMinValue(0);
        numberPickerYear.setMaxValue(yearItems.length - 1);

        numberPickerMonth.setMinValue(0);
        numberPickerMonth.setMaxValue(11);

        numberPickerDay.setMinValue(0);
        numberPickerDay.setMaxValue(30);


        numberPickerMonth.setValue(month);
        numberPickerDay.setValue(day - 1);

        // Finds today's year by matching its label. initYearItems always extends to the current
        // year, so a match exists as long as the current year is not before startYear.
        for (int i = 0; i < yearItems.length; i++) {
            if (TextUtils.equals(year + "年", yearItems[i])) {
                numberPickerYear.setValue(i);
                break;
            }
        }

        Calendar instance = Calendar.getInstance();
        instance.clear();
        instance.set(Calendar.YEAR, year);
        instance.set(Calendar.MONTH, month);
        // Example for 2024: the year string is "2024.01.01-2024.12.31", month index 2 gives
        // "2024.03" and month index 10 gives "2024.11".
        currentYearRange = year + ".01.01" + "-" + year + ".12.31";
        // month is zero-based, so month < 9 covers displayed months 1 to 9, which need a leading
        // zero.
        if (month < 9) {
            currentMonthRange = year + ".0" + (month + 1);
        } else {
            currentMonthRange = year + "." + (month + 1);
        }
        // DateUtils2 supplies the week bounds, and they are formatted as yyyy.MM.dd, so a
        // preselected week must use the same dotted form to match.
        currentWeekRange = TimeUtils.formatDate(DateUtils2.getWeekStartTime(), "yyyy.MM.dd") + "-" + TimeUtils.formatDate(DateUtils2.getWeekEndTime(), "yyyy.MM.dd");


        // With no preselection, stop here.
        if (TextUtils.isEmpty(selectedTime)) {
            return;
        }
        // Restores the mode by exact string comparison. A value that matches none of the four
        // fixed strings is treated as a custom range.
        if (TextUtils.equals(currentYearRange, selectedTime)) {
            ivCurrentWeek.setVisibility(View.GONE);
            ivCurrentMonth.setVisibility(View.GONE);
            ivCurrentYear.setVisibility(View.VISIBLE);
            ivDefine.setVisibility(View.GONE);
            ivAll.setVisibility(View.GONE);
            setPickersEnabled(false);
        } else if (TextUtils.equals(currentMonthRange, selectedTime)) {
            ivCurrentWeek.setVisibility(View.GONE);
            ivCurrentMonth.setVisibility(View.VISIBLE);
            ivCurrentYear.setVisibility(View.GONE);
            ivDefine.setVisibility(View.GONE);
            ivAll.setVisibility(View.GONE);
            setPickersEnabled(false);
        } else if (TextUtils.equals(currentWeekRange, selectedTime)) {
            ivCurrentWeek.setVisibility(View.VISIBLE);
            ivCurrentMonth.setVisibility(View.GONE);
            ivCurrentYear.setVisibility(View.GONE);
            ivDefine.setVisibility(View.GONE);
            ivAll.setVisibility(View.GONE);
            setPickersEnabled(false);
        } else if (TextUtils.equals("所有时间", selectedTime)) {
            ivCurrentWeek.setVisibility(View.GONE);
            ivCurrentMonth.setVisibility(View.GONE);
            ivCurrentYear.setVisibility(View.GONE);
            ivDefine.setVisibility(View.GONE);
            ivAll.setVisibility(View.VISIBLE);
            setPickersEnabled(false);
        } else {
            ivCurrentWeek.setVisibility(View.GONE);
            ivCurrentMonth.setVisibility(View.GONE);
            ivCurrentYear.setVisibility(View.GONE);
            ivDefine.setVisibility(View.VISIBLE);
            ivAll.setVisibility(View.GONE);
            setPickersEnabled(true);
            // A custom value such as "2021.10.01-2021.10.31" is split at the hyphen. Each side
            // becomes "2021-10-01" style text for the two fields, and only the start date is
            // pushed into the pickers.
            if (selectedTime.contains("-") && selectedTime.split("-").length > 1) {
                String startTime = selectedTime.split("-")[0].replace(".", "-");
                String endTime = selectedTime.split("-")[1].replace(".", "-");
                tvStartTime.setText(startTime);
                tvEndTime.setText(endTime);
                applyDateRange(startTime);
            }
        }

    }


    /**
     * Wires up the mode rows, Save, Cancel, the two date fields and the three pickers. Each mode
     * handler shows its own check mark and hides the other four, which is the state
     * submitSelection later reads. Only custom mode enables the pickers.
     */
    private void setupListeners() {
        tvCancel.setOnClickListener(this::onCancelClick);
        rlCurrentYear.setOnClickListener(this::selectCurrentYear);
        rlCurrentMonth.setOnClickListener(this::selectCurrentMonth);
        rlCurrentWeek.setOnClickListener(this::selectCurrentWeek);
        // Inline handler that does what the other mode handlers do: it marks only ivAll and locks
        // the pickers.
        rlAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ivCurrentWeek.setVisibility(View.GONE);
                ivCurrentMonth.setVisibility(View.GONE);
                ivCurrentYear.setVisibility(View.GONE);
                ivDefine.setVisibility(View.GONE);
                ivAll.setVisibility(View.VISIBLE);
                setPickersEnabled(false);
            }
        });
        rlDefine.setOnClickListener(this::selectCustom);
        tvSave.setOnClickListener(this::onSaveClick);
        tvStartTime.setOnClickListener(this::selectStartTime);
        tvEndTime.setOnClickListener(this::selectEndTime);

        // 注册选择监听

        numberPickerYear.setOnValueChangedListener(this::onYearChanged);
        // All three pickers go through updateSelectedDate, which rewrites the selected date field.
        numberPickerMonth.setOnValueChangedListener(this::onMonthChanged);
        numberPickerDay.setOnValueChangedListener(this::onDayChanged);

    }

    /**
     * Only works in custom mode. It makes the end field the target of picker changes (via
     * isSelected). It moves the pickers to the end date, then fits the day range to its month.
     */
    private void selectEndTime(View view) {
        if (ivDefine.getVisibility() == View.VISIBLE) {
            tvEndTime.setTextColor(getResources().getColor(R.color.normal_yellow));
            tvEndTime.setSelected(true);
            tvStartTime.setTextColor(getResources().getColor(R.color.desc));
            tvStartTime.setSelected(false);
            // Widens the day picker to 31 entries before applyDateRange, so a stored day such as
            // 31 can be set even when the previous month was shorter. The real month length is
            // applied just below.
            numberPickerDay.setMaxValue(30);
            applyDateRange(tvEndTime.getText().toString());
            int year = Integer.parseInt(numberPickerYear.getDisplayedValues()[numberPickerYear.getValue()].substring(0, 4));
            int month = Integer.parseInt(numberPickerMonth.getDisplayedValues()[numberPickerMonth.getValue()].substring(0, 2));
            Calendar instance = Calendar.getInstance();
            instance.clear();
            instance.set(Calendar.YEAR, year);
            instance.set(Calendar.MONTH, month - 1);
            int maxDate = instance.getActualMaximum(Calendar.DATE);
            numberPickerDay.setMaxValue(maxDate - 1);
        }
    }

    /**
     * Marks only the current-month row. submitSelection then returns currentMonthRange.
     */
    private void selectCurrentMonth(View view) {
        ivCurrentWeek.setVisibility(View.GONE);
        ivCurrentMonth.setVisibility(View.VISIBLE);
        ivCurrentYear.setVisibility(View.GONE);
        ivDefine.setVisibility(View.GONE);
        ivAll.setVisibility(View.GONE);
        setPickersEnabled(false);
    }

    // 从起始年份起，至少 15 年
    private void initYearItems() {
        int currentYear = Calendar.getInstance().get(Calendar.YEAR);

        // In 2024 itemCount is max(14, 14) = 14, which gives 15 labels from 2010 to 2024. In 2030
        // it is 20, which gives 2010 to 2030. The +1 on the array size includes the current year
        // itself.
        int itemCount = Math.max(currentYear - startYear, 14);
        yearItems = new String[itemCount + 1];
        for (int i = 0; i < yearItems.length; i++) {
            int year = startYear + i;
            yearItems[i] = year + "年";
        }
    }

    /**
     * Marks only the current-week row. The submitted value is the week computed when the dialog
     * was built, not recomputed at save time.
     */
    private void selectCurrentWeek(View view) {
        ivCurrentWeek.setVisibility(View.VISIBLE);
        ivCurrentMonth.setVisibility(View.GONE);
        ivCurrentYear.setVisibility(View.GONE);
        ivDefine.setVisibility(View.GONE);
        ivAll.setVisibility(View.GONE);
        setPickersEnabled(false);
    }

    /**
     * Enables the pickers but leaves the date fields' text as it is. submitSelection still
     * requires an end date before it accepts the selection.
     */
    private void selectCustom(View view) {
        ivCurrentWeek.setVisibility(View.GONE);
        ivCurrentMonth.setVisibility(View.GONE);
        ivCurrentYear.setVisibility(View.GONE);
        ivDefine.setVisibility(View.VISIBLE);
        ivAll.setVisibility(View.GONE);
        setPickersEnabled(true);
    }

    private void onSaveClick(View v) {
        submitSelection();
    }

    private void onCancelClick(View v) {
        dismiss();
    }

    /**
     * Runs after initPickers. Makes the start field the first target of picker changes, sets the
     * title, and fills the start field with today's date while it still shows its layout
     * placeholder.
     */
    private void initView() {
        tvStartTime.setSelected(true);
        tvTitle.setText(title);
        String text = tvStartTime.getText().toString();
        // The placeholder is detected by its literal text. It is still present only when
        // initPickers did not fill the field from a custom preselection.
        if (TextUtils.equals("开始时间", text)) {
            tvStartTime.setText(DateUtils2.formatDateFromSeconds(System.currentTimeMillis() / 1000));
            setPickersEnabled(false);
        }
        // 设置 NumberPicker 为只读模式
        numberPickerYear.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        // Blocking descendant focus keeps the pickers' inner text fields from taking focus, so
        // values change by scrolling rather than typing.
        numberPickerMonth.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        numberPickerDay.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        // The all-time row appears only when the caller enabled it with setShowAll before
        // creation.
        if (showAll) {
            rlAll.setVisibility(View.VISIBLE);
        } else {
            rlAll.setVisibility(View.GONE);
        }
    }


    // 当年份值变化时更新日期
    private void onYearChanged(NumberPicker picker, int oldVal, int newVal) {
        updateSelectedDate();
    }

    // 当月份值变化时更新日期
    private void onMonthChanged(NumberPicker picker, int oldVal, int newVal) {

        updateSelectedDate();
    }

    /**
     * Moves the pickers to a hyphenated date such as "2021-10-05". The labels "2021年" and "10月"
     * are matched by text, and the day picker is set to 5 - 1 = 4. A string with no hyphen leaves
     * the pickers unchanged. The month part must be two digits to match a monthItems label, or the
     * month picker stays where it was.
     */
    private void applyDateRange(String dateRange) {
        if (!dateRange.contains("-")) return;
        String[] split = dateRange.split("-");
        if (split.length < 2) return;
        String selectedFormatDateStartDate = split[0].trim();
        String selectedFormatDateStartMonth = dateRange.split("-")[1];
        String selectedFormatDateStartDay = dateRange.split("-")[2];
        for (int i = 0; i < yearItems.length; i++) {
            if (TextUtils.equals(selectedFormatDateStartDate + "年", yearItems[i])) {
                numberPickerYear.setValue(i);
                break;
            }
        }

        for (int i = 0; i < monthItems.length; i++) {
            if (TextUtils.equals(selectedFormatDateStartMonth + "月", monthItems[i])) {
                numberPickerMonth.setValue(i);
                break;
            }
        }
        int i = Integer.parseInt(selectedFormatDateStartDay.trim());
        numberPickerDay.setValue(i - 1);
    }


    /**
     * Marks only the current-year row. submitSelection then returns currentYearRange.
     */
    private void selectCurrentYear(View view) {
        ivCurrentWeek.setVisibility(View.GONE);
        ivCurrentMonth.setVisibility(View.GONE);
        ivCurrentYear.setVisibility(View.VISIBLE);
        ivDefine.setVisibility(View.GONE);
        ivAll.setVisibility(View.GONE);
        setPickersEnabled(false);
    }


    // 提交选择
    private void submitSelection() {
        // Builds the output from whichever check mark is visible, testing year, month, week and
        // all in that order. If none of those is visible, the custom range is checked and used. A
        // custom result looks like "2021.10.01 - 2021.10.31", with spaces around the hyphen,
        // unlike the fixed strings.
        String selectedFormatDate = "";
        if (ivCurrentYear.getVisibility() == View.VISIBLE) {
            // The year and month strings contain no 年, 月 or 日 characters, so these replacements
            // return them as computed.
            selectedFormatDate = currentYearRange.replace("年", "").replace("月", "").replace("日", "");
        } else if (ivCurrentMonth.getVisibility() == View.VISIBLE) {
            selectedFormatDate = currentMonthRange.replace("年", "").replace("月", "").replace("日", "");
        } else if (ivCurrentWeek.getVisibility() == View.VISIBLE) {
            selectedFormatDate = currentWeekRange;
        } else if (ivAll.getVisibility() == View.VISIBLE) {
            selectedFormatDate = "所有时间";
        } else {
            String s = tvEndTime.getText().toString();
            // The end field keeps its layout placeholder until a date is picked for it, so the
            // check compares against that literal text.
            if (TextUtils.equals("结束时间", s)) {
                ToastUtils.showToast("请先选择结束时间");
                return;
            }
            // Both fields hold yyyy-MM-dd text and are parsed with TimeUtils.datePattern. A start
            // equal to the end is accepted.
            if (TimeUtils.parseDate(tvStartTime.getText().toString(), TimeUtils.datePattern) > TimeUtils.parseDate(tvEndTime.getText().toString(), TimeUtils.datePattern)) {
                ToastUtils.showToast("开始时间不可以大于结束时间");
                return;
            }
            selectedFormatDate = tvStartTime.getText().toString().replace("-", ".") + " - " + tvEndTime.getText().toString().replace("-", ".");
        }
        // dismiss runs only after a selection passes the checks, so a failed check shows a toast
        // and keeps the dialog open.
        listener.onTimeSelected(selectedFormatDate);
        dismiss();
    }

    /**
     * Does for the start field what selectEndTime does for the end field: marks it selected so
     * picker changes go to it, widens the day picker before moving the pickers to its date, then
     * trims the day picker to that month's length.
     */
    private void selectStartTime(View view) {
        if (ivDefine.getVisibility() == View.VISIBLE) {
            tvStartTime.setTextColor(getResources().getColor(R.color.normal_yellow));
            tvStartTime.setSelected(true);
            tvEndTime.setTextColor(getResources().getColor(R.color.desc));
            tvEndTime.setSelected(false);
            numberPickerDay.setMaxValue(30);
            applyDateRange(tvStartTime.getText().toString());
            int year = Integer.parseInt(numberPickerYear.getDisplayedValues()[numberPickerYear.getValue()].substring(0, 4));
            int month = Integer.parseInt(numberPickerMonth.getDisplayedValues()[numberPickerMonth.getValue()].substring(0, 2));
            Calendar instance = Calendar.getInstance();
            instance.clear();
            instance.set(Calendar.YEAR, year);
            instance.set(Calendar.MONTH, month - 1);
            int maxDate = instance.getActualMaximum(Calendar.DATE);
            numberPickerDay.setMaxValue(maxDate - 1);
        }
    }

    /**
     * Reads the year and month back from the first four and first two characters of the displayed
     * labels and caps the day picker at the month's length. It then writes yyyy-MM-dd into the
     * selected field. Example: 2024 and 02 give getActualMaximum 29, so the max index is 28. A day
     * index of 30 is pulled down to 28 and the text becomes "2024-02-29".
     */
    private void updateSelectedDate() {
        int year = Integer.parseInt(numberPickerYear.getDisplayedValues()[numberPickerYear.getValue()].substring(0, 4));
        int month = Integer.parseInt(numberPickerMonth.getDisplayedValues()[numberPickerMonth.getValue()].substring(0, 2));
        Calendar instance = Calendar.getInstance();
        instance.clear();
        instance.set(Calendar.YEAR, year);
        // The label's month is 1-based and Calendar's is zero-based, hence month - 1.
        instance.set(Calendar.MONTH, month - 1);
        int maxDate = instance.getActualMaximum(Calendar.DATE);
        numberPickerDay.setMaxValue(maxDate - 1);
        // 读取日期需在限制最大天数之后，避免出现如 02-31 的日期
        int day = Integer.parseInt(numberPickerDay.getDisplayedValues()[numberPickerDay.getValue()].substring(0, 2));
        StringBuilder selectedDateBuilder = new StringBuilder();
        selectedDateBuilder.append(year).append("-");
        // Zero-padding keeps the yyyy-MM-dd form that applyDateRange and TimeUtils.parseDate read
        // back.
        if (month < 10) {
            selectedDateBuilder.append("0");
        }
        selectedDateBuilder.append(month).append("-");
        if (day < 10) {
            selectedDateBuilder.append("0");
        }
        selectedDateBuilder.append(day);
        // initView selects tvStartTime by default. Otherwise the end field gets the date.
        if (tvStartTime.isSelected()) {
            tvStartTime.setText(selectedDateBuilder.toString());
        } else {
            tvEndTime.setText(selectedDateBuilder.toString());
        }
    }

    private void onDayChanged(NumberPicker picker, int oldVal, int newVal) {
        updateSelectedDate();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Inflates with a null parent because the AlertDialog holds the view. Binding happens
        // before initPickers, initView and setupListeners because all three use the bound views.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.dialog_translucent);
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_report_select_time, null);
        builder.setView(view).setCancelable(true);
        AlertDialog dialog = builder.create();
        unbinder = ButterKnife.bind(this, view);
        initPickers();
        initView();
        setupListeners();
        return dialog;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound views. The binding throws if unbind is called a second time.
        unbinder.unbind();
    }

    /**
     * Window attributes are applied here, once the dialog window exists: full width, wrapped
     * height, pinned to the bottom.
     */
    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog == null) {
            return;
        }
        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(params);
            window.setGravity(Gravity.BOTTOM);
        }

    }

    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            manager.beginTransaction().remove(this).commit();
            super.show(manager, tag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int show(FragmentTransaction transaction, String tag) {
        try {
            transaction.remove(this);
            return super.show(transaction, tag);
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

}
