/*
 * Adds spacing only around the middle items of a LinearLayoutManager list, giving the first and
 * last items zero offsets on every side, and paints a bar between each pair of adjacent attached
 * children. The bar positions come from the offsets read back through the layout manager, so a
 * first or last item, having no offset of its own, shifts where the bar next to it lands.
 */
package com.ralteto.mobile.hhjz.widget.decoration;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class LinearDividerDecoration extends BaseDividerDecoration {

    public LinearDividerDecoration(int dividerWidth, int dividerHeight, int color) {
        super(dividerWidth, dividerHeight, color);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        //方向
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) parent.getLayoutManager();
        // The cast above requires a LinearLayoutManager; orientation picks whether the gaps run
        // between rows or between columns.
        if (linearLayoutManager.getOrientation() == LinearLayoutManager.VERTICAL) {
            //竖直方向
            if (parent.getChildAdapterPosition(view) == 0) { //第一个Item不留空隙
                // Position 0 is tested before the last position, so a single-item list gets no
                // offsets at all; the item after the first supplies the gap through its own top
                // offset.
                outRect.set(0, 0, 0, 0);
            } else {
                if (parent.getChildAdapterPosition(view) == linearLayoutManager.getItemCount() - 1) {
                    outRect.set(0, 0, 0, 0);
                } else {
                    // Middle items get dividerHeight above and below, so two adjacent middle items
                    // are 2 × dividerHeight apart, while a middle item next to the first or last
                    // is only dividerHeight away.
                    outRect.top = dividerHeight; //顶部分割线，其余Item一律分割线高度
                    outRect.bottom = dividerHeight;
                    outRect.left = dividerWidth; //左边分割线宽度
                    outRect.right = dividerWidth; //右边分割线宽度
                }
            }
        } else {
            //水平方向
            if (parent.getChildAdapterPosition(view) == 0) { //第一个Item不留空隙
                outRect.set(0, 0, 0, 0);
            } else {
                if (parent.getChildAdapterPosition(view) == linearLayoutManager.getItemCount() - 1) {
                    outRect.set(0, 0, 0, 0);
                } else {
                    outRect.left = dividerWidth; //左边分割线宽度
                    outRect.right = dividerWidth;
                    outRect.top = dividerHeight;
                    outRect.bottom = dividerHeight;
                }
            }
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) parent.getLayoutManager();
        // Nothing is drawn when the color was 0 or no child is attached; n attached children get n
        // − 1 bars.
        if (divider != null && linearLayoutManager.getChildCount() != 0) {
            int childCount = parent.getChildCount();
            if (linearLayoutManager.getOrientation() == LinearLayoutManager.VERTICAL) {
                //竖直方向
                for (int i = 0; i < childCount - 1; i++) {
                    // The divider starts below the child's bottom by (gap + 1 − dividerHeight) / 2,
                    // the gap being this child's bottom and the next child's top decoration, using
                    // integer division. With a gap of 8 and a height of 4, that is 5 / 2 = 2, so
                    // the divider spans bottom+2 to bottom+6.
                    View view = parent.getChildAt(i);
                    // Below the first item its bottom offset is 0, so with dividerHeight 4 the
                    // offset is (0 + 4 + 1 − 4) / 2 = 0 and the bar sits directly on the item's
                    // bottom edge, filling the next item's top offset.
                    RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
                    /* 考虑对分割线加上偏移量 */
                    float dividerTop = view.getBottom() + (linearLayoutManager.getBottomDecorationHeight(view) + linearLayoutManager.getTopDecorationHeight(parent.getChildAt(i + 1)) + 1 - dividerHeight) / 2;
                    // The left offset is 0 for the first and last child, so their bars span the
                    // full parent width, while middle children's bars are inset by dividerWidth on
                    // each side.
                    int dividerLeft = linearLayoutManager.getLeftDecorationWidth(view);
                    int dividerRight = parent.getWidth() - linearLayoutManager.getLeftDecorationWidth(view);
                    int dividerBottom = (int) dividerTop + dividerHeight;

                    divider.setBounds(dividerLeft, (int) dividerTop, dividerRight, dividerBottom);

                    divider.draw(c);
                }
            } else {
                //水平方向
                for (int i = 0; i < childCount - 1; i++) {
                    View view = parent.getChildAt(i);
                    // Horizontally only this child's left offset is used; for the first child with
                    // dividerWidth 4, (0 + 1 − 4) / 2 truncates toward zero to −1, so the bar runs
                    // from right − 1 to right + 3.
                    RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
                    /* 考虑对分割线加上偏移量 */
                    float dividerLeft = view.getRight() + (linearLayoutManager.getLeftDecorationWidth(view) + 1 - dividerWidth) / 2;
                    int dividerRight = (int) dividerLeft + dividerWidth;
                    // Top and bottom are inset by this child's top offset, which is 0 for the
                    // first and last child.
                    int dividerTop = linearLayoutManager.getTopDecorationHeight(view);
                    int dividerBottom = parent.getHeight() - linearLayoutManager.getTopDecorationHeight(view);

                    divider.setBounds((int) dividerLeft, dividerTop, dividerRight, dividerBottom);
                    divider.draw(c);
                }
            }
        }
    }
}
