/*
 * Shows one theater comment with its replies: the top comment fills fixed header views in the
 * activity layout, and the replies page into a RecyclerView. mainLogic reads the comment muid and
 * theater id from the intent and asks TheaterCommentController for the first page. Loads, sends,
 * deletes and list zan toggles all report back through onTheaterCommentHelperListener. That
 * listener fills the shared comments list, builds the header from the wrapper's top entry, and
 * keeps replyCount in step. Adds and removals are also posted as TheaterCommentEvent on the event
 * bus. Choosing a reply image goes out to AlbumActivity and returns through onActivityResult to
 * the reply dialog that asked for it.
 */
package com.ralteto.mobile.hhjz.ui.theater.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.android.material.appbar.AppBarLayout
import com.jakewharton.rxbinding2.view.RxView
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.event.TextCountEvent
import com.ralteto.mobile.hhjz.event.TheaterCommentEvent
import com.ralteto.mobile.hhjz.library.base.BaseActivity
import com.ralteto.mobile.hhjz.library.imageloader.ImageLoaderManager
import com.ralteto.mobile.hhjz.library.utils.DensityUtils
import com.ralteto.mobile.hhjz.library.utils.SpUtils
import com.ralteto.mobile.hhjz.library.utils.TextViewUtils2
import com.ralteto.mobile.hhjz.library.utils.TimeUtils
import com.ralteto.mobile.hhjz.library.utils.ToastUtils
import com.ralteto.mobile.hhjz.helper.CurrentUser
import com.ralteto.mobile.hhjz.helper.EventBusHelper
import com.ralteto.mobile.hhjz.ui.album.AlbumActivity
import com.ralteto.mobile.hhjz.ui.album.entity.OpenAlbumStrategy
import com.ralteto.mobile.hhjz.ui.album.AlbumResultHelper
import com.ralteto.mobile.hhjz.ui.common.AtStarHelper
import com.ralteto.mobile.hhjz.ui.common.dialog.LoadingDialog
import com.ralteto.mobile.hhjz.ui.contact.utils.clickWithTrigger
import com.ralteto.mobile.hhjz.ui.family.helper.MobileBindGuard
import com.ralteto.mobile.hhjz.ui.record.dialog.PhotoViewDialog
import com.ralteto.mobile.hhjz.ui.square.activity.SquareMainPageActivity
import com.ralteto.mobile.hhjz.ui.square.widget.AvatarMultiView
import com.ralteto.mobile.hhjz.ui.theater.adapter.TheaterCommentDetailAdapter
import com.ralteto.mobile.hhjz.ui.theater.bean.TheaterCommentEntity
import com.ralteto.mobile.hhjz.ui.theater.bean.TheaterCommentWrapper
import com.ralteto.mobile.hhjz.ui.theater.bean.TheaterRankEntity
import com.ralteto.mobile.hhjz.theater.callback.TheaterCommentHelperListener
import com.ralteto.mobile.hhjz.ui.theater.contract.TheaterCommentContract
import com.ralteto.mobile.hhjz.ui.theater.dialog.CommentImageView
import com.ralteto.mobile.hhjz.ui.theater.dialog.CommentSortPopup
import com.ralteto.mobile.hhjz.ui.theater.dialog.TheaterCommentReplyDialog
import com.ralteto.mobile.hhjz.theater.audio.TheaterCommentController
import com.ralteto.mobile.hhjz.ui.theater.util.CountFormatter
import com.ralteto.mobile.hhjz.ui.theater.widget.TheaterLoadMoreView
import com.ralteto.mobile.hhjz.utils.DateUtils2
import com.ralteto.mobile.hhjz.utils.ImageSizeUtils
import com.ralteto.mobile.hhjz.utils.NetworkUtils
import com.ralteto.mobile.hhjz.utils.ScreenUtil
import com.ralteto.mobile.hhjz.widget.StatisticsHelper
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.ArrayList
import java.util.concurrent.TimeUnit

