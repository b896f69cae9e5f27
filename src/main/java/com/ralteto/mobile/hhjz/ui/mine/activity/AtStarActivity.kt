/*
 * Shows a paged list of events in which the user was mentioned, fetched by AtUserPresenter and
 * drawn by AtStarAdapter over the shared allData list. initView builds the title bar, the list and
 * the listeners, and initListener2 shows a loading dialog and asks for the first page. Results
 * come back through notifyDataListSuccess or notifyListFail, which fill allData, update the
 * load-more footer and set the empty or error text. Pull-to-refresh asks again from offset zero,
 * while load-more sends the current item count as the offset and the last item's muid. Taps open
 * the linked content or a reply dialog, whose photo action hands a chosen image back to the stored
 * dialog through onImagesSelected.
 */
package com.ralteto.mobile.hhjz.ui.mine.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.util.Log
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.library.base.MvpView
import com.ralteto.mobile.hhjz.library.utils.DensityUtils
import com.ralteto.mobile.hhjz.library.utils.TextViewUtils2
import com.ralteto.mobile.hhjz.library.utils.ToastUtils
import com.ralteto.mobile.hhjz.theater.callback.TheaterCommentHelperListener
import com.ralteto.mobile.hhjz.theater.audio.TheaterCommentController
import com.ralteto.mobile.hhjz.ui.album.entity.OpenAlbumStrategy
import com.ralteto.mobile.hhjz.ui.common.TakePhotoActivity
import com.ralteto.mobile.hhjz.ui.common.link.IntentHelper
import com.ralteto.mobile.hhjz.ui.mine.adapter.AtStarAdapter
import com.ralteto.mobile.hhjz.ui.mine.bean.CommentOrZanWrapper
import com.ralteto.mobile.hhjz.ui.mine.contract.AtContract
import com.ralteto.mobile.hhjz.ui.mine.dialog.LoadingDialog2
import com.ralteto.mobile.hhjz.ui.mine.presenter.AtUserPresenter
import com.ralteto.mobile.hhjz.ui.square.activity.SquareMainPageActivity
import com.ralteto.mobile.hhjz.ui.theater.bean.TheaterCommentEntity
import com.ralteto.mobile.hhjz.ui.theater.dialog.CommentImageView
import com.ralteto.mobile.hhjz.ui.theater.dialog.TheaterCommentReplyDialog
import com.ralteto.mobile.hhjz.widget.decoration.SpacesItemDecoration

class AtStarActivity : TakePhotoActivity<AtUserPresenter>(), AtContract.IView {

    /**
     * Opens the screen with a plain intent that carries no extras.
     */
    companion object AtStarLauncher {
        @JvmStatic
        fun start(context: Context) {
            context.startActivity(Intent(context, AtStarActivity::class.java))
        }
    }

    private lateinit var swipeRefreshLayout: SwipeRefreshLayout
    private lateinit var recyclerNotice: RecyclerView

    private lateinit var tvDesc: TextView
    private lateinit var emptyView: View
    /**
     * Holds the reply dialog that is open, so a picked image can be handed to it later.
     */
    private var theaterCommentReplyDialog: TheaterCommentReplyDialog? = null
    /**
     * Offset sent to the presenter; zero means the next successful response replaces the list
     * instead of appending to it.
     */
    private var pageSkip = 0

    /**
     * Created on first use, which is the show call in initListener2.
     */
    private val loadingDialog by lazy { LoadingDialog2(this) }

    /**
     * The adapter is built over this same list, so changes to it become visible after a
     * notifyDataSetChanged call.
     */
    private val allData = mutableListOf<CommentOrZanWrapper.EventsBean>()
    private val atUserAdapter = AtStarAdapter(allData)

    /**
     * Number of events asked for in each request, on first load, refresh and load-more alike.
     */
    private val pageSize = 30

    //是否加载完毕，没有更多数据
    private var isOver = true

    /**
     * initRecycleView must run before initListener, which reads the emptyView, recyclerNotice and
     * swipeRefreshLayout fields set there.
     */
    override fun initView() {
        initTitleView()
        initRecycleView()
        initListener()
    }

