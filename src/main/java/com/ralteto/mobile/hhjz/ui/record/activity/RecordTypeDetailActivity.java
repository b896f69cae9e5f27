/*
 * Lists the records of one record type within the period shown in the header, newest first, with
 * the summed amount above them. initData reads the time, record_type_uuid and record_type_income
 * extras, fills the header and runs the first load. The arrows, the time dialog and record update
 * or delete events each reload through loadRecords, using the header's time text as the period, so
 * that text is both the display and the input for the next query. loadRecords fetches every record
 * in the range on io threads, keeps those of this type, and only on completion swaps the new list
 * and total into view on the main thread.
 */
package com.ralteto.mobile.hhjz.ui.record.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.event.RecordHolder;
import com.ralteto.mobile.hhjz.event.RecordUpdateEvent;
import com.ralteto.mobile.hhjz.helper.CurrentUser;
import com.ralteto.mobile.hhjz.helper.HelperRegistry;
import com.ralteto.mobile.hhjz.library.base.BaseActivity;
import com.ralteto.mobile.hhjz.library.utils.DensityUtils;
import com.ralteto.mobile.hhjz.library.utils.LogUtils;
import com.ralteto.mobile.hhjz.library.utils.NumberUtils;
import com.ralteto.mobile.hhjz.library.utils.TimeUtils;
import com.ralteto.mobile.hhjz.table.Record;
import com.ralteto.mobile.hhjz.table.RecordType;
import com.ralteto.mobile.hhjz.ui.mine.activity.BillDetailActivity;
import com.ralteto.mobile.hhjz.ui.record.adapter.RecordTypeDetailAdapter;
import com.ralteto.mobile.hhjz.ui.record.bean.ReportRecordType;
import com.ralteto.mobile.hhjz.ui.record.dialog.ReportSelectTimeDialog;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RecordTypeDetailActivity extends BaseActivity {

    private ImageView nextButton;
    private ImageView prevButton;
    private TextView timeText;
    private TextView amountText;
    private TextView typeText;
    /**
     * Header views are found in initRecyclerView, not bound by ButterKnife, because they live in
     * the adapter's header layout.
     */
    private ConstraintLayout headerLayout;
    @BindView(R.id.tv_back)
    TextView tvBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_save)
    TextView tvSave;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    private RecordTypeDetailAdapter adapter;
    private List<ReportRecordType> recordList;
    private Unbinder unbinder;
    private String recordTypeId;
    /**
     * Created in initData; shiftMonth resets it from the header text before stepping it.
     */
    private Calendar calendar;
    /**
     * Reset at the start of each load and summed in onNext.
     */
    private double totalAmount;
    private String currencySymbol;
    /**
     * Subscription of the latest load; a new load disposes the one before, so an older result
     * cannot overwrite a newer one.
     */
    private Disposable loadDisposable;

    @Override
    protected int getLayoutId2() {
        return R.layout.activity_record_type_detail;
    }

    @Override
    protected void initListener2() {
        // initRecyclerView must come first: it finds timeText and the arrow buttons that
        // initListener and initData use.
        initRecyclerView();
        initListener();
        initData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void deleteRecordEvent(RecordHolder holder) {
        loadRecords(timeText.getText().toString());
    }

    @Override
    protected void initView() {
        unbinder = ButterKnife.bind(this);
        tvSave.setVisibility(View.INVISIBLE);
        // Looked up once; it prefixes every total written to amountText.
        currencySymbol = HelperRegistry.getCurrencyRepository().getSymbolByKey(CurrentUser.getCurrentUser().getCurrent_currency());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateRecordEvent(RecordUpdateEvent event) {
        loadRecords(timeText.getText().toString());
    }

    private void initRecyclerView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);

        recordList = new ArrayList<>();
        adapter = new RecordTypeDetailAdapter(recordList);
        View header = LayoutInflater.from(this).inflate(R.layout.layout_record_type_detail_header, null);
        // setHeaderAndEmpty below keeps this header on screen even when the empty view is shown.
        adapter.addHeaderView(header);
        timeText = header.findViewById(R.id.tv_time);
        amountText = header.findViewById(R.id.tv_money);
        typeText = header.findViewById(R.id.tv_type);
        prevButton = header.findViewById(R.id.iv_prev);
        nextButton = header.findViewById(R.id.iv_next);
        headerLayout = header.findViewById(R.id.cl_header);
        View emptyView = LayoutInflater.from(this).inflate(R.layout.empty_record, null);
        emptyView.setBackgroundColor(getResources().getColor(R.color.white_bg));
        adapter.setEmptyView(emptyView);
        adapter.setHeaderAndEmpty(true);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                ReportRecordType entity = recordList.get(position);
                String uuid = entity.getUuid();
                // The list item holds only a uuid, so the full Record is fetched again and handed
                // to BillDetailActivity as the "record" extra.
                Record record = HelperRegistry.getRecordRepository().findRecordByUuid(CurrentUser.getUserId(), uuid);
                Intent intent = new Intent(RecordTypeDetailActivity.this, BillDetailActivity.class);
                intent.putExtra("record", record);
                startActivity(intent);
            }
        });
    }

    private void loadRecords(String date) {
        totalAmount = 0;
        // Built fresh for each load and only copied into recordList in onComplete, so the adapter
        // never sees a half-built list.
        List<ReportRecordType> list = new ArrayList<>();
        long start = TimeUtils.getDayBoundaryMillis(date, 1);
        long end = TimeUtils.getDayBoundaryMillis(date, 2);
        LogUtils.logError("TAG", "startTime = " + start + " endTime = " + end);
        HelperRegistry.getRecordRepository().observeRecordsInRange(CurrentUser.getUserId(), start, end)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .flatMap(new Function<List<Record>, ObservableSource<Record>>() {
                    @Override
                    public ObservableSource<Record> apply(List<Record> records) throws Exception {
                        return toRecordObservable(records);
                    }
                })
                .observeOn(Schedulers.io())
                .map(new Function<Record, ReportRecordType>() {
                    @Override
                    public ReportRecordType apply(Record record) throws Exception {
                        ReportRecordType entity = new ReportRecordType();
                        // rtime is multiplied by 1000L into milliseconds for formatDate; the long
                        // literal keeps the product in long arithmetic.
                        String time = TimeUtils.formatDate(record.rtime * 1000L, "MM.dd");
                        entity.setTime(time);
                        entity.setNote(record.getContent());
                        entity.setRateMoney(record.getRate_money());
                        entity.setRecordCurrency(record.record_currency);
                        entity.setMoney(record.record_money);
                        entity.setIncome(record.getIncome());
                        entity.setRecordTypeId(record.getRecord_type());
                        entity.setUuid(record.getUuid());
                        return entity;
                    }
                })
                .observeOn(Schedulers.io())
                .filter(new Predicate<ReportRecordType>() {
                    @Override
                    public boolean test(ReportRecordType report) throws Exception {
                        // The type filter runs after the query, so every record in the range is
                        // fetched and mapped. If none match, onComplete still runs and shows a
                        // total of 0.
                        return TextUtils.equals(report.getRecordTypeId(), recordTypeId);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ReportRecordType>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        if (loadDisposable != null) {
                            loadDisposable.dispose();
                        }
                        loadDisposable = d;
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(ReportRecordType report) {
                        // The total sums the converted rate money, not record_money.
                        totalAmount += report.getRateMoney();
                        list.add(report);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Only the empty-range error resets the screen to zero and an empty list;
                        // any other error leaves the last result in place.
                        if (TextUtils.equals("empty_list", e.getMessage())) {
                            amountText.setText(currencySymbol + "0.00");
                            recordList.clear();
                            adapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onComplete() {
                        amountText.setText(currencySymbol + NumberUtils.formatMoney(totalAmount));
                        recordList.clear();
                        recordList.addAll(list);
                        adapter.notifyDataSetChanged();
                    }
                });
    }

    private ObservableSource<Record> toRecordObservable(List<Record> list) throws Exception {
        // Signalled as an error so the subscriber can show the empty state instead of completing.
        if (list.size() == 0) {
            return Observable.error(new Error("empty_list"));
        }
        // Sorts the passed list in place, newest first: rtimes 100, 300, 200 come out as 300, 200,
        // 100.
        Collections.sort(list, new Comparator<Record>() {
            public int compare(Record arg1, Record arg2) {
                if (arg2.getRtime() > arg1.getRtime()) return 1;
                if (arg2.getRtime() == arg1.getRtime()) return 0;
                return -1;
            }
        });
        return Observable.fromIterable(list);
    }

    private void onBackClicked(View v) {
        finish();
    }

    private void onPrevClicked(View v){
        shiftMonth(-1);
    }

    private void onNextClicked(View v){
        shiftMonth(1);
    }

    /**
     * Sets the calendar to the month shown in the header, if it shows one, steps it, then rewrites the
     * header as yyyy.MM. For example, month 3 gives ".03" and month 11 gives ".11".
     */
    private void shiftMonth(int delta) {
        // split takes a regex, so the dot is escaped; a text with no dot or with more than one dot
        // leaves the calendar as it is.
        String[] parts = timeText.getText().toString().split("\\.");
        if (parts.length == 2) {
            // Calendar months count from zero, hence the -1. Day 1 keeps the step from rolling
            // over, as the 31st would into a 30-day month.
            calendar.set(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]) - 1, 1);
        }
        // Stepping past December wraps into month 0 of the next year, which is shown as ".01".
        calendar.add(Calendar.MONTH, delta);
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        String time;
        if (month < 10) {
            time = year + ".0" + month;
        } else {
            time = year + "." + month;
        }
        timeText.setText(time);
        updateNavigationButtons();
        loadRecords(time);
    }

    private void updateNavigationButtons() {
        String dateText = timeText.getText().toString();
        // A text with "-" is treated as a span of dates, where month steps do not apply, so both
        // arrows hide.
        if (dateText.contains("-")) {
            prevButton.setVisibility(View.GONE);
            nextButton.setVisibility(View.GONE);
        } else {
            prevButton.setVisibility(View.VISIBLE);
            // Only show next button if not current month
            String currentMonth = TimeUtils.formatDate(System.currentTimeMillis(), "yyyy.MM");
            // Next hides when the header already shows the current month, so the user cannot step
            // forward past it.
            if (TextUtils.equals(dateText, currentMonth)) {
                nextButton.setVisibility(View.GONE);
            } else {
                nextButton.setVisibility(View.VISIBLE);
            }
        }
    }

    private void initData() {
        // Guarded so a second call does not register twice; onDestroy unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        calendar = Calendar.getInstance();
        Intent intent = getIntent();
        String time = intent.getStringExtra("time");
        recordTypeId = intent.getStringExtra("record_type_uuid");
        RecordType recordType = HelperRegistry.getRecordTypeRepository().findRecordType(CurrentUser.getUserId(), recordTypeId);
        if (recordType != null) {
            tvTitle.setText(recordType.content);
        }
        timeText.setText(time);
        // A missing extra reads as 2 and labels the total as spending; any other value labels it
        // as income.
        int type = intent.getIntExtra("record_type_income", 2);
        if (type == 2) {
            typeText.setText("总支出");
        } else {
            typeText.setText("总收入");
        }
        updateNavigationButtons();
        // Both colour stops are the same, so the fill is flat; the drawable is there to give the
        // header 12dp rounded corners.
        int[] colors = new int[]{Color.parseColor("#ffd678"), Color.parseColor("#ffd678")};
        GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors);
        gradientDrawable.setCornerRadius(DensityUtils.dpToPx(12.0F));
        headerLayout.setBackground(gradientDrawable);
        loadRecords(time);
    }

    private void initListener() {
        tvBack.setOnClickListener((v) -> onBackClicked(v));
        prevButton.setOnClickListener((v) -> onPrevClicked(v));
        nextButton.setOnClickListener((v) -> onNextClicked(v));
        timeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReportSelectTimeDialog dialog = new ReportSelectTimeDialog();
                // Set the currently selected time
                dialog.setSelectedTime(timeText.getText().toString());
                if (!dialog.isAdded()) {
                    dialog.show(getSupportFragmentManager(), this.getClass().getName());
                }
                // The listener is set after show; it only fires when a time is picked.
                dialog.setListener((time) -> onTimeSelected(time));
            }

            // Like shiftMonth it rewrites the header, then reloads from it, but it leaves calendar
            // alone, since shiftMonth reads the header again anyway.
            private void onTimeSelected(String time) {
                timeText.setText(time);
                updateNavigationButtons();
                loadRecords(time);
            }
        });
    }
}
