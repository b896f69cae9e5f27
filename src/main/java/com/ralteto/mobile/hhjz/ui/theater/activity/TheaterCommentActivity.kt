/*
 * Shows the detail screen for one theater chat entry: the batch of chat logs it belongs to, its
 * like count, and a sortable, refreshable list of replies, with controls to reply either publicly
 * or as a chosen actor. The screen is opened through routeActivity with an IntentConfig. mainLogic
 * starts either from the passed ChatLog or, given only a content id, from a presenter request.
 * initData runs once a ChatLog and its batch are known, either directly in mainLogic or in
 * getTheaterChatLogsByContentIdSuccess, and wires up the reply list, the like count and the actor
 * lookup. After that, presenter callbacks and main-thread EventBus events update the views; the
 * chosen actor id is restored in initData and saved back in onDestroy.
 */
package com.ralteto.mobile.hhjz.ui.theater.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.appbar.AppBarLayout
import com.jakewharton.rxbinding2.view.RxView
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.event.ChatImageEvent
import com.ralteto.mobile.hhjz.event.PositionEvent2
import com.ralteto.mobile.hhjz.event.TextCountEvent
import com.ralteto.mobile.hhjz.event.TheaterCommentEvent
import com.ralteto.mobile.hhjz.helper.CurrentUser
import com.ralteto.mobile.hhjz.helper.EventBusHelper
import com.ralteto.mobile.hhjz.helper.HelperRegistry
import com.ralteto.mobile.hhjz.library.base.MvpBaseActivity
import com.ralteto.mobile.hhjz.library.base.MvpBaseView
import com.ralteto.mobile.hhjz.library.imageloader.ImageLoaderManager
import com.ralteto.mobile.hhjz.library.utils.DensityUtils
import com.ralteto.mobile.hhjz.library.utils.SpUtils
import com.ralteto.mobile.hhjz.library.utils.TextViewUtils2
import com.ralteto.mobile.hhjz.library.utils.ToastUtils
import com.ralteto.mobile.hhjz.table.ChatLog
import com.ralteto.mobile.hhjz.ui.album.AlbumActivity
import com.ralteto.mobile.hhjz.ui.album.entity.OpenAlbumStrategy
import com.ralteto.mobile.hhjz.ui.album.AlbumResultHelper
import com.ralteto.mobile.hhjz.ui.common.dialog.LoadingDialog
import com.ralteto.mobile.hhjz.ui.contact.bean.TheaterEntity
import com.ralteto.mobile.hhjz.ui.family.helper.MobileBindGuard
import com.ralteto.mobile.hhjz.ui.theater.bean.TheaterCommentActorEntity
import com.ralteto.mobile.hhjz.ui.theater.bean.TheaterCommentEntity
import com.ralteto.mobile.hhjz.ui.theater.bean.TheaterCommentWithAd
import com.ralteto.mobile.hhjz.ui.theater.bean.TheaterRankEntity
import com.ralteto.mobile.hhjz.theater.callback.OnTheaterCommentDialogClickListener
import com.ralteto.mobile.hhjz.ui.theater.contract.TheaterCommentContract
import com.ralteto.mobile.hhjz.ui.theater.dialog.CommentSortPopup
import com.ralteto.mobile.hhjz.ui.theater.dialog.CommentImageView
import com.ralteto.mobile.hhjz.ui.theater.dialog.TheaterCommentSelectActorDialog
import com.ralteto.mobile.hhjz.theater.audio.TheaterCommentController
import com.ralteto.mobile.hhjz.ui.theater.presenter.TheaterCommentPresenter
import com.ralteto.mobile.hhjz.ui.theater.util.CountFormatter
import com.ralteto.mobile.hhjz.ui.theater.util.TheaterUtils
import com.ralteto.mobile.hhjz.ui.theater.widget.TheaterCommentChatLogLayout
import com.ralteto.mobile.hhjz.ui.theater.widget.TheaterCommentSwipeAndRecyclerLayout
import com.ralteto.mobile.hhjz.utils.NetworkUtils
import com.ralteto.mobile.hhjz.utils.ScreenUtil
import com.ralteto.mobile.hhjz.utils.TextUtil
import com.ralteto.mobile.hhjz.widget.StatisticsHelper
import com.ralteto.mobile.hhjz.widget.transform.GlideCircleTransform
import io.reactivex.disposables.Disposable
import java.io.Serializable
import java.util.concurrent.TimeUnit
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Acts as the view for TheaterCommentPresenter. initView must have bound the lateinit views before
 * mainLogic or any presenter callback touches them, because tvHeartCount and the layouts are read
 * there without checks.
 */
