/*
 * Triggers a load-more callback when a RecyclerView is scrolled near its end. onScrolled records
 * the scroll direction and the last visible adapter position after each scroll.
 * onScrollStateChanged later reads these fields to decide whether to call the abstract onLoadMore,
 * so the decision uses the position from the most recent onScrolled. Subclasses supply only
 * onLoadMore, and preLoadStep moves the trigger earlier by that many items.
 */
package com.ralteto.mobile.hhjz.ui.contact.widget

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import java.util.Objects

/**
 * @Description :  自动加载更多滑动监听器
 */
abstract class AutoLoadMoreScrollListener(private val preLoadStep: Int = 0) :
    RecyclerView.OnScrollListener() {
    private enum class LayoutManagerType {
        LINEAR, GRID, STAGGER,
    }

    /**
     * True when the latest scroll had positive dy, meaning the content moved toward later items; a
     * scroll with zero dy sets it back to false.
     */
    private var isSlidingUpward = false
    private var layoutType = LayoutManagerType.LINEAR
    private var lastVisiblePos = 0
    private var lastVisiblePosArray: IntArray? = null
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)
        val layoutManager = recyclerView.layoutManager
        val lastVisibleItemCount: Int? = layoutManager?.childCount
        val totalItemCount: Int? = layoutManager?.itemCount
        //已经滑动到最底部
        if (lastVisibleItemCount != null && totalItemCount != null) {
            // Fires once the last visible position is within preLoadStep of the final item: with
            // 20 items and preLoadStep 3 the bound is 16, so position 16 or later qualifies.
            // Nothing suppresses repeats, so every state change that meets the test calls
            // onLoadMore again.
            if (isSlidingUpward && lastVisibleItemCount > 0 && lastVisiblePos >= (totalItemCount - 1 - preLoadStep)) {
                onLoadMore(recyclerView)
            }
        }
    }

    abstract fun onLoadMore(recyclerView: RecyclerView)

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        isSlidingUpward = dy > 0

        val layoutManager = recyclerView.layoutManager
        // A missing layout manager also reaches the else branch and throws, just as any unlisted
        // type does.
        layoutType = when (layoutManager) {
            is LinearLayoutManager -> LayoutManagerType.LINEAR
            is GridLayoutManager -> LayoutManagerType.GRID
            is StaggeredGridLayoutManager -> LayoutManagerType.STAGGER
            else -> throw RuntimeException("Unsupported LayoutManager used. Valid ones are LinearLayoutManager, GridLayoutManager and StaggeredGridLayoutManager")
        }

        lastVisiblePos = when (layoutType) {
            LayoutManagerType.LINEAR -> {
                (Objects.requireNonNull(recyclerView.layoutManager) as LinearLayoutManager).findLastVisibleItemPosition()
            }
            LayoutManagerType.GRID -> {
                (Objects.requireNonNull(recyclerView.layoutManager) as GridLayoutManager).findLastVisibleItemPosition()
            }
            else -> {
                val staggeredGridLayoutManager = Objects.requireNonNull(recyclerView.layoutManager) as StaggeredGridLayoutManager

                // Allocated once with the span count seen on first use, then reused on every later
                // scroll.
                if (lastVisiblePosArray == null) {
                    lastVisiblePosArray = IntArray(staggeredGridLayoutManager.spanCount)
                }

                staggeredGridLayoutManager.findLastVisibleItemPositions(lastVisiblePosArray)
                // Takes the largest last position across spans, so loading starts once any span
                // reaches the threshold.
                lastVisiblePosArray!!.maxOrNull()!!
            }
        }
    }
}
