package com.ralteto.mobile.hhjz.ui.square.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import com.ralteto.mobile.hhjz.ui.theater.bean.TheaterCommentEntity

/**
 * The replies under a comment in a comment list: the first few replies and, when there are more,
 * a line that leads to all of them (tapping the view opens the comment's detail).
 */
class CommentSecondLoadMoreView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    init {
        orientation = VERTICAL
    }

    fun setData(comment: TheaterCommentEntity?) {
        removeAllViews()
        val replies = comment?.childCommentBeanList.orEmpty().filter { !it.isDelete }
        visibility = if (replies.isEmpty()) GONE else VISIBLE
        replies.take(SHOWN).forEach { reply ->
            addView(line("${reply.creatorName}：${reply.getContent()}", "#262A33"))
        }
        val total = maxOf(comment?.childNumm ?: 0, replies.size)
        if (total > SHOWN) {
            addView(line("查看全部${total}条回复", "#587BC7"))
        }
    }

    private fun line(text: String, color: String) = TextView(context).apply {
        this.text = text
        textSize = 13f
        setTextColor(Color.parseColor(color))
        setPadding(0, 4, 0, 4)
    }

    companion object {
        private const val SHOWN = 2
    }
}