class TheaterCommentDetailActivity : BaseActivity(), TheaterCommentContract.IView {

    /**
     * Built in initRecyclerView over the comments list, so adapter edits and comments stay the
     * same rows.
     */
    private lateinit var adapter: TheaterCommentDetailAdapter
    private lateinit var recyclerView: RecyclerView
    private lateinit var swipeRefreshLayout: SwipeRefreshLayout
    /**
     * Assigned only inside initHeader. onSendSuccess and onDeleted write to it, so they rely on a
     * header having been built first.
     */
    private lateinit var tvReplyCount: TextView
    /**
     * Taken from the top comment in initHeader and compared with CurrentUser to tell whether the
     * viewer owns the thread.
     */
    private var creatorId = 0
    /**
     * Starts at the top comment's childNumm, then moves by one on each successful send or delete.
     */
    private var replyCount = 0
    private lateinit var ivPlaceHolder: ImageView
    /**
     * Set in onDialogAction when a reply dialog asks for an image, and read in onActivityResult to
     * hand back the chosen path.
     */
    private var theaterCommentReplyDialog: TheaterCommentReplyDialog? = null

    private val theaterCommentHelper = TheaterCommentController()
    /**
     * Sort key passed to every load. It starts as "ctime" and is replaced by the sort popup; only
     * "zan" gets the by-likes label.
     */
    private var order = "ctime"
    /**
     * Muid of the comment whose replies are shown, or empty if the intent lacks it. It is also the
     * content or text of every event posted here.
     */
    private var commentMuid = ""
    private var theaterId = "0"
    private var contentId = 0L
    private var creatorName = ""
    private val comments = ArrayList<TheaterCommentEntity>()
    /**
     * Shown by onSending and dismissed by onSendFailed or onSendSuccess.
     */
    private val loadingDialog = LoadingDialog()

