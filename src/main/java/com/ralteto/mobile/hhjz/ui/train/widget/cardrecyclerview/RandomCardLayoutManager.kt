package com.ralteto.mobile.hhjz.ui.train.widget.cardrecyclerview

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ralteto.mobile.hhjz.library.utils.DensityUtils

/**
 * Lays the adapter's items out as a stack of cards, centred: item 0 on top, the next ones behind
 * it, each a little smaller and lower, at most [MAX_SHOWN] at a time.
 */
class RandomCardLayoutManager : RecyclerView.LayoutManager() {

    override fun generateDefaultLayoutParams(): RecyclerView.LayoutParams =
        RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

    override fun onLayoutChildren(recycler: RecyclerView.Recycler, state: RecyclerView.State) {
        detachAndScrapAttachedViews(recycler)
        val shown = minOf(itemCount, MAX_SHOWN)
        // Added from the back of the stack to the front, so the top card is drawn last.
        for (position in shown - 1 downTo 0) {
            val view = recycler.getViewForPosition(position)
            addView(view)
            measureChildWithMargins(view, 0, 0)
            val childWidth = getDecoratedMeasuredWidth(view)
            val childHeight = getDecoratedMeasuredHeight(view)
            val left = (width - childWidth) / 2
            val top = (height - childHeight) / 2
            layoutDecoratedWithMargins(view, left, top, left + childWidth, top + childHeight)
            val scale = 1f - SCALE_GAP * position
            view.scaleX = scale
            view.scaleY = scale
            view.translationY = DensityUtils.dpToPx(TRANSLATE_GAP_DP * position).toFloat()
        }
    }

    companion object {
        const val MAX_SHOWN = 3
        const val SCALE_GAP = 0.05f
        const val TRANSLATE_GAP_DP = 12f
    }
}