class TheaterCommentActivity: MvpBaseActivity<TheaterCommentPresenter>(), TheaterCommentContract.IView {

    //回复列表
    private lateinit var theaterCommentSwipeAndRecyclerLayout: TheaterCommentSwipeAndRecyclerLayout
    //聊天记录
    private lateinit var theaterCommentChatLogLayout: TheaterCommentChatLogLayout
    //热度
    private lateinit var tvHeartCount : TextView
    //评论数
    private lateinit var tvCommentCount : TextView
    /**
     * Placeholder image that is hidden as soon as the reply list reports either loaded comments or
     * a load error.
     */
    private lateinit var ivPlaceHolder : ImageView
    /**
     * Assigned in initSwipeRefreshLayout. Its spinner is stopped by the reply-list callbacks
     * rather than by the refresh listener itself.
     */
    private lateinit var swipeRefreshLayout: SwipeRefreshLayout

    //明星头像
    private lateinit var ivStar : ImageView
    //回复文字
    private lateinit var tvContent : TextView

    //文字回复框
    private var theaterCommentReplyDialog : CommentImageView? = null

    //加载回复
    private var loading = LoadingDialog()
    //选择角色弹窗
    private val actorDialog = TheaterCommentSelectActorDialog()

    /**
     * 是否允许点击心形图标
     */
    private var isEnableClickHeart = true

    //选中的角色id,为空时以用户身份公开回复
    private var selectedActorId: String = "0"

    //对应的剧集id
    private var theaterId: String = "0"
    //本项的赞数
    private var heartCount: Int = 0
    //回复标识
    private var contentId: Long = 0
    //排序方式
    private var order: String = "zan"
    //聊天记录
    private var chatlogs = ArrayList<ChatLog>()
    //角色列表
    private var actorEntitys = ArrayList<TheaterCommentActorEntity>()
    //本条数据
    private lateinit var chatLog: ChatLog

    /**
     * Passed to the reply list layout in initData, so these callbacks fire from that layout. They
     * stop the refresh spinner, hide the placeholder, open the album for reply images, and show or
     * dismiss the loading dialog around sending.
     */
    private val onTheaterCommentDialogClickListener = object : OnTheaterCommentDialogClickListener {

        override fun onReplyToActor(
            actorId: String,
            actorNick: String,
            actorHeadImg: String
        ) {
            super.onReplyToActor(actorId, actorNick, actorHeadImg)
            selectedActorId = actorId
            ImageLoaderManager.withContext(this@TheaterCommentActivity)
                .loadUrl(actorHeadImg)
                .setTransformation(GlideCircleTransform())
                .centerCrop()
                .into(ivStar)
            // The test reads selectedActorId, which was just set from actorId. An empty actorId
            // therefore shows the public-reply label, and any other id shows the nickname cut to
            // 10 characters.
            tvContent.text = if (TextUtils.equals("", selectedActorId)){
                "发布回复 (公开)"
            }else{
                "扮演${TextUtil.truncate(actorNick, 10)}回复:"
            }
        }

        // Keeps the requesting dialog so onActivityResult can hand the picked image path back to
        // it. The album opens for a single photo under REQUEST_CODE_TAKE_PHOTO.
        override fun onDialogAction(dialog: CommentImageView) {
            theaterCommentReplyDialog = dialog
            AlbumActivity.openAlbum(this@TheaterCommentActivity,
                OpenAlbumStrategy.Builder()
                    .choosePhoto()
                    .maxSelectable(1)
                    .isShowSelectableMark(false)
                    .clickReturnMode(true)
                    .submitButtonVisible(false).build(),REQUEST_CODE_TAKE_PHOTO)
        }

        override fun onContentCommentsLoaded(
            hasComment: Boolean,
            result: TheaterCommentWithAd
        ) {
            super.onContentCommentsLoaded(hasComment, result)
            swipeRefreshLayout.isRefreshing = false
            ivPlaceHolder.visibility = View.GONE

        }

        override fun onLoadError() {
            super.onLoadError()
            swipeRefreshLayout.isRefreshing = false
            ivPlaceHolder.visibility = View.GONE
        }

        override fun onSendSuccess(comment: TheaterCommentEntity?) {
            super.onSendSuccess(comment)
            loading.dismiss()

        }

        override fun onSendFailed() {
            super.onSendFailed()
            loading.dismiss()

        }

        // The loading dialog appears when the reply dialog closes. onSendSuccess or onSendFailed
        // is what dismisses it.
        override fun onDialogDismiss() {
            super.onDialogDismiss()
            loading.show(supportFragmentManager, loading::class.java.simpleName)

        }

    }

