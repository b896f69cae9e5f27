package com.ralteto.mobile.hhjz.ui.virtual.random_match

import android.graphics.Canvas
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

/**
 * The random-match card stack: the top card is the first item (RandomCardLayoutManager draws it
 * last). A card swiped left or right, by the user or by [autoSwipe], leaves the stack: it is taken
 * out of the list, which is the fragment's own, so the next card comes to the top.
 */
class RandomMatchCardItemTouchHelperCallback<T>(
    private val recyclerView: RecyclerView,
    private val adapter: RecyclerView.Adapter<*>,
    private val dataList: MutableList<T>
) : ItemTouchHelper.Callback() {

    private var listener: SwipeListener? = null

    fun setOnSwipeListener(listener: SwipeListener?) {
        this.listener = listener
    }

    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int =
        makeMovementFlags(0, ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT)

    override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean = false

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        removeTop(viewHolder.layoutPosition)
    }

    override fun onChildDraw(
        c: Canvas, recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder,
        dX: Float, dY: Float, actionState: Int, isCurrentlyActive: Boolean
    ) {
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive)
        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE && dX != 0f) {
            listener?.onSwipe(viewHolder.layoutPosition, if (dX > 0) ItemTouchHelper.RIGHT else ItemTouchHelper.LEFT)
        }
    }

    override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
        super.clearView(recyclerView, viewHolder)
        viewHolder.itemView.translationX = 0f
        viewHolder.itemView.rotation = 0f
        listener?.onClear()
    }

    /** Slides the top card out towards direction within duration ms, then takes it off the stack. */
    fun autoSwipe(direction: Int, duration: Long, onEnd: (() -> Unit)?) {
        if (dataList.isEmpty()) {
            return
        }
        val top = recyclerView.findViewHolderForAdapterPosition(0)?.itemView
        if (top == null) {
            removeTop(0)
            onEnd?.invoke()
            return
        }
        val distance = recyclerView.width.toFloat() * if (direction == ItemTouchHelper.RIGHT) 1 else -1
        top.animate().translationX(distance).setDuration(duration).withEndAction {
            top.translationX = 0f
            removeTop(0)
            onEnd?.invoke()
        }.start()
    }

    private fun removeTop(layoutPosition: Int) {
        if (dataList.isEmpty()) {
            return
        }
        dataList.removeAt(0)
        adapter.notifyDataSetChanged()
        listener?.onSwiped(0, layoutPosition)
    }
}
