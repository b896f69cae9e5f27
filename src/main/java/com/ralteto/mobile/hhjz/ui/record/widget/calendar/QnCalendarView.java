/*
 * Month calendar with a header showing the year and month and arrow buttons to step by year or
 * month. The constructor inflates the layout, reads styling attributes, builds the views,
 * configures the calendar and binds listeners, in that order because each step uses fields set by
 * the one before. The year and month labels double as state: year steps parse them to find the
 * target month, while swipes update them from the calendar's scroll callback. Taps on days not
 * later than now go to an optional listener; later days only show a toast.
 */
package com.ralteto.mobile.hhjz.ui.record.widget.calendar;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.github.sundeepk.compactcalendarview.CompactCalendarView;
import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.library.utils.LogUtils;
import com.ralteto.mobile.hhjz.library.utils.ToastUtils;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 日历控件
 */
public class QnCalendarView extends LinearLayout {
    private Context context;
    private CompactCalendarView calendarView;
    private TextView yearText;
    private TextView monthText;
    private ImageView yearPrevButton;
    private ImageView yearNextButton;
    private ImageView monthPrevButton;
    private ImageView monthNextButton;
    private OnDateSelectedListener dateSelectedListener;

    // 高度
    private int headerHeight;
    // 背景色
    private int backgroundColor;

    // 是否是首页模式
    private boolean isHomeStyle = true;

    // 线颜色
    private int lineColor;
    // 定义year view区域的颜色
    private int yearViewColor;
    // year字体颜色
    private int yearTextColor;
    // month字体颜色
    private int monthTextColor;
    // week字体颜色
    private int weekTextColor;
    // 左右箭头的颜色
    private int arrowTint;

    public QnCalendarView(Context context) {
        this(context, null);
    }

