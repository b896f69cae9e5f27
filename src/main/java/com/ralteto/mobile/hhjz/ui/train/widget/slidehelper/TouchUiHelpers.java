/*
 * Provides three ItemTouchUIUtil strategies for showing a touched RecyclerView row while it moves.
 * TranslationTouchUi shifts the view by dX and dY and resets both to zero in clearView.
 * ElevationTouchUi builds on it: while the touch is active it lifts the row one unit above the
 * highest sibling and keeps the old elevation in a view tag, which clearView restores.
 * VisibilityTouchUi hides the real view in onSelected and paints it onto the canvas at the offset
 * instead, in onDraw for swipes and in onDrawOver for drags.
 */
package com.ralteto.mobile.hhjz.ui.train.widget.slidehelper;

import android.graphics.Canvas;
import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.ItemTouchUIUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.nex3z.flowlayout2.R;

public class TouchUiHelpers {
    static class ElevationTouchUi extends TranslationTouchUi {
        /**
         * Skips the moving view itself and starts from 0, so a row with no siblings, or only flat
         * siblings, gets 0 here and is lifted to 1.
         */
        private float findMaxElevation(RecyclerView recyclerView, View itemView) {
            final int childCount = recyclerView.getChildCount();
            float max = 0;
            for (int i = 0; i < childCount; i++) {
                final View child = recyclerView.getChildAt(i);
                if (child == itemView) {
                    continue;
                }
                final float elevation = ViewCompat.getElevation(child);
                if (elevation > max) {
                    max = elevation;
                }
            }
            return max;
        }

        @Override
        public void clearView(View view) {
            // Puts back the elevation saved by onDraw, then clears the tag so the next gesture
            // records a fresh original value.
            final Object tag = view.getTag(R.id.item_touch_helper_previous_elevation);
            if (tag != null && tag instanceof Float) {
                ViewCompat.setElevation(view, (Float) tag);
            }
            view.setTag(R.id.item_touch_helper_previous_elevation, null);
            super.clearView(view);
        }

        @Override
        public void onDraw(Canvas c, RecyclerView recyclerView, View view,
                           float dX, float dY, int actionState, boolean isCurrentlyActive) {
            if (isCurrentlyActive) {
                Object originalElevation = view.getTag(R.id.item_touch_helper_previous_elevation);
                // The tag also acts as a once-per-gesture flag: the original elevation is saved
                // and the row lifted only on the first active frame. For example, siblings at
                // elevations 0 and 4 give the row an elevation of 5.
                if (originalElevation == null) {
                    originalElevation = ViewCompat.getElevation(view);
                    float newElevation = 1f + findMaxElevation(recyclerView, view);
                    ViewCompat.setElevation(view, newElevation);
                    view.setTag(R.id.item_touch_helper_previous_elevation, originalElevation);
                }
            }

            // Translation is applied on every frame, whether or not the touch is still active.
            super.onDraw(c, recyclerView, view, dX, dY, actionState, isCurrentlyActive);
        }
    }

    static class TranslationTouchUi implements ItemTouchUIUtil {
        @Override
        public void clearView(View view) {
            ViewCompat.setTranslationX(view, 0f);
            ViewCompat.setTranslationY(view, 0f);
        }

        @Override
        public void onSelected(View view) {

        }

        @Override
        public void onDraw(Canvas c, RecyclerView recyclerView, View view,
                           float dX, float dY, int actionState, boolean isCurrentlyActive) {
            ViewCompat.setTranslationX(view,dX);
            ViewCompat.setTranslationY(view,dY);

        }

        @Override
        public void onDrawOver(Canvas c, RecyclerView recyclerView, View view,
                               float dX, float dY, int actionState, boolean isCurrentlyActive) {
        }
    }

    static class VisibilityTouchUi implements ItemTouchUIUtil {
        private void drawItemView(Canvas c, RecyclerView recyclerView, View view,
                                  float dX, float dY) {
            c.save();
            // The canvas is shifted rather than the view, and save/restore stops the shift from
            // affecting later drawing on the same canvas.
            c.translate(dX, dY);
            recyclerView.drawChild(c, view, 0);
            c.restore();
        }

        @Override
        public void clearView(View view) {
            view.setVisibility(View.VISIBLE);
        }

        @Override
        public void onSelected(View view) {
            view.setVisibility(View.INVISIBLE);
        }

        @Override
        public void onDraw(Canvas c, RecyclerView recyclerView, View view,
                           float dX, float dY, int actionState, boolean isCurrentlyActive) {
            // onDraw paints beneath the RecyclerView's children and onDrawOver paints above them,
            // so drags are drawn only in onDrawOver to appear on top of other rows.
            if(actionState != ItemTouchHelper.ACTION_STATE_DRAG) {
                drawItemView(c, recyclerView, view, dX, dY);
            }
        }

        @Override
        public void onDrawOver(Canvas c, RecyclerView recyclerView,
                               View view, float dX, float dY, int actionState,
                               boolean isCurrentlyActive) {
            if(actionState == ItemTouchHelper.ACTION_STATE_DRAG) {
                drawItemView(c, recyclerView, view, dX, dY);
            }
        }
    }
}
