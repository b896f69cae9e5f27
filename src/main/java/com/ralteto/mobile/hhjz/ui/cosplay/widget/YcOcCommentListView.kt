/*
 * Extends the base comment list with handlers that mirror changes made on a comment detail page
 * into this list. These cover like-state updates and the insertion or removal of top-level and
 * reply comments, keeping replyCount in step and refreshing only the affected rows. It also keeps
 * a lookup cache of child views by id.
 */
package com.ralteto.mobile.hhjz.ui.cosplay.widget

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import com.ralteto.mobile.hhjz.event.TheaterCommentEvent
import com.ralteto.mobile.hhjz.ui.theater.bean.TheaterCommentEntity

class YcOcCommentListView @JvmOverloads constructor(
    mContext: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0,
) : BaseYcOcCommentListView(mContext, attrs, defStyleAttr) {
    private val viewCache = mutableMapOf<Int, View>()

    /**
     * Finds the first comment entity whose muid matches, copies in the like flag and like count,
     * and refreshes that row; a null or empty muid or no match leaves the list untouched.
     */
    fun handlerCommentFromDetail(muid: String?, isZan: Boolean, zanNum: Int) {
        if (muid.isNullOrEmpty())
            return
        var replyEntity: TheaterCommentEntity? = null
        var index = 0
        for ((i, entity) in list.withIndex()) {
            if (entity is TheaterCommentEntity && TextUtils.equals(muid, entity.muid)) {
                index = i
                replyEntity = entity
                break
            }
        }
        if (replyEntity == null)
            return
        replyEntity.isZan = isZan
        replyEntity.zanNum = zanNum
        list[index] = replyEntity
        adapter.notifyItemChanged(index)
    }

    /**
     * 当外层回复页面有增删时，实时更新评论列表
     * @param muid 父评论的muid
     * @param theaterCommentEntity 评论
     * @param action 删除或添加
     */
    fun addOrRemoveCommentFromDetail(
        muid: String?,
        theaterCommentEntity: TheaterCommentEntity?,
        action: String?,
        listener: ((Int) -> Unit)? = null
    ) {
        if (theaterCommentEntity == null)
            return
        // A blank muid means the entity is itself a top-level comment; otherwise muid names the
        // parent whose reply list must change.
        if (muid.isNullOrBlank()) { //父评论，实时更新
            if (TextUtils.equals(TheaterCommentEvent.ACTION_ADD, action)) { //添加
                // The contains check stops a repeated event from inserting the same comment twice
                // and counting it again; new comments go to the top.
                if (!this.list.contains(theaterCommentEntity)) {
                    adapter.addData(0, theaterCommentEntity)
                    replyCount++
                }
            } else if (TextUtils.equals(TheaterCommentEvent.ACTION_REMOVE, action)) { //删除
                val index = this.list.indexOf(theaterCommentEntity)
                if (index in 0..(this.list.size - 1)) {
                    // Removing a top-level comment also takes its replies off the total, e.g.
                    // replyCount 10 with childNumm 3 becomes 6.
                    replyCount = replyCount - 1 - theaterCommentEntity.childNumm
                    adapter.remove(index)
                }
            }
        } else { //二级评论需要更新它的父评论
            //先找到它的父评论
            val index = this.list.indexOfFirst { comment ->
                comment is TheaterCommentEntity && TextUtils.equals(muid, comment.muid)
            }
            // If no parent matches, indexOfFirst gives -1, getOrNull yields null and the method
            // returns without calling the listener.
            val parentCom = this.list.getOrNull(index) as? TheaterCommentEntity ?: return

            if (TextUtils.equals(TheaterCommentEvent.ACTION_ADD, action)) { //添加
                if (!parentCom.childCommentBeanList.contains(theaterCommentEntity)) {
                    parentCom.childNumm++
                    parentCom.childCommentBeanList.add(0, theaterCommentEntity)
                    // Only the parent row is refreshed, since the replies are held in its
                    // childCommentBeanList.
                    adapter.notifyItemChanged(index)
                    replyCount++
                }
            } else if (TextUtils.equals(TheaterCommentEvent.ACTION_REMOVE, action)) {  //删除
                parentCom.childNumm--
                parentCom.childCommentBeanList.remove(theaterCommentEntity)
                adapter.notifyItemChanged(index)
                replyCount--
            }
        }
        // Reports the resulting total; it also runs for an unrecognised action, with the count
        // unchanged.
        listener?.run {
            invoke(replyCount)
        }
    }

    override fun clearViewCache() {
        viewCache.clear()
    }

    override fun findViewCache(viewId: Int): View? {
        // Looks views up under this list view once and caches non-null results until
        // clearViewCache empties the map.
        var view = viewCache[viewId]
        if (view == null) {
            view = findViewById(viewId)
            if (view != null) {
                viewCache[viewId] = view
            }
        }
        return view
    }
}
