/*
 * Shows a bottom-sheet list of comments for one square post and loads it page by page through
 * commentHelper. commentHelper reports results back through the SquareCommentHelperListener
 * callbacks in this class. The host passes the post in with setSquareItem, and onCreateDialog
 * builds the sheet, binds SVDCommentAdapter to the shared comments list and starts the first load.
 * Callbacks for pages, created or deleted comments and likes change comments in place and notify
 * the adapter. Reply counts are kept in squareItem.reply_num and pushed to the optional listener.
 * Picking a reply image goes through AlbumActivity and onActivityResult back to the dialog held in
 * replyDialog.
 */
package com.ralteto.mobile.hhjz.ui.square.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.helper.CurrentUser
import com.ralteto.mobile.hhjz.library.utils.ToastUtils
import com.ralteto.mobile.hhjz.post.navigation.SquareCommentHelper
import com.ralteto.mobile.hhjz.ui.album.AlbumActivity
import com.ralteto.mobile.hhjz.ui.album.AlbumResultHelper
import com.ralteto.mobile.hhjz.ui.album.entity.OpenAlbumStrategy
import com.ralteto.mobile.hhjz.ui.common.dialog.LoadingDialog
import com.ralteto.mobile.hhjz.utils.click.click
import com.ralteto.mobile.hhjz.ui.square.activity.SquareMainPageActivity
import com.ralteto.mobile.hhjz.ui.square.adapter.SVDCommentAdapter
import com.ralteto.mobile.hhjz.ui.square.bean.SquareItemWrapper
import com.ralteto.mobile.hhjz.ui.theater.bean.TheaterCommentEntity
import com.ralteto.mobile.hhjz.ui.theater.bean.TheaterCommentWithAd
import com.ralteto.mobile.hhjz.ui.theater.bean.TheaterCommentWrapper
import com.ralteto.mobile.hhjz.ui.theater.util.CountFormatter
import com.ralteto.mobile.hhjz.ui.theater.widget.TheaterLoadMoreView
import com.ralteto.mobile.hhjz.utils.NetworkUtils
import com.ralteto.mobile.hhjz.utils.ScreenUtil
import com.ralteto.mobile.hhjz.widget.StatisticsHelper
import com.ralteto.mobile.hhjz.ui.square.ipl.SquareCommentHelperListener

/**
 * 广场视频评论弹框
 */
