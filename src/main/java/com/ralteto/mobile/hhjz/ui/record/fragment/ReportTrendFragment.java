/*
 * Shows a year's income and expenditure month by month, as a line chart in the header and a list
 * in descending month order below. loadTrends queries the current user's records for the chosen
 * year and buckets them by month on the main thread. Each bucket is summed into a ReportTrend in
 * the shared trends list, and the month numbers go to updateTrendList, which pads missing months
 * with zero entries before feeding the list and the chart. The selected year lives only in
 * yearText; the year buttons and the EventBus record events re-read it and reload that year. Each
 * time the fragment becomes visible it resets to the current year.
 */
package com.ralteto.mobile.hhjz.ui.record.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.animation.AlphaInAnimation;
import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.event.RecordHolder;
import com.ralteto.mobile.hhjz.event.RecordUpdateEvent;
import com.ralteto.mobile.hhjz.helper.CurrentUser;
import com.ralteto.mobile.hhjz.helper.HelperRegistry;
import com.ralteto.mobile.hhjz.library.base.BaseFragment;
import com.ralteto.mobile.hhjz.library.utils.NumberUtils;
import com.ralteto.mobile.hhjz.library.utils.TimeUtils;
import com.ralteto.mobile.hhjz.table.Record;
import com.ralteto.mobile.hhjz.ui.record.adapter.ReportTrendAdapter;
import com.ralteto.mobile.hhjz.ui.record.bean.ReportTrend;
import com.ralteto.mobile.hhjz.ui.record.widget.chart.LineChartHeaderLayout;
import com.ralteto.mobile.hhjz.utils.DividerDecorations;
import com.ralteto.mobile.hhjz.widget.StatisticsHelper;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ReportTrendFragment extends BaseFragment {

    /**
     * Holds the selected year as its text, and every reload parses the year back from here, so it
     * must always contain a plain integer.
     */
    private TextView yearText;

    private LineChartHeaderLayout chartLayout;

    /**
     * Per-month totals for the selected year, filled by onComplete and then padded by
     * updateTrendList. loadCurrentYearTrends replaces it with a new list and each loadTrends
     * clears it first; this same instance is what the chart receives.
     */
    private List<ReportTrend> trends;

    private ReportTrendAdapter adapter;

    private NestedScrollView scrollView;

    private LinearLayout emptyLayout;

    /**
     * Subscription of the latest record query, kept so that a new load can dispose it before the
     * previous year's results arrive.
     */
    private Disposable trendDisposable;

    /**
     * Receives the months that have data and pads both the list and the chart. maxMonth is the
     * current month for the current year and 12 for past years. Example: in May of the current
     * year with data in months 2 and 4, the first pass adds zero rows for 3 and 5, so the list
     * shows 5,4,3,2. The second pass then adds month 1, so the chart covers months 1 to 5.
     */
    private void updateTrendList(List<Integer> monthList) {
        int year = Integer.parseInt(yearText.getText().toString());
        int maxMonth = 12;
        int currentYear = Calendar.getInstance().get(Calendar.YEAR);

        int currentMonth = Calendar.getInstance().get(Calendar.MONTH) + 1;
        if (year == currentYear) {
            maxMonth = currentMonth;
        }

        List<ReportTrend> list = new ArrayList<>();


        //添加缺失的月份记录 方便图表查看
        if (trends.size() > 0) {
            // Starts at maxMonth so that the lowest month with data wins; a month above maxMonth
            // leaves it unchanged.
            int minMonth = maxMonth;
            for (int month : monthList){
                minMonth = Math.min(minMonth, month);
            }

            //从最早月份至当前月份都要填入空数据
            for (int i = minMonth; i <= maxMonth; i++){
                // monthList is extended too, so the chart pass below does not add these months a
                // second time.
                if (!monthList.contains(i)){
                    trends.add(new ReportTrend(i, 0.00, 0.00));
                    monthList.add(i);
                }
            }
        }
        // list is a separate ArrayList, so the descending sort does not reorder trends, which the
        // chart receives in its own order.
        list.clear();
        list.addAll(trends);
        //按月份降序排序
        Collections.sort(list, new Comparator<ReportTrend>() {
            @Override
            public int compare(ReportTrend o1, ReportTrend o2) {
                return o2.getMonth() - o1.getMonth();
            }
        });


        // With no data the viewport is filled so the empty layout can take the whole scroll area;
        // with data it goes back to the content height.
        if (list.size() == 0){
            scrollView.setFillViewport(true);
            emptyLayout.setVisibility(View.VISIBLE);
        }else {
            scrollView.setFillViewport(false);
            emptyLayout.setVisibility(View.GONE);
        }
        // The first fill hands the list to the adapter through setNewData; later fills go through
        // replaceData.
        if(adapter.getData().size() == 0){
            adapter.setNewData(list);
        }else{
            adapter.replaceData(list);
        }

        //添加缺省的空月份数据,用于在图表上显示
        for (int i = 1; i <= maxMonth; i++){
            if (!monthList.contains(i)){
                trends.add(new ReportTrend(i, 0.00, 0.00));
            }
        }

        chartLayout.setData(trends);
    }

    /**
     * Disposing the earlier query and clearing trends first keeps one year's results from mixing
     * with another's. The query runs on the io scheduler, and emissions switch to the main thread
     * before onNext, so monthRecordsMap and trends are only touched there.
     */
    private void loadTrends(int year){
        if (trendDisposable != null) {
            trendDisposable.dispose();
        }
        trends.clear();
        long start = TimeUtils.parseDate(year + "-01-01 00:00:00", "yyyy-MM-dd HH:mm:ss");
        long end = TimeUtils.parseDate(year + "-12-31 23:59:59", "yyyy-MM-dd HH:mm:ss");
        // Maps a month number from 1 to 12 to the records that fall in it; it is local to this
        // load.
        final Map<Integer, List<Record>> monthRecordsMap = new HashMap<>();
        HelperRegistry.getRecordRepository().observeRecordsInRange(CurrentUser.getUserId(), start, end).subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).flatMap(new Function<List<Record>, ObservableSource<Record>>() {
            @Override
            public ObservableSource<Record> apply(List<Record> records) throws Exception {
                // An empty result becomes an error carrying EMPTY_LIST_ERROR, and onError matches
                // that message to show the empty state.
                if (records.size() == 0) {
                    return Observable.error(new Throwable(EMPTY_LIST_ERROR));
                }
                return Observable.fromIterable(records);
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Record>() {
            @Override
            public void onSubscribe(Disposable d) {
                // Stored for the next loadTrends to dispose, and also handed to addDisposable.
                trendDisposable = d;
                addDisposable(d);
            }

            @Override
            public void onNext(Record record) {
                Record r = record.clone();
                // rtime is multiplied by 1000 before formatting, so it is read as seconds; a
                // two-digit month such as "03" parses to 3.
                int month = Integer.parseInt(TimeUtils.formatDate(record.getRtime() * 1000L, "MM"));
                // The month replaces rtime on the object returned by clone(), which is what gets
                // stored under the same month key.
                r.setRtime(month);
                if (monthRecordsMap.containsKey(month)){
                    monthRecordsMap.get(month).add(r);
                }else{
                    List<Record> records = new ArrayList<>();
                    records.add(r);
                    monthRecordsMap.put(month, records);
                }
            }

            @Override
            public void onError(Throwable e) {
                // Only the empty-result error redraws the view; any other error leaves the list
                // and chart as they were.
                if (TextUtils.equals(EMPTY_LIST_ERROR, e.getMessage())){
                    updateTrendList(new ArrayList<Integer>());
                }
            }

            @Override
            public void onComplete() {
                // Runs once all records are bucketed. Each bucket becomes one ReportTrend whose
                // income and expenditure are summed through NumberUtils.add, and the collected
                // month keys are passed on for padding.
                List<Integer> monthList = new ArrayList<>();
                for (Map.Entry<Integer, List<Record>> item : monthRecordsMap.entrySet()){
                    monthList.add(item.getKey());
                    ReportTrend trend = new ReportTrend();
                    trend.setMonth(item.getKey());
                    double expenditure = 0.00;
                    double income = 0.00;
                    for (Record each : item.getValue()){
                        // Only an income value of exactly 1 counts as income; every other value is
                        // summed as expenditure.
                        if (each.getIncome() == 1) {//是收入
                            income = NumberUtils.add(income, each.getRate_money());
                        } else {
                            expenditure = NumberUtils.add(expenditure, each.getRate_money());
                        }
                    }
                    trend.setExpenditure(expenditure);
                    trend.setIncome(income);
                    trends.add(trend);
                }
                updateTrendList(monthList);
            }
        });
    }

    /**
     * Registers for record events once, starts a fresh trends list, and switches the header,
     * adapter and query to the current year. It runs from initData and again from
     * onSupportVisible, so returning to the fragment always resets the year.
     */
    private void loadCurrentYearTrends(){
        if (!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
        trends = new ArrayList<>();
        int year = Calendar.getInstance().get(Calendar.YEAR);
        yearText.setText(String.valueOf(year));
        adapter.setYear(year);
        loadTrends(year);
    }

    /**
     * Wires the year buttons inside the chart header; yearText starts at the current year before
     * any data loads.
     */
    private void initHeader(View view){
        chartLayout = view.findViewById(R.id.chart);
        View left = chartLayout.findViewById(R.id.btn_report_prev);
        View right = chartLayout.findViewById(R.id.btn_report_next);
        yearText = chartLayout.findViewById(R.id.tv_year);
        yearText.setText(String.valueOf(Calendar.getInstance().get(Calendar.YEAR)));
        left.setOnClickListener(v -> showPreviousYear(v));
        right.setOnClickListener(v -> showNextYear(v));
    }

    private void initRecycler(View view){
        RecyclerView rvTrend = view.findViewById(R.id.rv_trend);
        rvTrend.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new ReportTrendAdapter();
        DividerDecorations.addDefaultDivider(getActivity(), rvTrend);
        adapter.openLoadAnimation(new AlphaInAnimation());
        rvTrend.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                StatisticsHelper.trackEvent(79);
            }
        });
    }

    /**
     * Steps back one year and stops at 2012 as the lowest year; the adapter is told the new year
     * before the reload starts.
     */
    private void showPreviousYear(View view){
        StatisticsHelper.trackEvent(80);
        int year = Integer.parseInt(yearText.getText().toString());
        if (year > 2012){
            year --;
            yearText.setText(String.valueOf(year));
            adapter.setYear(year);
            loadTrends(year);
        }
    }

    /**
     * Steps forward one year, never past the current calendar year.
     */
    private void showNextYear(View view){
        StatisticsHelper.trackEvent(80);
        int year = Integer.parseInt(yearText.getText().toString());
        if (year < Calendar.getInstance().get(Calendar.YEAR)){
            year ++;
            yearText.setText(String.valueOf(year));
            adapter.setYear(year);
            loadTrends(year);
        }
    }

    public static ReportTrendFragment newInstance() {
        Bundle args = new Bundle();
        ReportTrendFragment fragment = new ReportTrendFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Message that lets onError tell the empty-result error apart from other errors.
     */
    public static final String EMPTY_LIST_ERROR = "error_list_empty";

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        loadCurrentYearTrends();
    }

    /**
     * Record deletions and updates both reload whatever year yearText shows, not the current year.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void deleteRecordEvent(RecordHolder holder) {
        loadTrends(Integer.parseInt(yearText.getText().toString()));
    }

    @Override
    protected int getLayoutId3() {
        return R.layout.fragment_report_trend;
    }

    @Override
    protected void setupViews(View mRootView) {
        // Nested scrolling is turned off and the viewport is filled at start, so the empty layout
        // can cover the screen before any data arrives.
        scrollView = mRootView.findViewById(com.lihang.R.id.scrollView);
        scrollView.setNestedScrollingEnabled(false);
        scrollView.setFillViewport(true);
        emptyLayout = mRootView.findViewById(R.id.ll_empty);
        initHeader(mRootView);
        initRecycler(mRootView);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration made in loadCurrentYearTrends.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateRecordEvent(RecordUpdateEvent event) {
        loadTrends(Integer.parseInt(yearText.getText().toString()));
    }


    @Override
    protected void initData() {
        loadCurrentYearTrends();
    }
}
