/*
 * Shows one month as a seven-column grid of day cells plus a budget label, with a Calendar field
 * holding the shown month. setData rebuilds the cell list for that month from the caller's
 * records, fills in days that have no record, and pads the first and last weeks so each row starts
 * on Monday. nextMonth and previousMonth move the shown month, report it as "yyyy.MM" text to the
 * time listener, and reset the adapter's highlighted day and day count. setData reads the shown
 * month, so it has to run after a move to lay out the new month. Tapping a day cell highlights it
 * and reports the day, but days after today in the current month are refused.
 */
package com.ralteto.mobile.hhjz.widget.calendar;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.helper.CurrentUser;
import com.ralteto.mobile.hhjz.library.utils.TimeUtils;
import com.ralteto.mobile.hhjz.library.utils.ToastUtils;
import com.ralteto.mobile.hhjz.ui.record.adapter.CalendarAdapter;
import com.ralteto.mobile.hhjz.ui.record.bean.CalendarRecord;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class CalendarView extends FrameLayout {

    /**
     * The shown month; it starts at the current time and is shifted only by nextMonth and
     * previousMonth.
     */
    private Calendar calendar = Calendar.getInstance();
    private CalendarAdapter adapter;
    /**
     * Cell list handed to the adapter; each setData call clears and rebuilds it, and onItemClick
     * indexes it by adapter position.
     */
    private List<CalendarRecord> records = new ArrayList<>();
    private OnItemClickListener itemClickListener;
    /**
     * Day highlighted after a month change: today's day of month in the current month, otherwise
     * 1.
     */
    private int selectedDay;
    private OnBudgetClickListener budgetClickListener;
    private TextView budgetView;
    private OnUpdateTimeListener updateTimeListener;

    public CalendarView(Context context) {
        this(context,null);
    }

    public CalendarView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CalendarView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        //获实例化view
        View view = LayoutInflater.from(context).inflate(R.layout.calendarview_layout, this, true);
        initView(context, view);
    }

    private void initView(Context context, View view) {
        RecyclerView recyclerView = view.findViewById(R.id.rv_calendar);
        // Seven spans make each grid row one week, and setData's leading and trailing padding
        // depends on that width.
        recyclerView.setLayoutManager(new GridLayoutManager(context, 7));
        adapter = new CalendarAdapter();
        // The budget is read from the current user once, when the view is built.
        adapter.setBudget(CurrentUser.getCurrentUser().getBudget());
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener((adapter1, view1, position) -> onItemClick(adapter1, view1, position));
        budgetView = findViewById(R.id.tv_budget);
        budgetView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, the tap does nothing and the label keeps its colours.
                if(budgetClickListener != null){
                    budgetClickListener.onBudgetClick();
                    // After the listener runs, the label switches to a fixed text colour on a
                    // white background.
                    budgetView.setTextColor(Color.parseColor("#ffc654"));
                    budgetView.setBackgroundColor(Color.WHITE);
                }
            }
        });
    }

    private void onItemClick(BaseQuickAdapter adapter1, View view1, int position) {
        // item state 2: a day of the shown month
        if(records.get(position).getItemState() == 2){
            int day = records.get(position).getDay();
            // This only applies while the shown month is the current one. There, a day after
            // today's day of month is refused with a toast.
            if(calendar.get(Calendar.YEAR) == Calendar.getInstance().get(Calendar.YEAR)
                    && calendar.get(Calendar.MONTH) == Calendar.getInstance().get(Calendar.MONTH)
                    && day > Calendar.getInstance().get(Calendar.DAY_OF_MONTH)){
                ToastUtils.show("不能选择未来时间哦！");
                return;
            }
            // The highlight moves and the whole grid redraws before the listener receives the day.
            adapter.setToday(day);
            adapter.notifyDataSetChanged();
            itemClickListener.onDaySelected(day);
        }
    }

    /**
     * 获取下个月
     */
    public void nextMonth(){
        //比较是否超过当前时间
        if(calendar.get(Calendar.YEAR) == Calendar.getInstance().get(Calendar.YEAR)
                && calendar.get(Calendar.MONTH) == Calendar.getInstance().get(Calendar.MONTH)){
            return;
        }
        calendar.add(Calendar.MONTH, 1);
        int year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, hence the +1; March gives 3, which the branch below sends
        // as "yyyy.03".
        int month = calendar.get(Calendar.MONTH) + 1;
        if (month < 10) {
            updateTimeListener.onTimeChanged(year + ".0" + month);
        } else {
            updateTimeListener.onTimeChanged(year + "." + month);
        }
        // Compares the new month with the system clock's year and month; in the current month the
        // highlight goes to today, and in any other month to the 1st.
        if(Integer.parseInt(TimeUtils.formatDate(System.currentTimeMillis(),"yyyy")) == year && Integer.parseInt(TimeUtils.formatDate(System.currentTimeMillis(),"MM")) == month){
            selectedDay = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        }else{
            selectedDay = 1;
        }
        adapter.setToday(selectedDay);
        // getActualMaximum gives the month's real length, for example 29 for February in a leap
        // year and 28 otherwise.
        adapter.setDayCount(calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
    }

    /**
     * 获取上个月
     */
    public void previousMonth(){
        // Unlike nextMonth, this has no bound, so any earlier month can be reached.
        calendar.add(Calendar.MONTH, -1);
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        if (month < 10) {
            updateTimeListener.onTimeChanged(year + ".0" + month);
        } else {
            updateTimeListener.onTimeChanged(year + "." + month);
        }
        if(Integer.parseInt(TimeUtils.formatDate(System.currentTimeMillis(),"yyyy")) == year && Integer.parseInt(TimeUtils.formatDate(System.currentTimeMillis(),"MM")) == month){
            selectedDay = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        }else{
            selectedDay = 1;
        }
        adapter.setToday(selectedDay);
        adapter.setDayCount(calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
    }

    public void setData(List<CalendarRecord> recordList){
        records.clear();
        // Works on a clone so that moving the day of month to find the first and last weekdays
        // leaves the shown month untouched.
        Calendar c = (Calendar)calendar.clone();
        int dayCount = c.getActualMaximum(Calendar.DAY_OF_MONTH);
        c.set(Calendar.DAY_OF_MONTH, 1);
        adapter.setDayCount(dayCount);
        // DAY_OF_WEEK runs from Sunday=1 to Saturday=7. Subtracting one and mapping 0 to 7 gives
        // Monday=1 through Sunday=7. A month starting on Wednesday gets 3 and so 2 leading blanks;
        // one starting on Sunday gets 7 and so 6 blanks.
        int firstDayWeekIndex = c.get(Calendar.DAY_OF_WEEK) - 1;
        if(firstDayWeekIndex == 0){
            firstDayWeekIndex = 7;
        }
        c.set(Calendar.DAY_OF_MONTH, dayCount);
        // The last day uses the same mapping: a month ending on Friday gives 5 and so 2 trailing
        // blanks, and one ending on Sunday gives 7 and none.
        int lastDayWeekIndex = c.get(Calendar.DAY_OF_WEEK) - 1;
        if (lastDayWeekIndex == 0){
            lastDayWeekIndex = 7;
        }
        // item state 1: empty cell before the first day
        for (int i = 0; i < (firstDayWeekIndex - 1); i++) {
            CalendarRecord record = new CalendarRecord();
            record.setItemState(1);
            records.add(record);
        }
        List<Integer> dataDayList = new ArrayList<>();
        // The supplied records themselves are changed and placed in the cell list, and a day that
        // appears twice in recordList yields two cells. The time is the shown month's "yyyy.MM"
        // plus a two-digit day, so day 5 gives ".05" and day 12 gives ".12".
        for(CalendarRecord record:recordList){
            dataDayList.add(record.getDay());
            record.setItemState(2);
            if(record.getDay() < 10){
                record.setTime(TimeUtils.formatDate(calendar.getTimeInMillis(),"yyyy.MM") + ".0" + record.getDay());
            }else{
                record.setTime(TimeUtils.formatDate(calendar.getTimeInMillis(),"yyyy.MM") + "." + record.getDay());
            }
            records.add(record);
        }
        // Days with no supplied record get a new record with the same time format, so every day
        // from 1 to dayCount has a cell.
        for(int i=1;i<=dayCount;i++){
            if(!dataDayList.contains(i)){
                CalendarRecord record = new CalendarRecord();
                if(i < 10){
                    record.setTime(TimeUtils.formatDate(calendar.getTimeInMillis(),"yyyy.MM") + ".0" + i);
                }else{
                    record.setTime(TimeUtils.formatDate(calendar.getTimeInMillis(),"yyyy.MM") + "." + i);
                }
                record.setDay(i);
                record.setItemState(2);
                records.add(record);
            }
        }
        // Supplied records come first and filled-in days after them, so sorting by day puts the
        // day cells in calendar order. The leading blanks stay ahead only if their day value sorts
        // below 1.
        Collections.sort(records, new Comparator<CalendarRecord>() {
            @Override
            public int compare(CalendarRecord o1, CalendarRecord o2) {
                return o1.getDay() - o2.getDay();
            }
        });
        // item state 3: empty cell after the last day
        for (int i = 0; i < 7 - lastDayWeekIndex; i++) {
            CalendarRecord record = new CalendarRecord();
            record.setItemState(3);
            records.add(record);
        }
        // The first fill goes through setNewData, and later fills go through replaceData.
        if(adapter.getData().size() == 0){
            adapter.setNewData(records);
        }else{
            adapter.replaceData(records);
        }
    }

    public void setOnBudgetClickListener(OnBudgetClickListener budgetClickListener){
        this.budgetClickListener = budgetClickListener;
    }

    public interface OnItemClickListener{
        void onDaySelected(int day);
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener){
        this.itemClickListener = itemClickListener;
    }

    public interface OnUpdateTimeListener{
        void onTimeChanged(String time);
    }

    public void setOnUpdateTimeListener(OnUpdateTimeListener updateTimeListener){
        this.updateTimeListener = updateTimeListener;
    }

    public interface OnBudgetClickListener{
        void onBudgetClick();
    }
}