class SVDCommentDialog @JvmOverloads constructor(var listener: SyncLogicListener? = null) :
        BottomSheetDialogFragment(), SquareCommentHelperListener, SVDCommentAdapter.CommentListener {

    /**
     * DEFAULT_LIMIT_SIZE is both the page size and the offset step in loadComments.
     * REQUEST_CODE_TAKE_IMAGE links the album launch in onPickGallery to its result in
     * onActivityResult.
     */
    companion object {
        private const val EMPTY_STRING = ""
        private const val DEFAULT_LIMIT_SIZE = 15
        private const val REQUEST_CODE_TAKE_IMAGE = 30000
    }

    /**
     * Created on first use, and every request made through it passes this fragment as the
     * callback.
     */
    private val commentHelper by lazy { SquareCommentHelper() }

    /**
     * Counts the pages loaded since the last fresh load. It is reset in loadComments and
     * incremented in onCommentListLoaded, so after two pages the next offset is 2 * 15 = 30.
     */
    private var pageCur = 0
    /**
     * The adapter is given this same list instance, so adapter.addData and adapter.remove change
     * it too, and an index found here is also the adapter position.
     */
    private val comments = arrayListOf<TheaterCommentEntity>()
    /**
     * Set from the server's over flag. Once it is false, onLoadMoreRequested ends paging without
     * sending a request.
     */
    private var hasMoreData = true
    private var loadingDialog: LoadingDialog? = null
    /**
     * The reply dialog that asked for a gallery pick. It is held until the processed image is
     * delivered, then cleared.
     */
    private var replyDialog: Dialog? = null
    private lateinit var replyBtn: TextView
    private lateinit var adapter: SVDCommentAdapter
    /**
     * Obtained in onCreateDialog and used in onStart, which runs later in the DialogFragment
     * lifecycle.
     */
    private lateinit var behavior: BottomSheetBehavior<View>
    private lateinit var tvCount: TextView
    private lateinit var rootLayout: LinearLayout
    private lateinit var recyclerView: RecyclerView
    /**
     * Null until setSquareItem is called. While it is null, loads send an empty post id and the
     * reply, content, like and image actions do nothing.
     */
    private var squareItem: SquareItemWrapper.SquareItem? = null

    /**
     * Called each time a created or deleted comment changes reply_num.
     */
    interface SyncLogicListener {
        fun updateCommentsCount()
    }

    /**
     * initView must run before initData and initListener, because both use the lateinit views and
     * adapter that it assigns.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = BottomSheetDialog(context!!, R.style.BottomSheetDialog)
        val view = View.inflate(activity, R.layout.dialog_square_video_detail_comment, null)
        dialog.setContentView(view)

        val window = dialog.window
        // Keeps the soft keyboard from resizing or panning the sheet.
        window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)

        // Fixes the sheet at 80% of the cached screen height, so a 2000 px screen gives a 1600 px
        // sheet.
        view.layoutParams.height = (ScreenUtil.getCachedScreenHeight() * 0.8f).toInt()
        // The behavior belongs to the container that BottomSheetDialog wraps the content in, not
        // to the inflated view. Skipping the collapsed state makes a drag down hide the sheet
        // instead of leaving it at peek height.
        behavior = BottomSheetBehavior.from(view.parent as View)
        behavior.setSkipCollapsed(true)

        initView(view)
        initData()
        initListener()
        return dialog
    }

    /**
     * setupBasicInfo runs again here because setSquareItem may have been called before the views
     * existed, when its isInitialized guards skipped the UI updates.
     */
    private fun initData() {
        setupBasicInfo()
        loadComments(false)
    }

    private fun initListener() {
        // Opens a top-level reply for the current post, but only when a post is set and the
        // fragment is attached.
        replyBtn.click {
            squareItem?.let {
                context?.let { mContext ->
                    StatisticsHelper.trackEvent(475)
                    commentHelper.showReplyDialog(mContext, it.post_id, EMPTY_STRING, EMPTY_STRING, this)
                }
            }
        }

        // The adapter fires this when the list is scrolled to its end.
        adapter.setOnLoadMoreListener({
            onLoadMoreRequested()
        }, recyclerView)
    }

    /**
     * With no network it shows the retry state without a request. With no more data it shows the
     * end state. Otherwise it loads the next page.
     */
    private fun onLoadMoreRequested() {
        val isNetworkAvailable = NetworkUtils.isNetworkAvailable()
        if (!isNetworkAvailable) {
            ToastUtils.showNetworkError("")
            adapter.loadMoreFail()
            return
        }

        if (!hasMoreData) {
            adapter.loadMoreEnd()
            return
        }

        loadComments(true)
    }

    private fun initView(view: View) {
        rootLayout = view.findViewById(R.id.rootLayout)
        tvCount = view.findViewById(R.id.tvCountView)
        recyclerView = view.findViewById(R.id.listView)
        replyBtn = view.findViewById(R.id.replyBtn)

        // Starts the shared list empty each time the dialog is built, since fields survive on a
        // reused fragment instance.
        comments.clear()

        recyclerView.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        adapter = SVDCommentAdapter(comments)
        adapter.setLoadMoreView(TheaterLoadMoreView())

        adapter.setListener(this)
        adapter.bindToRecyclerView(recyclerView)
        adapter.disableLoadMoreIfNotFullPage()
    }

    /**
     * A fresh load shows the loading dialog and resets paging. The offset is pageCur * 15, so the
     * third page requests index 30, and lastUid is the muid of the last held comment on load-more
     * and empty on a fresh load.
     */
    private fun loadComments(isLoadMore: Boolean) {
        if (!isLoadMore) {
            showLoading()
        }
        if (!isLoadMore) {
            pageCur = 0
        }
        val index = pageCur * DEFAULT_LIMIT_SIZE
        val lastUid: String = getLastItemUID(isLoadMore)
        commentHelper.getSquareCommentList(isLoadMore, DEFAULT_LIMIT_SIZE, squareItem?.post_id
                ?: "", index, lastUid, EMPTY_STRING, this)
    }

    @SuppressLint("")
    private fun setEmptyView() {
        // Installs the empty-state view at most once, and only while no comments are held.
        if (adapter.emptyView != null) return

        if (comments.isNotEmpty()) {
            return
        }

        val view = LayoutInflater.from(context).inflate(R.layout.empty_fan_contribution, recyclerView.parent as ViewGroup, false)
        view.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT)
        view.setBackgroundColor(Color.parseColor(EMPTY_STRING))
        view.findViewById<ImageView>(R.id.iv_empty).setImageResource(R.drawable.empty_comments)
        view.findViewById<TextView>(R.id.tv_empty).text = "还没有人发表评论呢\n立即评论抢占沙发"

        if (comments.isEmpty()) {
            adapter.emptyView = view
            adapter.setHeaderAndEmpty(true)
        }
    }

    /**
     * Creates one LoadingDialog on first use and reuses it. The showing check stops a second show
     * when a child load overlaps a page load.
     */
    private fun showLoading() {
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog()
        }
        if (loadingDialog?.isDialogShowing == true) {
            return
        }
        loadingDialog?.show(childFragmentManager, "loading")
    }

    private fun hideLoading() {
        if (loadingDialog?.isDialogShowing == true) {
            loadingDialog?.dismiss()
        }
    }

    /**
     * Returns the muid of the last comment only when loading more into a non-empty list. In every
     * other case it returns an empty string.
     */
    private fun getLastItemUID(isLoadMore: Boolean): String {
        if (isLoadMore) {
            return if (comments.isNotEmpty()) {
                comments[comments.size - 1].muid
            } else {
                EMPTY_STRING
            }
        }
        return EMPTY_STRING
    }

    /**
     * Safe to call before the views exist because each update is guarded. A missing reply_num
     * shows as 0, and a missing creator gives the adapter -1.
     */
    private fun setupBasicInfo() {
        if (::tvCount.isInitialized) {
            tvCount.text = CountFormatter.formatCountOrDefault(squareItem?.reply_num ?: 0, EMPTY_STRING)
        }
        if (::adapter.isInitialized) {
            adapter.setCurrentUserId(squareItem?.creator_info?.user_id ?: -1)
        }
    }

    /**
     * The first load runs in onCreateDialog with whatever post is set. A later call refreshes only
     * the count and the adapter's user id, not the list.
     */
    fun setSquareItem(squareItem: SquareItemWrapper.SquareItem) {
        this.squareItem = squareItem
        setupBasicInfo()
    }

    /**
     * The adapter calls this to expand a comment's replies, and the result arrives in
     * onItemChildCommentsLoaded with the same position.
     */
    override fun loadMoreChildren(commentId: String?, skip: Int, lastId: String, loadId: Int, commentStyle: String, index: Int) {
        showLoading()
        commentHelper.getSquareChildCommentListInItem(commentId, loadId, skip, lastId, commentStyle, index, this)
    }

    /**
     * A null wrapper or list only hides loading, leaving pageCur and the adapter's load-more state
     * unchanged. A fresh load replaces the list. On load-more, entries already held (matched by
     * equals) are dropped from the new page before appending, so overlapping pages add no
     * duplicates.
     */
    override fun onCommentListLoaded(isLoadMore: Boolean, theaterComment: TheaterCommentWithAd?) {
        hideLoading()
        val commentBeanWrapper = theaterComment?.entityWrapper ?: return
        val onePageCommentList = commentBeanWrapper.comments ?: return

        pageCur++
        hasMoreData = !commentBeanWrapper.over

        if (!isLoadMore) {
            comments.clear()
        } else if (onePageCommentList.size > 0) {
            onePageCommentList.removeAll(comments)
        }

        comments.addAll(onePageCommentList)

        // Marks every child reply in every held comment as isDefault, not only those in the new
        // page.
        for (commentEntity in comments) {
            val childCommentList = commentEntity.childCommentBeanList ?: continue
            for (child in childCommentList) {
                child.isDefault = true
            }
        }

        // A full refresh is used because a fresh load may have replaced the whole list.
        adapter.notifyDataSetChanged()

        if (!hasMoreData) {
            adapter.loadMoreEnd()
        } else {
            adapter.loadMoreComplete()
        }

        setEmptyView()
    }

    /**
     * The fail state lets the user retry load-more. If nothing has loaded, the empty view appears.
     */
    override fun onCommentListFailed() {
        hideLoading()

        adapter.loadMoreFail()
        setEmptyView()
    }

    /**
     * reply_num goes up by one for any new comment. A reply is put first in its root comment's
     * children; if the root is not loaded, only the count changes. A top-level comment goes at
     * index 0, or at 1 when the first entry is a pinned entity, so the pinned comment stays on
     * top.
     */
    override fun onCommentCreated(createdComment: TheaterCommentEntity) {
        squareItem?.let {
            it.reply_num++
            setupBasicInfo()
            listener?.updateCommentsCount()
        }

        val rootCommentBean = createdComment.replyCommentBean
        if (rootCommentBean != null && !TextUtils.isEmpty(rootCommentBean.muid)) {
            val rootComment = createdComment.rootCommentBean ?: return
            val commentPosition = comments.indexOf(rootComment)
            if (commentPosition < 0) return
            val commentEntity = comments[commentPosition]
            createdComment.isNewAdd = true
            commentEntity.childCommentBeanList.add(0, createdComment)
            commentEntity.childNumm++
            adapter.notifyItemRangeChanged(commentPosition, 1)
        } else {
            if (comments.isNotEmpty() && comments[0].isEntity() && comments[0].isTop()) {
                adapter.addData(1, createdComment)
            } else {
                adapter.addData(0, createdComment)
            }
            // Scrolls to the first data row after any header rows.
            recyclerView.scrollToPosition(adapter.headerLayoutCount)
        }
    }

    /**
     * Redraws only the expanded row, passing the loaded children in the payload.
     */
    override fun onItemChildCommentsLoaded(position: Int, uid: String?, commentListWrapper: TheaterCommentWrapper?) {
        hideLoading()
        val newChilds = commentListWrapper?.comments ?: return
        val payload = SVDCommentAdapter.Payload(2, uid).apply { setChildList(newChilds) }
        adapter.notifyItemChanged(position, payload)
    }

    /**
     * Only hides loading, and the row keeps its current children.
     */
    override fun onItemChildCommentsFailed(position: Int, uid: String?) {
        hideLoading()
    }

    /**
     * A deleted reply leaves its root's child list and lowers reply_num by 1. A deleted top-level
     * comment also removes its replies from the count, so 10 with a comment of childNumm 3 becomes
     * 6. Both cases stop at 0, and if the comment is not found nothing changes.
     */
    override fun onCommentDeleted(delComment: TheaterCommentEntity) {
        val rootCommentBean = delComment.replyCommentBean
        if (rootCommentBean != null && !TextUtils.isEmpty(rootCommentBean.muid)) {
            val rootComment = delComment.rootCommentBean ?: return
            val commentPosition = comments.indexOf(rootComment)
            if (commentPosition < 0) return
            val commentEntity = comments[commentPosition]
            commentEntity.childCommentBeanList.remove(delComment)
            commentEntity.childNumm--
            adapter.notifyItemRangeChanged(commentPosition, 1)

            squareItem?.let {
                it.reply_num = (it.reply_num - 1).coerceAtLeast(0)
                setupBasicInfo()
                listener?.updateCommentsCount()
            }
        } else {
            val commentPosition = comments.indexOf(delComment)
            if (commentPosition < 0) return
            adapter.remove(commentPosition)

            squareItem?.let {
                it.reply_num = (it.reply_num - delComment.childNumm - 1).coerceAtLeast(0)
                setupBasicInfo()
                listener?.updateCommentsCount()
            }
        }
    }

    /**
     * The like state was already toggled in onLikeClick, so this only redraws the row.
     */
    override fun onZanSuccess(position: Int, uid: String?) {
        val payload = SVDCommentAdapter.Payload(1, uid)
        adapter.notifyItemChanged(position, payload)
    }

    /**
     * Only the first path is used, since the album opens with maxSelectable(1). The processed path
     * reaches the reply dialog only if it is a SquareCommentReplyDialog. The failure callback is
     * empty, so replyDialog stays set when processing fails.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_TAKE_IMAGE) {
            data?.let { intent ->
                context?.let { ctx ->
                    val paths = AlbumResultHelper.parseResult(intent)
                    paths?.let { pathList ->
                        if (pathList.isNotEmpty()) {
                            val imagePath = pathList[0]
                            AlbumResultHelper.handleImage(ctx,
                                    imagePath,
                                    { processedPath ->
                                        if (replyDialog is SquareCommentReplyDialog) {
                                            (replyDialog as SquareCommentReplyDialog).setImgSrc(processedPath)
                                        }
                                        replyDialog = null
                                    },
                                    { }
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * The album is opened from this fragment, so its result comes back to this fragment's
     * onActivityResult. Storing the dialog first lets that result reach it.
     */
    override fun onPickGallery(dialog: Dialog) {
        replyDialog = dialog
        val strategy = OpenAlbumStrategy.Builder()
                .choosePhoto()
                .maxSelectable(1)
                .isShowSelectableMark(false)
                .clickReturnMode(true)
                .submitButtonVisible(false)
                .build()
        AlbumActivity.openAlbum(this, strategy, REQUEST_CODE_TAKE_IMAGE)
    }

    /**
     * Opens the commenter's main page, passing 0 and an empty string when the creator info is
     * missing.
     */
    override fun onUserClick(comment: TheaterCommentEntity?, position: Int) {
        context?.let {
            comment?.run {
                SquareMainPageActivity.start(it, creatorInfo?.user_id ?: 0, creatorInfo?.snuid
                        ?: EMPTY_STRING)
            }
        }
    }

    /**
     * The option dialog is told whether the comment is the current user's by comparing the
     * creator's user_id with CurrentUser.
     */
    override fun onContentClick(comment: TheaterCommentEntity?, position: Int, isZan: Boolean) {
        comment?.let {
            squareItem?.let { item ->
                context?.let { ctx ->
                    if (isEnableInterActive()) {
                        val currentUserId = CurrentUser.getUserId()
                        val isMine = it.creatorInfo?.user_id == currentUserId
                        commentHelper.showContentOptionDialog(ctx, isMine, item.post_id, it.creatorName, it, this)
                    }
                }
            }
        }
    }

    /**
     * Updates the comment before the request is sent. A liked comment with 5 becomes unliked with
     * 4, and an unliked one with 0 becomes liked with 1; the decrement stops at 0. "cancel" is
     * sent when removing a like, and only new likes are tracked.
     */
    override fun onLikeClick(comment: TheaterCommentEntity?, position: Int) {
        comment?.let {
            squareItem?.let { item ->
                if (isEnableInterActive()) {
                    val isZan = it.isZan
                    it.isZan = !isZan
                    var zanNum = it.zanNum
                    if (isZan) {
                        zanNum = (zanNum - 1).coerceAtLeast(0)
                    } else {
                        zanNum += 1
                    }
                    it.zanNum = zanNum
                    commentHelper.onCancelOrClickZan(item.post_id, it.muid, if (isZan) "cancel" else "", position, this)
                    if (!isZan) {
                        StatisticsHelper.trackEvent(474)
                    }
                }
            }
        }
    }

    /**
     * Previews just this comment's single image, starting at index 0.
     */
    override fun onImageClick(comment: TheaterCommentEntity?) {
        comment?.let {
            squareItem?.let { item ->
                context?.let { ctx ->
                    val dialog = SquarePhotoPreviewDialog(0, item, listOf(it.content.img_src), false)
                    dialog.customerShowDialog(ctx, "photoViewDialog")
                }
            }
        }
    }

    /**
     * A non-empty allow_interactive value is shown as a toast and blocks the action; null or empty
     * allows it. Content and like clicks check this, but the reply button does not.
     */
    private fun isEnableInterActive(): Boolean {
        val managerFobidden = squareItem?.allow_interactive ?: EMPTY_STRING
        if (managerFobidden.isNotEmpty()) {
            ToastUtils.showToast(managerFobidden)
            return false
        }
        return true
    }

    /**
     * Clearing the listener keeps callbacks that arrive after the view is gone from reaching the
     * host. Both dialogs are dismissed, but only loadingDialog is set to null.
     */
    override fun onDestroyView() {
        listener = null

        loadingDialog?.let {
            if (it.isDialogShowing) {
                it.dismiss()
            }
        }
        loadingDialog = null

        replyDialog?.let {
            if (it.isShowing) it.dismiss()
        }

        super.onDestroyView()
    }

    /**
     * Expands the sheet every time the fragment starts, so it opens at full height.
     */
    override fun onStart() {
        super.onStart()
        behavior.setState(BottomSheetBehavior.STATE_EXPANDED)
    }
}
