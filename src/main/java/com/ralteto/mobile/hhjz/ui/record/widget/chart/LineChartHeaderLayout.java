/*
 * Draws a monthly trend chart with three lines, for income, expenditure and balance, under a row
 * of tabs that controls which lines are visible. Construction inflates the layout, wires the tabs
 * and styles the chart, then seeds each line with zero-valued placeholder points up to the current
 * month. setData later replaces those points with ReportTrend values sorted by month and rescales
 * both axes. The three data sets are kept in a fixed order (income, expenditure, balance), and the
 * tab handlers rely on that order when they look sets up by index. A marker reads the tab
 * selection to describe the touched month.
 */
package com.ralteto.mobile.hhjz.ui.record.widget.chart;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.formatter.IFillFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.MPPointF;
import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.helper.CurrentUser;
import com.ralteto.mobile.hhjz.helper.HelperRegistry;
import com.ralteto.mobile.hhjz.library.utils.DensityUtils;
import com.ralteto.mobile.hhjz.library.utils.NumberUtils;
import com.ralteto.mobile.hhjz.ui.record.bean.ReportTrend;
import com.ralteto.mobile.hhjz.widget.StatisticsHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class LineChartHeaderLayout extends FrameLayout {
    private TextView incomeTab;
    private TextView expenditureTab;
    private TextView balanceTab;

    /**
     * Rebuilt on every setData call; the tab handlers read sets from it by position 0, 1 and 2.
     */
    private LineData lineData;

    /**
     * The three data sets are constructed from these point lists; setData clears and refills these
     * same lists rather than assigning new ones.
     */
    private List<Entry> incomeEntries;
    private List<Entry> expenditureEntries;
    private List<Entry> balanceEntries;

    private LineDataSet incomeDataSet;
    private LineDataSet expenditureDataSet;
    private LineDataSet balanceDataSet;

    private LineChart mLineChart;
    /**
     * Resolved once in initViews from the current user's currency and used by both the y-axis
     * labels and the marker text, so a later currency change does not reach an already built
     * header.
     */
    private String currencySymbol;

    public LineChartHeaderLayout(@NonNull Context context) {
        this(context, null);
    }

    public LineChartHeaderLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LineChartHeaderLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflating with attachToRoot true makes the header views children of this FrameLayout;
        // initViews must run before initDataSets because initDataSets dereferences mLineChart.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_line_chart_header, this, true);
        initViews(view);
        initDataSets();
    }

    /**
     * Applies fixed styling: dragging and zooming are off, but touch stays on so points can still
     * be highlighted and the marker shown; the y axis runs from -100 to 100 until setData rescales
     * it.
     */
    private void initChart() {
        mLineChart.getDescription().setEnabled(false);
        mLineChart.getLegend().setEnabled(false);
        mLineChart.setDrawBorders(false);
        mLineChart.setDragEnabled(false);
        mLineChart.setScaleEnabled(false);
        mLineChart.setDrawGridBackground(false);
        mLineChart.setTouchEnabled(true);
        mLineChart.setDoubleTapToZoomEnabled(false);
        mLineChart.animateXY(1000, 1000);
        XAxis xAxis = mLineChart.getXAxis();

        xAxis.setEnabled(true);
        xAxis.setAxisLineWidth(2f);
        xAxis.setAxisLineColor(getResources().getColor(R.color.divider_common_color));
        xAxis.setDrawGridLines(false);
        xAxis.setGridColor(getResources().getColor(R.color.divider_common_color));
        xAxis.setGridLineWidth(2f);
        xAxis.setDrawLabels(true);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setLabelCount(11);
        xAxis.setTextColor(Color.parseColor("#bcc1cc"));
        xAxis.setGranularity(1f);
        xAxis.setAxisMinimum(0f);
        xAxis.setDrawAxisLine(false);
        xAxis.setAxisMaximum(12f);
        // The later minimum call wins, so the x axis starts at month 1; the maximum of 12 is
        // overwritten by initDataSets and again by setData.
        xAxis.setAxisMinimum(1f);
        YAxis axisLeft = mLineChart.getAxisLeft();
        axisLeft.setEnabled(true);
        axisLeft.setDrawAxisLine(false);
        axisLeft.setDrawGridLines(true);
        axisLeft.setGridColor(Color.parseColor("#f0f1f5"));
        axisLeft.setTextColor(Color.parseColor("#bcc1cc"));
        axisLeft.setTextSize(11f);
        axisLeft.setAxisMinimum(-100f);
        axisLeft.setAxisMaximum(100f);
        axisLeft.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        axisLeft.setYOffset(-10f);
        mLineChart.getAxisRight().setEnabled(false);
        // Forcing exactly five evenly spaced labels gives -100, -50, 0, 50 and 100 on the initial
        // range.
        axisLeft.setLabelCount(5, true);
        axisLeft.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // Truncates toward zero and puts the sign before the symbol: 120.9 becomes symbol
                // + "120", and -45.7 becomes "-" + symbol + "45".
                if (value >= 0) {
                    return currencySymbol + (int) value;
                } else {
                    return "-" + currencySymbol + Math.abs((int) value);
                }
            }
        });

    }

    /**
     * Builds zero-valued placeholder points so the chart has something to draw before setData is
     * called.
     */
    private void initDataSets() {
        incomeEntries = new ArrayList<>();
        expenditureEntries = new ArrayList<>();
        balanceEntries = new ArrayList<>();
        // Calendar.MONTH is zero-based, so in March count is 2, the loop adds months 1 to 3, and
        // the x-axis maximum becomes 3.
        int count = Calendar.getInstance().get(Calendar.MONTH);
        for (int i = 1; i < count + 2; i++) {
            incomeEntries.add(new Entry(i, 0));
            expenditureEntries.add(new Entry(i, 0));
            balanceEntries.add(new Entry(i, 0));
        }
        mLineChart.getXAxis().setAxisMaximum(count + 1);


        incomeDataSet = new LineDataSet(incomeEntries, "income");
        incomeDataSet.setColor(getContext().getResources().getColor(R.color.normal_red));
        incomeDataSet.setCircleColor(Color.RED);
        incomeDataSet.setLineWidth(2f);
        incomeDataSet.setDrawCircles(false);
        incomeDataSet.setDrawFilled(false);
        // Fill is off here, but this formatter anchors any fill to y = 0, which takes effect once
        // setData turns filling on.
        incomeDataSet.setFillFormatter(new IFillFormatter() {
            @Override
            public float getFillLinePosition(ILineDataSet dataSet, LineDataProvider dataProvider) {
                return 0;
            }
        });
        incomeDataSet.setFillColor(getContext().getResources().getColor(R.color.normal_red));
        incomeDataSet.setDrawValues(false);
        incomeDataSet.setDrawHorizontalHighlightIndicator(false);
        incomeDataSet.setDrawVerticalHighlightIndicator(true);
        incomeDataSet.setHighlightLineWidth(DensityUtils.dp2px(1f));
        incomeDataSet.setHighLightColor(Color.parseColor("#4dffc654"));
        // Only expenditure starts visible, matching the initial tab selection made in initViews.
        incomeDataSet.setVisible(false);


        expenditureDataSet = new LineDataSet(expenditureEntries, "expenditure");
        expenditureDataSet.setColor(Color.parseColor("#6e92e6"));
        expenditureDataSet.setCircleColor(Color.RED);
        expenditureDataSet.setLineWidth(2f);
        expenditureDataSet.setDrawCircles(false);
        expenditureDataSet.setDrawFilled(false);
        expenditureDataSet.setFillFormatter(new IFillFormatter() {
            @Override
            public float getFillLinePosition(ILineDataSet dataSet, LineDataProvider dataProvider) {
                return 0;
            }
        });
        expenditureDataSet.setFillColor(Color.parseColor("#6e92e6"));
        expenditureDataSet.setDrawValues(false);
        expenditureDataSet.setMode(LineDataSet.Mode.LINEAR);
        expenditureDataSet.setDrawHorizontalHighlightIndicator(false);
        expenditureDataSet.setDrawVerticalHighlightIndicator(true);
        expenditureDataSet.setHighlightLineWidth(DensityUtils.dp2px(1f));
        expenditureDataSet.setHighLightColor(Color.parseColor("#4dffc654"));


        balanceDataSet = new LineDataSet(balanceEntries, "expenditure");
        balanceDataSet.setColor(getContext().getResources().getColor(R.color.normal_yellow));
        balanceDataSet.setCircleColor(Color.RED);
        balanceDataSet.setLineWidth(2f);
        balanceDataSet.setDrawCircles(false);
        balanceDataSet.setDrawFilled(false);
        balanceDataSet.setFillFormatter(new IFillFormatter() {
            @Override
            public float getFillLinePosition(ILineDataSet dataSet, LineDataProvider dataProvider) {
                return 0;
            }
        });
        balanceDataSet.setFillColor(getResources().getColor(R.color.normal_yellow));
        balanceDataSet.setDrawValues(false);
        balanceDataSet.setDrawHorizontalHighlightIndicator(false);
        balanceDataSet.setDrawVerticalHighlightIndicator(true);
        balanceDataSet.setHighlightLineWidth(DensityUtils.dp2px(1f));
        balanceDataSet.setHighLightColor(Color.parseColor("#4dffc654"));
        balanceDataSet.setVisible(false);

        // This order defines the indices 0, 1 and 2 that the click handlers use.
        List<ILineDataSet> dataSets = new ArrayList<>();
        dataSets.add(incomeDataSet);
        dataSets.add(expenditureDataSet);
        dataSets.add(balanceDataSet);
        lineData = new LineData(dataSets);
        mLineChart.setData(lineData);
    }


    private void initViews(View view) {
        incomeTab = view.findViewById(R.id.tv_income);
        expenditureTab = view.findViewById(R.id.tv_expenditure);
        balanceTab = view.findViewById(R.id.tv_balance);
        mLineChart = view.findViewById(R.id.line_chart);

        // Expenditure starts selected; every handler then keeps at least one tab selected.
        incomeTab.setSelected(false);
        expenditureTab.setSelected(true);
        balanceTab.setSelected(false);
        currencySymbol = HelperRegistry.getCurrencyRepository().getSymbolByKey(CurrentUser.getCurrentUser().getCurrent_currency());

        initChart();
        bindClickListeners();
    }

    private void bindClickListeners() {
        //收入
        incomeTab.setOnClickListener(v -> onIncomeClick(v));
        //支出
        expenditureTab.setOnClickListener(v -> onExpenditureClick(v));
        //结余
        balanceTab.setOnClickListener(v -> onBalanceClick(v));
    }

    /**
     * Ignores the click when income is the only selected tab, so at least one line always stays
     * visible; otherwise it flips the tab and shows or hides data set 0 to match.
     */
    private void onIncomeClick(View v) {
        if (!expenditureTab.isSelected() && !balanceTab.isSelected()) {
            return;
        }
        incomeTab.setSelected(!incomeTab.isSelected());
        if (lineData != null) {
            ILineDataSet dataSet = lineData.getDataSetByIndex(0);
            dataSet.setVisible(incomeTab.isSelected());
            mLineChart.invalidate();
        }

    }

    /**
     * Same rule as onIncomeClick, applied to data set 1.
     */
    private void onExpenditureClick(View v) {
        if (!incomeTab.isSelected() && !balanceTab.isSelected()) {
            return;
        }
        expenditureTab.setSelected(!expenditureTab.isSelected());
        if (lineData != null) {
            ILineDataSet dataSet = lineData.getDataSetByIndex(1);
            dataSet.setVisible(expenditureTab.isSelected());
            mLineChart.invalidate();
        }
    }

    private void onBalanceClick(View v) {
        // The event is recorded before the guard, so it fires even when the click is ignored.
        StatisticsHelper.trackEvent(77);
        if (!incomeTab.isSelected() && !expenditureTab.isSelected()) {
            return;
        }
        balanceTab.setSelected(!balanceTab.isSelected());
        if (lineData != null) {
            ILineDataSet dataSet = lineData.getDataSetByIndex(2);
            dataSet.setVisible(balanceTab.isSelected());
            mLineChart.invalidate();
        }
    }


    /**
     * Replaces the placeholder points with one point per trend, placed at the trend's month, and
     * rescales both axes; each Entry carries its trend so the marker can read all three amounts.
     */
    public void setData(List<ReportTrend> reportTrends) {
        incomeEntries.clear();
        expenditureEntries.clear();
        balanceEntries.clear();
        // Sorts the caller's list in place so points are added in month order.
        Collections.sort(reportTrends, new Comparator<ReportTrend>() {
            @Override
            public int compare(ReportTrend o1, ReportTrend o2) {
                return o1.getMonth() - o2.getMonth();
            }
        });
        // Starting both bounds at 0 keeps zero inside the y range: with income 500, expenditure
        // 300 and balance 200 in every month, the range is 0 to 500.
        float max = 0;
        float min = 0;
        for (int i = 0; i < reportTrends.size(); i++) {
            ReportTrend trend = reportTrends.get(i);
            incomeEntries.add(new Entry(trend.getMonth(), (float) trend.getIncome(), trend));
            expenditureEntries.add(new Entry(trend.getMonth(), (float) trend.getExpenditure(), trend));
            balanceEntries.add(new Entry(trend.getMonth(), (float) trend.getBalance(), trend));
            max = (float) Math.max((float) Math.max((float) Math.max(max, trend.getIncome()), trend.getExpenditure()), trend.getBalance());
            min = (float) Math.min((float) Math.min((float) Math.min(min, trend.getIncome()), trend.getExpenditure()), trend.getBalance());
        }
        // An empty list or all-zero amounts would give a zero-height range, so the range falls
        // back to -200 to 200.
        if (max == 0 && min == 0) {
            max = 200;
            min = -200;
        }
        mLineChart.getAxisLeft().setAxisMinimum(min);
        mLineChart.getAxisLeft().setAxisMaximum(max);
        // Uses the number of trends as the last month: five trends give an x range of 1 to 5.
        mLineChart.getXAxis().setAxisMaximum(reportTrends.size());

        // Fill is turned on only once real data arrives, shading down to y = 0 through the fill
        // formatters.
        incomeDataSet.setDrawFilled(true);
        expenditureDataSet.setDrawFilled(true);
        balanceDataSet.setDrawFilled(true);
        // Same order as initDataSets, so indices 0, 1 and 2 still match the tabs; the reused sets
        // keep their current visibility.
        List<ILineDataSet> dataSets = new ArrayList<>();
        dataSets.add(incomeDataSet);
        dataSets.add(expenditureDataSet);
        dataSets.add(balanceDataSet);
        lineData = new LineData(dataSets);
        mLineChart.setData(lineData);
        // A new marker is created and attached on each call.
        ReportMarkerView markerView = new ReportMarkerView(getContext());
        mLineChart.setMarker(markerView);
        markerView.setChartView(mLineChart);
        markerView.setOffset(0, 100);

        mLineChart.invalidate();
    }

    /**
     * Popup for a highlighted point that lists the amounts for whichever tabs are selected.
     */
    private class ReportMarkerView extends MarkerView {
        private TextView markerText;

        public ReportMarkerView(Context context) {
            super(context, R.layout.line_mark_view);
            markerText = (TextView) findViewById(R.id.tv);
        }

        @Override
        public MPPointF getOffset() {
            // Shifts the marker left by half its width plus 8 px to centre it, and lifts it by 250
            // dp.
            return new MPPointF(-(getWidth() / 2 + 8), -(DensityUtils.dp2px(250f)));
        }

        @Override
        public void refreshContent(Entry e, Highlight highlight) {
            StatisticsHelper.trackEvent(78);
            // Only entries built in setData carry a ReportTrend; placeholder points carry none,
            // and in that case the previous text is left unchanged.
            if (e.getData() instanceof ReportTrend) {
                markerText.setText("");
                ReportTrend trend = (ReportTrend) e.getData();
                // Each selected tab appends a label and an amount ending in a comma. With income
                // and balance selected, income 1200 and balance -300, the text is 收 + symbol +
                // formatted 1200 + ",", then " 余-" + symbol + formatted 300 + ","; the trailing
                // comma is removed below.
                if (incomeTab.isSelected()) {
                    markerText.append(Html.fromHtml("<font  color='#ff6854'>收</font><strong><font  color='#ff6854'>" + currencySymbol + NumberUtils.formatAmount(trend.getIncome()) + ",</font><strong>"));
                }
                if (expenditureTab.isSelected()) {
                    markerText.append(Html.fromHtml("<font  color='#ff6854'> 支</font><strong><font  color='#ff6854'>" + currencySymbol + NumberUtils.formatAmount(trend.getExpenditure()) + ",</font><strong>"));
                }
                if (balanceTab.isSelected()) {
                    // A negative balance puts the minus before the symbol and formats the absolute
                    // value.
                    if (trend.getBalance() >= 0) {
                        markerText.append(Html.fromHtml("<font  color='#ff6854'> 余</font><strong><font  color='#ff6854'>" + currencySymbol + NumberUtils.formatAmount(trend.getBalance()) + ",</font><strong>"));
                    } else {
                        markerText.append(Html.fromHtml("<font  color='#ff6854'> 余</font><strong><font  color='#ff6854'>-" + currencySymbol + NumberUtils.formatAmount(Math.abs(trend.getBalance())) + ",</font><strong>"));
                    }
                }
            }
            String text = markerText.getText().toString();
            // Drops only the final comma, the one left by the last appended part.
            if (TextUtils.equals(",", text.substring(text.length() - 1, text.length()))) {
                markerText.setText(text.substring(0, text.length() - 1));
                markerText.setTextColor(Color.parseColor("#ff6854"));
            }
            super.refreshContent(e, highlight);
        }
    }


}
