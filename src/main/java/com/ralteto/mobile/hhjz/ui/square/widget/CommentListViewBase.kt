/*
 * Draws a post's comments and ads in a RecyclerView that it builds itself, and sends every request
 * and dialog through one SquareCommentHelper. The helper's results come back to a single
 * helperListener, which edits the shared list, notifies the adapter, keeps replyCount in step and
 * then tells the outer listener. Requests use the post id and notice stored by setPostInfo.
 * release drops the listener, destroys the helper and lets a subclass clear its cache.
 */
package com.ralteto.mobile.hhjz.ui.square.widget

import android.app.Dialog
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.ad.MultiItemEntityAd
import com.ralteto.mobile.hhjz.helper.CurrentUser
import com.ralteto.mobile.hhjz.library.utils.ToastUtils
import com.ralteto.mobile.hhjz.post.navigation.SquareCommentHelper
import com.ralteto.mobile.hhjz.ui.square.activity.SquareCommentDetailActivity
import com.ralteto.mobile.hhjz.ui.square.adapter.SquareCommentAdapter
import com.ralteto.mobile.hhjz.ui.square.bean.SquareItemWrapper
import com.ralteto.mobile.hhjz.ui.square.ipl.SquareCommentHelperListener
import com.ralteto.mobile.hhjz.ui.square.ipl.SquareCommentListViewOperateListener
import com.ralteto.mobile.hhjz.ui.theater.bean.TheaterCommentEntity
import com.ralteto.mobile.hhjz.ui.theater.bean.TheaterCommentWithAd

/**
 * A post's comment list: loads the comments page by page, and lets the user like a comment,
 * reply to the post or to a comment (as themselves or, on a cosplay post, as an identity), open
 * a comment's replies, and delete or complain about a comment. A post that allows no interaction
 * shows its notice instead of the reply box.
 */
