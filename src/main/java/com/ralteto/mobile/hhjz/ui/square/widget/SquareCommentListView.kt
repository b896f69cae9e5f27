/*
 * Keeps this comment list in step with add, remove and like changes made on a detail screen, using
 * the inherited list, adapter and replyCount. A blank commentUid targets a top-level comment.
 * Otherwise it names the parent whose muid matches, and only that parent's child list and
 * childNumm change before its row is redrawn. The new replyCount goes to the optional listener.
 * Views found by id are memoized until clearCache.
 */
package com.ralteto.mobile.hhjz.ui.square.widget

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import com.ralteto.mobile.hhjz.event.TheaterCommentEvent
import com.ralteto.mobile.hhjz.ui.theater.bean.TheaterCommentEntity

class SquareCommentListView @JvmOverloads constructor(mContext: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : CommentListViewBase(mContext, attrs, defStyleAttr) {
    private val childViewCache = mutableMapOf<Int, View>()

    /**
     * Returns early without calling the listener when comment is null or, in the reply branch,
     * when no parent matches.
     */
    fun addOrRemoveCommentFromDetail(commentUid: String?, comment: TheaterCommentEntity?, commentAction: String?, listener: ((Int) -> Unit)? = null) {
        if (comment == null) return
        if (commentUid.isNullOrBlank()) {
            if (TextUtils.equals(TheaterCommentEvent.ACTION_ADD, commentAction)) {
                // The contains check stops a repeated add event from inserting the same comment
                // twice or counting it twice.
                if (!list.contains(comment)) {
                    adapter.addData(0, comment)
                    replyCount += 1
                }
            } else if (TextUtils.equals(TheaterCommentEvent.ACTION_REMOVE, commentAction)) {
                val index = list.indexOf(comment)
                if (index in 0 until list.size) {
                    // Removing a top-level comment also drops its replies from the total: with
                    // replyCount 10 and childNumm 3, the result is 6.
                    replyCount = replyCount - 1 - comment.childNumm
                    adapter.remove(index)
                }
            }
        } else {
            // muid 不为空时,按 muid 找到父评论,再更新它的子评论列表
            val index = list.indexOfFirst { it is TheaterCommentEntity && TextUtils.equals(commentUid, it.muid) }
            // indexOfFirst gives -1 when nothing matches, and getOrNull turns that into null and
            // an early return.
            val findChild = list.getOrNull(index) as? TheaterCommentEntity ?: return
            if (TextUtils.equals(TheaterCommentEvent.ACTION_ADD, commentAction)) {
                if (!findChild.childCommentBeanList.contains(comment)) {
                    findChild.childNumm += 1
                    findChild.childCommentBeanList.add(0, comment)
                    adapter.notifyItemChanged(index)
                    replyCount += 1
                }
            } else if (TextUtils.equals(TheaterCommentEvent.ACTION_REMOVE, commentAction)) {
                findChild.childNumm -= 1
                findChild.childCommentBeanList.remove(comment)
                adapter.notifyItemChanged(index)
                replyCount -= 1
            }
        }
        listener?.invoke(replyCount)
    }

    fun handlerCommentFromDetail(commentUid: String?, isZan: Boolean, zanNum: Int) {
        if (commentUid.isNullOrEmpty()) return
        val index = list.indexOfFirst { it is TheaterCommentEntity && TextUtils.equals(commentUid, it.muid) }
        val findChild = list.getOrNull(index) as? TheaterCommentEntity ?: return
        findChild.isZan = isZan
        findChild.zanNum = zanNum
        list[index] = findChild
        adapter.notifyItemChanged(index)
    }

    override fun clearCache() {
        childViewCache.clear()
    }

    override fun findCachedViewById(id: Int): View? {
        // getOrPut is inline, so the return null leaves the function without caching a missing id,
        // while found views stay cached until clearCache.
        return childViewCache.getOrPut(id) { findViewById(id) ?: return null }
    }
}
