/*
 * Adds fixed spacing around every RecyclerView item: getItemOffsets starts from the superclass
 * offsets, then overwrites only the sides whose configured value is positive.
 */
package com.ralteto.mobile.hhjz.mvvm.view

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class SpaceItemDecoration(
    private val top: Int = 0,
    private val left: Int = 0,
    private val bottom: Int = 0,
    private val right: Int = 0
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)

        // Zero or negative values leave that side as the superclass set it; bottom = -5 changes
        // nothing.
        if (top > 0) {
            outRect.top = top
        }
        if (left > 0) {
            outRect.left = left
        }
        if (bottom > 0) {
            outRect.bottom = bottom
        }
        if (right > 0) {
            outRect.right = right
        }
    }
}
