/*
 * Draws a column of index letters spread evenly over the padded height and turns touches into a
 * selected letter. The letter goes to the optional hint view and, through scrollTo, to the
 * LinearLayoutManager, which jumps to the first source item with a matching suspension tag. The
 * letters come from DEFAULT_INDEX unless setUseRealIndex(true) precedes setSourceData, which then
 * rebuilds them from the data's tags.
 */
package com.ralteto.mobile.hhjz.widget.recyclerview.IndexBar.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.ralteto.mobile.hhjz.widget.recyclerview.IndexBar.helper.IndexBarDataHelper;
import com.ralteto.mobile.hhjz.widget.recyclerview.indexbar.indexable.SuspensionEntity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The letter bar beside an indexed list: touching a letter shows it in the hint view and scrolls the
 * list to the first item of that group (after headerViewCount header rows). With real index on, the
 * bar shows only the groups the data has, in its order; otherwise A to Z and #.
 */
public class IndexBar extends View {

    private static final String[] DEFAULT_INDEX = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final IndexBarDataHelper dataHelper = new IndexBarDataHelper();
    /**
     * Starts as a mutable copy of DEFAULT_INDEX, so the bar shows A to Z and # until real tags
     * replace it.
     */
    private List<String> mIndexDatas = new ArrayList<>(Arrays.asList(DEFAULT_INDEX));
    private List<? extends SuspensionEntity> sourceData = new ArrayList<>();
    private boolean useRealIndex;
    private TextView hintTextView;
    private LinearLayoutManager layoutManager;
    private int headerViewCount;
    /**
     * -1 highlights no letter. A touch leaves its letter highlighted after the finger lifts, and
     * setSelectPosition lets a caller change the highlight.
     */
    private int selectPosition = -1;

    public IndexBar(Context context) {
        this(context, null);
    }

    public IndexBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // scaledDensity makes the size of 11 follow the user's font scale, as sp would.
        paint.setTextSize(11 * context.getResources().getDisplayMetrics().scaledDensity);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public IndexBarDataHelper getDataHelper() {
        return dataHelper;
    }

    public IndexBar setHintTextView(TextView hintTextView) {
        this.hintTextView = hintTextView;
        return this;
    }

    public IndexBar setUseRealIndex(boolean useRealIndex) {
        this.useRealIndex = useRealIndex;
        return this;
    }

    public IndexBar setLayoutManager(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
        return this;
    }

    public IndexBar setHeaderViewCount(int headerViewCount) {
        this.headerViewCount = headerViewCount;
        return this;
    }

    /** the items the list shows, their tags already set (see IndexBarDataHelper) */
    public IndexBar setSourceData(List<? extends SuspensionEntity> sourceData) {
        this.sourceData = sourceData;
        // The flag is read only here, so setUseRealIndex must be called before setSourceData;
        // setting it later leaves the letters unchanged. Tags are kept in first-seen order, with
        // duplicates and empty tags dropped, so the bar's order follows the data's order.
        if (useRealIndex) {
            mIndexDatas = new ArrayList<>();
            for (SuspensionEntity item : sourceData) {
                String tag = item.getSuspensionTag();
                if (!TextUtils.isEmpty(tag) && !mIndexDatas.contains(tag)) {
                    mIndexDatas.add(tag);
                }
            }
        }
        return this;
    }

    public List<String> getmIndexDatas() {
        return mIndexDatas;
    }

    public void setSelectPosition(int selectPosition) {
        this.selectPosition = selectPosition;
    }

    private float itemHeight() {
        // Each letter gets an equal slot of the padded height: 540 px with no padding and 27
        // letters gives 20 px. An empty index gives 0, which onTouchEvent treats as nothing to
        // touch.
        return mIndexDatas.isEmpty() ? 0 : (float) (getHeight() - getPaddingTop() - getPaddingBottom()) / mIndexDatas.size();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float itemHeight = itemHeight();
        Paint.FontMetrics metrics = paint.getFontMetrics();
        for (int i = 0; i < mIndexDatas.size(); i++) {
            paint.setColor(i == selectPosition ? Color.parseColor("#FFAF16") : Color.parseColor("#666666"));
            float centerY = getPaddingTop() + itemHeight * i + itemHeight / 2;
            // Subtracting half of ascent+descent (ascent is negative) puts the text's visual
            // middle on centerY instead of its baseline.
            canvas.drawText(mIndexDatas.get(i), getWidth() / 2f, centerY - (metrics.ascent + metrics.descent) / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float itemHeight = itemHeight();
        if (itemHeight <= 0) {
            return super.onTouchEvent(event);
        }
        // The touch's y maps to a slot and is clamped, so a finger dragged above or below the bar
        // selects the first or last letter. With 20 px slots and no padding, y = 95 gives index 4.
        int index = (int) ((event.getY() - getPaddingTop()) / itemHeight);
        index = Math.max(0, Math.min(mIndexDatas.size() - 1, index));
        // Down and move update the highlight, the hint and the scroll continuously while dragging.
        // Any other action, such as up or cancel, only hides the hint. Returning true in both
        // cases keeps the gesture's later events coming to this view.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                String tag = mIndexDatas.get(index);
                selectPosition = index;
                if (hintTextView != null) {
                    hintTextView.setText(tag);
                    hintTextView.setVisibility(VISIBLE);
                }
                scrollTo(tag);
                invalidate();
                return true;
            default:
                if (hintTextView != null) {
                    hintTextView.setVisibility(GONE);
                }
                return true;
        }
    }

    private void scrollTo(String tag) {
        if (layoutManager == null) {
            return;
        }
        // The target position is the first source item carrying the tag, plus headerViewCount for
        // the rows above the data; offset 0 puts that item at the top. A letter that no item
        // carries, which can happen with the default index, scrolls nothing.
        for (int i = 0; i < sourceData.size(); i++) {
            if (TextUtils.equals(tag, sourceData.get(i).getSuspensionTag())) {
                layoutManager.scrollToPositionWithOffset(i + headerViewCount, 0);
                return;
            }
        }
    }
}
