/*
 * Shows one post in a detail screen with a comment list below it, and lets the user like, follow,
 * share and collect the post. On start it reads the post id and cosplay identity extras, asks the
 * presenter for the post, and fills the title bar, bottom counters and comment list from the
 * result. The loaded `post` object is shared state: presenter callbacks and EventBus events change
 * its counters in place, and `setBottomViewCount` then redraws them. Subclasses supply the post
 * type, the header view and editing. EventBus registration starts in `mainLogic` and ends in
 * `onDestroy`, and the view fields stay null until `initView` looks them up, so every use of them
 * is null-safe.
 */
package com.ralteto.mobile.hhjz.ui.cosplay.widget

import android.app.Activity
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
import com.ralteto.mobile.hhjz.library.base.MvpBaseActivity
import com.ralteto.mobile.hhjz.library.base.MvpBaseView
import com.ralteto.mobile.hhjz.ui.album.AlbumActivity
import com.ralteto.mobile.hhjz.ui.album.entity.OpenAlbumStrategy
import com.ralteto.mobile.hhjz.ui.album.AlbumResultHelper
import com.ralteto.mobile.hhjz.ui.common.dialog.LoadingDialog
import com.ralteto.mobile.hhjz.ui.cosplay.activity.OCosplayMainPageActivity
import com.ralteto.mobile.hhjz.ui.cosplay.activity.YCosplayMainPageActivity
import com.ralteto.mobile.hhjz.ui.publish.event.PublishModifySuccessEvent
import com.ralteto.mobile.hhjz.ui.square.activity.SquareMainPageActivity
import com.ralteto.mobile.hhjz.ui.square.activity.TopicActivity
import com.ralteto.mobile.hhjz.ui.square.bean.ComplainPost
import com.ralteto.mobile.hhjz.ui.square.bean.SquareItemWrapper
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
import com.ralteto.mobile.hhjz.ui.theater.activity.ComplainCommentOrPostActivity
import com.ralteto.mobile.hhjz.ui.theater.bean.TheaterCommentEntity
import com.ralteto.mobile.hhjz.ui.theater.util.CountFormatter
import com.ralteto.mobile.hhjz.helper.CurrentUser
import com.ralteto.mobile.hhjz.helper.EventBusHelper
import com.ralteto.mobile.hhjz.widget.StatisticsHelper
import com.umeng.socialize.UMShareAPI
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Subclasses must provide `getPostType`, `initHeaderView`, `initHeader` and `onContentEdit`. They
 * may override `getShareSquareDialog` and `notifyDDCircleZanStatus`. The presenter is always a new
 * `SquareDetailPresenter`, and this activity is its view.
 */