abstract class CommentListViewBase(context: Context, attrs: AttributeSet?, defStyleAttr: Int) :
    FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Shared with the adapter, so each change is followed by a notify call; comments and ads sit
     * side by side in it.
     */
    protected val list = mutableListOf<MultiItemEntityAd>()
    protected val adapter = SquareCommentAdapter(list)
    /**
     * The post's reply total, sent to the outer listener after each create or delete.
     */
    protected var replyCount = 0
    private val recyclerView = RecyclerView(context)
    private val helper = SquareCommentHelper()
    private var listener: SquareCommentListViewOperateListener? = null
    private var postId = ""
    private var allowInteractive: String? = null
    private var isCosCreate = false
    /**
     * The sort order of the last load, reused when the adapter asks for more.
     */
    private var order = ""

    private val helperListener = object : SquareCommentHelperListener {
        override fun onCommentListLoaded(isLoadMore: Boolean, comments: TheaterCommentWithAd?) {
            val wrapper = comments?.entityWrapper
            if (!isLoadMore) list.clear()
            wrapper?.comments?.let { list.addAll(it) }
            // A total of 0 keeps the earlier count, such as one given to setComments.
            if (wrapper != null && wrapper.total > 0) replyCount = wrapper.total
            adapter.notifyDataSetChanged()
            // != false ends paging both when over is true and when there is no wrapper.
            if (wrapper?.over != false) adapter.loadMoreEnd() else adapter.loadMoreComplete()
            listener?.onGetCommentsSuccessful()
        }

        override fun onCommentListFailed() {
            adapter.loadMoreFail()
            listener?.onGetChildCommentsFail()
        }

        override fun onZanSuccess(position: Int, commentMuid: String?) {
            (list.getOrNull(position) as? TheaterCommentEntity)?.let {
                it.isZan = !it.isZan
                // The like is flipped locally: a comment with 5 likes that the user had not liked
                // becomes liked, with 6.
                it.zanNum += if (it.isZan) 1 else -1
                // Adding the header count turns a list index into an adapter position.
                adapter.notifyItemChanged(position + adapter.headerLayoutCount)
            }
            listener?.onClickZanSuccessful(position)
        }

        override fun onSendStart() {
            listener?.onCreateCommentStart()
        }

        override fun onCreateCommentFailed() {
            listener?.onCreateCommentFail()
        }

        override fun onCommentCreated(comment: TheaterCommentEntity) {
            // A reply is placed under its root comment if it has one, and otherwise under the
            // comment it answers.
            val parent = comment.rootCommentBean?.muid ?: comment.replyCommentBean?.muid
            // An empty parent, or one not in the list, gives -1, and getOrNull then yields null,
            // so the comment goes to the top of the list.
            val index = if (parent.isNullOrEmpty()) -1
            else list.indexOfFirst { it is TheaterCommentEntity && it.muid == parent }
            val root = list.getOrNull(index) as? TheaterCommentEntity
            if (root != null) {
                root.childCommentBeanList.add(0, comment)
                root.childNumm += 1
                adapter.notifyItemChanged(index + adapter.headerLayoutCount)
            } else {
                list.add(0, comment)
                adapter.notifyDataSetChanged()
            }
            // Every new comment adds one to the total, whether it is a reply or not.
            replyCount += 1
            listener?.onCreateCommentSuccessful(comment, replyCount)
        }

        override fun onCommentDeleted(comment: TheaterCommentEntity) {
            // If the comment is not in the list, the count stays as it was, but the outer listener
            // is still called.
            val index = list.indexOf(comment)
            if (index >= 0) {
                list.removeAt(index)
                adapter.notifyDataSetChanged()
                // The comment and its replies leave the total, which never goes below zero: 10
                // minus 1 minus 3 gives 6, and 2 minus 1 minus 3 gives 0.
                replyCount = maxOf(0, replyCount - 1 - comment.childNumm)
            }
            listener?.onDeleteCommentSuccessful(comment, replyCount)
        }

        override fun onComplainSuccess() {
            ToastUtils.show("举报成功")
        }

        override fun onPickGallery(dialog: Dialog) {
            listener?.onPickGallery(dialog)
        }
    }

    init {
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.isNestedScrollingEnabled = false
        addView(recyclerView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        adapter.bindToRecyclerView(recyclerView)
        adapter.setOnLoadMoreListener({ loadComments(true, order) }, recyclerView)
        adapter.setOnItemChildClickListener { _, view, position ->
            val comment = list.getOrNull(position) as? TheaterCommentEntity ?: return@setOnItemChildClickListener
            when (view.id) {
                // Liking needs the post to have no notice; the action follows the comment's
                // current state.
                R.id.tv_zan_count -> if (checkInteractive()) {
                    helper.onCancelOrClickZan(postId, comment.muid, if (comment.isZan) "cancel" else "zan", position, helperListener)
                }
                // Opening a comment's replies is allowed even when interaction is blocked.
                R.id.ll_child_comment_container -> SquareCommentDetailActivity.routeActivity(context, comment.muid, postId)
                // The option dialog is told whether the current user wrote the comment.
                R.id.cl_content, R.id.iv_remove -> helper.showContentOptionDialog(
                    context, comment.creatorId == CurrentUser.getUserId(), postId, comment.creatorName, comment, helperListener
                )
            }
        }
    }

    fun setOnSquareCommentListViewOperateListener(listener: SquareCommentListViewOperateListener?) {
        this.listener = listener
    }

    /** The post whose comments this list shows; a non-empty notice forbids liking and replying. */
    fun setPostInfo(postId: String, allowInteractive: String? = null) {
        this.postId = postId
        this.allowInteractive = allowInteractive
    }

    /** Whether the post was made as a cosplay identity, so replies may be made as one too. */
    fun setCosCreate(isCosCreate: Boolean) {
        this.isCosCreate = isCosCreate
    }

    fun loadComments(isLoadMore: Boolean, order: String) {
        this.order = order
        // Pages by offset and last id: with 20 comments and 2 ads loaded, skip is 22, and lastMuid
        // is null when the last row is an ad.
        val skip = if (isLoadMore) list.size else 0
        val lastMuid = if (isLoadMore) (list.lastOrNull() as? TheaterCommentEntity)?.muid else null
        helper.getSquareCommentList(isLoadMore, PAGE_SIZE, postId, skip, lastMuid, order, helperListener)
    }

    /** Shows comments the screen already has (the first page of a post's detail). */
    fun setComments(comments: List<TheaterCommentEntity>, ads: List<MultiItemEntityAd>, replyCount: Int) {
        // Replaces whatever was loaded; comments go before ads, and the count is taken as given.
        list.clear()
        list.addAll(comments)
        list.addAll(ads)
        this.replyCount = replyCount
        adapter.notifyDataSetChanged()
    }

    /** Opens the reply box, to the post (empty muid) or to a comment. */
    fun showReplyDialog(replyCommentMuid: String, creatorName: String?) {
        if (!checkInteractive()) return
        helper.showReplyDialog(context, postId, replyCommentMuid, creatorName, helperListener)
    }

    /** Opens the reply box that may answer as one of the user's cosplay identities. */
    fun showCosCommentDialog(post: SquareItemWrapper.SquareItem?, replyCommentMuid: String, creatorName: String?) {
        if (!checkInteractive()) return
        // The given post's id wins over the stored one; without a post, the stored id is used.
        helper.showYcOcReplyDialog(context, post?.post_id ?: postId, replyCommentMuid, creatorName, helperListener, "评论", isCosCreate)
    }

    fun release() {
        listener = null
        helper.destroy()
        clearCache()
    }

    private fun checkInteractive(): Boolean {
        val notice = allowInteractive
        if (!notice.isNullOrEmpty()) {
            // A blocked action shows the notice instead and stops.
            ToastUtils.showNotice(notice)
            return false
        }
        return true
    }

    /**
     * Empty by default; release calls it last.
     */
    open fun clearCache() {}

    abstract fun findCachedViewById(id: Int): View?

    companion object {
        private const val PAGE_SIZE = 20
    }
}
