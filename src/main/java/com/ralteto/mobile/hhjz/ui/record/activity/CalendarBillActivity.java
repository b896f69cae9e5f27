/*
 * Shows one month of the user's records on a calendar, with a list of the records for the selected
 * day below it. loadRecords queries the record repository for the month held in timeText. It
 * groups the results by day of month into CalendarRecord entries, each with its own income and
 * expense totals, and passes them to the CalendarView. refreshDayList then filters those cached
 * entries by selectedDay into dayRecordTypes, which feeds the list adapter and its date and total
 * header. The timeText string in "yyyy.MM" form is the shared month key: month changes and record
 * events reload it, while day taps only refilter.
 */
package com.ralteto.mobile.hhjz.ui.record.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.event.RecordHolder;
import com.ralteto.mobile.hhjz.event.RecordEvent;
import com.ralteto.mobile.hhjz.event.RecordTypeChangeEvent;
import com.ralteto.mobile.hhjz.event.RecordUpdateEvent;
import com.ralteto.mobile.hhjz.helper.CurrentUser;
import com.ralteto.mobile.hhjz.helper.EventBusHelper;
import com.ralteto.mobile.hhjz.helper.HelperRegistry;
import com.ralteto.mobile.hhjz.library.base.BaseActivity;
import com.ralteto.mobile.hhjz.library.utils.NumberUtils;
import com.ralteto.mobile.hhjz.library.utils.TimeUtils;
import com.ralteto.mobile.hhjz.navigation.AuthNavigator;
import com.ralteto.mobile.hhjz.table.Record;
import com.ralteto.mobile.hhjz.ui.mine.activity.BillDetailActivity;
import com.ralteto.mobile.hhjz.ui.record.adapter.CalendarRecordAdapter;
import com.ralteto.mobile.hhjz.ui.record.bean.CalendarRecord;
import com.ralteto.mobile.hhjz.ui.record.bean.ReportRecordType;
import com.ralteto.mobile.hhjz.ui.record.dialog.CalendarRecordGuideDialog;
import com.ralteto.mobile.hhjz.utils.DateUtils2;
import com.ralteto.mobile.hhjz.widget.StatisticsHelper;
import com.ralteto.mobile.hhjz.widget.calendar.CalendarView;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CalendarBillActivity extends BaseActivity {

    /**
     * Message of the error raised for a month with no records, so an empty month ends in onError
     * and clears the calendar instead of reaching onComplete.
     */
    public static final String EMPTY_LIST_ERROR = "error_list_empty";

    private TextView timeText;
    private CalendarView calendarView;
    private LinearLayout emptyLayout;
    private TextView incomeText;
    private TextView expenseText;
    private TextView dateText;
    private View headerView;
    private CalendarRecordAdapter recordAdapter;
    /**
     * Day of month within the month shown in timeText; loadRecords with reset=true sets it to
     * today or to 1, and calendar taps overwrite it.
     */
    private int selectedDay = 1;
    /**
     * One entry per day that has records in the loaded month; rebuilt on each completed load and
     * cleared on any error.
     */
    private List<CalendarRecord> calendarRecords = new ArrayList<>();
    /**
     * Records of selectedDay only; this same list instance is handed to the adapter on every
     * refresh.
     */
    private List<ReportRecordType> dayRecordTypes = new ArrayList<>();
    private CalendarRecordGuideDialog recordGuideDialog;
    /**
     * Currency symbol for the user's current currency, looked up once in initView and used as the
     * prefix of the header totals.
     */
    private String currencyCode;
    /**
     * Subscription of the latest loadRecords call; it is disposed when a newer load subscribes, so
     * only the newest load updates the view.
     */
    private Disposable loadDisposable;

    public static void start(Context context) {
        Intent intent = new Intent(context, CalendarBillActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId2() {
        return R.layout.activity_calendar;
    }

    @Override
    protected void initView() {
        currencyCode = HelperRegistry.getCurrencyRepository().getSymbolByKey(CurrentUser.getUser().getCurrent_currency());
        emptyLayout = findViewById(R.id.ll_empty);
        timeText = findViewById(R.id.tv_time);
        // Starts at the current month; loadRecords, the reset check and the record button all read
        // this text back, so it must keep the "yyyy.MM" form.
        timeText.setText(TimeUtils.formatDate(System.currentTimeMillis(), "yyyy.MM"));

        findViewById(R.id.id_top_back).setOnClickListener(this::onBackClick);

        findViewById(R.id.tv_time_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticsHelper.trackEvent(63);
                // This handler does not reload anything; timeText and the records change only in
                // the onTimeChanged listener set in initCalendarListeners.
                calendarView.previousMonth();
            }
        });

        findViewById(R.id.tv_time_right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticsHelper.trackEvent(63);
                calendarView.nextMonth();
            }
        });

        findViewById(R.id.tv_record).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticsHelper.trackEvent(60);
                // Guests are sent to login and no record page opens.
                if (!CurrentUser.isLoggedIn()) {
                    AuthNavigator.getInstance().openLogin(CalendarBillActivity.this);
                    return;
                }
                // Month text plus the raw day, e.g. month text "YYYY.MM" and selectedDay 5 give
                // "YYYY.MM.5", which is then parsed with the "yyyy.MM.dd" pattern.
                String selectedDate = timeText.getText().toString() + "." + selectedDay;
                long time_millions = TimeUtils.parseDate(selectedDate, "yyyy.MM.dd");
                Intent intent = new Intent(CalendarBillActivity.this, RecordNoteActivity.class);
                intent.putExtra("time_millions", time_millions);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void mainLogic() {
        EventBus.getDefault().register(this);
        // Order matters: initRecordList creates recordAdapter and the header views that
        // refreshDayList writes to, and initCalendarListeners assigns calendarView, which the load
        // callbacks use.
        initRecordList();
        initCalendarListeners();
        // reset=true picks today as the selected day when the shown month is the current month,
        // and day 1 otherwise.
        loadRecords(timeText.getText().toString(), true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusHelper.unregister(this);
    }

    /**
     * All four record events reload the shown month with reset=false, so the selected day is kept.
     * The immediate refreshDayList redraws from the cached entries, and the load refreshes the
     * list again when it finishes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void addRecordEvent(RecordEvent event) {
        loadRecords(timeText.getText().toString(), false);
        refreshDayList();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateRecordEvent(RecordUpdateEvent event) {
        loadRecords(timeText.getText().toString(), false);
        refreshDayList();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateRecordTypeEvent(RecordTypeChangeEvent event) {
        loadRecords(timeText.getText().toString(), false);
        refreshDayList();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void deleteRecordEvent(RecordHolder event) {
        loadRecords(timeText.getText().toString(), false);
        refreshDayList();
    }

    /**
     * calendarView is first assigned here.
     */
    private void initCalendarListeners() {
        calendarView = findViewById(R.id.calendar_view);
        calendarView.setOnUpdateTimeListener(new CalendarView.OnUpdateTimeListener() {
            @Override
            public void onTimeChanged(String time) {
                // timeText must be updated before loadRecords, because the reset branch compares
                // timeText, not the time argument, with the current month.
                timeText.setText(time);
                loadRecords(time, true);
            }
        });

        calendarView.setOnItemClickListener(new CalendarView.OnItemClickListener() {
            @Override
            public void onDaySelected(int day) {
                StatisticsHelper.trackEvent(62);
                // No query runs here; the list is refiltered from calendarRecords for the new day.
                selectedDay = day;
                refreshDayList();
            }
        });

        calendarView.setOnBudgetClickListener(new CalendarView.OnBudgetClickListener() {
            @Override
            public void onBudgetClick() {
                StatisticsHelper.trackEvent(61);
                if (!CurrentUser.isLoggedIn()) {
                    AuthNavigator.getInstance().openLogin(CalendarBillActivity.this);
                    return;
                }
                BudgetSettingActivity.start(CalendarBillActivity.this);
            }
        });
    }

    /**
     * Fetches the month's records on an io thread, turns each one into a ReportRecordType and
     * buckets them by day on the main thread. It then either publishes the buckets with their
     * totals or, on an empty month or any failure, publishes an empty calendar.
     */
    private void loadRecords(String time, boolean reset) {
        if (reset) {
            //计算默认选中的时间
            String currentTime = TimeUtils.formatDate(System.currentTimeMillis(), "yyyy.MM");
            if (TextUtils.equals(currentTime, timeText.getText().toString())) {
                selectedDay = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
            } else {
                selectedDay = 1;
            }
        }

        // Both bounds passed to observeRecordsInRange come from the month string: mode 1 gives the
        // lower bound and mode 2 the upper bound.
        long dayBoundaryMillis = TimeUtils.getDayBoundaryMillis(time, 1);
        long dayEndBoundaryMillis = TimeUtils.getDayBoundaryMillis(time, 2);
        // Day-of-month buckets local to this call; onNext fills them and onComplete reads them, so
        // overlapping loads never share buckets.
        Map<Integer, CalendarRecord> recordTypes = new HashMap<>();

        HelperRegistry.getRecordRepository().observeRecordsInRange(CurrentUser.getUserId(), dayBoundaryMillis, dayEndBoundaryMillis)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .flatMap(new Function<List<Record>, ObservableSource<Record>>() {
                    @Override
                    public ObservableSource<Record> apply(List<Record> records) throws Exception {
                        // An empty result becomes an error carrying EMPTY_LIST_ERROR; otherwise
                        // the list is split into single records for the per-record map below.
                        if (records.size() == 0) {
                            return Observable.error(new Throwable(EMPTY_LIST_ERROR));
                        }
                        return Observable.fromIterable(records);
                    }
                }).observeOn(Schedulers.io())
                .map(new Function<Record, ReportRecordType>() {
                    @Override
                    public ReportRecordType apply(Record record) throws Exception {
                        ReportRecordType type = new ReportRecordType();
                        type.setRateMoney(record.getRate_money());
                        type.setIncome(record.getIncome());
                        type.setNote(record.getContent());
                        type.setRecordTypeId(record.getRecord_type());
                        type.setUuid(record.getUuid());
                        type.setRecordCurrency(record.getRecord_currency());
                        type.setMoney(record.getRecord_money());
                        // Each record's bucket key comes from its rtime, turned into a day of
                        // month by DateUtils2.dayOfMonthOfSeconds.
                        int day = DateUtils2.dayOfMonthOfSeconds(record.rtime);
                        type.setDay(day);
                        return type;
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ReportRecordType>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Cancelling the previous load stops a slower, older month query from
                        // overwriting the data of the month now shown.
                        if (loadDisposable != null) {
                            loadDisposable.dispose();
                        }
                        loadDisposable = d;
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(ReportRecordType type) {
                        // The first record of a day creates its CalendarRecord and later ones
                        // append to it; e.g. records on days 3, 3 and 7 give two entries, with day
                        // 3 holding two items.
                        if (recordTypes.containsKey(type.getDay())) {
                            recordTypes.get(type.getDay()).getList().add(type);
                        } else {
                            List<ReportRecordType> list = new ArrayList<>();
                            list.add(type);
                            CalendarRecord calendarRecord = new CalendarRecord();
                            calendarRecord.setDay(type.getDay());
                            calendarRecord.setList(list);
                            recordTypes.put(type.getDay(), calendarRecord);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Covers both the empty-month error and real failures: the calendar is
                        // cleared and refreshDayList shows the empty layout.
                        calendarRecords.clear();
                        calendarView.setData(calendarRecords);
                        refreshDayList();
                    }

                    @Override
                    public void onComplete() {
                        calendarRecords.clear();
                        // Entries are added in HashMap iteration order, not sorted by day.
                        for (Map.Entry<Integer, CalendarRecord> entry : recordTypes.entrySet()) {
                            CalendarRecord ct = entry.getValue();
                            List<ReportRecordType> list = entry.getValue().getList();
                            double income = 0;
                            double expend = 0;
                            for (int i = 0; i < list.size(); i++) {
                                ReportRecordType type = list.get(i);
                                // An income flag of 1 counts as income and any other value as
                                // expense; both totals sum the rate money, not the original record
                                // money.
                                if (type.getIncome() == 1) {
                                    income += type.getRateMoney();
                                } else {
                                    expend += type.getRateMoney();
                                }
                            }
                            // Each total goes through NumberUtils.formatMoney as text and is
                            // parsed back, so the stored value carries that formatting's
                            // precision.
                            ct.setIncome(Double.parseDouble(NumberUtils.formatMoney(income)));
                            ct.setExpenditure(Double.parseDouble(NumberUtils.formatMoney(expend)));
                            calendarRecords.add(ct);
                        }

                        calendarView.setData(calendarRecords);
                        refreshDayList();
                    }
                });
    }

    private void refreshDayList() {
        //刷新列表
        dayRecordTypes.clear();
        for (CalendarRecord ct : calendarRecords) {
            // Grouping leaves at most one entry per day. The header texts are set only when a
            // matching day exists; with no match they keep their old values, but the header is
            // removed below.
            if (ct.getDay() == selectedDay) {
                dayRecordTypes.addAll(ct.getList());
                // Zero-pads single-digit days: day 5 gives "<month>.05", while day 12 gives
                // "<month>.12".
                if (selectedDay < 10) {
                    dateText.setText(timeText.getText().toString() + ".0" + selectedDay);
                } else {
                    dateText.setText(timeText.getText().toString() + "." + selectedDay);
                }
                incomeText.setText("收入：" + currencyCode + NumberUtils.formatMoneyValue(Double.valueOf(ct.getIncome())));
                expenseText.setText("支出：" + currencyCode + NumberUtils.formatMoneyValue(Double.valueOf(ct.getExpenditure())));
            }
        }


        // setNewData is used while the adapter holds nothing and replaceData once it has data;
        // both receive the same dayRecordTypes instance.
        if (recordAdapter.getData().size() == 0) {
            recordAdapter.setNewData(dayRecordTypes);
        } else {
            recordAdapter.replaceData(dayRecordTypes);
        }

        // With no records for the day, the empty layout is shown and the header removed. Otherwise
        // all headers are removed first, so re-adding it never attaches the header twice.
        if (dayRecordTypes.size() == 0) {
            emptyLayout.setVisibility(View.VISIBLE);
            recordAdapter.removeHeaderView(headerView);
        } else {
            recordAdapter.removeAllHeaderView();
            emptyLayout.setVisibility(View.GONE);
            recordAdapter.addHeaderView(headerView);
        }
    }

    private void initRecordList() {
        RecyclerView recordList = findViewById(R.id.rv_record_list);
        recordList.setLayoutManager(new LinearLayoutManager(CalendarBillActivity.this));
        recordAdapter = new CalendarRecordAdapter();
        recordList.setAdapter(recordAdapter);
        // The header is inflated once and reused; refreshDayList writes into its date, income and
        // expense views and attaches or detaches it.
        headerView = LayoutInflater.from(this)
                .inflate(R.layout.header_rv_calendar_record, recordList, false);
        dateText = headerView.findViewById(R.id.tv_date);
        incomeText = headerView.findViewById(R.id.tv_income);
        expenseText = headerView.findViewById(R.id.tv_expend);
        recordAdapter.setHeaderView(headerView);

        recordAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                StatisticsHelper.trackEvent(64);
                // The tapped position indexes dayRecordTypes; the full Record is looked up again
                // by uuid so it can be passed as the "record" extra.
                String uuid = dayRecordTypes.get(position).getUuid();
                Record record = HelperRegistry.getRecordRepository().findRecordByUuid(CurrentUser.getUserId(), uuid);
                Intent intent = new Intent(CalendarBillActivity.this, BillDetailActivity.class);
                intent.putExtra("record", record);
                startActivity(intent);
            }
        });
    }

    private void onBackClick(View view) {
        finish();
    }
}
