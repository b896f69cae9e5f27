/*
 * Adds spacing between items of a LinearLayoutManager list, only along its orientation. With
 * includeEdge, every item gets leading spacing and the last item also gets trailing spacing, so n
 * items get n+1 gaps. Without it, every item except the first gets leading spacing, giving n-1
 * gaps. Any other layout manager, or an empty list, keeps the default offsets.
 */
package com.ralteto.mobile.hhjz.ui.contact.widget

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class LinearLayoutItemSpace(private val spacing: Int = 0, private val includeEdge: Boolean = true)
    : RecyclerView.ItemDecoration()  {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val linearLayoutManager = parent.layoutManager as? LinearLayoutManager
        val itemCount = linearLayoutManager?.itemCount ?: 0
        if (linearLayoutManager == null || itemCount == 0) {
            super.getItemOffsets(outRect, view, parent, state)
            return
        }

        val childAdapterPosition = parent.getChildAdapterPosition(view)

        if (linearLayoutManager.orientation == RecyclerView.HORIZONTAL) {
            if (includeEdge) {
                outRect.left = spacing
                outRect.top = 0
                outRect.bottom = 0

                // Example: 3 items, spacing 8: left offsets are 8, 8, 8, and the last item's right
                // is 8, giving four 8px gaps.
                if (childAdapterPosition == itemCount - 1) {
                    outRect.right = spacing
                }
            } else {
                if (childAdapterPosition == 0) {
                    // Kotlin's indexed-set operator turns this into Rect.set(0, 0, 0, 0): the
                    // indices become left, top and right, and the assigned value becomes bottom.
                    outRect[0, 0, 0] = 0
                } else {
                    outRect[spacing, 0, 0] = 0
                }
            }

        } else {
            if (includeEdge) {
                outRect.left = 0
                outRect.top = spacing
                outRect.right = 0
                // itemCount * 1 - 1 is just the last index, so only the last item gets bottom
                // spacing.
                if (childAdapterPosition == itemCount * 1 - 1 ) {
                    outRect.bottom = spacing
                }
            } else {
                // 不包含边界
                if (childAdapterPosition == 0) {
                    outRect[0, 0, 0] = 0
                } else {
                    // Same as Rect.set(0, spacing, 0, 0): top spacing for every item after the
                    // first.
                    outRect[0, spacing, 0] = 0
                }
            }

        }
    }
}