    /**
     * Puts the popup against the right edge, just below the anchor: x = screen width − popup width
     * − 10dp, and y = anchor top + anchor height. For example, on a 1080px screen with a 300px
     * popup and a 30px margin, x = 750; an anchor at y 400 that is 60px tall gives y = 460.
     */
    private fun calculatePopWindowPos(anchorView: View, contentView: View): IntArray {
        val RIGHT_MARGIN = DensityUtils.dp2px(10f)
        val result = IntArray(2)
        val anchorViewLocation = IntArray(2)
        anchorView.getLocationOnScreen(anchorViewLocation) // 获取目标View在屏幕上的坐标
        val anchorViewHeight = anchorView.height // 获取目标View的高度
        val screenWidth = ScreenUtil.queryScreenWidth() // 获取屏幕宽度
        val screenHeight = ScreenUtil.queryScreenHeight() // 获取屏幕高度
        // The popup content has not been laid out yet, so it is measured with unspecified specs to
        // get its wrapped width.
        contentView.measure(0, 0) // 测量contentView的高度
        val contentViewHeight = contentView.measuredHeight
        val x = screenWidth - contentView.measuredWidth - RIGHT_MARGIN // PopupWindow放在右侧
        val y = anchorViewLocation[1] + anchorViewHeight // 计算PopupWindow的Y轴位置
        result[0] = x
        result[1] = y
        return result
    }

    @SuppressLint("CheckResult")
    private fun initRecyclerView(){
        theaterCommentSwipeAndRecyclerLayout = findViewById(R.id.swipe_recycler_layout)
        theaterCommentChatLogLayout = findViewById(R.id.container)
        tvCommentCount = findViewById(R.id.tv_comment_count)
        val tvCommentSort = findViewById<TextView>(R.id.tv_comment_sort)
        // throttleFirst drops further taps within 500ms, so a double tap cannot open two sort
        // popups.
        RxView.clicks(tvCommentSort)
            .throttleFirst(500, TimeUnit.MILLISECONDS)
            .subscribe {
                if (NetworkUtils.isConnected()){
                    val popWindow = CommentSortPopup(this, order, false)
                    val contentView = popWindow.contentView
                    val pos = calculatePopWindowPos(tvCommentSort, contentView)
                    popWindow.showAtLocation(tvCommentSort, Gravity.START or Gravity.TOP, pos[0], pos[1])
                    // Picking an order stores it in the order field, so later refreshes reuse it,
                    // and reloads the list. Only "zan" shows the by-likes label; any other value
                    // shows the by-time label.
                    popWindow.setOnSortSelectedListener {
                        order = it
                        theaterCommentSwipeAndRecyclerLayout.loadComments(false, order)
                        if (TextUtils.equals("zan", order)){
                            tvCommentSort.text = "按赞数"
                        }else{
                            tvCommentSort.text = "按时间"
                        }
                    }
                }else{
                    ToastUtils.show("连接失败,请检查网络")
                }
            }
    }

