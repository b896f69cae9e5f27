/*
 * Sets up swipe-only row handling: onMove refuses moves, getMovementFlags allows no drag and
 * swipes only toward the start side, and onSwiped does nothing. The row's movement comes from
 * onChildDraw, which translates a SwipeItem holder's view with the finger but stops it at that
 * item's swipe limit.
 */
package com.ralteto.mobile.hhjz.ui.train.widget.slidehelper;

import android.graphics.Canvas;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

public class SwipeTouchCallback extends WItemTouchHelperPlus.Callback {
    private String tag;


    public void setTag(String tag) {
        this.tag = tag;
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);

    }


    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder viewHolder1) {
        return false;
    }

    @Override
    public boolean isSwipeEnabled() {
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {

    }

    @Override
    public String getTag() {
        return tag;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // no drag, swipe towards the start side only
        return WItemTouchHelperPlus.Callback.makeMovementFlags(0, ItemTouchHelper.START);
    }

    @Override
    int getSwipeOffset() {
        return 0;
    }

    /**
     * Does not call super. Only SwipeItem holders whose itemView tag is true are moved, and other
     * holders are left where they are.
     */
    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        if (viewHolder instanceof SwipeItem) {
            //viewholder所对应的itemview是否允许左滑
            if ((Boolean) viewHolder.itemView.getTag()) {
                SwipeItem item = (SwipeItem) viewHolder;
                //按照手指运动情况设置itemView跟随移动
                float limit = -item.getSwipeLimit();
                if (dX < limit) {
                    dX = limit;
                }
                item.getItemView().setTranslationX(dX);
            }
        }
    }

}
