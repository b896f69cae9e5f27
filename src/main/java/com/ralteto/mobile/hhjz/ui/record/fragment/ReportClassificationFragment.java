/*
 * Shows a monthly or ranged report of records by category: a pie chart header over a list that
 * switches between expenditure and income. Every load clears the lists and totals, then asks the
 * presenter for data for the period shown in the time text. The presenter answers through the view
 * callbacks. Expenditure categories replace expendItems and have their sub-types attached, income
 * types are appended to incomeItems, both sums grow in expendTotal and incomeTotal, and the
 * success and error callbacks redraw through refreshList. The month arrows, the time dialog and
 * the record update and delete events all feed this same reload path.
 */
package com.ralteto.mobile.hhjz.ui.record.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.jakewharton.rxbinding2.view.RxView;
import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.event.RecordHolder;
import com.ralteto.mobile.hhjz.event.RecordUpdateEvent;
import com.ralteto.mobile.hhjz.library.base.MvpBaseFragment;
import com.ralteto.mobile.hhjz.library.base.MvpView;
import com.ralteto.mobile.hhjz.library.utils.TimeUtils;
import com.ralteto.mobile.hhjz.ui.record.activity.RecordTypeDetailActivity;
import com.ralteto.mobile.hhjz.ui.record.adapter.ReportExpendAdapter;
import com.ralteto.mobile.hhjz.ui.record.adapter.ReportIncomeAdapter;
import com.ralteto.mobile.hhjz.ui.record.bean.ReportCategory;
import com.ralteto.mobile.hhjz.ui.record.bean.ReportRecordType;
import com.ralteto.mobile.hhjz.ui.record.contract.ReportClassficationContract;
import com.ralteto.mobile.hhjz.ui.record.dialog.ReportSelectTimeDialog;
import com.ralteto.mobile.hhjz.ui.record.presenter.ReportClassificationPresenter;
import com.ralteto.mobile.hhjz.ui.record.widget.chart.PieChartHeaderLayout;
import com.ralteto.mobile.hhjz.widget.StatisticsHelper;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ReportClassificationFragment extends MvpBaseFragment<ReportClassificationPresenter>
        implements ReportClassficationContract.ReportClassificationView {

    private Calendar calendar;
    private ReportExpendAdapter expendAdapter;
    private ReportIncomeAdapter incomeAdapter;

    /**
     * Selects which side is displayed: 2 shows expenditure (expendAdapter, expendItems), 1 shows
     * income (incomeAdapter, incomeItems). The switch button toggles between the two values.
     */
    private int listType = 2;
    private RecyclerView recyclerView;
    private PieChartHeaderLayout chartHeader;
    private NestedScrollView scrollView;
    private LinearLayout emptyLayout;
    private TextView leftTimeText, timeText, rightTimeText;
    /**
     * Data for both sides is kept at the same time, so switching sides only redraws and does not
     * reload. expendAdapter is built directly on expendItems, so changing that list and calling
     * notifyDataSetChanged is enough to update it.
     */
    private List<MultiItemEntity> expendItems = new ArrayList<>();
    private List<MultiItemEntity> incomeItems = new ArrayList<>();
    /**
     * Running sums of getRateMoney over the loaded types. They are reset to 0 before each load and
     * passed to the adapters as the list totals.
     */
    private double expendTotal;
    private double incomeTotal;
    public static final String EXTRA_TIME = "time";
    public static final String EXTRA_RECORD_TYPE_UUID = "record_type_uuid";
    public static final String EXTRA_RECORD_TYPE_INCOME = "record_type_income";

    @Override
    protected void initData() {

    }

    @Override
    protected MvpView getMvpView() {
        return this;
    }

    @Override
    protected int getLayoutId3() {
        return R.layout.fragment_report_classification;
    }

    public static ReportClassificationFragment newInstance() {
        Bundle arguments = new Bundle();
        ReportClassificationFragment classificationFragment = new ReportClassificationFragment();
        classificationFragment.setArguments(arguments);
        return classificationFragment;
    }

    @Override
    protected void setupViews(View view) {
        emptyLayout = (LinearLayout) findView(R.id.ll_empty);
        // Nested scrolling is turned off, and refreshList later sets fill-viewport only while the
        // shown list is empty. This lets the empty state stretch to the full height.
        scrollView = view.findViewById(com.lihang.R.id.scrollView);
        scrollView.setNestedScrollingEnabled(false);
        scrollView.setFillViewport(true);
        initLists(view);
        initHeader(view);
    }

    private void initLists(View view) {
        recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        incomeAdapter = new ReportIncomeAdapter();
        expendAdapter = new ReportExpendAdapter(expendItems);
        recyclerView.setAdapter(expendAdapter);
        expendAdapter.openLoadAnimation();
        // Each adapter needs its own inflated empty view, because one view cannot be attached to
        // two parents.
        View emptyExpendView = LayoutInflater.from(getActivity()).inflate(R.layout.empty_record, null);
        View emptyIncomeView = LayoutInflater.from(getActivity()).inflate(R.layout.empty_record, null);
        expendAdapter.setEmptyView(emptyExpendView);
        incomeAdapter.setEmptyView(emptyIncomeView);

        expendAdapter.setOnItemClickListener((adapter, view1, position) -> onExpendItemClick(adapter, view1, position));
        incomeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
               //小类报表>点击某个二，三级分类 进入二, 三级 分类详情
                StatisticsHelper.trackEvent(76);
                // The list can also hold items other than record types, such as category rows.
                // Only ReportRecordType rows open the detail screen. The current period text and
                // income flag 1 are passed along with the type id.
                if (incomeItems.get(position) instanceof ReportRecordType) {
                    ReportRecordType recordType = (ReportRecordType) incomeItems.get(position);
                    Intent intent = new Intent(getActivity(), RecordTypeDetailActivity.class);
                    intent.putExtra(EXTRA_TIME, timeText.getText().toString());
                    intent.putExtra(EXTRA_RECORD_TYPE_UUID, recordType.getRecordTypeId());
                    intent.putExtra(EXTRA_RECORD_TYPE_INCOME, 1);
                    startActivity(intent);
                }
            }
        });
    }

    private void initHeader(View view) {
        // The calendar starts at the current moment and is moved only by shiftMonth or by a
        // single-month choice in onTimeSelected.
        calendar = Calendar.getInstance();
        chartHeader = view.findViewById(R.id.chart);
        // Draws the chart once in its expenditure mode while expendItems is still empty, before
        // any data has arrived.
        chartHeader.updateChart(expendItems, 2);
        leftTimeText = chartHeader.findViewById(R.id.tv_left_time);
        timeText = chartHeader.findViewById(R.id.tv_time);
        rightTimeText = chartHeader.findViewById(R.id.tv_right_time);
        LinearLayout llSwitchType = chartHeader.findViewById(R.id.ll_change);

        timeText.setOnClickListener(v -> onTimeClick(v));
        leftTimeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 「上个月」分类报表（按钮）
                StatisticsHelper.trackEvent(74);
                shiftMonth(-1);
            }
        });
        rightTimeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 「下个月」分类报表（按钮）
                StatisticsHelper.trackEvent(74);
                shiftMonth(1);
            }
        });

        // throttleFirst passes only the first click in each 500 ms window. A quick double tap
        // therefore cannot flip listType twice and land back on the same side.
        RxView.clicks(llSwitchType)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        //「支出/收入」切换分类报表（按钮）
                        StatisticsHelper.trackEvent(72);
                        if (listType == 2) {
                            listType = 1;
                        } else {
                            listType = 2;
                        }
                        refreshList();
                    }
                });
    }

    /**
     * Mirrors the income click handler but passes flag 2 for expenditure. position indexes
     * expendItems because expendAdapter is built on that list.
     */
    private void onExpendItemClick(BaseQuickAdapter adapter, View view, int position) {
        //小类报表>点击某个二，三级分类 进入二, 三级 分类详情
        StatisticsHelper.trackEvent(76);
        if (expendItems.get(position) instanceof ReportRecordType) {
            ReportRecordType recordType = (ReportRecordType) expendItems.get(position);
            Intent intent = new Intent(getActivity(), RecordTypeDetailActivity.class);
            intent.putExtra(EXTRA_TIME, timeText.getText().toString());
            intent.putExtra(EXTRA_RECORD_TYPE_UUID, recordType.getRecordTypeId());
            intent.putExtra(EXTRA_RECORD_TYPE_INCOME, 2);
            startActivity(intent);
        }
    }

    private void onTimeClick(View v) {
        //「时间」切换分类报表（按钮）
        StatisticsHelper.trackEvent(73);
        showTimeDialog();
    }

    /**
     * Only a single month moves the calendar. A text with "-" leaves it unchanged, and
     * refreshTimeButtons then hides both arrows. For "Y.07" the parts are Y and 7, which becomes
     * calendar month 6 because Calendar months start at 0. The day is set to 1 so later month
     * steps start from a day every month has.
     */
    private void onTimeSelected(String time) {
        if (!time.contains("-")) {
            String[] parts = time.split("\\.");
            if (parts.length == 2) {
                calendar.set(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]) - 1, 1);
            }
        }
        timeText.setText(time);
        refreshTimeButtons();
        reloadForTime(time);
    }


    @Override
    public ReportClassificationPresenter createPresenter() {
        return new ReportClassificationPresenter();
    }

    /**
     * Reloads every time the fragment becomes visible, so returning from the detail screen shows
     * fresh numbers.
     */
    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        loadData();
    }

    /**
     * Pairs with the lazy registration in loadData.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Registers only if not yet registered, because loadData runs on each visibility and EventBus
     * rejects a second registration. Both lists and totals are cleared first so the callbacks do
     * not add to stale data.
     */
    private void loadData() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        incomeItems.clear();
        expendItems.clear();
        incomeTotal = 0;
        expendTotal = 0;
        presenter.submitReport(timeText.getText().toString());
        presenter.loadReportCategories(timeText.getText().toString());
    }

    /**
     * Both bus handlers run on the main thread because reloadForTime touches views through the
     * presenter callbacks.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateRecordEvent(RecordUpdateEvent event) {
        reloadForTime(timeText.getText().toString());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void deleteRecordEvent(RecordHolder event) {
        reloadForTime(timeText.getText().toString());
    }


    /**
     * Only the income side is cleared. Expenditure data already loaded stays on screen.
     */
    @Override
    public void showLoadError(Throwable e) {
        incomeItems.clear();
        refreshList();
    }

    /**
     * Replaces the expenditure rows entirely, so this is the reset point for that side. Sub-types
     * arrive later through showSubCategories.
     */
    @Override
    public void showCategories(List<ReportCategory> categories) {
        expendItems.clear();
        expendItems.addAll(categories);
        refreshList();
    }


    /**
     * Adds the type's amount to expendTotal and attaches it to every category in older whose id
     * matches. It does not redraw; the redraw comes from a later callback that calls refreshList.
     * A type with no matching category still counts toward the total but appears under no row.
     */
    @Override
    public void showSubCategories(ReportRecordType type, List<ReportCategory> older) {
        expendTotal += type.getRateMoney();
        for (ReportCategory category : older) {
            if (type.getCategoryId() == category.getCategoryId()) {
                category.addSubItem(type);
            }
        }

    }

    /**
     * Appends without redrawing and adds the amount to the income sum. For example, types of 30
     * and 20 give incomeTotal 50.
     */
    @Override
    public void showReportType(ReportRecordType reportRecordType) {
        incomeTotal += reportRecordType.getRateMoney();
        incomeItems.add(reportRecordType);
    }

    private void refreshList() {
        // With both sides empty, the empty layout and the empty chart are shown and the adapters
        // are emptied too.
        if (incomeItems.size() == 0 && expendItems.size() == 0) {
            expendAdapter.notifyDataSetChanged();
            incomeAdapter.setNewData(incomeItems);
            scrollView.setFillViewport(true);
            emptyLayout.setVisibility(View.VISIBLE);
            chartHeader.updateChart(expendItems, listType);
            return;
        }
        // Reached when at least one side has data. The side chosen by listType is drawn even if
        // that side itself is empty, and fill-viewport is then set so its empty view stretches.
        emptyLayout.setVisibility(View.GONE);
        if (listType == 2) {
            expendAdapter.setTotalMoney(expendTotal);
            recyclerView.setAdapter(expendAdapter);
            expendAdapter.notifyDataSetChanged();
            chartHeader.updateChart(expendItems, 2);
            scrollView.setFillViewport(expendItems.size() == 0);
        } else {
            // setNewData is used while the adapter holds nothing, and replaceData is used
            // otherwise.
            if (incomeAdapter.getData().size() == 0) {
                incomeAdapter.setNewData(incomeItems);
            } else {
                incomeAdapter.replaceData(incomeItems);
            }
            incomeAdapter.setTotalMoney(incomeTotal);
            recyclerView.setAdapter(incomeAdapter);
            chartHeader.updateChart(incomeItems, 1);
            scrollView.setFillViewport(incomeItems.size() == 0);
        }
    }

    /**
     * Only the expenditure side is cleared, and the income data is kept.
     */
    @Override
    public void showSubmitError(Throwable e) {
        expendItems.clear();
        refreshList();
    }

    @Override
    public void showSubmitSuccess() {
        refreshList();
    }

    /**
     * Keeps expendItems because showCategories replaces them, but clears income rows, which are
     * only ever appended. Both totals are reset before the matching request, so new amounts start
     * from 0.
     */
    private void reloadForTime(String time) {
        incomeItems.clear();
        incomeTotal = 0;
        presenter.loadReportCategories(time);
        expendTotal = 0;
        presenter.submitReport(time);
    }

    /**
     * Steps the calendar by whole months and formats the result as year, dot and two-digit month.
     * For example, calendar month 8 plus 1 gives 9 and the text "Y.09", while month 11 gives 12
     * with no padding. This matches the "yyyy.MM" form that refreshTimeButtons compares against.
     */
    private void shiftMonth(int offset) {
        calendar.add(Calendar.MONTH, offset);
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        String time;
        if (month < 10) {
            time = year + ".0" + month;
        } else {
            time = year + "." + month;
        }
        timeText.setText(time);
        refreshTimeButtons();
        reloadForTime(time);
    }

    /**
     * A range hides both arrows. A single month always shows the back arrow, and hides the forward
     * arrow only when the text equals the current month in "yyyy.MM". This stops the user paging
     * past the current month.
     */
    private void refreshTimeButtons() {
        String time = timeText.getText().toString();
        if (time.contains("-")) {
            rightTimeText.setVisibility(View.GONE);
            leftTimeText.setVisibility(View.GONE);
        } else {
            leftTimeText.setVisibility(View.VISIBLE);
            if (TextUtils.equals(time, TimeUtils.formatDate(System.currentTimeMillis(), "yyyy.MM"))) {
                rightTimeText.setVisibility(View.GONE);
            } else {
                rightTimeText.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * A new dialog is created on every call, so isAdded is false and the dialog is always shown.
     * The listener is attached after show and routes the chosen text into onTimeSelected.
     */
    private void showTimeDialog() {
        ReportSelectTimeDialog reportSelectTimeDialog = new ReportSelectTimeDialog();
        reportSelectTimeDialog.setSelectedTime(timeText.getText().toString());
        if (!reportSelectTimeDialog.isAdded()) {
            reportSelectTimeDialog.show(getChildFragmentManager(), getClass().getName());
        }
        reportSelectTimeDialog.setListener(new ReportSelectTimeDialog.OnTimeSelectListener() {
            @Override
            public void onTimeSelected(String selectedTime) {
                ReportClassificationFragment.this.onTimeSelected(selectedTime);
            }
        });
    }
}