    /**
     * 初始化刷新组件
     */
    private fun initSwipeRefreshLayout() {
        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout)
        swipeRefreshLayout.setColorSchemeResources(
            R.color.normal_yellow
        )
        swipeRefreshLayout.setOnRefreshListener {
            theaterCommentSwipeAndRecyclerLayout.loadComments(false, order)
        }

        val appBarLayout: AppBarLayout = findViewById(R.id.appbar_layout)
        // Pull-to-refresh is allowed only while the app bar is fully expanded (offset 0). As the
        // bar collapses, the offset turns negative and refresh is disabled, so pulling down
        // scrolls the bar back instead.
        appBarLayout.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset -> swipeRefreshLayout.isEnabled = verticalOffset >= 0 })
    }

    /**
     * 初始化评论数据
     */
    private fun initData() {
        //获取剧集预览数据
        val theaterIsExist = HelperRegistry.getTheaterStore().findTheater(theaterId, CurrentUser.getUserId())
        // The chat log layout is filled here only when the theater is found in the local store for
        // the current user. Otherwise the presenter is asked for the rank list.
        if (theaterIsExist == null){
            presenter.getRankList(theaterId)
        }else{
            theaterCommentChatLogLayout.setChatLogs(chatlogs, theaterIsExist.group_chat_key, theaterIsExist.isTheaterKnight())
            theaterCommentChatLogLayout.bindLifecycle(this)
        }

        //点赞数
        val store = HelperRegistry.getTheaterCommentCountStore()
        // The like count is looked up by the reply content id. With no stored entry, heartCount
        // stays at its previous value and the label is left as it is.
        val countEntity = store.findCommentCount(chatLog.reply_content_id.toLong())
        if (countEntity != null){
            heartCount = countEntity.like_num
            val formatCount = CountFormatter.formatCount(heartCount)
            // An empty formatted count clears the label instead of showing a number.
            if (TextUtils.isEmpty(formatCount)){
                tvHeartCount.text = ""
            }else{
                tvHeartCount.text = formatCount
            }
        }

        // The listener has to be set before loadComments so that the load's callbacks reach it.
        // setTopicInfo gives the layout the theater and content ids to query.
        theaterCommentSwipeAndRecyclerLayout.setOnTheaterCommentDialogClickListener(onTheaterCommentDialogClickListener)
        theaterCommentSwipeAndRecyclerLayout.setTopicInfo(theaterId, contentId)
        theaterCommentSwipeAndRecyclerLayout.loadComments(false, order)

        // Restores the actor last used for this theater. The selection is checked against the
        // server's actor list in getCommentActorsSuccessful.
        selectedActorId = HelperRegistry.getTheaterReadHelper().getCurrentActorId(theaterId)
        presenter.getCommentActors(theaterId)
    }

    @SuppressLint("CheckResult")
    private fun initListener() {
        val tvBack = findViewById<TextView>(R.id.tv_back)
        tvBack.setOnClickListener {
            finish()
        }

        val ivImage = findViewById<TextView>(R.id.iv_image)
        ivImage.setOnClickListener {
            // Stops here when MobileBindGuard reports no bound mobile number. The same gate
            // protects the reply bar below.
            if (!MobileBindGuard.isMobileBound(this@TheaterCommentActivity,supportFragmentManager)){
                return@setOnClickListener
            }

            // The image button also requires the network check to pass. The reply bar opens the
            // same dialog without that check.
            if (!TheaterUtils.checkNetworkError()){
                theaterCommentHelper.showReplyActorDialog(this@TheaterCommentActivity, theaterId, contentId, "", actorEntitys, selectedActorId, theaterCommentSwipeAndRecyclerLayout.getTheaterCommentHelperListener())
            }
        }

        val clReply = findViewById<ConstraintLayout>(R.id.cl_reply)
        clReply.setOnClickListener {
            if (!MobileBindGuard.isMobileBound(this@TheaterCommentActivity,supportFragmentManager)){
                return@setOnClickListener
            }

            theaterCommentHelper.showReplyActorDialog(this@TheaterCommentActivity, theaterId, contentId, "", actorEntitys, selectedActorId, theaterCommentSwipeAndRecyclerLayout.getTheaterCommentHelperListener())
        }


        tvHeartCount.setOnClickListener {
            StatisticsHelper.trackEvent(286)
            // isEnableClickHeart blocks repeat like requests until likeChatLogSuccessful or
            // likeChatLogFail resets it. The isInitialized check skips taps that arrive before any
            // ChatLog has been set.
            if (isEnableClickHeart && ::chatLog.isInitialized){
                isEnableClickHeart = false
                presenter.likeChatLog(chatLog, heartCount)
            }
        }

        // Tapping the card opens the actor picker, pre-selected with the current actor, but only
        // when the network check passes.
        val rootView = findViewById<CardView>(R.id.cardView)
        rootView.setOnClickListener { 
            if (!TheaterUtils.checkNetworkError()){
                actorDialog.selectActor(selectedActorId)
                actorDialog.show(supportFragmentManager, actorDialog::class.java.simpleName)
                StatisticsHelper.trackEvent(333)
            }
        }

        // Mirrors onReplyToActor: it stores the picked id, loads that actor's round avatar and
        // updates the reply label.
        actorDialog.setOnActorSelectedListener {
            selectedActorId = it.actor_id
            ImageLoaderManager.withContext(this@TheaterCommentActivity)
                .loadUrl(it.headimg)
                .setTransformation(GlideCircleTransform())
                .centerCrop()
                .into(ivStar)
            tvContent.text = if (TextUtils.equals("", selectedActorId)){
                "发布回复 (公开)"
            }else{
                "扮演${TextUtil.truncate(it.star_nick, 10)}回复:"
            }
        }

    }

    override fun mainLogic() {
        EventBusHelper.registerIfNotRegistered(this)
        // Clears any saved reply draft, so the screen always opens with an empty reply text.
        SpUtils.getByName("theater_comment_dialog_content").putString("theater_comment_dialog_content", "")
        val config = intent.getSerializableExtra(INTENT_CONFIG) as IntentConfig

        val intentChatLog = config.chatLog
        // The passed log is used only when its chat_uuid is null or non-zero. A missing log, or a
        // chat_uuid of 0, falls through to the content-id path.
        if (intentChatLog != null && (intentChatLog.chat_uuid == null || intentChatLog.chat_uuid != 0L)){
            chatLog = intentChatLog
            theaterId = chatLog.theater_id
            contentId = chatLog.reply_content_id.toLong()
            val batchChatLogs = HelperRegistry.getChatLogHelper().getTheaterChatLogsByBatch(chatLog.batch_id, theaterId)
            // When the batch lookup returns null, the method returns before initData, so the list,
            // the like count and the actor lookup are never set up.
            batchChatLogs ?: return
            chatlogs.clear()
            chatlogs.addAll(batchChatLogs)
            val firstChatLog = HelperRegistry.getChatLogHelper().getFirstChatLogByBatch(chatLog)
            // The heart's selected state comes from the first log of the batch, not from the log
            // that was passed in.
            tvHeartCount.isSelected = firstChatLog != null && firstChatLog.isLike()
            initData()
        }else{
            // An empty or "0" content id makes no request. A non-numeric id throws in toLong; the
            // exception is caught, no request is made, and contentId is left unchanged.
            if (config.contentId.isNotEmpty() && !TextUtils.equals("0", config.contentId)){
                try {
                    contentId = config.contentId.toLong()
                    presenter.getPreviewTheaterInfo(contentId.toString())
                }catch (e: Exception){
                }
            }
        }
    }

    /**
     * tvHeartCount is bound before initListener because that method attaches a click listener to
     * it directly. The listeners that use the reply layout run only on a tap, after
     * initRecyclerView has assigned it.
     */
    override fun initView() {
        val tvTitle = findViewById<TextView>(R.id.tv_title)
        tvTitle.text = "详情"
        TextViewUtils2.setBold(tvTitle)
        tvHeartCount = findViewById(R.id.tv_heart_count)
        TextViewUtils2.setBold(findViewById<TextView>(R.id.tv_comment))
        ivPlaceHolder = findViewById(R.id.iv_place_holder)
        ivStar = findViewById(R.id.iv_star)
        tvContent = findViewById(R.id.tv_content)
        initListener()
        initRecyclerView()
        initSwipeRefreshLayout()
    }

    /**
     * Handles like requests raised elsewhere for an image. Only logs marked as theater group chat
     * are acted on, and like clicks are locked until the presenter answers.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun imageLikeEvent(event: ChatImageEvent) {
       if (event.log != null){
           if (event.log.isTheaterGroupChat){
               isEnableClickHeart = false
               presenter.likeChatLog(event.log, heartCount)
           }
       }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateTheaterCommentActivity(event: PositionEvent2){
        // The event's position field carries the comment total shown in the header.
        val count = event.position
        tvCommentCount.text = CountFormatter.formatCount(count)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateTheaterCommentActivity(event: TheaterCommentEvent){
        // Passes reply create, update or delete changes from other screens into the list, so it
        // stays in sync without reloading.
        theaterCommentSwipeAndRecyclerLayout.updateChildComment(event.content, event.comment, event.action)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateTheaterCommentActivity(event: TextCountEvent){
        theaterCommentSwipeAndRecyclerLayout.updateZanState(event.text, event.enabled, event.count)
    }

    override fun getResId(): Int {
        return R.layout.activity_theater_comment
    }

    override fun getRankListSuccess(list: List<TheaterRankEntity>?) {
        TODO("Not yet implemented")
    }

    override fun getRankListFailed(message: String) {
        TODO("Not yet implemented")
    }

    override fun getTheaterPreviewSuccess(theaterEntity: TheaterEntity) {
        theaterCommentChatLogLayout.setChatLogs(chatlogs, theaterEntity.group_chat_key, theaterEntity.isTheaterKnight())
        theaterCommentChatLogLayout.bindLifecycle(this)
    }

    override fun getViewImpl(): MvpBaseView<*> {
        return this
    }

    override fun getPresenterImpl(): TheaterCommentPresenter {
        return TheaterCommentPresenter()
    }

    /**
     * Unlocks the heart and stores the server's count. It also copies the like state into chatLog,
     * which likeChatLogFail later reads to restore the icon.
     */
    override fun likeChatLogSuccessful(isLike: Boolean, heartCount: Int) {
        isEnableClickHeart = true
        this.heartCount = heartCount
        if (isLike) {
            tvHeartCount.isSelected = true
            chatLog.setLike(1)
        } else {
            tvHeartCount.isSelected = false
            chatLog.setLike(0)
        }
        val formatCount = CountFormatter.formatCount(heartCount)
        if (TextUtils.isEmpty(formatCount)){
            tvHeartCount.text = ""
        }else{
            tvHeartCount.text = formatCount
        }
    }

    /**
     * Reverts the heart icon to the last state recorded in chatLog.
     */
    override fun likeChatLogFail() {
        isEnableClickHeart = true
        tvHeartCount.isSelected = chatLog.isLike()
    }

    /**
     * Declared after the other fields but used only from click handlers, which run after the
     * activity has been built.
     */
    private val theaterCommentHelper = TheaterCommentController()

    /**
     * Uses the first returned log as the entry and the whole result as its batch, then follows the
     * same setup as the intent path. An empty result leaves the screen unchanged.
     */
    override fun getTheaterChatLogsByContentIdSuccess(result: List<ChatLog>) {
        super.getTheaterChatLogsByContentIdSuccess(result)
        if (result.isEmpty()){
            return
        }

        chatLog = result[0]
        theaterId = chatLog.theater_id
        contentId = chatLog.reply_content_id.toLong()

        chatlogs.clear()
        chatlogs.addAll(result)

        tvHeartCount.isSelected = chatLog.isLike()
        initData()

    }

    /**
     * Checks the restored actor id against the server list. With a saved "12" and ids "5" and
     * "12", actor 12's avatar and nickname label are shown. With ids "5" and "7", the user's own
     * avatar and the public label are shown and the id is cleared to "". Because the loop adds
     * each id before breaking on a match, a matched id is always in actorIds.
     */
    override fun getCommentActorsSuccessful(list: List<TheaterCommentActorEntity>) {
        val actorEmpty = selectedActorId.isEmpty()
        if (!actorEmpty){
            val actorIds = ArrayList<String>()
            for (entity in list) {
                actorIds.add(entity.actor_id)
                if (TextUtils.equals(selectedActorId, entity.actor_id)){
                    ImageLoaderManager.withContext(this@TheaterCommentActivity)
                        .loadUrl(entity.headimg)
                        .setTransformation(GlideCircleTransform())
                        .centerCrop()
                        .into(ivStar)
                    tvContent.text = if (TextUtils.equals("", selectedActorId)){
                        "发布回复 (公开)"
                    }else{
                        "扮演${TextUtil.truncate(entity.star_nick, 10)}回复:"
                    }
                    break
                }
            }

            //选中的角色不在列表中,改为以用户身份公开回复
            if (!actorIds.contains(selectedActorId)){
                ImageLoaderManager.withContext(this@TheaterCommentActivity)
                    .loadUrl(CurrentUser.getCurrentUser().headimage)
                    .setTransformation(GlideCircleTransform())
                    .centerCrop()
                    .into(ivStar)
                tvContent.text = "发布回复 (公开)"
                selectedActorId = ""
            }
        }else{
            ImageLoaderManager.withContext(this@TheaterCommentActivity)
                .loadUrl(CurrentUser.getCurrentUser().headimage)
                .setTransformation(GlideCircleTransform())
                .centerCrop()
                .into(ivStar)
            tvContent.text = "发布回复 (公开)"
        }
        // Caches the list for the reply dialog and gives the picker the final selection, which may
        // have just been reset to public.
        actorEntitys.clear()
        actorEntitys.addAll(list)
        actorDialog.setActors(list, selectedActorId)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only successful results for the album request that carry data are handled.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_TAKE_PHOTO && data != null) {
            val resultEntity = AlbumResultHelper.parseResult(data)
            if (!resultEntity.isNullOrEmpty()) {
                // The first selected image is processed, and the resulting path goes to the dialog
                // saved in onDialogAction. If no dialog was saved, the safe call does nothing. The
                // processing subscription is handed to addDisposable.
                AlbumResultHelper.handleImage(this, resultEntity[0], {
                    theaterCommentReplyDialog?.setImagePath(it)
                },
                    { d: Disposable -> addDisposable(d) }
                )
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears the reply draft again and saves the current actor id for this theater. After a
        // fallback to a public reply, the saved id is "".
        SpUtils.getByName("theater_comment_dialog_content").putString("theater_comment_dialog_content", "")
        EventBusHelper.unregister(this)
        //保存上一次选中的角色
        HelperRegistry.getTheaterReadHelper().notifyTheaterActorId(theaterId, selectedActorId)
    }

    companion object{

        /**
         * Used both when opening the album and when matching its result in onActivityResult.
         */
        const val REQUEST_CODE_TAKE_PHOTO = 30000
        private const val INTENT_CONFIG = "intent_config"

        /**
         * Entry point for this screen. The config is stored under INTENT_CONFIG, which mainLogic
         * reads back.
         */
        fun routeActivity(
            activity: Context,
            config: IntentConfig
        ) {
            val route = Intent(activity, TheaterCommentActivity::class.java)
            route.putExtra(INTENT_CONFIG, config)
            activity.startActivity(route)
        }

    }

    /**
     * Serializable so it can travel as an Intent extra. A usable chatLog takes priority; otherwise
     * contentId is used to request the theater preview.
     */
    class IntentConfig(val chatLog: ChatLog?, val contentId : String) : Serializable

}
