/*
 * Draws group header bars over a RecyclerView of SuspensionEntity items. getItemOffsets reserves
 * titleHeight of space above each child whose item starts a group, onDraw paints a bar with the
 * tag into that space beneath the rows, and onDrawOver paints the top child's group bar again,
 * pinned just below the list's top padding and over the rows. All three go through startsGroup and
 * itemAt, which map adapter positions to items through positionOffset, so positions outside the
 * list (headers, footers) get no bar. onDrawOver records the pinned tag in currentTag for callers
 * to read.
 */
package com.ralteto.mobile.hhjz.widget.recyclerview.suspension;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralteto.mobile.hhjz.widget.recyclerview.indexbar.indexable.SuspensionEntity;

import java.util.List;

/**
 * Group headers of an indexed list: a title bar with the group's tag above the first item of each
 * group, and the current group's bar kept at the top while the list scrolls. The item at adapter
 * position p is items[p - positionOffset].
 */
public class SuspensionDecoration extends RecyclerView.ItemDecoration {

    private final Paint barPaint = new Paint();
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * One value for both the reserved gap and the bar's height, so the bar fills exactly the space
     * getItemOffsets leaves.
     */
    private final int titleHeight;
    private final int textLeft;
    private List<? extends SuspensionEntity> items;
    private int positionOffset;
    /**
     * Null until the first onDrawOver whose top item has a tag; when the top item has none, it
     * keeps its last value.
     */
    private String currentTag;

    public SuspensionDecoration(Context context, List<? extends SuspensionEntity> items) {
        this.items = items;
        float density = context.getResources().getDisplayMetrics().density;
        // The cast truncates: density 2.625 gives 78.75, so 78 px.
        titleHeight = (int) (30 * density);
        textLeft = (int) (16 * density);
        barPaint.setColor(Color.parseColor("#F5F6FA"));
        textPaint.setColor(Color.parseColor("#999999"));
        // scaledDensity makes the text follow the user's font size setting, unlike the dp sizes
        // above.
        textPaint.setTextSize(13 * context.getResources().getDisplayMetrics().scaledDensity);
    }

    public SuspensionDecoration setItems(List<? extends SuspensionEntity> items) {
        // Nothing is invalidated here; the new list shows at the next layout and draw.
        this.items = items;
        return this;
    }

    public SuspensionDecoration setPositionOffset(int positionOffset) {
        // The number of adapter positions before items[0]: with one header row, adapter position 1
        // is items[0].
        this.positionOffset = positionOffset;
        return this;
    }

    /** the tag of the group whose bar stands at the top */
    public String getCurrentTag() {
        return currentTag;
    }

    private SuspensionEntity itemAt(int adapterPosition) {
        int index = adapterPosition - positionOffset;
        // Out-of-range indexes give null: header positions and NO_POSITION (-1) map below 0,
        // footers past the end.
        return items == null || index < 0 || index >= items.size() ? null : items.get(index);
    }

    /**
     * Tags A, A, B at positions 0, 1, 2 start groups at 0 (its previous is null) and 2 (tag
     * changes); 1 gets no bar.
     */
    private boolean startsGroup(int adapterPosition) {
        SuspensionEntity item = itemAt(adapterPosition);
        if (item == null || !item.isShowSuspension() || TextUtils.isEmpty(item.getSuspensionTag())) {
            return false;
        }
        SuspensionEntity previous = itemAt(adapterPosition - 1);
        return previous == null || !TextUtils.equals(item.getSuspensionTag(), previous.getSuspensionTag());
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // A view without an adapter position maps to no item, so it gets no space.
        outRect.set(0, startsGroup(parent.getChildAdapterPosition(view)) ? titleHeight : 0, 0, 0);
    }

    private void drawBar(Canvas c, RecyclerView parent, int bottom, String tag) {
        c.drawRect(parent.getPaddingLeft(), bottom - titleHeight, parent.getWidth() - parent.getPaddingRight(), bottom, barPaint);
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        // Baseline that centres the text in the bar: ascent is negative, so with bottom 90,
        // titleHeight 90, ascent -30 and descent 8 the baseline is 45 + 11 = 56.
        c.drawText(tag, parent.getPaddingLeft() + textLeft, bottom - titleHeight / 2f - (metrics.ascent + metrics.descent) / 2, textPaint);
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (startsGroup(position)) {
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                // The bar's bottom sits at the child's top minus its top margin, so it fills the
                // gap above the margin.
                drawBar(c, parent, child.getTop() - params.topMargin, itemAt(position).getSuspensionTag());
            }
        }
    }

    @Override
    public void onDrawOver(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // Drawn after the rows, so the pinned bar covers whatever has scrolled under the top.
        if (parent.getChildCount() == 0) {
            return;
        }
        View first = parent.getChildAt(0);
        // The tag comes from the topmost laid-out child, and the bar is drawn at a fixed place
        // whatever that child's offset.
        SuspensionEntity item = itemAt(parent.getChildAdapterPosition(first));
        if (item == null || !item.isShowSuspension() || TextUtils.isEmpty(item.getSuspensionTag())) {
            return;
        }
        currentTag = item.getSuspensionTag();
        // Bottom edge at paddingTop + titleHeight, so the bar takes the first titleHeight pixels
        // inside the padding.
        drawBar(c, parent, parent.getPaddingTop() + titleHeight, currentTag);
    }
}
