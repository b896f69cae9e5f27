/*
 * Drives the detail page of a single post in an MVP setup. mainLogic reads the post id and comment
 * flag from the Intent and asks the presenter for the post; getPostDetailSuccess then fills the
 * subclass header, the author bar, the bottom counters and the comment list. The loaded SquareItem
 * is kept and changed in place after each like, collect, reply or repost, and setBottomViewCount
 * redraws it. EventBus subscriptions keep this page in step when the same post or author changes
 * elsewhere. onDestroy releases the helpers, dialogs and the subscription.
 */
package com.ralteto.mobile.hhjz.ui.square.activity

import android.app.Dialog
import android.content.Intent
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.TextView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.appbar.AppBarLayout
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.event.FollowUserEvent
import com.ralteto.mobile.hhjz.event.ForwardPostSuccessEvent
import com.ralteto.mobile.hhjz.event.PostCollectSuccessEvent
import com.ralteto.mobile.hhjz.event.TextCountEvent
import com.ralteto.mobile.hhjz.event.TheaterCommentEvent
import com.ralteto.mobile.hhjz.helper.CurrentUser
import com.ralteto.mobile.hhjz.helper.EventBusHelper
import com.ralteto.mobile.hhjz.library.base.MvpBaseActivity
import com.ralteto.mobile.hhjz.library.base.MvpBaseView
import com.ralteto.mobile.hhjz.ui.album.AlbumActivity
import com.ralteto.mobile.hhjz.ui.album.entity.OpenAlbumStrategy
import com.ralteto.mobile.hhjz.ui.album.AlbumResultHelper
import com.ralteto.mobile.hhjz.ui.common.dialog.LoadingDialog
import com.ralteto.mobile.hhjz.ui.cosplay.activity.OCosplayMainPageActivity
import com.ralteto.mobile.hhjz.ui.cosplay.activity.YCosplayMainPageActivity
import com.ralteto.mobile.hhjz.ui.cosplay.bean.IdentityType
import com.ralteto.mobile.hhjz.ui.cosplay.widget.CosCommentReplyDialog
import com.ralteto.mobile.hhjz.ui.publish.event.PublishModifySuccessEvent
import com.ralteto.mobile.hhjz.ui.square.bean.ComplainPost
import com.ralteto.mobile.hhjz.ui.square.bean.SquareItemWrapper.SquareItem
import com.ralteto.mobile.hhjz.ui.square.bean.UserOperateStatusEntity
import com.ralteto.mobile.hhjz.ui.square.contract.SquareDetailContact
import com.ralteto.mobile.hhjz.ui.square.dialog.BaseShareDialog
import com.ralteto.mobile.hhjz.ui.square.dialog.ShareSquareDialog
import com.ralteto.mobile.hhjz.post.navigation.SquareCollectHelper
import com.ralteto.mobile.hhjz.post.navigation.SquareHelper
import com.ralteto.mobile.hhjz.ui.square.ipl.SquareCommentListViewOperateListener
import com.ralteto.mobile.hhjz.ui.square.presenter.SquareDetailPresenter
import com.ralteto.mobile.hhjz.ui.square.widget.FollowStatusTitleBarView
import com.ralteto.mobile.hhjz.ui.square.widget.SquareCommentBottomReplyView
import com.ralteto.mobile.hhjz.ui.square.widget.SquareCommentListView
import com.ralteto.mobile.hhjz.ui.theater.activity.ComplainCommentOrPostActivity
import com.ralteto.mobile.hhjz.ui.theater.bean.TheaterCommentEntity
import com.ralteto.mobile.hhjz.ui.theater.util.CountFormatter
import com.ralteto.mobile.hhjz.widget.StatisticsHelper
import com.umeng.socialize.UMShareAPI
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Subclasses supply getPostType, initHeaderView, initHeader and onContentEdit. The type value
 * decides which statistics ids are sent and whether like updates go to notifyDDCircleZanStatus or
 * to the bottom bar.
 */
