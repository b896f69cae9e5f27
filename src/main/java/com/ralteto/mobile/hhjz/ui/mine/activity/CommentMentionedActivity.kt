/*
 * Shows the signed-in user's comment and @-mention events as a paged list, with pull-to-refresh
 * and load-more. initView registers for EventBus, sets up the title, builds the RecyclerView and
 * attaches listeners. mainLogic then requests the first page through the presenter, which answers
 * through showCommentsMentionedSuccess or showCommentsMentionedFail. Those callbacks either
 * replace or extend the shared commentList, depending on pageSkip. Row and child taps either open
 * content links, open the acting user's home page or open a reply dialog. When a reply dialog asks
 * for an image, it is stored here, the camera or album is launched, and onImagesSelected hands the
 * chosen path back to that dialog.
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
import com.ralteto.mobile.hhjz.R
import com.ralteto.mobile.hhjz.helper.CurrentUser
import com.ralteto.mobile.hhjz.helper.EventBusHelper
import com.ralteto.mobile.hhjz.library.base.MvpBaseView
import com.ralteto.mobile.hhjz.library.utils.DensityUtils
import com.ralteto.mobile.hhjz.library.utils.SpUtils
import com.ralteto.mobile.hhjz.library.utils.TextViewUtils2
import com.ralteto.mobile.hhjz.theater.audio.TheaterCommentController
import com.ralteto.mobile.hhjz.theater.callback.TheaterCommentHelperListener
import com.ralteto.mobile.hhjz.ui.album.entity.OpenAlbumStrategy
import com.ralteto.mobile.hhjz.ui.common.TakePhotoActivity
import com.ralteto.mobile.hhjz.ui.common.link.IntentHelper
import com.ralteto.mobile.hhjz.ui.cosplay.activity.OCosplayMainPageActivity
import com.ralteto.mobile.hhjz.ui.cosplay.activity.YCosplayMainPageActivity
import com.ralteto.mobile.hhjz.ui.cosplay.bean.TargetParam
import com.ralteto.mobile.hhjz.ui.cosplay.bean.ToSelectCosEvent
import com.ralteto.mobile.hhjz.ui.cosplay.bean.YcOcUserIdentity
import com.ralteto.mobile.hhjz.ui.cosplay.widget.SelectCosDialog
import com.ralteto.mobile.hhjz.ui.mine.adapter.CommentAndMetionedAdapter
import com.ralteto.mobile.hhjz.ui.mine.bean.CommentOrZanWrapper
import com.ralteto.mobile.hhjz.ui.mine.bean.CommentOrZanWrapper.EventsBean
import com.ralteto.mobile.hhjz.ui.mine.contract.CommentMentionedContract
import com.ralteto.mobile.hhjz.ui.mine.dialog.QnLoadingDialog
import com.ralteto.mobile.hhjz.ui.mine.presenter.CommentMentionedPresenter
import com.ralteto.mobile.hhjz.ui.square.activity.SquareMainPageActivity
import com.ralteto.mobile.hhjz.ui.theater.bean.TheaterCommentEntity
import com.ralteto.mobile.hhjz.ui.theater.dialog.CommentImageView
import com.ralteto.mobile.hhjz.ui.theater.dialog.TheaterCommentReplyDialog
import com.ralteto.mobile.hhjz.widget.decoration.SpacesItemDecoration
import com.ralteto.mobile.hhjz.library.utils.ToastUtils
import org.greenrobot.eventbus.Subscribe

/**
 * Serves as the presenter's view and also gets photo picking from TakePhotoActivity, which a reply
 * dialog uses to attach an image.
 */
