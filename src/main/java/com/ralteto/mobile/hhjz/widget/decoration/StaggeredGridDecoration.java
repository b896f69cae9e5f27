/*
 * Computes per-item spacing for a StaggeredGridLayoutManager. Every item gets a trailing gap along
 * the scroll axis, and items judged to be in the first row or column also get a leading one. The
 * cross-axis gap is split by span index so that columns come out equally wide, up to rounding.
 * countRows decides the first-row case by simulating placement; onDraw draws nothing, so the color
 * has no visible effect.
 */
package com.ralteto.mobile.hhjz.widget.decoration;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * <pre>
 *     desc   : StaggeredGridLayoutManager 的间距
 * </pre>
 */
public class StaggeredGridDecoration extends BaseDividerDecoration {

    public StaggeredGridDecoration(int dividerWidth, int dividerHeight, int color) {
        super(dividerWidth, dividerHeight, color);
    }

    @Override
    void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        StaggeredGridLayoutManager layoutManager = (StaggeredGridLayoutManager) parent.getLayoutManager();
        StaggeredGridLayoutManager.LayoutParams lp = (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();
        int position = parent.getChildAdapterPosition(view); // item position
        int spanCount = layoutManager.getSpanCount();
        // A full-span item counts as spanCount columns in countRows, otherwise as 1.
        int column = 1;
        int orientation = layoutManager.getOrientation(); // 获取方向
        if (lp.isFullSpan()) {
            column = layoutManager.getSpanCount();
        }

        if (orientation == StaggeredGridLayoutManager.VERTICAL) {// 如果是纵向布局
            if (countRows(position, spanCount, column) == 0) {
                outRect.top = dividerHeight;// 第一行需要设置top的offset
            }
            outRect.bottom = dividerHeight;// 每一项都要设置bottom的offset
            if (lp.isFullSpan()) {// 如果item本身占据了一整行(full span), 左右offset都为dividerWidth
                outRect.right = dividerWidth;
                outRect.left = dividerWidth;
            } else {
                // 每一个item的left和right的offset就没有那么简单了
                float left = (spanCount - lp.getSpanIndex()) / (float) spanCount * dividerWidth;
                // With spanCount 3 and dividerWidth 12, span indexes 0, 1, 2 get left 12, 8, 4 and
                // right 4, 8, 12. Each item gets 16 in total, so columns keep equal width, and
                // each inner gap (4 + 8) equals the 12 at the outer edges.
                outRect.left = (int) left;
                float right = (float) dividerWidth * (spanCount + 1) / spanCount - outRect.left;
                outRect.right = (int) right;
            }
        } else {// 横向布局
            if (countRows(position, spanCount, column) == 0) {// 第一列需要设置left的offset
                outRect.left = dividerWidth;
            }
            outRect.right = dividerWidth;// 每一项都要设置right的offset
            if (lp.isFullSpan()) {// 如果item本身占据了一整列(full span), 上下offset都为dividerHeight
                outRect.top = dividerHeight;
                outRect.bottom = dividerHeight;
            } else {
                // The same split applied to heights; the local names left and right here hold the
                // top and bottom values.
                float left = (spanCount - lp.getSpanIndex()) / (float) spanCount * dividerHeight;
                outRect.top = (int) left;
                float right = (float) dividerHeight * (spanCount + 1) / spanCount - outRect.top;
                outRect.bottom = (int) right;
            }
        }
    }

    @Override
    void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
    }

    /**
     * 根据position和spanCount，模拟布局计算position位置上的这个item所在的行号.
     *
     * @param position  : 第N个.
     * @param maxSpan   : 总列数.
     * @param thisSpans : 所占列数.
     * @return 行号，第一行为0.
     */
    public int countRows(int position, int maxSpan, int thisSpans) {
        // Every earlier item is assumed to take thisSpans columns. For position 5, maxSpan 2 and
        // thisSpans 1, tmp fills to 2 and resets twice, ending at 1 with rows 2; then 1 + 1 does
        // not exceed 2, so the item is in row 2.
        int rows = 0;
        int tmp = 0;
        // 迭代模拟布局.
        for (int i = 0; i < position; i++) {
            tmp += thisSpans;
            if (tmp == maxSpan) {
                tmp = 0;
                rows++;
            } else if (tmp > maxSpan) {
                // Overflow means item i wrapped to a new row, where it alone occupies thisSpans.
                tmp = thisSpans;
                rows++;
            }
        }
        // If this item does not fit in what is left of the current row, it starts the next one.
        if (thisSpans + tmp > maxSpan) {
            rows++;
        }
        return rows;
    }
}