abstract class BaseSquareDetailActivity : MvpBaseActivity<SquareDetailContact.IPresenter>(),
    SquareDetailContact.IView {

    /**
     * Callers put the post id and the open-comment flag into the Intent under these keys; TAG is
     * used only for the onDestroy log line.
     */
    companion object {
        const val TAG = "SquareDetailActivity"
        const val INTENT_POST_ID = "intent_post_id"
        const val INTENT_IS_OPEN_COMMENT = "intent_is_open_comment"
        /**
         * The same code is passed when the album opens in onPickGallery and checked in
         * onActivityResult, which pairs the picked image with the comment dialog.
         */
        private const val REQUEST_CODE_TAKE_IMAGE = 30000
    }

    /**
     * Stays null until the first successful load, so the handlers that use post?.let do nothing
     * before then.
     */
    protected var post: SquareItem? = null
    //评论
    protected var commentRecyclerView: SquareCommentListView? = null
    //个人资料View
    private var titleBarView: FollowStatusTitleBarView? = null
    //刷新
    private var swipeRefreshLayout: SwipeRefreshLayout? = null
    //底部回复、点赞view
    private var bottomReplyView: SquareCommentBottomReplyView? = null
    private var appBarLayout: AppBarLayout? = null
    private var tvCommentCount: TextView? = null
    /**
     * Created in getPostDetailSuccess. Until then bottomZan sends only its statistics event.
     */
    protected var squareCollectHelper: SquareCollectHelper? = null
    //是否打开评论列表
    private var isOpenComment = false

    /**
     * Holds the reply dialog that asked for a picture, so onActivityResult can hand it the image
     * URL; it is dismissed in onDestroy.
     */
    private var commentReplyDialog: CosCommentReplyDialog? = null
    /**
     * One LoadingDialog is shared by all comment submissions: it is shown when a comment starts
     * and dismissed on success, on failure and in onDestroy.
     */
    private val mLoading: LoadingDialog by lazy {
        LoadingDialog()
    }
    //是否允许点击设置，防止重复点击
    private var isEnableClickSetting = true

    /**
     * The sort value passed to loadComments. initView sets it to defaultTag, and the radio group
     * overwrites it on each check change.
     */
    private var order = ""
    //帖子id
    protected var postId = "0"

    /**
     * Gives the share dialog the author's operate mode and is released in onDestroy.
     */
    protected val squareHelper = SquareHelper()

    //底部收藏/取消收藏
    private fun bottomZan() {
        // Toggles the favourite state. The callback receives the new state and moves the counter
        // to match. For example, is_favorite false with favorite_num 5 becomes true with 6. The
        // change is then broadcast so other screens can update.
        post?.let { item ->
            squareCollectHelper?.onCollectOrUnBook(item.is_favorite, item.post_id) {
                if (!it) {
                    item.favorite_num--
                } else {
                    item.favorite_num++
                }
                item.is_favorite = it
                setBottomViewCount(item)
                EventBusHelper.postEvent(PostCollectSuccessEvent(item))
            }
        }
        // Sent on every call, even when post is still null or the toggle later fails.
        if (isArticlePostTypeCheck) {
            StatisticsHelper.trackEvent(460)
        } else if (isPicturePostTypeCheck) {
            StatisticsHelper.trackEvent(491)
        }
    }

    /**
     * When the post has a user_identity, the bar shows the identity's name and icon, with no
     * pendant and an empty certification. Otherwise it shows the creator's nick, head image,
     * pendant and certification icon. The last argument is true only when the author is not the
     * current user.
     */
    private fun setAuthorInfo(item: SquareItem) {
        val nick = item.creator_info?.nick ?: ""
        val headImage = item.creator_info?.headimage ?: ""
        val user_identity = item.user_identity
        if (user_identity != null) {
            titleBarView?.setInfo(
                user_identity.strIdentityNickName,
                user_identity.identityIcon,
                null,
                "",
                item.is_follow_poster,
                item.userId != CurrentUser.getUserId()
            )
        } else {
            titleBarView?.setInfo(
                nick, headImage, item.creator_info?.avatar_pendant,
                item.creator_info?.certification_info?.icon, item.is_follow_poster, item.userId != CurrentUser.getUserId()
            )
        }
    }

    /**
     * 设置  转发、评论、点赞的数量
     */
    private fun setBottomViewCount(item: SquareItem) {
        // The argument order is reprint, reply, zan.
        bottomReplyView?.setCounts(item.reprint_num, item.reply_num, item.zan_num)
        // A null allow_interactive is passed as an empty string.
        bottomReplyView?.setZanStatus(item.zan, item.allow_interactive ?: "")
    }

    /**
     * 设置 评论数量
     */
    private fun setCommentCount(replyCount: Int) {
        // Formats the count through CountFormatter, with an empty string as its fallback text.
        tvCommentCount?.text = CountFormatter.formatCountOrDefault(replyCount, "")
    }

    //更多
    private fun showUserOperateDialog(entity: UserOperateStatusEntity?) {
        // getShareSquareDialog is open, so subclasses can change which actions the "more" dialog
        // offers.
        val shareDialog = getShareSquareDialog(entity)
        shareDialog.setOnSquareShareDialogClickListener(object : BaseShareDialog.OnSquareShareDialogClickListener {
            override fun onEdit() {
                // Editing is left to the subclass.
                onContentEdit()
            }

            override fun onComplain() {
                // Files the complaint against the whole post, using the current postId and an
                // empty second field.
                ComplainCommentOrPostActivity.start(
                    this@BaseSquareDetailActivity,
                    ComplainPost(postId, "")
                )
            }

            override fun onShareClick(platform: String) {
                // Each platform key maps to one event id for the article check and another for the
                // picture check. Other post types send nothing, except ddjz_circle, which sends
                // its id for every type.
                when (platform) {
                    "ddjz_circle" -> {
                        StatisticsHelper.trackEvent(510)
                    }
                    "weixin" -> {
                        if (isArticlePostTypeCheck) {
                            StatisticsHelper.trackEvent(455)
                        } else if (isPicturePostTypeCheck) {
                            StatisticsHelper.trackEvent(486)
                        }
                    }
                    "QQ" -> {
                        if (isArticlePostTypeCheck) {
                            StatisticsHelper.trackEvent(457)
                        } else if (isPicturePostTypeCheck) {
                            StatisticsHelper.trackEvent(488)
                        }
                    }
                    "sina" -> {
                        if (isArticlePostTypeCheck) {
                            StatisticsHelper.trackEvent(459)
                        } else if (isPicturePostTypeCheck) {
                            StatisticsHelper.trackEvent(490)
                        }
                    }
                    "qq_zone" -> {
                        if (isArticlePostTypeCheck) {
                            StatisticsHelper.trackEvent(458)
                        } else if (isPicturePostTypeCheck) {
                            StatisticsHelper.trackEvent(489)
                        }
                    }
                    "weixin_circle" -> {
                        if (isArticlePostTypeCheck) {
                            StatisticsHelper.trackEvent(456)
                        } else if (isPicturePostTypeCheck) {
                            StatisticsHelper.trackEvent(487)
                        }
                    }
                }
            }
            // Whatever isFollow holds, both the post's follow flag and the title bar are set to
            // not-following.
            override fun onFollowResult(isFollow: Boolean) {
                super.onFollowResult(isFollow)
                post?.is_follow_poster = false
                titleBarView?.setFollowStatus(false)
            }

            override fun onCollect() {
                bottomZan()
            } // 收藏或取消

            // The post no longer exists after deletion, so the page closes.
            override fun onDelete() {
                finish()
            }
        })
        shareDialog.setOnSquareShareResultListener(object : BaseShareDialog.OnSquareShareResultListener {
            // A fresh SquareHelper reports the share for the current postId.
            override fun onShareResult() {
                SquareHelper().statisticsShare(postId)
            }
        })
        // The open event is tracked after the dialog is shown, and only for the article and
        // picture checks.
        shareDialog.show(supportFragmentManager)
        if (isArticlePostTypeCheck) {
            StatisticsHelper.trackEvent(454)
        } else if (isPicturePostTypeCheck) {
            StatisticsHelper.trackEvent(485)
        }
    }

    //评论 -> 分享
    private fun openShareDialog(item: SquareItem) {
        // Looks up the author's operate mode and builds the dialog inside the callback, so nothing
        // shows until the lookup answers. This dialog offers edit and the black-user options but
        // does not set delete or collect, unlike getShareSquareDialog. Complaints here carry the
        // item's post id and author uid.
        squareHelper.getUserOperateMode(
            item.getSUid()
                ?: ""
        ) { entity ->
            val deleteEdit = entity?.can_black_user ?: false
            val banUser = entity?.is_ban_user ?: false
            val publicSetting = entity?.is_black_user ?: false
            val shareDialog = ShareSquareDialog.ShareSquareBuilder()
                .withData(item)
                .setShowEdit(true)
                .setCanBlackUser(deleteEdit)
                .setHasBlackUser(publicSetting)
                .build()
            shareDialog.setOnSquareShareDialogClickListener(object : BaseShareDialog.OnSquareShareDialogClickListener {
                override fun onComplain() {
                    super.onComplain()
                    ComplainCommentOrPostActivity.start(
                        this@BaseSquareDetailActivity,
                        ComplainPost(item.post_id, item.getSUid())
                    )
                }
            })
            shareDialog.setOnSquareShareResultListener(object : BaseShareDialog.OnSquareShareResultListener {
                override fun onShareResult() {
                    SquareHelper().statisticsShare(item.post_id)
                }
            })
            shareDialog.show(supportFragmentManager)
        }
    }

    private fun closeActivity() {
        finish()
    }

    /**
     * 点赞或者取消点赞
     */
    private fun doPostCollect() {
        // Sends the like toggle only. The counters change later, in zanOrCancelSuccess.
        presenter.zanOrCancelPost(post)
    }

    private fun initToolView() {
        titleBarView = findViewById(R.id.titleBarView)
        titleBarView?.setOnFollowStatusTitleBarViewListener(object :
            FollowStatusTitleBarView.OnFollowStatusTitleBarViewListener {
            override fun onSetting() {
                // The flag stays false until getUserOperateModeSuccess sets it back, so repeated
                // taps while the lookup is pending send one request.
                if (isEnableClickSetting) {
                    isEnableClickSetting = false
                    presenter.getUserOperateMode(post?.getSUid() ?: "")
                }
            }

            override fun onBack() {
                closeActivity()
            }

            override fun onHomeInfo() {
                // Nothing happens without creator_info. OC and YC identities open their own main
                // pages by identity id; any other identity, or none at all, opens the creator's
                // square page.
                post?.creator_info?.let { creatorInfo ->
                    if (post?.user_identity != null) {
                        when (post?.user_identity?.identityType) {
                            IdentityType.OC -> OCosplayMainPageActivity.routeActivity(
                                this@BaseSquareDetailActivity,
                                post?.user_identity?.strIdentityId ?: ""
                            )
                            IdentityType.YC -> YCosplayMainPageActivity.routeActivity(
                                this@BaseSquareDetailActivity,
                                post?.user_identity?.strIdentityId ?: ""
                            )
                            else -> SquareMainPageActivity.start(
                                this@BaseSquareDetailActivity,
                                creatorInfo.user_id,
                                creatorInfo.snuid
                            )
                        }
                    } else {
                        SquareMainPageActivity.start(
                            this@BaseSquareDetailActivity,
                            creatorInfo.user_id,
                            creatorInfo.snuid
                        )
                    }
                    // Tracked only after a navigation has happened, inside the creator_info check.
                    if (isArticlePostTypeCheck) {
                        StatisticsHelper.trackEvent(451)
                    } else if (isPicturePostTypeCheck) {
                        StatisticsHelper.trackEvent(477)
                    }
                }
            }

            override fun onFollow() {
                post?.creator_info?.let {
                    // Passes the current follow flag so the presenter can choose between follow
                    // and unfollow; the new state comes back through followAuthorStatus.
                    presenter.followOnUnFollowAuthor(
                        it.snuid,
                        post?.is_follow_poster ?: false
                    )
                }
                if (isArticlePostTypeCheck) {
                    StatisticsHelper.trackEvent(452)
                } else if (isPicturePostTypeCheck) {
                    StatisticsHelper.trackEvent(478)
                }
            }
        })
        // Back button on the empty view that getPostDetailFail shows.
        val view = findViewById<TextView>(R.id.tv_empty_back)
        view?.setOnClickListener { finish() }
    }

    private fun initRecyclerView() {
        commentRecyclerView = findViewById(R.id.square_comment_recycler_view)
        tvCommentCount = findViewById(R.id.tv_comment_count)
        commentRecyclerView?.setOnSquareCommentListViewOperateListener(object :
            SquareCommentListViewOperateListener {
            override fun onCreateCommentStart() {
                super.onCreateCommentStart()
                // The "loading" tag names this fragment in the support fragment manager.
                mLoading.show(supportFragmentManager, "loading")
            }

            override fun onCreateCommentFail() {
                super.onCreateCommentFail()
                mLoading.dismiss()
            }

            override fun onClickZanSuccessful(commentId: Int) {
                super.onClickZanSuccessful(commentId)
                if (isPicturePostTypeCheck) {
                    StatisticsHelper.trackEvent(492)
                } else if (isArticlePostTypeCheck) {
                    StatisticsHelper.trackEvent(461)
                }
            }

            override fun onDeleteCommentSuccessful(
                comment: TheaterCommentEntity,
                commentCount: Int
            ) {
                super.onDeleteCommentSuccessful(comment, commentCount)
                // Uses the count the list view reports, not a local decrement.
                setCommentCount(commentCount)
            }

            override fun onCreateCommentSuccessful(
                comment: TheaterCommentEntity,
                commentCount: Int
            ) {
                super.onCreateCommentSuccessful(comment, commentCount)
                mLoading.dismiss()
                setCommentCount(commentCount)
                // The post's own reply_num is raised too, so the bottom bar matches the header
                // count.
                post?.let {
                    it.reply_num++
                    setBottomViewCount(it)
                }
                //如果是一级评论，收起头部
                if (comment.replyCommentBean?.muid.isNullOrEmpty()) {
                    // A comment whose reply target has no muid is top level. Collapsing the app
                    // bar brings the comment list into view.
                    appBarLayout?.setExpanded(false)
                }
            }

            override fun onPickGallery(dialog: Dialog) {
                super.onPickGallery(dialog)
                // Only a CosCommentReplyDialog may trigger this; any other Dialog type throws
                // ClassCastException here.
                commentReplyDialog = dialog as CosCommentReplyDialog
                // Asks for exactly one photo. The result returns through onActivityResult under
                // REQUEST_CODE_TAKE_IMAGE.
                AlbumActivity.openAlbum(
                    this@BaseSquareDetailActivity,
                    OpenAlbumStrategy.Builder().choosePhoto().maxSelectable(1).isShowSelectableMark(false).submitButtonVisible(false).clickReturnMode(true).build(),
                    REQUEST_CODE_TAKE_IMAGE
                )
            }
        })
        // After any check change, the list reloads with the order value as it then stands.
        val rgType = findViewById<RadioGroup>(R.id.rg_type)
        rgType.setOnCheckedChangeListener { group, checkedId ->
            when (checkedId) {
                R.id.rb_default -> {
                    order = ""
                }
                R.id.rb_hot -> {
                    order = ""
                }
                R.id.rb_new -> {
                    order = ""
                }
            }
            commentRecyclerView?.loadComments(false, order)
        }
    }

    /**
     * Shared by swipe-to-refresh and the edit event. The answer arrives at getPostDetailSuccess or
     * getPostDetailFail.
     */
    fun refreshPostDetailData(postId: String) {
        presenter.getPostDetail(postId)
    }

    /**
     *  内部跳转到话题
     */
    protected fun routeTagActivity(tag: String) {
        // Opens the topic page for the given tag.
        TopicActivity.routeActivity(this, tag)
    }

    private fun initSwipeRefreshLayout() {
        appBarLayout = findViewById(R.id.abl_layout)
        swipeRefreshLayout = findViewById(R.id.sl_comment)
        swipeRefreshLayout?.let {
            it.isRefreshing = false
            it.setColorSchemeResources(R.color.normal_yellow)
            it.setOnRefreshListener {
                // Clearing the flag makes the reload expand the header, because
                // getPostDetailSuccess calls setExpanded(!isOpenComment).
                isOpenComment = false
                refreshPostDetailData(postId)
            }
            // The offset is 0 only when the app bar is fully expanded. At a value such as -120 the
            // bar is partly collapsed, refresh is disabled, and a downward drag in the list does
            // not start a reload.
            appBarLayout?.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { _, verticalOffset ->
                it.isEnabled = verticalOffset >= 0
            })
        }
    }

    private fun initBottomReplyView() {
        bottomReplyView = findViewById(R.id.bottom_reply_view)
        bottomReplyView?.setOnSquareCommentBottomReplyViewClickListener(object :
            SquareCommentBottomReplyView.ReplyViewListener {
            override fun onShareClick() {
                super.onShareClick()
                //  分享
                StatisticsHelper.trackEvent(510)
                post?.let { openShareDialog(it) }
            }

            override fun onCommentClick() {
                super.onCommentClick()
                appBarLayout?.setExpanded(false)
            }

            override fun onReplyClick() {
                super.onReplyClick()
                // The local copy lets the smart cast hold for the isCos check and the call below.
                val post = post
                // Posts by a cos identity get the cos comment dialog with the post attached; all
                // others get the plain reply dialog.
                if (post?.user_identity != null && post.user_identity?.isCos() == true) {
                    commentRecyclerView?.showCosCommentDialog(
                        post,
                        "",
                        ""
                    )
                } else {
                    commentRecyclerView?.showReplyDialog("", "")
                }
                if (isArticlePostTypeCheck) {
                    StatisticsHelper.trackEvent(462)
                } else if (isPicturePostTypeCheck) {
                    StatisticsHelper.trackEvent(493)
                }
            }

            override fun onZanClick() {
                super.onZanClick()
                // Likes the post (zan) even though the helper is named for collecting.
                doPostCollect()
                if (isArticlePostTypeCheck) {
                    StatisticsHelper.trackEvent(453)
                } else if (isPicturePostTypeCheck) {
                    StatisticsHelper.trackEvent(484)
                }
            }
        })
    }

    override fun getViewImpl(): MvpBaseView<*> {
        return this
    }

    /**
     * Every successful load, including a refresh, rebuilds the header and counters and reloads the
     * comments from the returned item.
     */
    override fun getPostDetailSuccess(item: SquareItem?) {
        swipeRefreshLayout?.isRefreshing = false
        if (null != item) {
            // Takes the server's post_id, so later event filters compare against it and not
            // against the Intent value.
            postId = item.post_id
            post = item
            initHeader(item)
            setAuthorInfo(item)
            setBottomViewCount(item)
            setCommentCount(item.reply_num)
            // Opening with INTENT_IS_OPEN_COMMENT true collapses the header so the comments show
            // first.
            appBarLayout?.setExpanded(!isOpenComment)
            // A new collect helper is made on each load, tied to the "post" type.
            squareCollectHelper = SquareCollectHelper(this, "post")
            commentRecyclerView?.setPostInfo(postId, post?.allow_interactive)
            commentRecyclerView?.loadComments(false, order)
            commentRecyclerView?.setCosCreate(item.user_identity.isCos())
        }
    }

    /**
     * Only error code 1002 shows the ll_delete_empty layout; any other code hides it.
     */
    override fun getPostDetailFail(errorCode: Int) {
        swipeRefreshLayout?.isRefreshing = false
        if (errorCode == 1002) {
            findViewById<LinearLayout>(R.id.ll_delete_empty).visibility = View.VISIBLE
        } else findViewById<LinearLayout>(R.id.ll_delete_empty).visibility = View.GONE
    }

    /**
     * Called with the new follow state after the presenter's follow request.
     */
    override fun followAuthorStatus(is_follow_poster: Boolean) {
        post?.is_follow_poster = is_follow_poster
        titleBarView?.setFollowStatus(is_follow_poster)
    }

    override fun getUserOperateModeSuccess(entity: UserOperateStatusEntity?) {
        // Re-enables the settings button before the dialog opens.
        isEnableClickSetting = true
        showUserOperateDialog(entity)
    }

    /**
     * Flips the like state and moves the counter the opposite way. For example, zan true with
     * zan_num 10 becomes false with 9.
     */
    override fun zanOrCancelSuccess() {
        post?.let {
            if (it.zan) {
                it.zan_num--
            } else {
                it.zan_num++
            }
            it.zan = !it.zan
            // This page also receives its own event in postZanEvent, which copies back the same
            // values.
            EventBusHelper.postEvent(PostCollectSuccessEvent(it))
            setBottomViewCount(it)
        }
    }


    /**
     * 被转发
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun forwardPostSuccessEvent(event: ForwardPostSuccessEvent) {
        // Only reposts of the post shown here are counted.
        val postId = event.squareItem.post_id
        if (!TextUtils.equals(this.postId, postId)) {
            return
        }
        post?.let {
            it.reprint_num++
            setBottomViewCount(it)
        }
    }

    /**
     * 关注事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handlerFollowUserEvent(event: FollowUserEvent) {
        // A match needs a non-null user_identity whose isCos agrees with the event. Cos events
        // compare snuid with strIdentityId, and other events compare it with getSUid. A post with
        // no user_identity never matches.
        val snuid = event.snuid
        var isRefresh = false
        if (event.isCos()) {
            val identity = post?.user_identity
            if (identity != null && identity.isCos() == event.isCos()) {
                isRefresh = TextUtils.equals(snuid, identity.strIdentityId)
            }
        }

        if (!event.isCos()) {
            val identity1 = post?.user_identity
            if (identity1 != null && identity1.isCos() == event.isCos()) {
                isRefresh = TextUtils.equals(snuid, post?.getSUid())
            }
        }

        if(isRefresh) {
            //  刷新 title 的关注数据
            val isFollow = event.isFollow
            post?.is_follow_poster = isFollow
            titleBarView?.setFollowStatus(isFollow)
        }
    }


    /**
     *  子类初始化头部视图
     */
    abstract fun initHeaderView()


    /**
     * Reloads only when the edited post is the one on screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updatePostEditEvent(event: PublishModifySuccessEvent) {
        val postId = event.postId
        if (TextUtils.equals(this.postId, postId)) {
            refreshPostDetailData(this.postId)
        }
    }

    /**
     * initHeaderView runs before the list and bottom bar are bound, so the subclass header exists
     * before comment callbacks can collapse it.
     */
    override fun initView() {
        // Resets the sort order before the first load.
        order = defaultTag
        initToolView()
        initSwipeRefreshLayout()
        initHeaderView()
        initRecyclerView()
        initBottomReplyView()
    }

    private val defaultTag: String get() = "default"

    /**
     * Hook that postZanEvent calls instead of redrawing the bottom bar, when the post type is 4.
     */
    open fun notifyDDCircleZanStatus() {}

    /**
     * Registers before loading, so events posted during the load are received. A missing post id
     * becomes an empty string and is still sent to the presenter.
     */
    override fun mainLogic() {
        EventBusHelper.registerIfNotRegistered(this)
        postId = intent.getStringExtra(INTENT_POST_ID) ?: ""
        isOpenComment = intent.getBooleanExtra(INTENT_IS_OPEN_COMMENT, false)
        presenter.getPostDetail(postId)
    }

    /**
     * Copies only zan_num and zan from the event. The favourite fields carried by the same event
     * type are not read here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun postZanEvent(event: PostCollectSuccessEvent) {
        val item = event.item ?: return
        val post = post ?: return
        if (post.post_id == item.post_id) {
            post.zan_num = item.zan_num
            post.zan = item.zan
            if (isActivityType) {
                notifyDDCircleZanStatus()
            } else {
                setBottomViewCount(post)
            }
        }
    }

    /**
     * @return 获取文章的类型
     */
    abstract fun getPostType(): Int

    /**
     * 更新头部
     */
    abstract fun initHeader(post: SquareItem)

    abstract fun onContentEdit()

    /**
     * Type 4 sends like updates to notifyDDCircleZanStatus.
     */
    private val isActivityType: Boolean
        get() = getPostType() == 4

    /**
     * Type 2 selects the second set of statistics ids.
     */
    private val isPicturePostTypeCheck: Boolean
        get() = getPostType() == 2

    /**
     * Type 0 selects the first set of statistics ids. Any other type sends no type-specific
     * events.
     */
    private val isArticlePostTypeCheck: Boolean
        get() = getPostType() == 0

    /**
     * Dismisses the dialogs and releases the helpers and the list before unsubscribing, so no
     * event reaches this page after destruction.
     */
    override fun onDestroy() {
        super.onDestroy()
        Log.d(TAG, "onDestroy")
        mLoading.dismiss()
        commentReplyDialog?.dismiss()
        squareHelper.onDestroy()
        squareCollectHelper?.onDestroy()
        commentRecyclerView?.release()
        EventBusHelper.unregister(this)
    }

    override fun getPresenterImpl(): SquareDetailContact.IPresenter {
        // A new presenter is created each time this is called.
        return SquareDetailPresenter()
    }

    override fun shouldSetStatusBarTransparent(): Boolean {
        return false
    }

    /**
     * Unlike openShareDialog, this dialog also offers delete and collect. Its listeners are
     * attached by showUserOperateDialog.
     */
    open fun getShareSquareDialog(entity: UserOperateStatusEntity?): ShareSquareDialog {
        val deleteEdit = entity?.can_black_user ?: false
        val banUser = entity?.is_ban_user ?: false
        val publicSetting = entity?.is_black_user ?: false
        return ShareSquareDialog.ShareSquareBuilder()
                .withData(post)
                .setShowDelete(true)
                .setShowCollect(true)
                .setShowEdit(true)
                .setCanBlackUser(deleteEdit)
                .setHasBlackUser(publicSetting)
                .build() as ShareSquareDialog
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful result from the album request is handled. An empty selection uses
        // nothing, and otherwise only the first image is used.
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_TAKE_IMAGE) {
            if (data == null) return
            val selected =
                AlbumResultHelper.parseResult(data) ?: return
            if (selected.isEmpty()) {
                return
            }
            // The image URL goes to the stored reply dialog, and the disposable is kept through
            // addDisposable.
            AlbumResultHelper.handleImage(
                this,
                selected[0],
                { imgUrl -> commentReplyDialog?.setImgSrc(imgUrl) },
                { d -> addDisposable(d) })
        }
        // Forwarded for every request code, including the album one, so share SDK callbacks still
        // reach UMShareAPI.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data)
    }

    /**
     * EventBus tells the two updateTheaterCommentActivity methods apart by their parameter type.
     * This one applies a comment added or removed elsewhere and updates the count from the
     * callback.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateTheaterCommentActivity(event: TheaterCommentEvent) {
        commentRecyclerView?.addOrRemoveCommentFromDetail(
            event.action,
            event.comment,
            event.content
        ) {
            setCommentCount(it)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateTheaterCommentActivity(event: TextCountEvent) {
        // Passes the text, enabled flag and count from the event straight to the list view.
        commentRecyclerView?.handlerCommentFromDetail(
            event.text,
            event.enabled,
            event.count
        )
    }
}