class CommentMentionedActivity : TakePhotoActivity<CommentMentionedPresenter>(),
    CommentMentionedContract.IView {

    /**
     * Built over commentList itself, so changing commentList and then calling notifyDataSetChanged
     * is how the screen updates.
     */
    private lateinit var commentAndMetionedAdapter: CommentAndMetionedAdapter
    /**
     * The reply dialog that most recently asked for an image; it stays null until a dialog's image
     * action fires, and onImagesSelected delivers the picked path to it.
     */
    private var theaterCommentReplyDialog: TheaterCommentReplyDialog? = null
    /**
     * The last response, which loadMore checks for the over flag; it is overwritten even by a null
     * response, and in that case loadMore requests again.
     */
    private var commentWrapper: CommentOrZanWrapper? = null
    private lateinit var recyclerNotice: RecyclerView

    private lateinit var swipeRefreshLayout: SwipeRefreshLayout

    private lateinit var emptyView: View
    private lateinit var tvDesc: TextView

    /**
     * The offset sent with each request; showCommentsMentionedSuccess reads it back, replacing the
     * list on 0 and appending otherwise, so it must be set before every request.
     */
    private var pageSkip = 0

    private lateinit var loadingDialog: QnLoadingDialog
    /**
     * Read from the launch intent and used only to pick the empty-list text.
     */
    private var type = ""
    private val pageSize = 30

    companion object {
        /**
         * Intent extra key under which the caller's type is passed.
         */
        private const val TYPE = "type"
        const val COMMENT = "comment"
        const val AT = "at"

        /**
         * Launches without an explicit type, which defaults it to COMMENT.
         */
        @JvmStatic
        fun startActivity(context: Context) {
            val intent = Intent(context, CommentMentionedActivity::class.java).apply {
                putExtra(TYPE, COMMENT)
            }
            context.startActivity(intent)
        }

        @JvmStatic
        fun startActivity(context: Context, type: String) {
            val intent = Intent(context, CommentMentionedActivity::class.java).apply {
                putExtra(TYPE, type)
            }
            context.startActivity(intent)
        }
    }

    private fun initTitleView() {
        // A missing extra becomes an empty string, which setDataEmpty treats as not COMMENT and
        // answers with the generic empty text.
        type = intent.getStringExtra(TYPE) ?: ""
        val tvTitle = findViewById<TextView>(io.rong.imkit.R.id.tv_title)
        val tvEdit = findViewById<TextView>(R.id.tv_edit)
        tvTitle.text = "评论和@你"
        TextViewUtils2.setBold(tvTitle)
        tvEdit.visibility = View.GONE
        findViewById<View>(R.id.ll_back).setOnClickListener(this::onBackClick)
    }

    private fun onBackClick(view: View) {
        finish()
    }

    /**
     * Backing list for the adapter; both initRecycleView and the paging callbacks work on this
     * same instance.
     */
    private var commentList = arrayListOf<EventsBean>()
    private fun initListener() {
        // Load-more fires as recyclerNotice scrolls toward its end.
        commentAndMetionedAdapter.setOnLoadMoreListener({ loadMore() }, recyclerNotice)
        swipeRefreshLayout.setOnRefreshListener { refreshData() }

        // The empty view is shared by the empty and error states, and its action button stays
        // hidden in both.
        emptyView.findViewById<View>(R.id.btn_take_a_look).visibility = View.GONE
        commentAndMetionedAdapter.setOnItemChildClickListener(this@CommentMentionedActivity::onItemChildClick)
        //点击（评论内容）跳转到详情页
        commentAndMetionedAdapter.setOnItemClickListener(this@CommentMentionedActivity::onItemClick)
    }

    /**
     * The muid of the last loaded event, sent as a cursor together with the skip; with nothing
     * loaded it returns an empty string, the same value refresh sends.
     */
    private fun getLastMuid(): String {
        if (commentList.isNullOrEmpty()) return ""
        return commentList[commentList.size - 1].muid
    }

    private fun loadMore() {
        // Once the server has reported the end, load-more is closed without a request and any
        // refresh spinner is stopped.
        if (commentWrapper?.over == true) {
            commentAndMetionedAdapter.loadMoreEnd()
            swipeRefreshLayout.isRefreshing = false
            return
        }
        // The skip is the count already loaded; for example, after two full pages of 30 the skip
        // is 60 and the cursor is the 60th event's muid.
        pageSkip = commentList.size
        presenter.getCommentsMentionedList(pageSize, pageSkip, getLastMuid())
    }

    private fun refreshData() {
        // A skip of 0 makes the success callback replace the list instead of appending to it.
        pageSkip = 0
        swipeRefreshLayout.isRefreshing = true
        presenter.getCommentsMentionedList(pageSize, pageSkip, "")
    }

    /**
     * Handles taps on the avatar or name and on the reply button; any other child id is ignored.
     */
    private fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val item = adapter.data[position] as EventsBean
        when (view.id) {
            R.id.avatarParent, R.id.tv_comment_mentioned_name -> {
                // For events where isUsedActor holds, an avatar tap opens the content just like a
                // row tap; otherwise it opens a home page chosen by the acting user's kind, and
                // nothing happens if no kind matches.
                if (item.isUsedActor()) {
                    onClickContent(item)
                } else {
                    if (item.isDDUSerAction()) {
                        SquareMainPageActivity.start(this, item.getActionUserId(), item.getActionSnuid())
                    } else if (item.action?.user_identity?.isOC() == true) {
                        OCosplayMainPageActivity.routeActivity(this, item.action?.user_identity?.strIdentityId ?: "")
                    } else if (item.action?.user_identity?.isYC() == true) {
                        YCosplayMainPageActivity.routeActivity(this, item.action?.user_identity?.strIdentityId ?: "")
                    }
                }
            }
            R.id.tv_reply_click -> {
                // For an @ on a post, the reply goes to the post id with no comment being
                // answered; in every other case targetId is empty and the reply answers the acting
                // comment's muid.
                val targetId = if (item.isAtPost()) {
                    item.action?.post_id
                } else {
                    ""
                }
                val commentBack = if (item.isAtPost()) {
                    ""
                } else {
                    item.getActionMuid()
                }

                val targetIndentifiy = item.target.user_identity
                val commentIndentifiy = item.second_target?.user_identity
                val userName = item.getOtherName()
                // The dialog is chosen first by the second target's identity and, if that is
                // absent, by the target's identity; a cos identity, or no identity at all, leads
                // to the tagged dialog.
                when {
                    commentIndentifiy != null -> {
                        if (!commentIndentifiy.isCos()) {
                            // In the plain dialog, the image action stores the dialog and launches
                            // the camera; the chosen image comes back through onImagesSelected.
                            TheaterCommentController().showCommentInputDialog(this, targetId, commentBack, userName, object :
                                TheaterCommentHelperListener {
                                override fun onDialogAction(dialog: CommentImageView) {
                                    super.onDialogAction(dialog)
                                    theaterCommentReplyDialog = dialog as TheaterCommentReplyDialog
                                    launchCameraCapture()
                                }

                                override fun onSendSuccess(entity: TheaterCommentEntity?) {
                                    super.onSendSuccess(entity)
                                    ToastUtils.showShort("回复成功")
                                }
                            })
                        } else {
                            // 自己创建的内容沿用其身份，否则使用当前用户资料
                            val identity = if (item.target.creator_info.user_id == CurrentUser.getUserId() && targetIndentifiy != null) {
                                YcOcUserIdentity(
                                    targetIndentifiy.identityIcon,
                                    targetIndentifiy.identityId,
                                    targetIndentifiy.identityNickName,
                                    targetIndentifiy.identityType
                                )
                            } else {
                                YcOcUserIdentity(
                                    CurrentUser.getUser().headimage ?: "",
                                    CurrentUser.getUser().getUser_id(),
                                    CurrentUser.getUser().getNick(),
                                    0
                                )
                            }
                            // The tagged dialog also receives the chosen identity's id, type and
                            // icon, so the reply is sent under that identity.
                            TheaterCommentController().showCommentInputDialogWithTags(this, targetId, commentBack, userName,
                                identity.strIdentityId, identity.strIdentityType, identity.strIdentityIcon, object :
                                    TheaterCommentHelperListener {
                                    override fun onDialogAction(dialog: CommentImageView) {
                                        super.onDialogAction(dialog)
                                        theaterCommentReplyDialog = dialog as TheaterCommentReplyDialog
                                        launchCameraCapture()
                                    }

                                    override fun onSendSuccess(entity: TheaterCommentEntity?) {
                                        super.onSendSuccess(entity)
                                        ToastUtils.showShort("回复成功")
                                    }
                                })
                        }
                    }
                    // Reached only when the second target has no identity; a non-cos target
                    // identity gets the plain dialog.
                    targetIndentifiy != null && !targetIndentifiy.isCos() -> {
                        TheaterCommentController().showCommentInputDialog(this, targetId, commentBack, userName, object :
                            TheaterCommentHelperListener {
                            override fun onDialogAction(dialog: CommentImageView) {
                                super.onDialogAction(dialog)
                                theaterCommentReplyDialog = dialog as TheaterCommentReplyDialog
                                launchCameraCapture()
                            }

                            override fun onSendSuccess(entity: TheaterCommentEntity?) {
                                super.onSendSuccess(entity)
                                ToastUtils.showShort("回复成功")
                            }
                        })
                    }
                    else -> {
                        // 自己创建的内容沿用其身份，否则使用当前用户资料
                        val identity = if (item.target.creator_info.user_id == CurrentUser.getUserId() && targetIndentifiy != null) {
                            YcOcUserIdentity(
                                targetIndentifiy.identityIcon,
                                targetIndentifiy.identityId,
                                targetIndentifiy.identityNickName,
                                targetIndentifiy.identityType
                            )
                        } else {
                            YcOcUserIdentity(
                                CurrentUser.getUser().headimage ?: "",
                                CurrentUser.getUser().getUser_id(),
                                CurrentUser.getUser().getNick(),
                                0
                            )
                        }
                        TheaterCommentController().showCommentInputDialogWithTags(this, targetId, commentBack, userName,
                            identity.strIdentityId, identity.strIdentityType, identity.strIdentityIcon, object :
                                TheaterCommentHelperListener {
                                override fun onDialogAction(dialog: CommentImageView) {
                                    super.onDialogAction(dialog)
                                    theaterCommentReplyDialog = dialog as TheaterCommentReplyDialog
                                    launchCameraCapture()
                                }

                                override fun onSendSuccess(entity: TheaterCommentEntity?) {
                                    super.onSendSuccess(entity)
                                    ToastUtils.showShort("回复成功")
                                }
                            })
                    }
                }


            }
        }
    }

    /**
     * A row tap opens the content through the same routine the avatar uses for isUsedActor events.
     */
    private fun onItemClick(
        adapter: BaseQuickAdapter<*, *>,
        view: View,
        position: Int,
    ) {
        val item = adapter.data[position] as EventsBean
        onClickContent(item)
    }

    /**
     * Tests the event kinds in order and acts on the first match. A deleted source shows a toast
     * and stops; otherwise its link is opened through IntentHelper.handleScheme. The link is taken
     * from action for posts, circle text and reprints, from second_target for replies and theater
     * chapters, and from target for post comments and discussions. An event matching no kind does
     * nothing.
     */
    private fun onClickContent(bean: EventsBean) {
        if (bean.isPostPic()) {
            if(bean.action?.is_delete == true)
            {
                ToastUtils.show("该内容已被屏蔽或删除",false)

                return
            } else {
                IntentHelper.handleScheme(this, bean.action.content.link)

            }
        } else if (bean.isPostVideo()) {
            if(bean.action?.is_delete == true)
            {
                ToastUtils.show("该内容已被屏蔽或删除",false)

                return
            } else {
                IntentHelper.handleScheme(this, bean.action.content.link)

            }
        } else if (bean.isPostArticle()) {
            if(bean.action?.is_delete == true)
            {
                ToastUtils.show("该内容已被屏蔽或删除",false)

                return
            }else {
                IntentHelper.handleScheme(this, bean.action.content.link)

            }
        } else if (bean.isCircleText()) {
            if(bean.action?.is_delete == true)
            {
                ToastUtils.show("该内容已被屏蔽或删除",false)

                return
            }else {
                IntentHelper.handleScheme(this, bean.action.content.link)

            }
        } else if (bean.isReplyComment()) {
            // For replies to a comment, the deletion check and the link both use second_target,
            // the comment that was answered.
            if(bean.second_target?.is_delete == true)
            {
                ToastUtils.show("该内容已被屏蔽或删除",false)

                return
            }else {
                IntentHelper.handleScheme(this, bean.second_target?.content?.link)

            }
        } else if (bean.isPostComment()) {
            if(bean.target?.is_delete == true)
            {
                ToastUtils.show("该内容已被屏蔽或删除",false)
                return
            }else {
                IntentHelper.handleScheme(this, bean.target?.content?.link)
            }
        } else if (bean.isTheaterChapterComment()) {
            if(bean.second_target?.is_delete == true)
            {
                ToastUtils.show("该内容已被屏蔽或删除", false)

                return
            }else {
                // Chapter comments use second_target's own link rather than its content link.
                IntentHelper.handleScheme(this, bean.second_target?.link)
            }
        }else if (bean.isTheaterReplyComment()) {
            if(bean.second_target?.is_delete == true)
            {
                ToastUtils.show("该内容已被屏蔽或删除", false)

                return
            }else {
                IntentHelper.handleScheme(this, bean.second_target?.content?.link)
            }
        }else if (bean.isTheaterDiscuss()) {
            Log.d("AtStarHelper", "item?.action?.link2")
            if(bean.target?.is_delete == true)
            {
                ToastUtils.show("该内容已被屏蔽或删除", false)
                return
            }else {
                IntentHelper.handleScheme(this, bean.target?.content?.link)
            }
        }else if (bean.isReprintTheater()) {
            // For reprints, a true reprint_info.display flag is handled the same as a deleted
            // action.
            if(bean.action?.content?.reprint_info?.display == true||bean.action?.is_delete == true)
            {
                ToastUtils.show("该内容已被屏蔽或删除",false)
                return
            }else {
                IntentHelper.handleScheme(this, bean.action?.content?.link)
            }
        }
        else if (bean.isReprintArticle()) {
            if(bean.action?.content?.reprint_info?.display == true||bean.action?.is_delete == true)
            {
                ToastUtils.show("该内容已被屏蔽或删除",false)
                return
            }else {
                IntentHelper.handleScheme(this, bean.action?.content?.link)
            }
        }
        else if (bean.isReprintPic()||bean.isReprintVideo()) {
            if(bean.action?.content?.reprint_info?.display == true||bean.action?.is_delete == true)
            {
                ToastUtils.show("该内容已被屏蔽或删除",false)
                return
            }else {
                IntentHelper.handleScheme(this, bean.action?.content?.link)
            }
        }
    }

    /**
     * Picker options for reply images: one photo only, returned as soon as it is tapped, with no
     * submit button.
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
     * Must run before initListener, because the listeners use the adapter, the swipe layout and
     * the empty view that are set up here.
     */
    private fun initRecycleView() {

        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout)
        swipeRefreshLayout.setColorSchemeResources(R.color.normal_yellow)

        recyclerNotice = findViewById(R.id.recycler_notice)
        commentAndMetionedAdapter = CommentAndMetionedAdapter(commentList)
        recyclerNotice.adapter = commentAndMetionedAdapter

        val linearLayoutManager = LinearLayoutManager(this)
        linearLayoutManager.orientation = LinearLayoutManager.VERTICAL
        recyclerNotice.layoutManager = linearLayoutManager
        // Adds a 12 dp gap between rows.
        recyclerNotice.addItemDecoration(
            SpacesItemDecoration(
                0,
                DensityUtils.dp2px(12f),
                Color.parseColor("#f2f4f7")
            )
        )
        // Inflated once here; the empty and error states only change its description text and
        // reattach it.
        emptyView =
            View.inflate(this, R.layout.empty_comment, null)
        tvDesc = emptyView.findViewById(R.id.tv_desc)
        // Load-more stays off while the first page does not fill the screen.
        commentAndMetionedAdapter.disableLoadMoreIfNotFullPage(recyclerNotice)
    }

    /**
     * Called on every success, not only on empty results, so the empty view and its text are
     * already in place whenever the list empties.
     */
    private fun setDataEmpty() {
        tvDesc.text = if (type == COMMENT) getString(R.string.empty_comment_and_at_txt) else "还没有消息呢"
        commentAndMetionedAdapter.emptyView = emptyView
    }

    /**
     * Shows the error description in the same shared empty view.
     */
    private fun setDataError() {
        tvDesc.text = getString(R.string.error_comment_txt)
        commentAndMetionedAdapter.emptyView = emptyView
    }

    override fun getViewImpl(): MvpBaseView<*> {
        return this
    }

    /**
     * pageSkip is still 0 here, so the first response replaces the list; the loading dialog is
     * dismissed in either callback.
     */
    override fun mainLogic() {
        // The same preference entry is cleared again in onDestroy, so a reply draft saved under it
        // does not carry over between visits.
        SpUtils.getByName("theater_comment_dialog_content").putString("theater_comment_dialog_content", "")
        loadingDialog = QnLoadingDialog(this)
        loadingDialog.show()
        presenter.getCommentsMentionedList(pageSize, pageSkip, "")
    }

    override fun getResId(): Int {
        return R.layout.activity_commend
    }

    override fun initView() {
        // Pairs with the unregister call in onDestroy; it must be registered for toSelectCosEvent
        // to be delivered.
        EventBusHelper.registerIfNotRegistered(this)
        initTitleView()
        initRecycleView()
        initListener()
    }

    override fun showCommentsMentionedSuccess(data: CommentOrZanWrapper?) {
        swipeRefreshLayout.isRefreshing = false
        // Stored before the null check, so after a null response commentWrapper is null and the
        // next loadMore sends a request.
        commentWrapper = data
        setDataEmpty()
        loadingDialog.dismiss()
        // A null response stops the spinner and the loading dialog, and load-more offers a retry;
        // the list stays unchanged.
        if (data == null) {
            commentAndMetionedAdapter.loadMoreFail()
            return
        }
        val events = data.events
        if (events.isNullOrEmpty()) {
            // An empty first page clears what is shown; an empty later page keeps the list and
            // only updates the load-more footer.
            if (pageSkip == 0) {
                commentList.clear()
                commentAndMetionedAdapter.notifyDataSetChanged()
            }
            // An empty page that is not the last one ends in a load-more failure, which gives the
            // user a retry.
            if (data.over) {
                commentAndMetionedAdapter.loadMoreEnd()
            } else {
                commentAndMetionedAdapter.loadMoreFail()
            }
            return
        }
        // A skip of 0 means first load or refresh, so the page replaces the list; any other skip
        // appends. An empty page has already returned above, clearing the list on a skip of 0.
        if (pageSkip == 0) {
            commentList.clear()
        }
        // For example, with a skip of 30 and 30 new events, the list grows from 30 to 60 and the
        // next skip is 60.
        commentList.addAll(events)
        commentAndMetionedAdapter.notifyDataSetChanged()
        if (data.over) {
            commentAndMetionedAdapter.loadMoreEnd()
        } else {
            commentAndMetionedAdapter.loadMoreComplete()
        }
    }

    /**
     * The loaded list is kept; the spinner and loading dialog stop, the empty view switches to
     * error text, and load-more offers a retry.
     */
    override fun showCommentsMentionedFail(msg: String?) {
        commentAndMetionedAdapter.loadMoreFail()
        swipeRefreshLayout.isRefreshing = false
        setDataError()
        loadingDialog.dismiss()
    }

    /**
     * Only the first path is used, which matches the one-photo limit; a selection is dropped if no
     * reply dialog has been stored.
     */
    override fun onImagesSelected(pathList: MutableList<String>?) {
        if (!pathList.isNullOrEmpty()) {
            theaterCommentReplyDialog?.setImagePath(pathList[0])
        }
    }

    /**
     * Clears the reply draft and unregisters from EventBus before the superclass teardown.
     */
    override fun onDestroy() {
        SpUtils.getByName("theater_comment_dialog_content").putString("theater_comment_dialog_content", "")
        EventBusHelper.unregister(this)
        super.onDestroy()
    }

    /**
     * 选择coser跳转
     */
    @Subscribe
    fun toSelectCosEvent(event: ToSelectCosEvent) {
        // Any ToSelectCosEvent received while the screen is registered opens the cos selector for
        // the current user; the event's own fields are not read.
        val param = TargetParam(CurrentUser.getUserId().toString(), "item.name", "", 0)
        SelectCosDialog(param = param).show(supportFragmentManager, "ToSelectCos")
    }

    /**
     * Each call returns a new presenter instance.
     */
    override fun getPresenterImpl(): CommentMentionedPresenter {
        return CommentMentionedPresenter()
    }

}
