/*
 * onDraw runs beneath the rows and looks up each visible child's adapter position in the list
 * given by setData. Each item in range gets a line segment from its top to its bottom, so
 * neighbouring rows join into one axis. Only ChatLogBatch items also get a dot.
 */
package com.ralteto.mobile.hhjz.ui.contact.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import androidx.recyclerview.widget.RecyclerView
import com.ralteto.mobile.hhjz.library.utils.DensityUtils
import com.ralteto.mobile.hhjz.ui.contact.bean.ChatLogBatch
import com.ralteto.mobile.hhjz.ui.contact.bean.IChatLogBatchItem

/**
 * Draws a vote list's timeline down the left edge: a line through every item and a dot beside each batch.
 */
class TimeAxisItemDecoration(context: Context) : RecyclerView.ItemDecoration() {

    private var data: List<IChatLogBatchItem> = emptyList()
    private val axisX = DensityUtils.dpToPx(context, 20f).toFloat()
    private val dotRadius = DensityUtils.dpToPx(context, 4f).toFloat()
    private val linePaint = Paint().apply {
        color = Color.parseColor("#E1E4EB")
        strokeWidth = DensityUtils.dpToPx(context, 1f).toFloat()
    }
    private val dotPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.parseColor("#FFB11D") }

    /** the list the adapter shows, read as it grows */
    fun setData(list: List<IChatLogBatchItem>) {
        data = list
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            val position = parent.getChildAdapterPosition(child)
            // Rows being removed have no adapter position, and rows beyond the data, such as a
            // footer, are skipped.
            if (position == RecyclerView.NO_POSITION || position >= data.size) {
                continue
            }
            c.drawLine(axisX, child.top.toFloat(), axisX, child.bottom.toFloat(), linePaint)
            if (data[position] is ChatLogBatch) {
                // The dot's centre sits four radii below the row top; with a 4 dp radius that is
                // 16 dp down.
                c.drawCircle(axisX, child.top + dotRadius * 4, dotRadius, dotPaint)
            }
        }
    }
}