    /**
     * One listener shared by page loads, replies, the item dialogs and list zan toggles, so all
     * their results meet here.
     */
    private val onTheaterCommentHelperListener = object : TheaterCommentHelperListener {
        // The first argument goes to setData as its load-more flag: true appends, false replaces
        // the list.
        override fun onCommentsLoaded(init: Boolean, commentWrapper: TheaterCommentWrapper?) {
            // These run before the null check, so even a response with no comments hides the
            // placeholder, stops the spinner and re-enables paging that onRefreshRequested turned
            // off.
            ivPlaceHolder.visibility = View.GONE
            swipeRefreshLayout.isRefreshing = false
            adapter.setEnableLoadMore(true)
            commentWrapper?.comments ?: return
            setData(init, commentWrapper)
            // initHeader is called only while the adapter reports no header rows, and it fills the
            // header from the wrapper's top comment.
            if (adapter.headerLayoutCount == 0) { //第一次进来, 设置吧header添加进去
                initHeader(commentWrapper.top)
            }
        }

        // Opens the album for a single photo with no camera. The requesting dialog is kept so
        // onActivityResult can pass the picked image back to it.
        override fun onDialogAction(imageView: CommentImageView) {
            super.onDialogAction(imageView)
            val builder = OpenAlbumStrategy.Builder()
                    .choosePhoto()
                    .maxSelectable(1)
                    .showCamera(false)
                    .isShowSelectableMark(true)
            AlbumActivity.openAlbum(this@TheaterCommentDetailActivity, builder.build(), REQUEST_CODE_TAKE_IMAGE)
            theaterCommentReplyDialog = imageView as TheaterCommentReplyDialog
        }

        override fun onSending() {
            super.onSending()
            loadingDialog.show(supportFragmentManager, loadingDialog.javaClass.simpleName)
        }

        override fun onSendFailed() {
            super.onSendFailed()
            loadingDialog.dismiss()
        }

        // The dialog is dismissed before the null check, so a null entity still clears the loading
        // state but changes nothing else.
        override fun onSendSuccess(commentEntity: TheaterCommentEntity?) {
            loadingDialog.dismiss()
            commentEntity ?: return
            // The new reply goes to data index 0, the top of the list.
            adapter.addData(0, commentEntity)
            // Adapter positions count header rows first, so the newest reply sits at
            // headerLayoutCount; with one header row that is position 1.
            recyclerView.scrollToPosition(adapter.headerLayoutCount)
            // Keeps the header count in step without reloading, and the event carries the parent
            // muid and the new entity to subscribers.
            replyCount++
            tvReplyCount.text = CountFormatter.formatCount(replyCount)
            val event = TheaterCommentEvent().apply {
                this.content = this@TheaterCommentDetailActivity.commentMuid
                this.action = TheaterCommentEvent.ACTION_ADD
                this.comment = commentEntity
            }
            EventBusHelper.postEvent(event)
        }

        // Finds the entity in comments by equality. If it is absent, nothing changes: no row is
        // removed, the count stays and no event is posted.
        override fun onDeleted(commentEntity: TheaterCommentEntity?) {
            commentEntity ?: return
            val indexOf = comments.indexOf(commentEntity)
            if (indexOf < 0) {
                return
            }
            // remove takes a data index, which matches the comments index found above.
            adapter.remove(indexOf)
            replyCount--
            tvReplyCount.text = CountFormatter.formatCount(replyCount)
            val event = TheaterCommentEvent().apply {
                this.content = this@TheaterCommentDetailActivity.commentMuid
                this.action = TheaterCommentEvent.ACTION_REMOVE
                this.comment = commentEntity
            }
            EventBusHelper.postEvent(event)
        }

        override fun onCommentChanged(commentEntity: TheaterCommentEntity?) {
        }

        // isEnableZan is cleared when a list zan tap starts and set again here or in onZanChanged,
        // so only one list zan request runs at a time.
        override fun onZanFailed() {
            super.onZanFailed()
            isEnableZan = true
        }

        override fun onZanChanged(pos: Int) {
            isEnableZan = true
            // pos is a data index. Adding the header rows gives the adapter position, so pos 2
            // with one header row redraws row 3.
            adapter.notifyItemChanged(pos + adapter.headerLayoutCount)
        }

        // Paging and pull-to-refresh are restored first. A null or empty message, or one
        // containing the connection-failure text, leaves the placeholder hidden; any other message
        // shows the deleted-comment image.
        override fun onLoadFailed(error: String?) {
            super.onLoadFailed(error)
            adapter.setEnableLoadMore(true)
            swipeRefreshLayout.isRefreshing = false
            // 1.是否是由于这条评论不存在这个报错提示此评论已删除
            if (error.isNullOrEmpty()) {
                return
            }
            if (error.contains("连接失败")) {
                return
            }
            ivPlaceHolder.visibility = View.VISIBLE
            ivPlaceHolder.setImageResource(R.drawable.icon_delete_comment)
        }
    }


    /**
     * Places the sort popup 10dp in from the screen's right edge and directly under the anchor.
     * For example, a 1080px screen, a 300px popup and 30px for 10dp give x = 750; an anchor at y
     * 400 that is 60px tall gives y = 460.
     */
    private fun calculatePopWindowPos(anchorView: View, contentView: View): IntArray {
        val windowPos = IntArray(2)
        val anchorLoc = IntArray(2)
        anchorView.getLocationOnScreen(anchorLoc)
        val anchorHeight = anchorView.height
        val screenWidth = ScreenUtil.queryScreenWidth()
        val screenHeight = ScreenUtil.queryScreenHeight()
        // The popup is not shown yet, so it is measured unconstrained to get its natural width.
        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
        val contentHeight = contentView.measuredHeight
        val contentWidth = contentView.measuredWidth
        windowPos[0] = screenWidth - contentWidth - DensityUtils.dp2px(10f)
        windowPos[1] = anchorLoc[1] + anchorHeight
        return windowPos
    }

