/*
 * Builds a header view with a month stamp, a total caption, a running money total and a donut
 * chart of report items. Construction inflates the layout, binds the text views and chart, reads
 * the current user's currency symbol, then writes the current month and a one-slice placeholder
 * chart. updateChart later replaces the chart. Each item goes to a category or record-type helper,
 * which appends a pie entry and its color in matching order, rewrites the money text and returns
 * the growing total. Every money string uses the shared currency symbol, so it must be set before
 * any text is written.
 */
package com.ralteto.mobile.hhjz.ui.record.widget.chart;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.nex3z.flowlayout2.R;
import com.ralteto.mobile.hhjz.library.utils.NumberUtils;
import com.ralteto.mobile.hhjz.helper.RecordTypeResources;
import com.ralteto.mobile.hhjz.helper.HelperRegistry;
import com.ralteto.mobile.hhjz.helper.CurrentUser;
import com.ralteto.mobile.hhjz.table.RecordType;
import com.ralteto.mobile.hhjz.ui.record.bean.ReportCategory;
import com.ralteto.mobile.hhjz.ui.record.bean.ReportRecordType;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class PieChartHeaderLayout extends FrameLayout {
    private TextView timeView;
    private TextView typeView;
    private TextView moneyView;
    private MyPieChart pieChart;
    /**
     * Prefix for every money string. It is resolved once in initViews from the current user's
     * currency key and is not updated afterwards by this view.
     */
    private String currencySymbol;

    public PieChartHeaderLayout(@NonNull Context context) {
        this(context, null);
    }

    public PieChartHeaderLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PieChartHeaderLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflating with attachToRoot true makes this FrameLayout the parent, and the child ids
        // are looked up in the returned view. initViews must run before initHeaderText, because
        // initHeaderText writes to the text views, uses currencySymbol and sets data on pieChart.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_pie_chart_header, this, true);
        initViews(view);
        initHeaderText();
    }

    /**
     * Placeholder chart: a single entry of value 1 fills the whole ring in one pale color with
     * values hidden. Unlike showEmptyChart, it redraws at once without animation and leaves the
     * money text alone.
     */
    private void setEmptyData() {
        ArrayList<PieEntry> entries = new ArrayList<>();
        entries.add(new PieEntry(1, new ReportCategory()));
        PieDataSet dataSet = new PieDataSet(entries, "pieChart");
        dataSet.setSliceSpace(1f);
        dataSet.setColor(Color.parseColor("#ffeecc"));
        PieData data = new PieData(dataSet);
        data.setDrawValues(false);
        pieChart.setData(data);
        pieChart.invalidate();
    }

    private void initChart(View view) {
        pieChart = (MyPieChart) view.findViewById(R.id.pie_chart);
        pieChart.setRotationEnabled(false);
        pieChart.setHighlightPerTapEnabled(false);
        pieChart.getDescription().setEnabled(false);
        pieChart.setLogEnabled(false);
        // Percent mode makes slice values reach the formatter as shares of the sum, which is why
        // the formatter below appends a percent sign.
        pieChart.setUsePercentValues(true);
        // A 63% hole turns the pie into a ring, and a transparent circle radius of 0 removes the
        // translucent band around the hole.
        pieChart.setHoleRadius(63f);
        pieChart.setHoleColor(Color.WHITE);
        pieChart.setTransparentCircleRadius(0);
        pieChart.getLegend().setEnabled(false);
        pieChart.setExtraTopOffset(5f);
        pieChart.setExtraBottomOffset(5f);
    }

    private void initHeaderText() {
        Calendar instance = Calendar.getInstance();
        int year = instance.get(Calendar.YEAR);
        // Calendar months are zero-based, hence the +1. Single-digit months get a leading zero, so
        // month index 2 becomes 3 and is shown as the year followed by .03.
        int month = instance.get(Calendar.MONTH) + 1;
        if (month < 10) {
            timeView.setText(year + ".0" + month);
        } else {
            timeView.setText(year + "." + month);
        }
        typeView.setText("总支出");
        moneyView.setText(currencySymbol + "0.00");
        setEmptyData();
    }

    private void initViews(View view) {
        timeView = (TextView) view.findViewById(R.id.tv_time);
        typeView = (TextView) view.findViewById(R.id.tv_type);
        moneyView = (TextView) view.findViewById(R.id.tv_money);
        initChart(view);
        // Resolved before the constructor calls initHeaderText, which is the first method to read
        // it. It needs a current user to be available when the view is constructed.
        currencySymbol = HelperRegistry.getCurrencyRepository().getSymbolByKey(CurrentUser.getUser().getCurrent_currency());
    }

    /**
     * 所有的都是空的话，设置空的chart数据
     */
    private void showEmptyChart() {
        // The same pale single slice as setEmptyData, but animated, and the money text is reset to
        // zero because no helper wrote a total.
        ArrayList<PieEntry> entries = new ArrayList<>();
        entries.add(new PieEntry(1, new ReportCategory()));
        PieDataSet dataSet = new PieDataSet(entries, "pieChart");
        dataSet.setSliceSpace(1f);
        dataSet.setColor(Color.parseColor("#ffeecc"));
        PieData data = new PieData(dataSet);
        data.setDrawValues(false);
        pieChart.setData(data);
        pieChart.animateXY(500, 500);
        moneyView.setText(currencySymbol + "0.00");
    }

    /**
     * Handles one item in category mode. Items that are not ReportCategory are skipped and the
     * total comes back unchanged. A matching item adds exactly one entry and one color, which
     * keeps the color list index-aligned with the entries for setColors. The entry value is cast
     * to float, while the total stays a double.
     */
    private double addCategorySlice(double total, List<PieEntry> entries, ArrayList<Integer> colors, MultiItemEntity multiItemEntity) {
        if (multiItemEntity instanceof ReportCategory) {
            ReportCategory reportCategory = (ReportCategory) multiItemEntity;
            entries.add(new PieEntry((float) reportCategory.getCategoryMoney(), reportCategory));
            total += reportCategory.getCategoryMoney();
            // The money text is rewritten after each item, so once the loop ends it shows the full
            // sum.
            moneyView.setText(currencySymbol + NumberUtils.format(Double.valueOf(total)));
            // Each listed category name maps to a fixed color, and any other name falls back to
            // the pale color used for the empty chart.
            switch (reportCategory.getCategoryName()) {
                case "住房":
                    colors.add(Color.parseColor("#66d9d9"));
                    break;
                case "出行":
                    colors.add(Color.parseColor("#a0e492"));
                    break;
                case "购物":
                    colors.add(Color.parseColor("#ffa3c2"));
                    break;
                case "娱乐":
                    colors.add(Color.parseColor("#78a0ff"));
                    break;
                case "饮食":
                    colors.add(Color.parseColor("#ffd678"));
                    break;
                case "医药":
                    colors.add(Color.parseColor("#6cd9ac"));
                    break;
                case "人情":
                    colors.add(Color.parseColor("#ff8687"));
                    break;
                case "投资":
                    colors.add(Color.parseColor("#ffb681"));
                    break;
                case "教育":
                    colors.add(Color.parseColor("#9092ff"));
                    break;
                case "其他":
                    colors.add(Color.parseColor("#d5a5e5"));
                    break;
                default:
                    colors.add(Color.parseColor("#ffeecc"));
                    break;
            }
        }
        return total;
    }

    /**
     * Record-type counterpart of addCategorySlice; items that are not ReportRecordType are
     * skipped. The color comes from the record type's image entry, found by the current user's id
     * and the item's record type id. An unknown id falls back to a blank RecordType, and an empty
     * color string falls back to the normal_yellow resource.
     */
    private double addRecordTypeSlice(double total, List<PieEntry> entries, ArrayList<Integer> colors, MultiItemEntity multiItemEntity) {
        if (multiItemEntity instanceof ReportRecordType) {
            ReportRecordType reportRecordType = (ReportRecordType) multiItemEntity;
            entries.add(new PieEntry((float) reportRecordType.getRateMoney(), reportRecordType));
            total += reportRecordType.getRateMoney();
            moneyView.setText(currencySymbol + NumberUtils.format(Double.valueOf(total)));
            RecordType recordType = HelperRegistry.getRecordTypeRepository().findRecordType(CurrentUser.getUserId(), reportRecordType.getRecordTypeId());
            if (recordType == null) {
                recordType = new RecordType();
            }
            if (TextUtils.isEmpty(RecordTypeResources.loadRecordTypeParser(getContext(), recordType.getImg_id()).imgColor)) {
                colors.add(getResources().getColor(R.color.normal_yellow));
            } else {
                colors.add(Color.parseColor(String.valueOf(RecordTypeResources.loadRecordTypeParser(getContext(), recordType.getImg_id()).imgColor)));
            }
        }
        return total;
    }

    /**
     * Rebuilds the chart from a report list. A type of 2 shows the expense-total caption and reads
     * ReportCategory items; any other value shows the income-total caption and reads
     * ReportRecordType items. Items of the other class add nothing, so a list with no matching
     * items ends in the empty chart.
     */
    public void updateChart(List<MultiItemEntity> data, int type) {
        if (type == 2) {
            typeView.setText("总支出");
        } else {
            typeView.setText("总收入");
        }
        // Running sum of all slice money, used for the header text and for the label visibility
        // threshold below.
        double total = 0f;
        List<PieEntry> entries = new ArrayList<>();
        ArrayList<Integer> colors = new ArrayList<>();
        for (MultiItemEntity multiItemEntity : data) {
            if (type == 2) {
                total = addCategorySlice(total, entries, colors, multiItemEntity);
            } else {
                total = addRecordTypeSlice(total, entries, colors, multiItemEntity);
            }
        }
        if (entries.size() == 0) {
            /*如果为空的话显示空的*/
            showEmptyChart();
            return;
        }
        PieDataSet dataSet = new PieDataSet(entries, "pieChart");
        dataSet.setSliceSpace(1f);
        // Value text sits outside the ring. Its leader line starts 70% of the way across the ring,
        // and the second segment is 5% of the label radius, scaled by the variable-length setting.
        dataSet.setValueLinePart1OffsetPercentage(70.f);
        dataSet.setValueLinePart2Length(0.05f);
        dataSet.setValueLineVariableLength(true);
        dataSet.setYValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);
        dataSet.setValueTextSize(10f);
        // Labels read name/percent, and value is already a percent because percent mode is on.
        // Category entries use the category name. Any other entry is treated as ReportRecordType,
        // its record type is looked up again, and a name longer than four characters is cut to
        // four followed by two dots.
        dataSet.setValueFormatter((value, entry, dataSetIndex, viewPortHandler) -> {
            if (entry.getData() instanceof ReportCategory) {
                return ((ReportCategory) entry.getData()).getCategoryName() + "/" + NumberUtils.format(Double.valueOf(String.valueOf(value))) + "%";
            }
            ReportRecordType reportRecordType = (ReportRecordType) entry.getData();
            RecordType recordType = HelperRegistry.getRecordTypeRepository().findRecordType(CurrentUser.getUserId(), reportRecordType.getRecordTypeId());
            if (recordType == null) {
                recordType = new RecordType();
            }
            String content = recordType.content;
            if (content.length() > 4) {
                return content.substring(0, 4) + "../" + NumberUtils.format(Double.valueOf(String.valueOf(value))) + "%";
            }
            return recordType.getContent() + "/" + NumberUtils.format(Double.valueOf(String.valueOf(value))) + "%";
        });
        dataSet.setColors(colors);
        List<Integer> valueColors = new ArrayList<>();
        // Only the first five entries whose share exceeds 4% get a visible text color. The rest
        // get 0, a fully transparent color. For example, with a total of 1000 an entry of 30 is 3%
        // and stays hidden even within the first five.
        for (int i = 0; i < entries.size(); i++) {
            /*当label大的才会显示*/
            if (i < 5 && entries.get(i).getValue() / total > 0.04) {
                valueColors.add(Color.parseColor("#9195a1"));
            } else {
                valueColors.add(0);
            }
        }
        dataSet.setValueTextColors(valueColors);
        dataSet.setValueLineColor(Color.parseColor("#ffc654"));
        PieData pieData = new PieData(dataSet);
        pieData.setDrawValues(true);
        pieChart.setData(pieData);
        pieChart.animateXY(500, 500);
    }
}
