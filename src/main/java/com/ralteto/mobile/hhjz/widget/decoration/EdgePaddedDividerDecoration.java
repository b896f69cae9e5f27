/*
 * Gives each item of a LinearLayoutManager list spacing on all four sides, except that the leading
 * edge of the first item and the trailing edge of the last stay flush. It then paints a divider
 * bar in the gap between each pair of adjacent attached children. getItemOffsets sets the gaps,
 * and onDraw reads them back through the layout manager's decoration sizes, so the bars line up
 * with them.
 */
package com.ralteto.mobile.hhjz.widget.decoration;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class EdgePaddedDividerDecoration extends BaseDividerDecoration{

    public EdgePaddedDividerDecoration(int dividerWidth, int dividerHeight, int color) {
        super(dividerWidth, dividerHeight, color);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        //方向
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) parent.getLayoutManager();
        // The cast above requires the RecyclerView to use a LinearLayoutManager; any other manager
        // throws ClassCastException.
        if (linearLayoutManager.getOrientation() == LinearLayoutManager.VERTICAL) {
            //竖直方向
            if (parent.getChildAdapterPosition(view) == 0) { //第一个Item顶部不留空隙
                // Position 0 is checked before the last position, so a single-item list takes this
                // branch and keeps its bottom gap.
                outRect.set(dividerWidth, 0, dividerWidth, dividerHeight);
            } else {
                // For the last item, e.g. position 9 when getItemCount() is 10, the bottom gap is
                // dropped instead of the top one.
                if (parent.getChildAdapterPosition(view) == linearLayoutManager.getItemCount() - 1) {
                    outRect.set(dividerWidth, dividerHeight, dividerWidth, 0);
                } else {
                    outRect.top = dividerHeight; //顶部分割线，其余Item一律分割线高度
                    outRect.bottom = dividerHeight;
                    outRect.left = dividerWidth; //左边分割线宽度
                    outRect.right = dividerWidth; //右边分割线宽度
                }
            }
        } else {
            //水平方向
            if (parent.getChildAdapterPosition(view) == 0) { //第一个Item左侧不留空隙
                // In the horizontal case the outer edges are left and right, while top and bottom
                // always get dividerHeight.
                outRect.set(0, dividerHeight, dividerWidth, dividerHeight);
            } else {
                if (parent.getChildAdapterPosition(view) == linearLayoutManager.getItemCount() - 1) {
                    outRect.set(dividerWidth, dividerHeight, 0, dividerHeight);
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
        // Both a drawable and at least one attached child are needed; the loop stops one short of
        // childCount, so n visible children get n − 1 bars.
        if (divider != null && linearLayoutManager.getChildCount() != 0) {
            int childCount = parent.getChildCount();
            if (linearLayoutManager.getOrientation() == LinearLayoutManager.VERTICAL) {
                //竖直方向
                for (int i = 0; i < childCount - 1; i++) {
                    View view = parent.getChildAt(i);
                    // The bar is centred in the gap made of this child's bottom offset plus the
                    // next child's top offset, using integer division: with dividerHeight 6
                    // between two middle items the gap is 12, (12 + 1 − 6) / 2 = 3, so the bar
                    // covers bottom + 3 to bottom + 9.
                    RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
                    /* 考虑对分割线加上偏移量 */
                    float dividerTop = view.getBottom() + (linearLayoutManager.getBottomDecorationHeight(view) + linearLayoutManager.getTopDecorationHeight(parent.getChildAt(i + 1)) + 1 - dividerHeight) / 2;
                    // The horizontal inset is this child's left offset, which is dividerWidth for
                    // every item in vertical mode, so the bar stops dividerWidth short of both
                    // sides of the parent.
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
                    // Only this child's left offset enters the horizontal position; for a middle
                    // child with dividerWidth 4 that gives (4 + 1 − 4) / 2 = 0, so the bar starts
                    // at the child's right edge and is dividerWidth wide.
                    RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
                    /* 考虑对分割线加上偏移量 */
                    float dividerLeft = view.getRight() + (linearLayoutManager.getLeftDecorationWidth(view) + 1 - dividerWidth) / 2;
                    int dividerRight = (int) dividerLeft + dividerWidth;
                    // Top and bottom are inset by this child's top offset, which is dividerHeight
                    // for every item in horizontal mode.
                    int dividerTop = linearLayoutManager.getTopDecorationHeight(view);
                    int dividerBottom = parent.getHeight() - linearLayoutManager.getTopDecorationHeight(view);

                    divider.setBounds((int) dividerLeft, dividerTop, dividerRight, dividerBottom);
                    divider.draw(c);
                }
            }
        }
    }
}