    /**
     * A first load or refresh sends offset 0 and an empty lastMuid. Load-more sends the current
     * row count and the last row's muid; with 20 rows that is offset 20 and comments[19].muid.
     */
    private fun getTheaterCommentChildList(loadMore: Boolean, sortby: String) {
        val lastMuid = if (comments.size == 0 || !loadMore) "" else comments[comments.size - 1].muid
        val offset = if (!loadMore) 0 else comments.size
        theaterCommentHelper.loadComments(loadMore, commentMuid, offset, lastMuid, sortby, onTheaterCommentHelperListener)
    }

    private lateinit var tvHeaderZanCount: TextView
    @SuppressLint("CheckResult")
    private fun initHeader(data: TheaterCommentEntity?) {
        data ?: return
        creatorId = data.creatorId
        replyCount = data.childNumm
        creatorName = data.getCreatorName()
        tvReplyCount = findViewById(R.id.tv_reply_count)
        tvReplyCount.text = CountFormatter.formatCount(data.childNumm)

        // Offline, only a toast appears. Otherwise the popup opens on the current order; choosing
        // one stores it, relabels the view and reloads from offset 0 so the list is replaced in
        // the new order.
        fun showSortDialog(view: TextView, o: Any?) {
            if (!NetworkUtils.isConnected()) {
                ToastUtils.show("连接失败,请检查网络")
                return
            }
            val popup = CommentSortPopup(this@TheaterCommentDetailActivity, order, true)
            val contentView = popup.contentView
            val pos = calculatePopWindowPos(view, contentView)
            popup.showAtLocation(view, Gravity.START or Gravity.TOP, pos[0], pos[1])
            popup.setOnSortSelectedListener {
                fun onSortChanged() {
                    order = it
                    if (TextUtils.equals("zan", order)) {
                        view.text = "按赞数"
                    } else {
                        // Only the non-"zan" choice reports this statistics event.
                        StatisticsHelper.trackEvent(287)
                        view.text = "按时间"
                    }
                    getTheaterCommentChildList(false, order)
                }
                onSortChanged()
            }
        }

        // The header toggle uses its own listener and position 0 rather than the isEnableZan gate;
        // the 500 ms click throttle limits repeats. After a change it redraws from data.isZan and
        // data.zanNum.
        fun onZanClicked(view: View, o: Any?) {
            theaterCommentHelper.toggleZan(data, 0, object : TheaterCommentHelperListener {
                override fun onZanChanged(pos: Int) {
                    if (data.isZan) {
                        StatisticsHelper.trackEvent(274)
                    }
                    tvHeaderZanCount.isSelected = data.isZan
                    // A zero or negative like count shows as empty text, and the event's count is
                    // clamped to 0.
                    tvHeaderZanCount.text = if (data.zanNum <= 0) "" else data.zanNum.toString()
                    val event = TextCountEvent().apply {
                        this.text = commentMuid
                        this.enabled = data.isZan
                        this.count = if (data.zanNum <= 0) 0 else data.zanNum
                    }
                    EventBusHelper.postEvent(event)
                }
            })
        }

        // Replies to the top comment only if MobileBindGuard reports a bound mobile. A sent reply
        // then arrives in the shared listener's onSendSuccess.
        fun onReplyButtonClicked(view: View) {
            StatisticsHelper.trackEvent(275)
            val fragmentManager = supportFragmentManager
            if (!MobileBindGuard.isMobileBound(this, fragmentManager)) {
                return
            }
            theaterCommentHelper.replyToComment(this@TheaterCommentDetailActivity, theaterId, this@TheaterCommentDetailActivity.contentId, commentMuid,
                    creatorName, onTheaterCommentHelperListener)
        }

        findViewById<TextView>(R.id.tv_comment_sort).run {
            // Only the first click in each 500 ms window opens the popup.
            RxView.clicks(this)
                    .throttleFirst(500, TimeUnit.MILLISECONDS)
                    .subscribe {
                        showSortDialog(this, it)
                    }
        }

        data.creatorInfo?.let { creatorInfo ->
            val avatar = findViewById<AvatarMultiView>(R.id.iv_user_pic)
            val userName = findViewById<TextView>(R.id.tv_username)
            // An imitateBean with a non-empty actor_id replaces the avatar and nickname, with no
            // pendant or badge icon. Clicks on either still open the creator's own page from
            // creatorInfo.
            if (data.imitateBean != null && !TextUtils.equals("", data.imitateBean.actor_id)) {
                avatar.setData(data.imitateBean.headimg, "", "")
                userName.text = data.imitateBean.nick
            } else {
                avatar.setData(creatorInfo.headimage, creatorInfo.avatar_pendant, data.getDaRenIcon())
                userName.text = data.creatorInfo.nick
            }
            userName.clickWithTrigger {
                SquareMainPageActivity.start(this@TheaterCommentDetailActivity, data.creatorInfo.user_id, data.creatorInfo.snuid)
            }
            avatar.clickWithTrigger {
                SquareMainPageActivity.start(this@TheaterCommentDetailActivity, data.creatorInfo.user_id, data.creatorInfo.snuid)
            }
            val ivKnight = findViewById<ImageView>(R.id.iv_knight)
            // A knight who is also the theater creator gets the creator icon. INVISIBLE keeps the
            // badge's space in the layout.
            if (data.creatorInfo.authorIsTheaterKnight()) {
                ivKnight.visibility = View.VISIBLE
                ImageLoaderManager.withContext(this@TheaterCommentDetailActivity).loadResource(if (data.creatorInfo.authorIsTheaterCreator()) R.drawable.icon_theater_create else R.drawable.icon_theater_knight).into(ivKnight)
            } else {
                ivKnight.visibility = View.INVISIBLE
            }

            val albumView = findViewById<ImageView>(R.id.iv_comment_actor)
            val meView =  findViewById<ImageView>(R.id.iv_comment_me)
            albumView.isVisible = data.isUsedActor
            meView.isVisible = data.isShowMeIcon
        }

        findViewById<ImageView>(R.id.iv_top).visibility = if (data.isTop()) View.VISIBLE else View.INVISIBLE

        val time = findViewById<TextView>(R.id.tv_time)
        // ctime is in seconds and is multiplied by 1000 for formatDate. The month from getMonth
        // needs +1 to compare with getCurrentMonth.
        val seconds = data.ctime
        when {
            // Same day gives "今天" plus the time; same year drops the year; otherwise the full date
            // is shown.
            DateUtils2.getCurrentYear() == DateUtils2.getYear(seconds) && DateUtils2.getCurrentMonth() == DateUtils2.getMonth(seconds) + 1 && DateUtils2.getCurrentDay() == DateUtils2.getDay(seconds) -> {
                time.text = "今天 " + TimeUtils.formatDate(seconds * 1000, "HH:mm")
            }
            DateUtils2.getCurrentYear() == DateUtils2.getYear(seconds) -> {
                time.text = TimeUtils.formatDate(seconds * 1000, "MM-dd HH:mm")
            }
            else -> {
                time.text = TimeUtils.formatDate(seconds * 1000, "yyyy-MM-dd HH:mm")
            }
        }


        data.content?.let {
            val commentText = findViewById<TextView>(R.id.tv_text)
            val commentImage = findViewById<ImageView>(R.id.iv_pic)
            // Visibility is decided by text, but the view is filled from html_text through
            // AtStarHelper.
            if (TextUtils.isEmpty(data.content.text)) {
                commentText.visibility = View.GONE
            } else {
                commentText.visibility = View.VISIBLE
                val atStarHelper = AtStarHelper()
                atStarHelper.addHtmlTextStyle(this@TheaterCommentDetailActivity, "", commentText, it.html_text, null)
            }
            if (TextUtils.isEmpty(data.content.img_src)) {
                commentImage.visibility = View.GONE
            } else {
                commentImage.visibility = View.VISIBLE

                val rlImage = commentImage.layoutParams as ConstraintLayout.LayoutParams
                // The same bounded width and height go to both the layout params and the loader
                // override, so the bitmap is decoded at the size shown.
                val w = ImageSizeUtils.calcBoundedSize(data.content.img_width, data.content.img_height, 80)[0]
                val h = ImageSizeUtils.calcBoundedSize(data.content.img_width, data.content.img_height, 80)[1]
                rlImage.width = w //具体宽度
                rlImage.height = h //具体高度
                commentImage.layoutParams = rlImage
                ImageLoaderManager.withContext(this@TheaterCommentDetailActivity).loadUrl(data.content.img_src).setOverride(w, h).into(commentImage)

            }
            // The listener is attached even when the image is hidden; a tap opens the image source
            // in PhotoViewDialog.
            commentImage.setOnClickListener {
                PhotoViewDialog(this@TheaterCommentDetailActivity, data.content.img_src, false, true, false, false).showDialog()
            }
        }

        tvHeaderZanCount = findViewById(R.id.tv_zan_count)
        tvHeaderZanCount.text = CountFormatter.formatCount(data.zanNum)
        tvHeaderZanCount.isSelected = data.isZan
        // Clicks are throttled to one per 500 ms and handled on the main thread, since the handler
        // changes views.
        RxView.clicks(tvHeaderZanCount)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    onZanClicked(tvHeaderZanCount, it)
                }
        findViewById<ImageView>(R.id.iv_reply).setOnClickListener { view ->
            onReplyButtonClicked(view)
        }
    }

    /**
     * The bottom add-comment button does the same as the header reply icon, with its own
     * statistics event.
     */
    private fun onAddCommentClicked(view: View) {
        StatisticsHelper.trackEvent(273)
        val fragmentManager = supportFragmentManager
        if (!MobileBindGuard.isMobileBound(this, fragmentManager)) {
            return
        }
        theaterCommentHelper.replyToComment(this@TheaterCommentDetailActivity, theaterId, contentId, commentMuid, creatorName, onTheaterCommentHelperListener)
    }

    private fun onBackClicked(view: View) {
        finish()
    }

    private fun initRecyclerView() {
        recyclerView = findViewById(R.id.recyclerView)
        val manager = LinearLayoutManager(this)
        manager.orientation = LinearLayoutManager.VERTICAL
        recyclerView.layoutManager = manager
        adapter = TheaterCommentDetailAdapter(comments)
        recyclerView.adapter = adapter
        // A full-size white empty view. With setHeaderAndEmpty, it still appears below the header
        // when there are no replies.
        val empty = layoutInflater.inflate(R.layout.empty_fan_contribution, recyclerView.parent as ViewGroup, false)
        empty.layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        empty.setBackgroundColor(Color.parseColor("#ffffff"))
        empty.findViewById<ImageView>(R.id.iv_empty).setImageResource(R.drawable.empty_comments)
        empty.findViewById<TextView>(R.id.tv_empty).text = "还没有人发表评论呢\n立即评论抢占沙发"
        adapter.setEmptyView(empty)
        adapter.setHeaderAndEmpty(true)
        adapter.setLoadMoreView(TheaterLoadMoreView())
        // Reaching the list end calls onLoadMoreRequested for the next page.
        adapter.setOnLoadMoreListener({
            onLoadMoreRequested()
        }, recyclerView)
        adapter.setClickListener { commentEntity ->
            onCommentItemClicked(commentEntity!!)
        }
        adapter.setOnItemClickListener { adapter, view, position ->
            onItemClicked(adapter, view, position)
        }

        // position indexes comments directly, and an empty list returns early before indexing.
        adapter.setOnItemChildClickListener(object : BaseQuickAdapter.OnItemChildClickListener{
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                if (view == null || comments.size == 0) {
                    return
                }
                val commentEntity = comments[position]
                when(view.id) {
                    R.id.iv_user_pic, R.id.tv_username -> {
                        SquareMainPageActivity.start(this@TheaterCommentDetailActivity, commentEntity.creatorInfo.user_id, commentEntity.creatorInfo?.snuid ?: "")
                    }
                    R.id.iv_pic -> {
                        PhotoViewDialog(this@TheaterCommentDetailActivity, commentEntity.content.img_src, false, true, false, false).showDialog()
                    }
                    // The isEnableZan gate drops taps while a request is running. The statistics
                    // event fires only when a like is being added.
                    R.id.tv_zan_count -> {
                        if (isEnableZan) {
                            isEnableZan = false
                            if (!commentEntity.isZan) {
                                StatisticsHelper.trackEvent(274)
                            }
                            theaterCommentHelper.toggleZan(commentEntity, position, onTheaterCommentHelperListener)
                        }
                    }
                }
            }
        })
    }

    private var isEnableZan = true

    private fun onLoadMoreRequested() {
        getTheaterCommentChildList(true, order)
    }

    /**
     * The user's own reply gets the self dialog. Anyone else's reply gets the other-comment
     * dialog, whose boolean is true when the viewer wrote the top comment.
     */
    private fun onCommentItemClicked(commentEntity: TheaterCommentEntity) {
        if (CurrentUser.getUserId() == commentEntity.creatorId) {
            theaterCommentHelper.showSelfCommentDialog(this@TheaterCommentDetailActivity, theaterId, contentId, commentEntity, onTheaterCommentHelperListener)
        } else {
            if (CurrentUser.getUserId() == creatorId) { //表示是楼主点击的问题

                theaterCommentHelper.showOtherCommentDialog(this@TheaterCommentDetailActivity, theaterId, contentId, commentEntity.getCreatorName(), commentEntity.isPublicBtn, true, commentEntity, onTheaterCommentHelperListener)
            } else {
                theaterCommentHelper.showOtherCommentDialog(this@TheaterCommentDetailActivity, theaterId, contentId, commentEntity.getCreatorName(), commentEntity.isPublicBtn, false, commentEntity, onTheaterCommentHelperListener)
            }
        }
    }

    /**
     * The adapter, placeholder and refresh layout set up here are used by the listener, so they
     * must exist before any load result arrives.
     */
    override fun initView() {
        findViewById<TextView>(R.id.tv_title).text = "评论详情"
        TextViewUtils2.setBold(findViewById(R.id.tv_comment))
        ivPlaceHolder = findViewById(R.id.iv_place_holder)
        initListener()
        initRecyclerView()
        initSwipeRefreshLayout()
    }

    override fun mainLogic() {
        // The stored value under this key is reset to empty here and again in onDestroy.
        SpUtils.getInstance("theater_comment_dialog_content").putString("theater_comment_dialog_content", "")
        commentMuid = intent.getStringExtra(INTENT_MUID) ?: ""
        theaterId = intent.getStringExtra(INTENT_THEATER_ID) ?: "0"
        // The first load is a replace with offset 0 in the default "ctime" order.
        getTheaterCommentChildList(false, order)
    }

    private fun initListener() {
        // The view with id order_comment_detail finishes the activity.
        findViewById<TextView>(R.id.order_comment_detail).setOnClickListener { v: View -> onBackClicked(v) }
        findViewById<TextView>(R.id.add_comment_detail).setOnClickListener { v: View -> onAddCommentClicked(v) }
    }

    override fun getResId(): Int {
        return R.layout.activity_theater_comment_detail
    }

    /**
     * Same branching as onCommentItemClicked, plus a statistics event.
     */
    private fun onItemClicked(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        StatisticsHelper.trackEvent(277)
        val commentEntity = comments[position]
        if (CurrentUser.getUserId() == commentEntity.creatorId) {
            theaterCommentHelper.showSelfCommentDialog(this@TheaterCommentDetailActivity, theaterId, contentId, commentEntity, onTheaterCommentHelperListener)
        } else {
            if (CurrentUser.getUserId() == creatorId) { //表示是楼主点击的问题
                theaterCommentHelper.showOtherCommentDialog(this@TheaterCommentDetailActivity, theaterId, contentId, commentEntity.getCreatorName(), commentEntity.isPublicBtn, true, commentEntity, onTheaterCommentHelperListener)
            } else {
                theaterCommentHelper.showOtherCommentDialog(this@TheaterCommentDetailActivity, theaterId, contentId, commentEntity.getCreatorName(), commentEntity.isPublicBtn, false, commentEntity, onTheaterCommentHelperListener)

            }
        }
    }

    private fun initSwipeRefreshLayout() {
        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout)
        swipeRefreshLayout.isRefreshing = false
        swipeRefreshLayout.setColorSchemeResources(R.color.normal_yellow)
        swipeRefreshLayout.setOnRefreshListener { onRefreshRequested() }
        // Pull-to-refresh works only while the app bar is fully expanded at offset 0; at −120 it
        // is disabled.
        findViewById<AppBarLayout>(R.id.app_bar_layout).addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout: AppBarLayout?, verticalOffset: Int ->
            onAppBarOffsetChanged(appBarLayout, verticalOffset)
        })
    }

    /**
     * Paging is switched off so no load-more runs during the refresh. onCommentsLoaded or
     * onLoadFailed turns it back on.
     */
    private fun onRefreshRequested() {
        adapter.setEnableLoadMore(false)
        getTheaterCommentChildList(false, order)
    }

    private fun onAppBarOffsetChanged(appBarLayout: AppBarLayout?, verticalOffset: Int) {
        swipeRefreshLayout.isEnabled = verticalOffset >= 0
    }

    /**
     * A replace scrolls back to the top. An append first removes entries already in comments,
     * which drops duplicates across pages.
     */
    private fun setData(loadMore: Boolean, commentWrapper: TheaterCommentWrapper) {
        if (!loadMore) {
            adapter.replaceData(commentWrapper.comments)
            recyclerView.scrollToPosition(0)
        } else {
            if (commentWrapper.comments.size > 0) {
                commentWrapper.comments.removeAll(comments)
                adapter.addData(commentWrapper.comments)
            }
        }
        // At the end of the data, the no-more footer is hidden when fewer than 30 rows are loaded;
        // with 12 rows it is hidden, with 45 it stays visible.
        if (commentWrapper.over) {
            adapter.loadMoreEnd(comments.size < 30)
        } else {
            adapter.loadMoreComplete()
        }
    }

    override fun getRankListSuccess(rankEntityList: List<TheaterRankEntity>?) {
        TODO("Not yet implemented")
    }

    override fun getRankListFailed(message: String) {
        TODO("Not yet implemented")
    }

    /**
     * Acts only on RESULT_OK for the image request code. The first picked path is processed
     * asynchronously and the result goes to the stored reply dialog, if there is one.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CODE_TAKE_IMAGE) {
                if (data == null) {
                    return
                }
                val resultParser = AlbumResultHelper
                val paths: List<String>? = resultParser.parseResult(data)
                if (paths.isNullOrEmpty()) { //表示没有选中图片
                    return
                }
                resultParser.handleImage(this@TheaterCommentDetailActivity, paths[0], { path ->
                    theaterCommentReplyDialog?.setImagePath(path)
                }, { disposable ->
                    addDisposable(disposable)
                })
            }
        }
    }

    /**
     * The controller is released before super.onDestroy.
     */
    override fun onDestroy() {
        SpUtils.getInstance("theater_comment_dialog_content").putString("theater_comment_dialog_content", "")
        theaterCommentHelper.release()
        super.onDestroy()
    }

    companion object {
        @JvmField
        var INTENT_MUID: String = "intent_intent_muid"
        @JvmField
        var INTENT_THEATER_ID: String = "intent_theater_id"
        /**
         * Matches the code checked in onActivityResult for images opened by onDialogAction.
         */
        private const val REQUEST_CODE_TAKE_IMAGE = 30000
    }
}