abstract class BaseYcOcDetailActivity : MvpBaseActivity<SquareDetailContact.IPresenter>(),
    SquareDetailContact.IView {
    /**
     * Callers use these intent keys to start a subclass. `REQUEST_CODE_TAKE_IMAGE` links the album
     * pick started in `onPickGallery` to its handling in `onActivityResult`.
     */
    companion object {
        const val TAG = "SquareDetailActivity"
        const val INTENT_POST_ID = "intent_post_id"
        const val INTENT_IS_OPEN_COMMENT = "intent_is_open_comment"
        const val INTENT_COS_ID = "intent_cos_id"
        const val INTENT_ID_TYPE = "intent_id_type"
        const val INTENT_COS_AVATAR = "intent_cos_avatar"
        private const val REQUEST_CODE_TAKE_IMAGE = 30000
    }

    /**
     * `mainLogic` replaces this with the intent extra, or "" if the extra is missing.
     * `getPostDetailSuccess` then overwrites it with the server's `post_id`, and the event
     * handlers compare against that value.
     */
    private var postId: String = "0"
    private var cosId: String = ""
    private var idType: String = ""
    private var cosAvatar: String = ""
    /**
     * When true, the app bar collapses after the post loads so the comments show first. A swipe
     * refresh resets it to false, so later reloads expand the header again.
     */
    private var isOpenComment: Boolean = false
    /**
     * Blocks repeated taps on the settings button. `onSetting` clears it, and only
     * `getUserOperateModeSuccess` sets it back.
     */
    private var isEnableClickSetting: Boolean = true

    private var commentRecyclerView: YcOcCommentListView? = null
    private var appBarLayout: AppBarLayout? = null
    private var bottomReplyView: SquareCommentBottomReplyView? = null
    private var swipeRefreshLayout: SwipeRefreshLayout? = null
    private var titleBarView: FollowStatusTitleBarView? = null
    /**
     * The one post object this screen shows. Like, forward, reply, follow and favorite counters
     * are changed on this instance, and the same instance is sent out in
     * `PostCollectSuccessEvent`.
     */
    private var post: SquareItemWrapper.SquareItem? = null
    private var tvCommentCount: TextView? = null
    private var squareCollectHelper: SquareCollectHelper? = null
    private val squareHelper: SquareHelper = SquareHelper()
    /**
     * Shown while a comment is being posted. It is dismissed on success, on failure and in
     * `onDestroy`.
     */
    private val mLoading: LoadingDialog by lazy { LoadingDialog() }
    private var commentReplyDialog: CosCommentReplyDialog? = null
    /**
     * The sort key sent to `loadComments`: "default", "zan" or "ctime", chosen by the `rg_type`
     * radio group.
     */
    private var order = "default"

    /**
     * Registers for EventBus before loading, so events that arrive during the load still reach the
     * subscribers. String extras that are missing become "".
     */
    override fun mainLogic() {
        EventBusHelper.registerIfNotRegistered(this)
        postId = intent.getStringExtra(INTENT_POST_ID) ?: ""
        isOpenComment = intent.getBooleanExtra(INTENT_IS_OPEN_COMMENT, false)
        cosId = intent.getStringExtra(INTENT_COS_ID) ?: ""
        idType = intent.getStringExtra(INTENT_ID_TYPE) ?: ""
        cosAvatar = intent.getStringExtra(INTENT_COS_AVATAR) ?: ""
        refreshPostDetailData(postId)
    }
    /**
     * Every reload goes through here. The result comes back through `getPostDetailSuccess` or
     * `getPostDetailFail`.
     */
    fun refreshPostDetailData(postId: String){
        presenter.getPostDetail(postId)
    }
    /**
     * `order` is set first so the first comment load uses it. `initSwipeRefreshLayout` looks up
     * `appBarLayout`, which the comment and reply listeners use later.
     */
    override fun initView() {
        order = setOrder()
        initToolView()
        initSwipeRefreshLayout()
        initHeaderView()
        initRecyclerView()
        initBottomReplyView()
    }
    /**
     * Always returns "default", so each new screen starts with the default sort.
     */
    private fun setOrder(): String {
        return "default"
    }

    /**
     * Maps the checked radio button to a sort key, then reloads the comments. For example,
     * checking `rb_hot` sets order to "zan" and calls `loadComments(false, "zan")`. An id that
     * matches no button keeps the previous key but still reloads.
     */
    private fun onRadioOrderChecked(group: RadioGroup?, checkedId: Int) {
        when (checkedId) {
            R.id.rb_default -> order = "default"
            R.id.rb_hot -> order = "zan"
            R.id.rb_new -> order = "ctime"
        }
        commentRecyclerView?.loadComments(false, order)

    }

    private fun back() {
        finish()
    }

    /**
     * Sends the current post to the presenter to toggle the like. Local counts change only when
     * `zanOrCancelSuccess` is called back.
     */
    private fun bottomZan() {
        presenter.zanOrCancelPost(post)
    }

    private fun initToolView() {
        titleBarView = findViewById(R.id.titleBarView)
        titleBarView?.setOnFollowStatusTitleBarViewListener(object :
            FollowStatusTitleBarView.OnFollowStatusTitleBarViewListener {
            // If the post has a `user_identity`, this follows that identity by its `strIdentityId`
            // and `identityType`. Otherwise it follows the creator by `snuid`. The current
            // `is_follow_poster` is passed along with the id. Neither call is made when
            // `creator_info` is null. The statistics event is sent in every case.
            override fun onFollow() {
                //判断是否有马甲定义，判断哪个用户进行关注
                post?.creator_info?.let { creatorInfo ->
                    if (post?.user_identity != null) {
                        //关注马甲身份
                        presenter.followOrUnFollowCosplay(
                            post?.user_identity!!.strIdentityId,
                            post?.user_identity!!.identityType,
                            post?.is_follow_poster ?: false
                        )
                    } else {
                        //关注人
                        presenter.followOnUnFollowAuthor(creatorInfo.snuid, post?.is_follow_poster ?: false)
                    }
                }
                if (isPicturePostType()) {
                    StatisticsHelper.trackEvent(452)
                } else if (isArticlePostType()) {
                    StatisticsHelper.trackEvent(478)
                }
            }

            // Routes by `identityType`. Type 0, or no identity at all, opens the creator's square
            // page and sends statistics. Type 1 opens `OCosplayMainPageActivity` and type 2 opens
            // `YCosplayMainPageActivity`, both with `identityId` as text. Any other type does
            // nothing.
            override fun onHomeInfo() {
                //查看作者详情
                if (post?.user_identity != null) {
                    //按马甲身份类型跳转
                    when (post?.user_identity?.identityType) {
                        0 -> {
                            post?.creator_info?.let { creatorInfo ->
                                SquareMainPageActivity.start(
                                    this@BaseYcOcDetailActivity,
                                    creatorInfo.user_id, creatorInfo.snuid
                                )
                                if (isPicturePostType()) {
                                    StatisticsHelper.trackEvent(451)
                                } else if (isArticlePostType()) {
                                    StatisticsHelper.trackEvent(477)
                                }
                            }
                        }
                        1 -> {
                            OCosplayMainPageActivity.routeActivity(
                                this@BaseYcOcDetailActivity,
                                getPost()!!.user_identity.identityId.toString()
                            )
                        }
                        2 -> {
                            YCosplayMainPageActivity.routeActivity(
                                this@BaseYcOcDetailActivity,
                                getPost()!!.user_identity.identityId.toString()
                            )
                        }
                    }
                } else {
                    post?.creator_info?.let { creatorInfo ->
                        SquareMainPageActivity.start(
                            this@BaseYcOcDetailActivity,
                            creatorInfo.user_id, creatorInfo.snuid
                        )
                        if (isPicturePostType()) {
                            StatisticsHelper.trackEvent(451)
                        } else if (isArticlePostType()) {
                            StatisticsHelper.trackEvent(477)
                        }
                    }
                }

            }

            override fun onBack() {
                back()
            }

            // The flag stops a second request while one is pending. The presenter looks up the
            // operate mode for the post's uid (or "" before a post has loaded).
            // `getUserOperateModeSuccess` then turns the flag back on and opens the settings
            // dialog.
            override fun onSetting() {
                if (!isEnableClickSetting) return
                isEnableClickSetting = false
                presenter.getUserOperateMode(post?.getSUid() ?: "")
            }

        })
        // The back button inside the empty-state layout closes the screen.
        findViewById<TextView>(R.id.tv_empty_back)?.setOnClickListener {
            finish()
        }
    }

    /**
     * Presenter callback after a follow or unfollow. It stores the new state on the post and
     * updates the title bar.
     */
    override fun followAuthorStatus(isFollowPoster: Boolean) {
        post?.let {
            it.is_follow_poster = isFollowPoster
        }
        titleBarView?.setFollowStatus(isFollowPoster)
    }

    /**
     * The id and post are stored first, because `initHeader`, the counters and the comment list
     * read them through `getPostId` and `getPost`. The comment list is set up and loaded last,
     * using the current `order`. When `post` is null, the only effect is that the refresh spinner
     * stops.
     */
    override fun getPostDetailSuccess(post: SquareItemWrapper.SquareItem?) {
        swipeRefreshLayout?.isRefreshing = false
        post?.let {
            setPostId(it.post_id)
            setPost(it)
            initHeader(it)
            setAuthorInfo(it)
            setBottomViewCount(it)
            setCommentCount(it.reply_num)
            // `isOpenComment` true collapses the header so the comment list is in view. False
            // expands it.
            appBarLayout?.setExpanded(!isOpenComment)
            setSquareCollectHelper(SquareCollectHelper(this, "post"))
            commentRecyclerView?.setPostInfo(getPostId(), getPost()?.allow_interactive)
            commentRecyclerView?.loadComments(false, order)
            commentRecyclerView?.setCosCreate(post.user_identity?.isCos() ?: false)
        }
    }

    /**
     * Error code 1002 shows the `ll_delete_empty` layout. Any other code hides it.
     */
    override fun getPostDetailFail(errorCode : Int) {
        swipeRefreshLayout?.isRefreshing = false
        if (errorCode == 1002) {
            findViewById<LinearLayout>(R.id.ll_delete_empty).setVisibility(View.VISIBLE)
        } else {
            findViewById<LinearLayout>(R.id.ll_delete_empty).setVisibility(View.GONE)
        }
    }

    /**
     * The type checks only feed statistics. Only types 0 and 2 send events; other types send none.
     */
    private fun isPicturePostType(): Boolean {
        return getPostType() == 0
    }

    private fun isArticlePostType(): Boolean {
        return getPostType() == 2
    }

    abstract fun getPostType(): Int

    abstract fun initHeaderView()

    abstract fun initHeader(post: SquareItemWrapper.SquareItem)

    abstract fun onContentEdit()

    /**
     * Only `postZanEvent` uses this check. For type 4 it calls `notifyDDCircleZanStatus` instead
     * of redrawing the bottom bar.
     */
    private fun isActivityType(): Boolean {
        return getPostType() == 4
    }

    /**
     * Hook for subclasses. By default it does nothing.
     */
    open fun notifyDDCircleZanStatus() = Unit

    /**
     * 点赞，取消点赞
     */
    override fun zanOrCancelSuccess() {
        // Flips the local like state after the server succeeds. Example: `zan` true and `zan_num`
        // 5 become `zan` false and 4. The event posted here also reaches this activity's
        // `postZanEvent`, which matches the same `post_id` and redraws once more.
        post?.let {
            val isLiked = it.zan
            if (isLiked) {
                it.zan_num--
            } else {
                it.zan_num++
            }
            it.zan = !isLiked
            EventBusHelper.postEvent(PostCollectSuccessEvent(it))
            setBottomViewCount(it)
        }
    }

    /**
     * Sets the count text above the comment list. It is called on post load, on comment create and
     * delete, and on `TheaterCommentEvent`.
     */
    private fun setCommentCount(replyCount: Int) {
        tvCommentCount?.text = CountFormatter.formatCountOrDefault(replyCount, "")
    }

    /**
     * Name and icon come from the identity first, then from the creator, then "". With an
     * identity, the tag comes from `identityType`, with no pendant and an empty certification.
     * Without one, the tag is 0 and the creator's pendant and certification icon are used. The
     * last argument is whether the post's user id differs from the signed-in user's.
     */
    private fun setAuthorInfo(post: SquareItemWrapper.SquareItem) {
        val nickName = post.user_identity?.identityNickName ?: post.creator_info?.nick ?: ""
        val headImg =
            post.user_identity?.identityIcon ?: post.creator_info?.headimage ?: ""

        post.user_identity?.let {
            titleBarView?.setCosplayTag(it.identityType)
            titleBarView?.setInfo(
                nickName,
                headImg,
                null,
                "",
                post.is_follow_poster,
                post.getUserId() != CurrentUser.getUserId()
            )
        } ?: run {
            titleBarView?.setCosplayTag(0)
            titleBarView?.setInfo(
                nickName,
                headImg,
                post.creator_info?.avatar_pendant,
                post.creator_info?.certification_info?.icon,
                post.is_follow_poster,
                post.getUserId() != CurrentUser.getUserId()
            )
        }
    }

    override fun getPresenterImpl(): SquareDetailContact.IPresenter {
        return SquareDetailPresenter()
    }

    override fun getViewImpl(): MvpBaseView<*> {
        return this
    }

    override fun shouldSetStatusBarTransparent() = false

    /**
     * The one place the bottom bar counts are redrawn: forwards, replies, likes and like state. A
     * null `allow_interactive` is passed as "".
     */
    private fun setBottomViewCount(post: SquareItemWrapper.SquareItem) {
        bottomReplyView?.setCounts(post.reprint_num, post.reply_num, post.zan_num)
        bottomReplyView?.setZanStatus(post.zan, post.allow_interactive ?: "")
    }

    //获取用户操作状态成功，弹出分享设置
    override fun getUserOperateModeSuccess(entity: UserOperateStatusEntity?) {
        // Turns the settings tap back on before showing the dialog, so the button works again
        // after the dialog closes.
        isEnableClickSetting = true
        shareSetting(entity)
    }

    /**
     * Open so subclasses can change the settings dialog. Edit, delete, complain, collect and
     * shield are all shown. The black-user options come from `entity`, and a null entity turns
     * them off.
     */
    open fun getShareSquareDialog(entity: UserOperateStatusEntity?): ShareSquareDialog {
        val canBlackUser = entity?.getCan_black_user() ?: false
        val freeze = entity?.is_ban_user() ?: false
        val blackUser = entity?.is_black_user() ?: false
        return ShareSquareDialog.ShareSquareBuilder()
            .withData(post)
            .setShowEdit(true)
            .setShowDelete(true)
            .setShowComplain(true)
            .setShowCollect(true)
            .setCanBlackUser(canBlackUser)
            .setHasBlackUser(blackUser)
            .setShowShield(true)
            .build() as ShareSquareDialog
    }

    /**
     * Connects the settings dialog. Complain opens the complaint screen with the post id and an
     * empty uid. Share clicks send type-specific statistics. Edit calls `onContentEdit`, and
     * collect calls `postCollect`. Delete closes the screen. `onFollowResult` marks the poster as
     * not followed on the post and in the title bar.
     */
    private fun shareSetting(result: UserOperateStatusEntity?) {
        val dialog = getShareSquareDialog(result)
        dialog.setOnSquareShareDialogClickListener(object :
            BaseShareDialog.OnSquareShareDialogClickListener {
            override fun onComplain() {
                ComplainCommentOrPostActivity.start(
                    this@BaseYcOcDetailActivity,
                    ComplainPost(getPostId(), "")
                )
            }

            override fun onShareClick(type: String) {
                when (type) {
                    "ddjz_circle" -> StatisticsHelper.trackEvent(510)
                    "weixin" -> if (isPicturePostType()) {
                        StatisticsHelper.trackEvent(455)
                    } else if (isArticlePostType()) {
                        StatisticsHelper.trackEvent(486)
                    }
                    "QQ" -> if (isPicturePostType()) {
                        StatisticsHelper.trackEvent(457)
                    } else if (isArticlePostType()) {
                        StatisticsHelper.trackEvent(488)
                    }
                    "sina" -> if (isPicturePostType()) {
                        StatisticsHelper.trackEvent(459)
                    } else if (isArticlePostType()) {
                        StatisticsHelper.trackEvent(490)
                    }
                    "qq_zone" -> if (isPicturePostType()) {
                        StatisticsHelper.trackEvent(458)
                    } else if (isArticlePostType()) {
                        StatisticsHelper.trackEvent(489)
                    }
                    "weixin_circle" -> if (isPicturePostType()) {
                        StatisticsHelper.trackEvent(456)
                    } else if (isArticlePostType()) {
                        StatisticsHelper.trackEvent(487)
                    }
                }
            }

            override fun onEdit() {
                onContentEdit()
            }

            override fun onFollowResult(isFollow: Boolean) {
                super.onFollowResult(isFollow)
                getPost()?.is_follow_poster = false
                titleBarView?.setFollowStatus(false)
            }

            override fun onCollect() {
                postCollect()
            }

            override fun onDelete() {
                finish()
            }
        })
        // After a share completes, a new `SquareHelper` reports the share for this post id.
        dialog.setOnSquareShareResultListener(object : BaseShareDialog.OnSquareShareResultListener {
            override fun onShareResult() {
                SquareHelper().statisticsShare(getPostId())
            }
        })
        dialog.show(supportFragmentManager)
        // Statistics are sent as soon as the dialog is shown, before any choice is made.
        if (isPicturePostType()) {
            StatisticsHelper.trackEvent(454)
        } else if (isArticlePostType()) {
            StatisticsHelper.trackEvent(485)
        }
    }

    /**
     * Share dialog for the bottom bar's share button. It waits for the async operate-mode lookup
     * from `squareHelper`, then builds a dialog with no edit or delete options. Shield is shown
     * only when `isFromSquare()` is true. Unlike the settings dialog, the complaint here includes
     * the poster's uid.
     */
    private fun showShareDialog(item: SquareItemWrapper.SquareItem) {
        squareHelper.getUserOperateMode(item.getSUid() ?: "") { entity: UserOperateStatusEntity? ->
            val canBlackUser = entity?.getCan_black_user() ?: false
            val freeze = entity?.is_ban_user() ?: false
            val blackUser = entity?.is_black_user() ?: false
            val showUnfollow = item.user_identity == null || !item.user_identity.isCos()
            val dialog = ShareSquareDialog.ShareSquareBuilder()
                .withData(item)
                .setShowComplain(true)
                .setShowShield(item.isFromSquare())
                .setShowCollect(true)
                .setCanBlackUser(canBlackUser)
                .setHasBlackUser(blackUser)
                .build()
            dialog.setOnSquareShareDialogClickListener(object :
                BaseShareDialog.OnSquareShareDialogClickListener {
                override fun onComplain() {
                    super.onComplain()
                    ComplainCommentOrPostActivity.start(
                        this@BaseYcOcDetailActivity,
                        ComplainPost(item.post_id, item.getSUid())
                    )
                }
            })
            dialog.setOnSquareShareResultListener(object : BaseShareDialog.OnSquareShareResultListener {
                override fun onShareResult() {
                    SquareHelper().statisticsShare(item.post_id)
                }
            })
            dialog.show(supportFragmentManager)
        }
    }

    /**
     * Pull-to-refresh works only while the app bar is fully expanded. At a `verticalOffset` of 0
     * it is enabled; at -120 (partly collapsed) it is disabled, so scrolling back up through the
     * comments cannot start a refresh.
     */
    private fun initSwipeRefreshLayout() {
        appBarLayout = findViewById(R.id.appbar)
        swipeRefreshLayout = findViewById<SwipeRefreshLayout?>(R.id.swipe)
        swipeRefreshLayout?.let {
            it.isRefreshing = false
            it.setColorSchemeResources(R.color.normal_yellow)
            it.setOnRefreshListener { refreshOnSwipe() }
            appBarLayout?.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
                it.setEnabled(
                    verticalOffset >= 0
                )
            })
        }
    }

    /**
     * Clears `isOpenComment` so the reloaded post shows with its header expanded.
     */
    private fun refreshOnSwipe() {
        isOpenComment = false
        refreshPostDetailData(postId)
    }

    /**
     * The album result is used only when the result is OK and the request code matches. The first
     * picked path is processed, and the new path goes to the reply dialog saved in
     * `onPickGallery`. The processing disposable is tracked with `addDisposable`. Every result, OK
     * or not, is also passed to `UMShareAPI` for share callbacks.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                REQUEST_CODE_TAKE_IMAGE -> {
                    data ?: return
                    val imgPaths = AlbumResultHelper.parseResult(data)
                    if (imgPaths.isNullOrEmpty()) {
                        return
                    }
                    AlbumResultHelper.handleImage(this, imgPaths[0], { newPath ->
                        commentReplyDialog?.setImgSrc(newPath)
                    }, {
                        addDisposable(it)
                    })
                }
            }
        }
        //分享回调
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Closes the dialogs, releases the helpers and the comment list, and unregisters from
     * EventBus, the reverse of `mainLogic`'s registration.
     */
    override fun onDestroy() {
        super.onDestroy()
        Log.d(TAG, "onDestroy")
        mLoading.dismiss()
        commentReplyDialog?.dismiss()
        squareHelper.onDestroy()
        getSquareCollectHelper()?.onDestroy()
        commentRecyclerView?.release()
        EventBusHelper.unregister(this)
    }

    /**
     * Copies like state from any screen that posts this event for the same post. Events for other
     * post ids, or with a null item, are ignored. Type 4 posts use the subclass hook instead of
     * redrawing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun postZanEvent(event: PostCollectSuccessEvent) {
        event.item?.let {
            getPost()?.let { post ->
                if (post.post_id != it.post_id) return
                post.zan_num = it.zan_num
                post.zan = it.zan
                if (isActivityType()) {
                    notifyDDCircleZanStatus()
                } else {
                    setBottomViewCount(post)
                }
            }
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun forwardPostSuccessEvent(mForwardPostSuccessEvent: ForwardPostSuccessEvent) {
        // When the forwarded post's id matches this screen's id, the forward count goes up by one
        // (for example 3 becomes 4) and the bottom bar is redrawn.
        mForwardPostSuccessEvent.squareItem.let { post ->
            if (TextUtils.equals(postId, post.post_id)) {
                getPost()?.let {
                    it.reprint_num++
                    setBottomViewCount(it)
                }
            }
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handlerFollowUserEvent(followUserEvent: FollowUserEvent) {
        // Cos follow events match the identity id. Non-cos events match getSUid when the post has
        // a non-cos identity or no user_identity at all.
        var isSameAuthor = false
        val userId: String = followUserEvent.snuid
        if (followUserEvent.isCos()) {
            if (post?.user_identity != null && post?.user_identity!!.isCos() == followUserEvent.isCos()) {
                isSameAuthor =
                    TextUtils.equals(userId, post?.user_identity!!.strIdentityId)
            }
        }
        if (!followUserEvent.isCos()) {
            if (post != null && (post?.user_identity == null || !post?.user_identity!!.isCos())) {
                isSameAuthor = TextUtils.equals(userId, post?.getSUid())
            }
        }
        // Only a matching author changes the post's follow state and the title bar. Events for
        // other authors leave both as they are.
        if (isSameAuthor) {
            val isFollow: Boolean = followUserEvent.isFollow
            post?.let {
                it.is_follow_poster = isFollow
            }
            titleBarView?.setFollowStatus(isFollow)
        }
    }

    /**
     * Reloads the whole post when the edited post is the one on screen. Edits to other posts are
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updatePostEditEvent(postModifyEvent: PublishModifySuccessEvent) {
        val postId = postModifyEvent.getPostId()
        if (TextUtils.equals(this@BaseYcOcDetailActivity.postId, postId)) {
            refreshPostDetailData(this@BaseYcOcDetailActivity.postId)
        }
    }

    /**
     * Connects the comment list's callbacks to the header count, the loading dialog, image picking
     * and statistics. The radio group listener reloads the comments when the sort changes.
     */
    private fun initRecyclerView() {
        commentRecyclerView = findViewById(R.id.two_square_comment_recycler_view)
        tvCommentCount = findViewById(R.id.tv_comment_count)
        commentRecyclerView?.setOnSquareCommentListViewOperateListener(object :
            SquareCommentListViewOperateListener {
            override fun onDeleteCommentSuccessful(comment: TheaterCommentEntity, commentNum: Int) {
                super.onDeleteCommentSuccessful(comment, commentNum)
                setCommentCount(commentNum)
            }

            // The header count uses `commentNum` from the list, while the bottom bar's `reply_num`
            // goes up by one locally. The app bar collapses only when the new comment has no reply
            // target `muid`.
            override fun onCreateCommentSuccessful(comment: TheaterCommentEntity, commentNum: Int) {
                super.onCreateCommentSuccessful(comment, commentNum)
                mLoading.dismiss()
                setCommentCount(commentNum)
                //发布评论成功，回复数加1
                getPost()?.let {
                    it.reply_num += 1
                    setBottomViewCount(it)
                }
                if (comment.replyCommentBean?.muid.isNullOrEmpty()) {
                    appBarLayout?.setExpanded(false)
                }
            }

            // Keeps the reply dialog so `onActivityResult` can pass it the picked image. The album
            // is limited to one photo and returns under `REQUEST_CODE_TAKE_IMAGE`.
            override fun onPickGallery(dialog: Dialog) {
                super.onPickGallery(dialog)
                this@BaseYcOcDetailActivity.commentReplyDialog = dialog as CosCommentReplyDialog
                //插入图片
                AlbumActivity.openAlbum(
                    this@BaseYcOcDetailActivity,
                    OpenAlbumStrategy.Builder().choosePhoto().maxSelectable(1)
                        .isShowSelectableMark(false)
                        .submitButtonVisible(false).clickReturnMode(true)
                        .build(),
                    REQUEST_CODE_TAKE_IMAGE
                )
            }

            override fun onCreateCommentStart() {
                super.onCreateCommentStart()
                // Shown until `onCreateCommentSuccessful` or `onCreateCommentFail` dismisses it.
                mLoading.show(supportFragmentManager, "loading")
            }

            override fun onCreateCommentFail() {
                super.onCreateCommentFail()
                mLoading.dismiss()
            }

            override fun onReplyClick(type : Int) {
                super.onReplyClick(type)
                if (isArticlePostType()) {
                    StatisticsHelper.trackEvent(492)
                } else if (isPicturePostType()) {
                    StatisticsHelper.trackEvent(461)
                }
            }

        })
        (findViewById<View?>(R.id.rg_type) as RadioGroup).setOnCheckedChangeListener(this::onRadioOrderChecked)
    }

    /**
     * Reply opens the reply dialog with empty targets, which starts a comment on the post itself.
     * The comment button collapses the app bar to reveal the list. Share and like go to
     * `showShareDialog` and `bottomZan`.
     */
    private fun initBottomReplyView() {
        bottomReplyView = findViewById(R.id.bottom_reply_view)
        bottomReplyView?.setOnSquareCommentBottomReplyViewClickListener(object :
            SquareCommentBottomReplyView.ReplyViewListener {
            override fun onReplyClick() {
                super.onReplyClick()
                commentRecyclerView?.showReplyDialog("", "")
                if (isPicturePostType()) {
                    StatisticsHelper.trackEvent(462)
                } else if (isArticlePostType()) {
                    StatisticsHelper.trackEvent(493)
                }
            }

            override fun onCommentClick() {
                super.onCommentClick()
                appBarLayout?.setExpanded(false)
            }

            override fun onShareClick() {
                super.onShareClick()
                StatisticsHelper.trackEvent(510)
                getPost()?.let { showShareDialog(it) }
            }

            override fun onZanClick() {
                super.onZanClick()
                bottomZan()
                if (isPicturePostType()) {
                    StatisticsHelper.trackEvent(453)
                } else if (isArticlePostType()) {
                    StatisticsHelper.trackEvent(484)
                }
            }

        })
    }

    /**
     * Toggles the favorite based on the current `is_favorite`. The callback gets the new state:
     * for example, `is_favorite` false and `favorite_num` 7, with a callback of true, become true
     * and 8. The change is then redrawn and broadcast. Statistics are sent even when no post has
     * loaded.
     */
    private fun postCollect() {
        post?.let {
            squareCollectHelper?.onCollectOrUnCollect(it.is_favorite, it.post_id, null, object : Function1<Boolean, Unit> {
                override fun invoke(isLiked: Boolean) {
                    if (!isLiked) {
                        it.favorite_num--
                    } else {
                        it.favorite_num++
                    }
                    it.is_favorite = isLiked
                    setBottomViewCount(it)
                    EventBusHelper.postEvent(PostCollectSuccessEvent(it))
                }
            })
        }
        if (isPicturePostType()) {
            StatisticsHelper.trackEvent(460)
        } else if (isArticlePostType()) {
            StatisticsHelper.trackEvent(491)
        }
    }

    /**
     * Accessors let subclasses read and replace the shared state these methods use.
     */
    protected fun getCommentRecyclerView() = commentRecyclerView

    protected fun routeTagActivity(tag: String) {
        TopicActivity.routeActivity(this, tag)
    }

    protected fun setCommentRecyclerView(commentRecyclerView: YcOcCommentListView?) {
        this.commentRecyclerView = commentRecyclerView
    }

    protected fun getPost() = post

    protected fun setPost(post: SquareItemWrapper.SquareItem?) {
        this.post = post
    }

    protected fun getSquareCollectHelper() = squareCollectHelper

    protected fun setSquareCollectHelper(squareCollectHelper: SquareCollectHelper?) {
        this.squareCollectHelper = squareCollectHelper
    }

    protected fun getSquareHelper() = squareHelper

    protected fun getPostId() = postId

    protected fun setPostId(postId: String) {
        this.postId = postId
    }

    protected fun getCosId() = cosId
    protected fun setCosId(cosId: String) {
        this.cosId = cosId
    }

    protected fun getIdType() = idType
    protected fun setIdType(idType: String) {
        this.idType = idType
    }

    protected fun getCosAvatar() = cosAvatar
    protected fun setCosAvatar(cosAvatar: String) {
        this.cosAvatar = cosAvatar
    }
    //更新文章详情评论区数据
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateTheaterCommentActivity(eventModel: TheaterCommentEvent) {
        // Passes the event's action, comment and content to the list. The list calls back with the
        // new total, and the header count is updated from it.
        commentRecyclerView?.addOrRemoveCommentFromDetail(eventModel.action, eventModel.comment, eventModel.content) {  commentNum ->
            setCommentCount(commentNum)
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateTheaterCommentActivity(eventModel: TextCountEvent) {
        // Passes the text, enabled flag and count from the event straight to the comment list.
        commentRecyclerView?.handlerCommentFromDetail(eventModel.text,eventModel.enabled,eventModel.count)
    }
}