    private fun initRecycleView() {
        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout)
        swipeRefreshLayout.setColorSchemeResources(R.color.normal_yellow)

        recyclerNotice = findViewById(R.id.recycler_notice)
        recyclerNotice.adapter = atUserAdapter
        val layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = RecyclerView.VERTICAL
        recyclerNotice.layoutManager = layoutManager
        recyclerNotice.addItemDecoration(
            SpacesItemDecoration(
                0,
                DensityUtils.dp2px(12f),
                Color.parseColor("#f2f4f7")
            )
        )
        // The empty view is inflated once and reused for both the empty state and the error state;
        // only its tv_desc text changes.
        emptyView = View.inflate(this, R.layout.empty_comment, null)
        tvDesc = emptyView.findViewById(R.id.tv_desc)
        atUserAdapter.disableLoadMoreIfNotFullPage(recyclerNotice)
    }


    private fun initTitleView() {
        val tvTitle = findViewById<TextView>(R.id.tv_title)
        val tvRightSubmit = findViewById<TextView>(R.id.tv_right_submit)
        tvTitle.text = "@你"
        TextViewUtils2.setBold(tvTitle)
        tvRightSubmit.visibility = View.GONE
        findViewById<View>(R.id.tv_title_back).setOnClickListener { closeActivity(this) }
    }

    private fun closeActivity(activity: AtStarActivity) {
        activity.finish()
    }


    private fun setDataEmpty() {
        tvDesc.text = "还没有消息呢"
        // The adapter shows this view only while it has no items, so the text also takes the place
        // of an earlier error message.
        atUserAdapter.emptyView = emptyView
    }

    private fun setDataError() {
        tvDesc.text = getString(R.string.error_comment_txt)
        atUserAdapter.emptyView = emptyView
    }

    private fun initListener() {

        atUserAdapter.setOnLoadMoreListener({ onLoadMore(this) }, recyclerNotice)

        swipeRefreshLayout.setOnRefreshListener { onRefresh(this) }

        // Hides the extra button in the empty view, so the empty and error states show text only.
        emptyView.findViewById<View>(R.id.btn_more).visibility = View.GONE

        atUserAdapter.setOnItemChildClickListener { adapter, view, position ->
            onItemChildClick(
                this,
                adapter,
                view,
                position
            )
        }

        atUserAdapter.setOnItemClickListener { adapter, view, position ->
            onItemClick(
                this,
                adapter,
                view,
                position
            )
        }

    }


    /**
     * Cursor for load-more: the muid of the last item shown, or an empty string when the list is
     * empty.
     */
    private fun getLastMuid(): String {
        return if (atUserAdapter.data.isEmpty()) {
            ""
        } else {
            atUserAdapter.data.last().muid
        }
    }

    /**
     * isOver starts true, so load-more only ends the footer and stops the spinner until a response
     * reports more data. Otherwise the offset is the current size, so with 30 items the next
     * request skips 30.
     */
    private fun onLoadMore(atStarActivity: AtStarActivity) {
        if (atStarActivity.isOver) {
            atStarActivity.atUserAdapter.loadMoreEnd()
            atStarActivity.swipeRefreshLayout.isRefreshing = false
            return
        }
        atStarActivity.pageSkip = atStarActivity.atUserAdapter.data.size
        atStarActivity.presenter.getDataList(
            atStarActivity.pageSize,
            atStarActivity.pageSkip,
            atStarActivity.getLastMuid()
        )
    }

    /**
     * Refresh sends offset zero and an empty muid, so the response is handled as a first page and
     * replaces allData.
     */
    private fun onRefresh(atStarActivity: AtStarActivity) {
        atStarActivity.pageSkip = 0
        atStarActivity.swipeRefreshLayout.isRefreshing = true
        atStarActivity.presenter.getDataList(atStarActivity.pageSize, atStarActivity.pageSkip, "")
    }


    private fun onItemChildClick(
        activity: AtStarActivity,
        adapter: BaseQuickAdapter<*, *>,
        view: View,
        position: Int
    ) {
        // The position indexes the adapter's data, which is allData.
        val item = adapter.data[position] as CommentOrZanWrapper.EventsBean
        when (view.id) {
            R.id.avatarParent, R.id.rivAvatar -> {
                SquareMainPageActivity.start(activity, item.actionUserId, item.actionSnuid)
            }

            R.id.tv_reply_click -> {
                // A mention in a post replies to that post's id with no reply user; any other
                // mention replies to the acting user's muid with an empty topic id.
                val topicId = if (item.isAtPost) item.action?.post_id else ""
                val replyUserId = if (item.isAtPost) "" else item.actionMuid
                TheaterCommentController().showCommentInputDialog(
                    activity,
                    topicId,
                    replyUserId,
                    item.otherName,
                    object : TheaterCommentHelperListener {
                        override fun onDialogAction(dialog: CommentImageView) {
                            super.onDialogAction(dialog)
                            // Stores the dialog before the camera starts, so onImagesSelected has
                            // a dialog to give the image to.
                            setReplyDialog(activity, dialog as TheaterCommentReplyDialog)
                            activity.launchCameraCapture()
                        }

                        override fun onSendSuccess(entity: TheaterCommentEntity?) {
                            super.onSendSuccess(entity)
                            ToastUtils.show("回复成功")
                        }
                    }
                )
            }
        }
    }

    private fun onItemClick(
        activity: AtStarActivity,
        adapter: BaseQuickAdapter<*, *>,
        view: View,
        position: Int
    ) {
        // Only the first matching type flag is handled, and an item matching none does nothing.
        // Each branch checks the deleted flag on the same object whose link it opens: action for
        // posts and reprints, second_target for reply and chapter comments, target for post
        // comments and discussions.
        val item = adapter.data[position] as CommentOrZanWrapper.EventsBean
        if (item.isPostPic) {
            if (item.action?.is_delete == true) {
                ToastUtils.show("该内容已被屏蔽或删除", false)
            } else {
                IntentHelper.handleScheme(activity, item.action.content.link)
            }
        } else if (item.isPostVideo) {
            if (item.action?.is_delete == true) {
                ToastUtils.show("该内容已被屏蔽或删除", false)
            } else {
                IntentHelper.handleScheme(activity, item.action.content.link)
            }
        } else if (item.isPostArticle) {
            if (item.action?.is_delete == true) {
                ToastUtils.show("该内容已被屏蔽或删除", false)
            } else {
                IntentHelper.handleScheme(activity, item.action.content.link)
            }
        } else if (item.isCircleText) {
            if (item.action?.is_delete == true) {
                ToastUtils.show("该内容已被屏蔽或删除", false)
            } else {
                IntentHelper.handleScheme(activity, item.action.content.link)
            }

        } else if (item.isReplyComment) {
            if (item.second_target?.is_delete == true) {
                ToastUtils.show("该内容已被屏蔽或删除", false)
            } else {
                IntentHelper.handleScheme(activity, item?.second_target?.content?.link)
            }

        } else if (item.isPostComment) {
            if (item.target?.is_delete == true) {
                ToastUtils.show("该内容已被屏蔽或删除", false)
            } else {
                IntentHelper.handleScheme(activity, item?.target?.content?.link)
            }
        } else if (item.isTheaterChapterComment) {
            if (item.second_target?.is_delete == true) {
                ToastUtils.show("该内容已被屏蔽或删除", false)
            } else {
                IntentHelper.handleScheme(activity, item?.second_target?.link)
            }
        } else if (item.isTheaterReplyComment) {
            if (item.second_target?.is_delete == true) {
                ToastUtils.show("该内容已被屏蔽或删除", false)
            } else {
                IntentHelper.handleScheme(activity, item?.second_target?.content?.link)
            }
        } else if (item.isTheaterDiscuss) {
            Log.d("AtStarHelper", "item?.action?.link2")
            if (item.target?.is_delete == true) {
                ToastUtils.show("该内容已被屏蔽或删除", false)
            } else {
                IntentHelper.handleScheme(activity, item?.target?.content?.link)
            }
        } else if (item.isReprintTheater) {
            // For reprints, a true display flag in reprint_info is handled the same way as a
            // deleted item.
            if (item.action?.content?.reprint_info?.display == true || item.action?.is_delete == true) {
                ToastUtils.show("该内容已被屏蔽或删除", false)
            } else {
                IntentHelper.handleScheme(activity, item?.action?.content?.link)
            }
        } else if (item.isReprintArticle) {
            if (item.action?.content?.reprint_info?.display == true || item.action?.is_delete == true) {
                ToastUtils.show("该内容已被屏蔽或删除", false)
            } else {
                IntentHelper.handleScheme(activity, item?.action?.content?.link)
            }
        } else if (item.isReprintPic || item.isReprintVideo) {
            if (item.action?.content?.reprint_info?.display == true || item.action?.is_delete == true) {
                ToastUtils.show("该内容已被屏蔽或删除", false)
            } else {
                IntentHelper.handleScheme(activity, item?.action?.content?.link)
            }
        }
    }

    override fun createPresenter(): AtUserPresenter {
        return AtUserPresenter()
    }

    /**
     * Puts the footer into its failed state, stops the refresh spinner and switches the empty text
     * to the error message, which shows only while the list has no items.
     */
    override fun notifyListFail(msg: String?) {
        atUserAdapter.loadMoreFail()
        swipeRefreshLayout.isRefreshing = false
        setDataError()
        loadingDialog.dismiss()
    }

    /**
     * Photo picking allows one image, returns on tap and shows no submit button, which matches
     * onImagesSelected reading only the first path.
     */
    override fun buildImageAlbumOptions(): OpenAlbumStrategy? {
        return OpenAlbumStrategy.Builder()
            .choosePhoto()
            .maxSelectable(1)
            .isShowSelectableMark(false)
            .clickReturnMode(true)
            .submitButtonVisible(false)
            .build()
    }

    /**
     * The first request uses the starting offset of zero and an empty muid, so it is handled as a
     * first page.
     */
    override fun initListener2() {
        loadingDialog.show()
        presenter.getDataList(pageSize, pageSkip, "")
    }

    /**
     * A null response counts as over. For example, a first page of 30 events with over false
     * clears allData, adds the 30 and completes the footer, so the next load-more sends offset 30.
     */
    override fun notifyDataListSuccess(data: CommentOrZanWrapper?) {
        swipeRefreshLayout.isRefreshing = false
        // The empty text is reset on every success, so an error message left by a failed request
        // is replaced.
        setDataEmpty()
        loadingDialog.dismiss()
        isOver = data?.over ?: true
        if (data != null && data.events?.isNotEmpty() == true) {
            if (pageSkip == 0) {
                allData.clear()
            }
            allData.addAll(data.events)
            atUserAdapter.notifyDataSetChanged()
            // The footer follows the server's over flag, so load-more stops after the last page.
            if (data.over) {
                atUserAdapter.loadMoreEnd()
            } else {
                atUserAdapter.loadMoreComplete()
            }
        } else {
            // An empty page on first load or refresh clears the list shown.
            if (data != null && pageSkip == 0) {
                allData.clear()
                atUserAdapter.notifyDataSetChanged()
            }
            // An empty page still ends load-more when the server reports over, as a null one
            // does. Otherwise the footer offers a retry.
            if (isOver) {
                atUserAdapter.loadMoreEnd()
            } else {
                atUserAdapter.loadMoreFail()
            }
        }
    }

    private fun setReplyDialog(activity: AtStarActivity, dialog: TheaterCommentReplyDialog?) {
        activity.theaterCommentReplyDialog = dialog
    }

    /**
     * A null or empty selection is ignored, and nothing is set when no reply dialog has been
     * stored.
     */
    override fun onImagesSelected(images: List<String>?) {
        if (!images.isNullOrEmpty()) {
            theaterCommentReplyDialog?.setImagePath(images[0])
        }
    }

    override fun getLayoutId2(): Int {
        return R.layout.activity_at
    }

    override fun getMvpView(): MvpView<*> {
        return this
    }

}