    public QnCalendarView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QnCalendarView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        View.inflate(context, R.layout.widget_qn_calendar, this);
        // Attributes are read before initViews because it applies the colors and picks the
        // calendar layout from isHomeStyle; initCalendar and bindListeners need the calendar view
        // that initViews creates.
        readAttributes(attrs);
        initViews();
        initCalendar();
        bindListeners();
    }

    private void initCalendar() {

        Calendar calendar = Calendar.getInstance();
        // Calendar.MONTH counts from 0, hence the +1 for the label; March gives 2 and shows as 3月.
        yearText.setText(String.valueOf(calendar.get(Calendar.YEAR)));
        monthText.setText(String.format(Locale.getDefault(), "%d月", calendar.get(Calendar.MONTH) + 1));


        // The calendar starts on the current month, matching the labels set just above.
        calendarView.setCurrentDate(new Date());
        // 一周的第一天是周一
        calendarView.setFirstDayOfWeek(Calendar.MONDAY);

        // 设置使用中文日历
        calendarView.setLocale(TimeZone.getDefault(), Locale.CHINESE);

        // 使用简短的名称
        calendarView.setUseThreeLetterAbbreviation(true);
        // Scrolling to another month does not select its first day.
        calendarView.shouldSelectFirstDayOfMonthOnScroll(false);
        // 不绘制星期标题
        calendarView.setShouldDrawDaysHeader(false);
    }

    private void bindListeners() {
        // 在日期被点击或月份滚动时得到通知。
        calendarView.setListener(new CompactCalendarView.CompactCalendarViewListener() {
            @SuppressLint("DefaultLocale")
            @Override
            public void onMonthScroll(Date firstDayOfNewMonth) {
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(firstDayOfNewMonth);
                // Labels follow the calendar after each swipe, which keeps them valid for the year
                // buttons that parse them.
                yearText.setText(String.valueOf(calendar.get(Calendar.YEAR)));
                monthText.setText(String.format("%d月", calendar.get(Calendar.MONTH) + 1));

                LogUtils.logDebug("QnCalendarView", "Month was scrolled to: " + firstDayOfNewMonth);
            }

            @Override
            public void onDayClick(Date dateClicked) {
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(dateClicked);
                // Rejects a clicked day whose time is later than now; the listener is not called
                // in that case.
                if (calendar.getTimeInMillis() > System.currentTimeMillis()) {
                    ToastUtils.show("不能选择未来的时间哦");
                    return;
                }
                if (dateSelectedListener != null) {
                    // The calendar passed on is set to the clicked date, and the second argument
                    // is always true.
                    dateSelectedListener.onDateSelected(calendar, true);
                }
                LogUtils.logDebug("QnCalendarView", "Day was clicked: " + dateClicked);
            }
        });

        yearPrevButton.setOnClickListener(v -> onPrevYearClick(v));
        yearNextButton.setOnClickListener(v -> onNextYearClick(v));
        monthPrevButton.setOnClickListener(v -> onPrevMonthClick(v));
        monthNextButton.setOnClickListener(v -> onNextMonthClick(v));
    }

    private void initViews() {

        RelativeLayout rootLayout = findViewById(R.id.rl_root);
        FrameLayout container = findViewById(R.id.fl_container);
        LinearLayout weekView = findViewById(R.id.week_view);
        View lineTop = findViewById(R.id.line_top);
        View lineBottom = findViewById(R.id.line_bottom);
        RelativeLayout yearView = findViewById(R.id.year_view);
        yearText = findViewById(R.id.tv_year);
        monthText = findViewById(R.id.tv_month);
        yearPrevButton = findViewById(R.id.year_pre);
        yearNextButton = findViewById(R.id.year_next);
        monthPrevButton = findViewById(R.id.month_pre);
        monthNextButton = findViewById(R.id.month_next);

        rootLayout.setBackgroundColor(backgroundColor);
        // -1 means no height was given in XML, leaving the layout's own height.
        if (headerHeight != -1) {
            ViewGroup.LayoutParams params = rootLayout.getLayoutParams();
            params.height = headerHeight;
            rootLayout.setLayoutParams(params);
        }

        // The style flag picks one of two calendar layouts; the result is inflated without a
        // parent and placed in the container after clearing it.
        if (isHomeStyle) {
            calendarView = (CompactCalendarView) View.inflate(context, R.layout.layout_home_record_calendar_view, null);
        } else {
            calendarView = (CompactCalendarView) View.inflate(context, R.layout.layout_contact_record_calendar_view, null);
        }
        container.removeAllViews();
        container.addView(calendarView);

        lineTop.setBackgroundColor(lineColor);
        lineBottom.setBackgroundColor(lineColor);
        yearView.setBackgroundColor(yearViewColor);
        yearText.setTextColor(yearTextColor);
        monthText.setTextColor(monthTextColor);

        // Only TextView children of the week row are recolored; other children keep their look.
        for (int i = 0; i < weekView.getChildCount(); i++) {
            View childView = weekView.getChildAt(i);
            if (childView instanceof TextView) {
                ((TextView) childView).setTextColor(weekTextColor);
            }
        }

        Drawable pre = ContextCompat.getDrawable(context, R.drawable.date_left);
        Drawable next = ContextCompat.getDrawable(context, R.drawable.date_right);
        // Each arrow drawable is tinted once and the same instance is shared by the year and month
        // buttons.
        Drawable preDrawable = tintDrawable(pre, arrowTint);
        Drawable nextDrawable = tintDrawable(next, arrowTint);
        yearPrevButton.setImageDrawable(preDrawable);
        yearNextButton.setImageDrawable(nextDrawable);
        monthPrevButton.setImageDrawable(preDrawable);
        monthNextButton.setImageDrawable(nextDrawable);
    }

    // 上一年
    private void onPrevYearClick(View view) {
        String yearStr = yearText.getText().toString();
        String monthStr = monthText.getText().toString();
        String monthNum = monthStr.replace("月", "");

        Calendar calendar = Calendar.getInstance();
        // Time of day comes from now, the day of month is 1, and the year and month come from the
        // labels. Integer.valueOf throws if the year label or the month without 月 is not a plain
        // number.
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.YEAR, Integer.valueOf(yearStr) - 1);
        calendar.set(Calendar.MONTH, Integer.valueOf(monthNum) - 1);
        Date targetDate = calendar.getTime();
        // The calendar jumps to day 1 of the same month one year back, so labels Y and 3月 lead to
        // the first of March of year Y-1.
        calendarView.setCurrentDate(targetDate);
        // The year label is set from the parsed number, not read back from the calendar, and the
        // month label stays unchanged.
        yearText.setText(String.valueOf(Integer.valueOf(yearStr) - 1));
        monthText.setText(monthStr);
    }

    // 下一年
    private void onNextYearClick(View view) {
        String yearStr = yearText.getText().toString();
        String monthStr = monthText.getText().toString();
        String monthNum = monthStr.replace("月", "");

        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        // Mirrors the previous-year step with the year raised by one, so labels Y and 12月 lead to
        // the first of December of Y+1.
        calendar.set(Calendar.YEAR, Integer.valueOf(yearStr) + 1);
        calendar.set(Calendar.MONTH, Integer.valueOf(monthNum) - 1);
        Date targetDate = calendar.getTime();
        calendarView.setCurrentDate(targetDate);
        yearText.setText(String.valueOf(Integer.valueOf(yearStr) + 1));
        monthText.setText(monthStr);
    }

    // 上一月
    private void onPrevMonthClick(View view) {
        // Labels are not changed here; they change only if the calendar reports the scroll through
        // onMonthScroll.
        calendarView.scrollLeft();
    }

    // 下一月
    private void onNextMonthClick(View view) {
        calendarView.scrollRight();
    }

    private void readAttributes(AttributeSet attributeSet) {
        // Attributes are read by index into the styleable array, each with a default when absent.
        TypedArray typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.QnCalendarView);
        // getDimension gives pixels; the -1 default marks a missing attribute for initViews.
        headerHeight = (int) typedArray.getDimension(4, -1.0F);
        backgroundColor = typedArray.getColor(3, ContextCompat.getColor(context, R.color.dialog_record_bg));
        // Defaults to the home layout when the attribute is absent.
        isHomeStyle = typedArray.getBoolean(5, true);
        lineColor = typedArray.getColor(1, ContextCompat.getColor(context, R.color.dialog_record_line));
        yearViewColor = typedArray.getColor(0, Color.parseColor("#3c4361"));
        yearTextColor = typedArray.getColor(7, ContextCompat.getColor(context, R.color.white));
        monthTextColor = typedArray.getColor(2, ContextCompat.getColor(context, R.color.dialog_record_month));
        weekTextColor = typedArray.getColor(6, Color.parseColor("#565c7a"));
        arrowTint = typedArray.getColor(8, ContextCompat.getColor(context, R.color.white));
        typedArray.recycle();
    }

    private Drawable tintDrawable(Drawable drawable, int color) {
        // A missing resource yields null, which is passed on unchanged to the image buttons.
        if (drawable == null) {
            return null;
        }
        // mutate gives this drawable its own state, so tinting does not change other drawables
        // loaded from the same resource.
        drawable = drawable.mutate();
        Drawable wrappedDrawable = DrawableCompat.wrap(drawable);
        DrawableCompat.setTint(wrappedDrawable, color);
        // The wrapped drawable is returned, and callers must use it rather than the original for
        // the tint to show.
        return wrappedDrawable;
    }

    public void setOnDateSelectedListener(OnDateSelectedListener listener) {
        this.dateSelectedListener = listener;
    }

    /**
     * Moves the calendar and labels to the given time without calling the date listener; the month
     * label uses the CHINA locale for the number format.
     */
    public void setSelectedDate(long timeInMillis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeInMillis);
        yearText.setText(String.valueOf(calendar.get(Calendar.YEAR)));
        monthText.setText(String.format(Locale.CHINA, "%d月", calendar.get(Calendar.MONTH) + 1));
        calendarView.setCurrentDate(calendar.getTime());
    }

    public interface OnDateSelectedListener {
        void onDateSelected(Calendar calendar, boolean isDetail);
    }
}
