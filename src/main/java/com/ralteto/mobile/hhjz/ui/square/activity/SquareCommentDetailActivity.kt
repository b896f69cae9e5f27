/*
 * Shows one comment's replies: the top comment sits in a header at the top of the page and its
 * child replies fill a paged list below, with sorting, likes, replying, deleting and attaching an
 * image. mainLogic reads the comment muid, post id and cos flag from the intent and asks
 * SquareCommentHelper for the first page. Each result comes back through the shared
 * onSquareCommentHelperListener, which fills the list and builds the header. Views in the same
 * listener are set up in initView (initListener, initRecyclerView, initSwipeRefreshLayout), so
 * those must exist before the first response arrives. Adds, removes and likes are sent out on the
 * EventBus as events, so the change can also show elsewhere in the app.
 */
package com.ralteto.mobile.hhjz.ui.square.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.content.Context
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
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.android.material.appbar.AppBarLayout
import com.jakewharton.rxbinding2.view.RxView
import com.lihang.ShadowLayout
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.library.base.BaseActivity
import com.ralteto.mobile.hhjz.library.imageloader.ImageLoaderManager
import com.ralteto.mobile.hhjz.library.utils.TextViewUtils2
import com.ralteto.mobile.hhjz.library.utils.TimeUtils
import com.ralteto.mobile.hhjz.library.utils.ToastUtils
import com.ralteto.mobile.hhjz.library.utils.DensityUtils
import com.ralteto.mobile.hhjz.event.TheaterCommentEvent
import com.ralteto.mobile.hhjz.event.TextCountEvent
import com.ralteto.mobile.hhjz.helper.EventBusHelper
import com.ralteto.mobile.hhjz.helper.CurrentUser
import com.ralteto.mobile.hhjz.post.navigation.SquareCommentHelper
import com.ralteto.mobile.hhjz.ui.album.AlbumActivity
import com.ralteto.mobile.hhjz.ui.album.AlbumResultHelper
import com.ralteto.mobile.hhjz.ui.album.entity.OpenAlbumStrategy
import com.ralteto.mobile.hhjz.ui.common.AtStarHelper
import com.ralteto.mobile.hhjz.ui.common.dialog.LoadingDialog
import com.ralteto.mobile.hhjz.ui.cosplay.activity.OCosplayMainPageActivity
import com.ralteto.mobile.hhjz.ui.cosplay.activity.YCosplayMainPageActivity
import com.ralteto.mobile.hhjz.ui.cosplay.bean.IdentityType
import com.ralteto.mobile.hhjz.ui.cosplay.bean.TargetParam
import com.ralteto.mobile.hhjz.ui.cosplay.bean.ToSelectCosEvent
import com.ralteto.mobile.hhjz.ui.cosplay.widget.SelectCosDialog
import com.ralteto.mobile.hhjz.ui.cosplay.widget.CosCommentReplyDialog
import com.ralteto.mobile.hhjz.ui.family.helper.MobileBindGuard
import com.ralteto.mobile.hhjz.ui.record.dialog.PhotoViewDialog
import com.ralteto.mobile.hhjz.ui.square.adapter.SquareCommentDetailAdapter
import com.ralteto.mobile.hhjz.ui.square.widget.AvatarMultiView
import com.ralteto.mobile.hhjz.ui.square.widget.SquareCommentBottomReplyView
import com.ralteto.mobile.hhjz.ui.theater.bean.TheaterCommentEntity
import com.ralteto.mobile.hhjz.ui.theater.bean.TheaterCommentWrapper
import com.ralteto.mobile.hhjz.ui.theater.bean.TheaterRankEntity
import com.ralteto.mobile.hhjz.ui.theater.contract.TheaterCommentContract
import com.ralteto.mobile.hhjz.ui.theater.dialog.CommentSortPopup
import com.ralteto.mobile.hhjz.ui.theater.util.CountFormatter
import com.ralteto.mobile.hhjz.ui.theater.widget.TheaterLoadMoreView
import com.ralteto.mobile.hhjz.utils.NetworkUtils
import com.ralteto.mobile.hhjz.utils.ImageSizeUtils
import com.ralteto.mobile.hhjz.utils.ScreenUtil
import com.ralteto.mobile.hhjz.utils.DateUtils2
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit
import org.greenrobot.eventbus.Subscribe
import com.ralteto.mobile.hhjz.ui.square.ipl.SquareCommentHelperListener

/**
 * 星球comment的详情页
 * 此处的commentDetail是评论详情的意思，并非commentDetail类
 */
class SquareCommentDetailActivity : BaseActivity(),
    TheaterCommentContract.IView {

    /**
     * Holds the reply dialog handed to onPickGallery, so that onActivityResult can put the picked
     * image into it. It stays null until the gallery has been opened from such a dialog.
     */
    private var commentReplyDialog: CosCommentReplyDialog? = null

    companion object {
        @JvmField
        var INTENT_MUID = "intent_intent_muid"
        @JvmField
        var INTENT_POST_ID = "intent_post_id"
        @JvmField
        var INTENT_IS_COS_POST = "intent_is_cos_post"
        /**
         * Used both when opening the album and in onActivityResult, so that only this screen's
         * album result is handled.
         */
        private const val REQUEST_CODE_TAKE_IMAGE = 30000

        /**
         * Turns the context into an Activity. If it is not one, the method returns without
         * starting anything. This overload leaves INTENT_IS_COS_POST unset, so mainLogic reads
         * false and the plain reply and option dialogs are used.
         */
        fun routeActivity(context: Context, muid: String, postId: String){
            val activity = when (context) {
                is Activity -> {
                    context
                }
                is Fragment -> {
                    context.activity
                }
                else -> {
                    null
                }
            } ?: return
            val intent = Intent(activity, SquareCommentDetailActivity::class.java)
            intent.putExtra(INTENT_MUID, muid)
            intent.putExtra(INTENT_POST_ID, postId)
            activity.startActivity(intent)
        }

        /**
         * @param isCosPost true : cos评论
         */
        fun routeActivity(context: Context, muid: String, postId: String, isCosPost: Boolean){
            // Finds the Activity the same way as the shorter overload. The extra flag is stored
            // under INTENT_IS_COS_POST and makes the page use the cos-style reply and option
            // dialogs.
            val activity = when (context) {
                is Activity -> {
                    context
                }
                is Fragment -> {
                    context.activity
                }
                else -> {
                    null
                }
            } ?: return
            val intent = Intent(activity, SquareCommentDetailActivity::class.java)
            intent.putExtra(INTENT_MUID, muid)
            intent.putExtra(INTENT_POST_ID, postId)
            intent.putExtra(INTENT_IS_COS_POST, isCosPost)
            activity.startActivity(intent)
        }
    }

    /**
     * Set from the intent in mainLogic. When true, every reply and option action goes to the YcOc
     * variants of the presenter dialogs, which show identity nicknames.
     */
    private var cosPost = false
    private lateinit var swipeRefreshLayout: SwipeRefreshLayout
    private lateinit var recyclerView: RecyclerView
    /**
     * The adapter is built on list, and setData hands list back through setNewData, so adapter and
     * list share one backing list. addData and remove on the adapter are therefore reflected in
     * list.
     */
    private lateinit var adapter: SquareCommentDetailAdapter
    /**
     * The one helper used for loading, liking, replying and showing dialogs. It is destroyed in
     * onDestroy.
     */
    private val commentPresenter = SquareCommentHelper()
    private lateinit var ivPlaceHolder: ImageView
    //按赞数排序，还是按时间排序，默认ctime --按时间排序
    private var order: String = "ctime"
    private var creatorId: Int = 0
    private var theaterCommentWrapper: TheaterCommentWrapper? = null
    private lateinit var tvReplyCount: TextView
    /**
     * Set from the top comment's childNumm in initHeader. It goes up by one when a comment is
     * created and down by one when one is deleted. It is shown in tvReplyCount only once that view
     * has been bound.
     */
    private var replyCount: Int = 0
    /**
     * The muid of the top comment, read from the intent. It is the parent id for loading child
     * replies and for new replies, and it is the id used in events about this comment.
     */
    private var commentMuid: String = ""
    private var postId: String = "0"
    private var creatorName: String = ""
    /**
     * Data positions given by adapter callbacks index straight into this list. The positions
     * passed to the zan request come back as the index used in onZanSuccess.
     */
    private val list = ArrayList<TheaterCommentEntity>()
    private val loadingDialog = LoadingDialog()
    private lateinit var tvHeaderZanCount: TextView
    /**
     * Cleared when a list like request starts and set again on success or failure. So only one
     * list-row like request is in flight at a time; further taps are ignored until then.
     */
    private var isEnableZan = true

    /**
     * One callback object shared by page loads, reply dialogs, option dialogs and list likes. Each
     * override updates list, adapter and counters for its outcome.
     */
    private val onSquareCommentHelperListener : SquareCommentHelperListener
            = object : SquareCommentHelperListener{
        override fun onChildCommentListLoaded(isLoadMore: Boolean, theaterCommentWrapper: TheaterCommentWrapper?) {
            super.onChildCommentListLoaded(isLoadMore, theaterCommentWrapper)
            // Kept so the bottom reply bar can later read the top comment's identity nickname.
            this@SquareCommentDetailActivity.theaterCommentWrapper = theaterCommentWrapper
            ivPlaceHolder.visibility = View.GONE
            swipeRefreshLayout.isRefreshing = false
            // Load-more is turned back on here because the swipe-refresh listener turns it off
            // while a refresh runs.
            adapter.setEnableLoadMore(true)
            // With a null wrapper or null comments, it stops here. The spinner and placeholder
            // have already been cleared, so the screen does not stay in a loading state.
            theaterCommentWrapper?.comments ?: return
            setData(isLoadMore, theaterCommentWrapper)
            // The header is filled in only while the adapter reports no header rows.
            if (adapter.headerLayoutCount == 0){
                initHeader(theaterCommentWrapper.top)
            }
        }

        override fun onCommentDeleted(comment: TheaterCommentEntity) {
            super.onCommentDeleted(comment)
            // Looked up by equality in list. If the comment is not there, nothing is removed and
            // the count and event are left unchanged.
            val index = list.indexOf(comment)
            if (index < 0) {
                return
            }
            adapter.remove(index)
            // Keeps the header's reply count in line with the removal. The isInitialized check
            // covers a page whose top comment never arrived.
            replyCount--
            if (::tvReplyCount.isInitialized) tvReplyCount.text = CountFormatter.formatCount(replyCount)
            // Other screens that listen for TheaterCommentEvent can drop the same reply.
            postAddOrRemoveCommentEvent(comment, TheaterCommentEvent.ACTION_REMOVE)
        }

        override fun onChildCommentListFailed() {
            super.onChildCommentListFailed()
            adapter.setEnableLoadMore(true)
            swipeRefreshLayout.isRefreshing = false
            ivPlaceHolder.visibility = View.GONE
        }

        // index is the data position that the item-child listener passed into onCancelOrClickZan.
        override fun onZanSuccess(index: Int, muid: String?) {
            super.onZanSuccess(index, muid)
            isEnableZan = true
            // The like state is flipped locally instead of being read back from the server. For
            // example, isZan false with zanNum 5 becomes isZan true with zanNum 6.
            val comment = list[index]
            comment.isZan = !comment.isZan
            if (comment.isZan){
                comment.zanNum += 1
            }else{
                comment.zanNum -= 1
            }
            // index is a data position, so the header count is added to reach the adapter row. The
            // payload asks for a partial rebind of that row instead of a full redraw.
            adapter.notifyItemChanged(index + adapter.headerLayoutCount, SquareCommentDetailAdapter.PAYLOAD_NOTIFY_ZAN)
            // Sends the new like state and count so other screens can match it.
            postZanEvent(comment.muid, comment)
        }

        override fun onSendStart() {
            super.onSendStart()
            // Shown when sending starts. It is dismissed in onCommentCreated or
            // onCreateCommentFailed.
            loadingDialog.show(supportFragmentManager, loadingDialog.javaClass.simpleName)
        }

        override fun onCreateCommentFailed() {
            super.onCreateCommentFailed()
            loadingDialog.dismiss()
        }

        override fun onZanFailed() {
            super.onZanFailed()
            isEnableZan = true
        }

        override fun onCommentCreated(theaterCommentEntity: TheaterCommentEntity) {
            super.onCommentCreated(theaterCommentEntity)
            loadingDialog.dismiss()
            // The new reply goes to data index 0. Scrolling to headerLayoutCount lands on that
            // first data row, just below any header rows.
            adapter.addData(0, theaterCommentEntity)
            recyclerView.scrollToPosition(adapter.headerLayoutCount)
            replyCount++
            if (::tvReplyCount.isInitialized) tvReplyCount.text = CountFormatter.formatCount(replyCount)
            postAddOrRemoveCommentEvent(theaterCommentEntity, TheaterCommentEvent.ACTION_ADD)
        }

        override fun onPickGallery(dialog: Dialog) {
            super.onPickGallery(dialog)
            //去拍照或从相册选择
            AlbumActivity.openAlbum(
                this@SquareCommentDetailActivity,
                OpenAlbumStrategy.Builder()
                    .choosePhoto()
                    .maxSelectable(1)
                    .showCamera(true)
                    .build(),
                REQUEST_CODE_TAKE_IMAGE
            )
            // Kept for onActivityResult, which sends the chosen image path back into this dialog.
            commentReplyDialog = dialog as CosCommentReplyDialog
        }
    }

    /**
     * The event's action field carries commentMuid and its content field carries the text
     * argument, which callers pass as TheaterCommentEvent.ACTION_ADD or ACTION_REMOVE. The entity
     * is attached too.
     */
    private fun postAddOrRemoveCommentEvent(
        theaterCommentEntity: TheaterCommentEntity,
        text: String
    ) {
        val event = TheaterCommentEvent()
        event.action = commentMuid
        event.content = text
        event.comment = theaterCommentEntity
        EventBusHelper.postEvent(event)
    }

    /**
     * 发送点赞效果同步事件
     */
    private fun postZanEvent(muid: String, entity: TheaterCommentEntity) {
        // The like sync event puts the comment muid in text, the liked state in enabled, and the
        // count clamped at zero. A zanNum of -1 is sent as 0.
        val event = TextCountEvent()
        event.text = muid
        event.enabled = entity.isZan
        event.count = if (entity.zanNum <= 0) 0 else entity.zanNum
        EventBusHelper.postEvent(event)
    }

    /**
     * A refresh replaces the whole list. Load-more appends only the entries not already present.
     */
    private fun setData(isLoadMore: Boolean, theaterCommentWrapper: TheaterCommentWrapper) {
        //不是加载更多时刷新整个列表，需调用setNewData
        if (!isLoadMore){
            // Clearing and refilling the shared list before setNewData keeps list and the
            // adapter's data as one list. The scroll then returns to the top after a re-sort or
            // refresh.
            list.clear()
            list.addAll(theaterCommentWrapper.comments)
            adapter.setNewData(list)
            recyclerView.scrollToPosition(0)
        }else if (theaterCommentWrapper.comments.size > 0){
            //去重
            theaterCommentWrapper.comments.removeAll(list)
            // removeAll compares by equality against what is already loaded, so a reply repeated
            // across pages is not shown twice.
            adapter.addData(theaterCommentWrapper.comments)
        }
        //判断list是不是结束了
        if (theaterCommentWrapper.over){
            // loadMoreEnd's argument hides the end footer when true. With 12 replies loaded it
            // passes true and the footer is hidden. With 45 it passes false and the end view is
            // shown.
            adapter.loadMoreEnd(list.size < 30)
        }else{
            // More pages exist, so the load-more footer is reset and can fire again on the next
            // scroll to the bottom.
            adapter.loadMoreComplete()
        }
    }

    /**
     * 获取弹出popWindow的位置
     * @param anchorView View
     * @param contentView View
     * @return position Array
     */
    private fun calculatePopWindowPos(anchorView: View, contentView: View): IntArray {
        // Returns an x/y screen position for showAtLocation with TOP|START gravity.
        val windowPos = IntArray(2)
        val anchorLoc = IntArray(2)
        //获取锚点View在屏幕上的左上角坐标位置
        anchorView.getLocationOnScreen(anchorLoc)
        val anchorHeight = anchorView.height
        //获取屏幕的高宽
        val screenWidth: Int = ScreenUtil.queryScreenWidth()
        val screenHeight: Int = ScreenUtil.queryScreenHeight()
        // Both measure specs of 0 are UNSPECIFIED, so measuredWidth is the popup's natural width
        // before it is shown.
        contentView.measure(0, 0)
        val windowHeight = contentView.measuredHeight
        //靠右，在锚点View下方弹出
        windowPos[0] = screenWidth - contentView.measuredWidth - DensityUtils.dp2px(10f)
        // The anchor's top plus its height puts the popup's top edge right under the anchor.
        windowPos[1] = anchorLoc[1] + anchorHeight
        return windowPos
    }

    private fun getTheaterCommentChildList(isLoadMore: Boolean, order:String) {
        // A refresh, or an empty list, asks for page 0 with an empty sinceId. With 20 replies
        // loaded, load-more sends page 20 and the muid of list[19].
        val page = if (list.size == 0 || !isLoadMore) 0 else list.size
        val sinceId = if (list.size == 0 || !isLoadMore) "" else list[list.size - 1].muid
        // All results come back through onSquareCommentHelperListener, with isLoadMore passed
        // along so setData knows whether to replace or append.
        commentPresenter.getSquareChildCommentList(isLoadMore, commentMuid, page, sinceId, order, onSquareCommentHelperListener)
    }

    @SuppressLint("CheckResult")
    private fun initHeader(top: TheaterCommentEntity?) {
        // With no top comment nothing in the header is bound, and tvReplyCount and
        // tvHeaderZanCount stay uninitialized. That is why the count updates check isInitialized.
        top ?: return
        creatorId = top.creatorId
        // Seeds the running reply count that create and delete then change.
        replyCount = top.childNumm
        creatorName = top.creatorName
        tvReplyCount = findViewById(R.id.tv_reply_count)
        tvReplyCount.text = CountFormatter.formatCount(top.childNumm)
        findViewById<TextView>(R.id.tv_comment_sort).run {
            // throttleFirst lets through only the first tap in each 500 ms window, so a double tap
            // opens one popup.
            RxView.clicks(this).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe {
                if (!NetworkUtils.isConnected()) {
                    ToastUtils.showShort("连接失败,请检查网络")
                    return@subscribe
                }
                // The popup is given the current order so it can mark the active sort.
                val timeSortPopup = CommentSortPopup(this@SquareCommentDetailActivity, order, true)
                val contentView = timeSortPopup.contentView
                val location = calculatePopWindowPos(this@run, contentView)
                timeSortPopup.showAtLocation(this, Gravity.TOP or Gravity.START, location[0], location[1])
                // On selection, the order is stored, the label is switched between likes and time,
                // and the list is reloaded from page 0 in the new order.
                timeSortPopup.setOnSortSelectedListener {
                    order = it
                    if (TextUtils.equals("zan", order)) {
                        this@run.text = "按赞数"
                    } else {
                        this@run.text = "按时间"
                    }
                    getTheaterCommentChildList(false, order)
                }
            }
        }
        if (top.creatorInfo != null) {
            val avatar_multi_view = findViewById<AvatarMultiView>(R.id.avatar_multi_view)
            val tv_name = findViewById<TextView>(R.id.tv_name)
            val shadow_ctl_yc_oc = findViewById<ShadowLayout>(R.id.shadow_ctl_yc_oc)
            val label_yc_oc = findViewById<TextView>(R.id.label_yc_oc)
            // When an identity is present, the avatar shows the identity icon with a blank pendant
            // and badge, and the creator's own avatar is not used.
            if (top.user_identity != null) {
                avatar_multi_view.setData(top.user_identity.identityIcon, "", "")
                // OC and YC get their own label text and colors. Any other identity type makes the
                // label INVISIBLE, so it still takes up its space.
                when(top.user_identity.identityType){
                    IdentityType.OC->{
                        shadow_ctl_yc_oc.visibility = View.VISIBLE
                        label_yc_oc.text = "OC"
                        shadow_ctl_yc_oc.setLayoutBackground(Color.parseColor("#ccE3FAEF"))
                        label_yc_oc.setTextColor(Color.parseColor("#ee4CC58B"))
                    }
                    IdentityType.YC ->{
                        shadow_ctl_yc_oc.visibility = View.VISIBLE
                        label_yc_oc.text = "语C"
                        shadow_ctl_yc_oc.setLayoutBackground(Color.parseColor("#ccE3F8FA"))
                        label_yc_oc.setTextColor(Color.parseColor("#ee5BB0BA"))
                    }
                    else ->{
                        shadow_ctl_yc_oc.visibility = View.INVISIBLE
                    }
                }
            } else {
                // Without an identity, the creator's head image, pendant and badge icon are shown.
                avatar_multi_view.setData(top.creatorInfo.headimage, top.creatorInfo.avatar_pendant, top.getDaRenIcon())
            }
            tv_name.text = if (top.user_identity != null) top.user_identity.identityNickName else top.creatorInfo.nick
            tv_name.setOnClickListener {
                SquareMainPageActivity.start(this, top.creatorInfo.user_id, top.creatorInfo.snuid)
            }
            // The avatar routes by identity type: OC and YC open their cosplay pages with
            // strIdentityId, and everything else opens the square profile page.
            avatar_multi_view.setOnClickListener {
                if (top.user_identity != null) {
                    when(top.user_identity.identityType){
                        IdentityType.OC->{//原皮
                            OCosplayMainPageActivity.routeActivity(this, top.user_identity.strIdentityId)
                        }
                        IdentityType.YC ->{//语C
                            YCosplayMainPageActivity.routeActivity(this, top.user_identity.strIdentityId)
                        }
                        else ->{//普通用户
                            SquareMainPageActivity.start(this, top.creatorInfo.user_id, top.creatorInfo.snuid)
                        }
                    }
                } else {
                    SquareMainPageActivity.start(this, top.creatorInfo.user_id, top.creatorInfo.snuid)
                }
            }
            //不可见--用于占位
            (findViewById<ImageView>(R.id.iv_official)).visibility = if (top.official == 1) View.VISIBLE else View.INVISIBLE
        }
        (findViewById<ImageView>(R.id.iv_top)).visibility = if (top.isTop())View.VISIBLE else View.INVISIBLE
        // ctime is in epoch seconds. It is compared with today's date by year, month and day
        // through DateUtils2.
        val tv_time = (findViewById<TextView>(R.id.tv_time))
        val ctime = top.ctime
        // The first branch matches today and shows "今天 HH:mm". The second matches an earlier day
        // this year and shows "MM-dd HH:mm". Anything older shows the full "yyyy-MM-dd HH:mm".
        when {
            DateUtils2.getCurrentYear() == DateUtils2.yearOfEpochSeconds(ctime.toLong())
                    && DateUtils2.getCurrentMonth() == DateUtils2.monthOfEpochSeconds(ctime.toLong()) + 1
                    && DateUtils2.getCurrentDayOfMonth() == DateUtils2.dayOfMonthOfSeconds(ctime.toLong()) -> {
                // Multiplying by 1000 turns the seconds into the milliseconds that formatDate
                // takes.
                tv_time.text = "今天 " + TimeUtils.formatDate(ctime.toLong() * 1000, "HH:mm")
            }
            DateUtils2.getCurrentYear() == DateUtils2.yearOfEpochSeconds(ctime.toLong()) -> {
                tv_time.text = TimeUtils.formatDate(ctime.toLong() * 1000, "MM-dd HH:mm")
            }
            else -> {
                tv_time.text = TimeUtils.formatDate(ctime.toLong() * 1000, "yyyy-MM-dd HH:mm")
            }
        }
        //内容
        if (top.content != null) {
            val tv_text = (findViewById<TextView>(R.id.tv_text))
            val iv_pic = (findViewById<ImageView>(R.id.iv_pic))
            if (TextUtils.isEmpty(top.content.text)) {
                tv_text.visibility = View.GONE
            } else {
                tv_text.visibility = View.VISIBLE
                // AtStarHelper renders the comment's HTML text into tv_text.
                AtStarHelper()
                    .addHtmlTextStyle(this,"",tv_text,
                        top.content.getHtml_text()
                    )
            }
            if (TextUtils.isEmpty(top.content.img_src)) {
                iv_pic.visibility = View.GONE
            } else {
                iv_pic.visibility = View.VISIBLE
                val params = iv_pic.layoutParams as ConstraintLayout.LayoutParams
                // The view size comes from the image's own width and height through
                // calcBoundedSize. The same size goes to the layout params and to setOverride, so
                // the loaded image matches the view.
                val size = ImageSizeUtils.calcBoundedSize(top.content.img_width, top.content.img_height, 80)
                val width = size[0]
                val height = size[1]
                params.width = width
                params.height = height
                iv_pic.layoutParams = params
                ImageLoaderManager.withContext(this).loadUrl(top.content.img_src).setOverride(width, height).into(iv_pic)
            }
            // Opens a full-size preview of the top comment's image. The view is GONE when there is
            // no image.
            iv_pic.setOnClickListener {
                PhotoViewDialog(this, top.content.img_src, false, true, false, false).showDialog()
            }
        }
        this.tvHeaderZanCount = findViewById(R.id.tv_zan_count)
        tvHeaderZanCount.text = CountFormatter.formatCount(top.zanNum)
        tvHeaderZanCount.isSelected = top.isZan
        // Header like button, throttled to one tap per 500 ms. It sends "cancel" or "zan"
        // depending on the current state.
        RxView.clicks(tvHeaderZanCount)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    // This request passes position 0 and its own listener, so a success toggles
                    // the top comment and not a list row, and isEnableZan is not involved.
                    commentPresenter.onCancelOrClickZan(
                        postId,
                        top.muid,
                        if (top.isZan) "cancel" else "zan",
                        0,
                        object : SquareCommentHelperListener{
                            override fun onZanSuccess(comment_position: Int, muid: String?) {
                                super.onZanSuccess(comment_position, muid)
                                top.isZan = !top.isZan
                                tvHeaderZanCount.isSelected = top.isZan
                                if (top.isZan){
                                    top.zanNum += 1
                                }else{
                                    top.zanNum -= 1
                                }
                                // A count of zero or less shows as an empty label, while the first
                                // bind uses CountFormatter.
                                tvHeaderZanCount.text = if (top.zanNum <= 0) "" else top.zanNum.toString()
                                // The event uses commentMuid because top is the comment this page
                                // was opened for.
                                postZanEvent(commentMuid, top)
                            }
                        })
                }
        (findViewById<ImageView>(R.id.iv_reply))
                .setOnClickListener {
                    // Stops at the mobile-binding check when isMobileBound returns false, and no
                    // reply dialog opens.
                    if (!MobileBindGuard.isMobileBound(this, supportFragmentManager)) {
                        return@setOnClickListener
                    }
                    // Cos replies address the top comment by its identity nickname when it has
                    // one, otherwise by its creator name.
                    if (cosPost){
                        val nickName = if (top.user_identity != null) top.user_identity.identityNickName else top.getCreatorName()
                        commentPresenter.showYcOcReplyDialog(this, postId,
                            commentMuid, nickName,
                            onSquareCommentHelperListener, "评论", true
                        )
                    }else{
                        // The plain reply dialog uses creatorName, which initHeader copied from
                        // the top comment.
                        commentPresenter.showReplyDialog(this, postId, commentMuid, creatorName, onSquareCommentHelperListener)
                    }
                }
    }

    override fun initView() {
        // Registered so toSelectCosEvent can receive ToSelectCosEvent. It is unregistered in
        // onDestroy.
        EventBusHelper.registerIfNotRegistered(this)
        //评论详情
        findViewById<TextView>(io.rong.imkit.R.id.tv_title).text = "评论详情"
        //评论两个字加粗
        TextViewUtils2.setBold(findViewById(R.id.tv_comment) as TextView)
        // The placeholder covers the page until the first load succeeds or fails, and both
        // callbacks hide it.
        ivPlaceHolder = findViewById(R.id.iv_place_holder) as ImageView
        // Listeners are set first, then the list, then the refresh layout, which uses adapter in
        // its callback.
        initListener()
        initRecyclerView()
        initSwipeRefreshLayout()
    }

    /**
     * 初始化布局的监听事件
     */
    private fun initListener(){
        // Back button closes this page.
        findViewById<TextView>(R.id.tv_back)
                .setOnClickListener {
                    finish()
                }
        (findViewById<SquareCommentBottomReplyView>(R.id.bottom_reply_view))
            .setOnSquareCommentBottomReplyViewClickListener(object : SquareCommentBottomReplyView.ReplyViewListener{
                // Before the first load, theaterCommentWrapper is null and creatorName is still
                // "", so the cos dialog gets an empty nickname.
                override fun onReplyClick() {
                    if (isCosPost()){
                        val identity = theaterCommentWrapper?.top?.user_identity
                        val nickName = if (identity != null)
                            identity.identityNickName
                        else
                            creatorName
                        commentPresenter.showYcOcReplyDialog(this@SquareCommentDetailActivity, postId,
                            commentMuid, nickName,
                            onSquareCommentHelperListener, "评论", true
                        )
                    }else{
                        commentPresenter.showReplyDialog(
                            this@SquareCommentDetailActivity, postId, commentMuid, creatorName,
                            onSquareCommentHelperListener)
                    }
                }
            })
    }

    /**
     * 初始化recyclerView
     */
    private fun initRecyclerView(){
        // Vertical linear list for the child replies.
        recyclerView = (findViewById<View>(R.id.recyclerView) as RecyclerView)
        val layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        recyclerView.layoutManager = layoutManager
        // The adapter is built on list, which keeps the two in step as described for the list
        // field.
        adapter = SquareCommentDetailAdapter(list)
        recyclerView.adapter = adapter
        //占位图
        val inflate =
                layoutInflater.inflate(
                        R.layout.empty_fan_contribution,
                        recyclerView.parent as ViewGroup,
                        false)
        // The empty view fills the parent and gets an opaque background over the list area.
        inflate.layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
        inflate.setBackgroundColor(Color.parseColor("#ffffff"))
        (inflate.findViewById(R.id.iv_empty) as ImageView).setImageResource(R.drawable.empty_comments)
        (inflate.findViewById(R.id.tv_empty) as TextView).text = "还没有人发表评论呢\n立即评论抢占沙发"
        // setHeaderAndEmpty(true) lets header rows show together with the empty view when there
        // are no replies.
        adapter.setEmptyView(inflate)
        adapter.setHeaderAndEmpty(true)
        //set LoadMoreView
        adapter.setLoadMoreView(TheaterLoadMoreView())
        //set loadMoreListener
        adapter.setOnLoadMoreListener( BaseQuickAdapter.RequestLoadMoreListener { getTheaterCommentChildList(true,order) }, recyclerView)
        // A tap on a reply row opens its option dialog. The first flag says whether the current
        // user wrote that reply, and cos posts use the identity nickname.
        adapter.onItemClickListener = object : BaseQuickAdapter.OnItemClickListener{
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View, position: Int) {
                // position is a data index into list, which the adapter shares.
                val comment = list[position]
                // Compares the signed-in user id with the reply's creatorId to choose the
                // own-comment options.
                if (CurrentUser.getUserId() == comment.creatorId) {
                    if (cosPost){
                        val nickName = if (comment.user_identity != null) comment.user_identity.identityNickName else comment.creatorName
                        commentPresenter.showYcOcContentOptionDialog(
                            this@SquareCommentDetailActivity,
                            true,postId, nickName,
                            comment, onSquareCommentHelperListener
                        )
                    }else{
                        commentPresenter.showContentOptionDialog(
                            this@SquareCommentDetailActivity,
                            true,
                            postId,
                            comment.creatorName,
                            comment, onSquareCommentHelperListener
                        )
                    }
                } else {
                    if (cosPost){
                        val nickName = if (comment.user_identity != null) comment.user_identity.identityNickName else comment.creatorName
                        commentPresenter.showYcOcContentOptionDialog(
                            this@SquareCommentDetailActivity,
                            false,postId, nickName,
                            comment, onSquareCommentHelperListener
                        )
                    }else{
                        commentPresenter.showContentOptionDialog(
                            this@SquareCommentDetailActivity,
                            false,
                            postId,
                            comment.creatorName,
                            comment,onSquareCommentHelperListener
                        )
                    }
                }
            }
        }
        // The comment-click callback from the adapter opens the same option dialogs as a row tap,
        // using the item it is given.
        adapter.setOnCommentClickListener(object : SquareCommentDetailAdapter.OnCommentClickListener{
            override fun onCommentClick(view: View, item: TheaterCommentEntity, position: Int) {
                if (CurrentUser.getUserId() == item.creatorId) {
                    if (isCosPost()){
                        val nickName = if (item.user_identity != null) item.user_identity.identityNickName else item.creatorName
                        commentPresenter.showYcOcContentOptionDialog(
                            this@SquareCommentDetailActivity,
                            true,postId, nickName,
                            item, onSquareCommentHelperListener
                        )
                    }else{
                        commentPresenter.showContentOptionDialog(
                            this@SquareCommentDetailActivity,
                            true,
                            postId,
                            item.creatorName,
                            item, onSquareCommentHelperListener
                        )
                    }
                } else {
                    if (isCosPost()){
                        val nickName = if (item.user_identity != null) item.user_identity.identityNickName else item.creatorName
                        commentPresenter.showYcOcContentOptionDialog(
                            this@SquareCommentDetailActivity,
                            false,postId, nickName,
                            item, onSquareCommentHelperListener
                        )
                    }else{
                        commentPresenter.showContentOptionDialog(
                            this@SquareCommentDetailActivity,
                            false,
                            postId,
                            item.creatorName,
                            item, onSquareCommentHelperListener
                        )

                    }
                }
            }
        })
        // Handles taps on views inside a row: avatar and name open a profile, the picture opens a
        // preview, and the like count sends a like request.
        adapter.onItemChildClickListener = object : BaseQuickAdapter.OnItemChildClickListener{
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                view ?: return
                // Returns when the list is empty, so a tap with no data does nothing.
                if (list.size == 0) {
                    return
                }
                val comment = list[position]
                when(view.id){
                    R.id.avatar_multi_view,
                    R.id.tv_name->{
                        if (comment.user_identity != null) {
                            when(comment.user_identity.identityType){
                                // SELF goes to the square profile, and OC and YC go to their
                                // cosplay pages. Other identity types fall through and nothing
                                // opens.
                                IdentityType.SELF->{//普通用户
                                    SquareMainPageActivity.start(this@SquareCommentDetailActivity,comment.creatorInfo.user_id,comment.creatorInfo.snuid)
                                }
                                IdentityType.OC->{//原皮
                                    OCosplayMainPageActivity.routeActivity(this@SquareCommentDetailActivity,comment.user_identity.strIdentityId)
                                }
                                IdentityType.YC ->{//语C
                                    YCosplayMainPageActivity.routeActivity(this@SquareCommentDetailActivity,comment.user_identity.strIdentityId)
                                }
                            }
                        } else {
                            SquareMainPageActivity.start(this@SquareCommentDetailActivity,comment.creatorInfo.user_id,comment.creatorInfo.snuid)
                        }
                    }
                    /**
                     * 图片大图预览
                     */
                    R.id.iv_pic ->{
                        // Previews the tapped reply's own image.
                        PhotoViewDialog(this@SquareCommentDetailActivity, comment.content.img_src, false, true, false, false).showDialog()
                    }
                    /**
                     * 评论点赞
                     */
                    R.id.tv_zan_count -> {
                        //防抖,重复，暂时屏蔽点赞
                        if (isEnableZan) {
                            // Blocks further list likes until onZanSuccess or onZanFailed sets the
                            // flag back.
                            isEnableZan = false
                            commentPresenter.onCancelOrClickZan(postId, comment.muid, if (comment.isZan) "cancel" else "zan", position, onSquareCommentHelperListener)
                        }
                    }
                }
            }
        }
    }

    /**
     * 初始化刷新布局
     */
    private fun initSwipeRefreshLayout(){
        swipeRefreshLayout = findViewById<View>(R.id.swipeRefreshLayout) as SwipeRefreshLayout
        // The spinner starts off. The pull gesture turns it on, and both load callbacks turn it
        // off again.
        swipeRefreshLayout.isRefreshing = false
        //刷新圆圈
        swipeRefreshLayout.setColorSchemeResources(R.color.normal_yellow)
        //刷新回调
        swipeRefreshLayout.setOnRefreshListener {
            //禁止多次刷新
            adapter.setEnableLoadMore(false)
            // A refresh always reloads page 0 in the current sort order.
            getTheaterCommentChildList(false,order)
        }
        //当appbarLayout关闭时设置刷新布局不可用
        (findViewById<View>(R.id.appBar) as AppBarLayout)
                .addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout, i ->
                    //i<0是向上拖动
                    swipeRefreshLayout.isEnabled = i >= 0
                })
    }

    override fun getRankListSuccess(list: List<TheaterRankEntity>?) {
        TODO("Not yet implemented")
    }

    override fun getRankListFailed(message: String) {
        TODO("Not yet implemented")
    }

    override fun mainLogic() {
        // Missing extras become empty strings, so the request still goes out with empty ids.
        commentMuid = intent.getStringExtra(INTENT_MUID) ?: ""
        postId = intent.getStringExtra(INTENT_POST_ID) ?: ""
        cosPost = intent.getBooleanExtra(INTENT_IS_COS_POST, false)
        // The first request. The header and list are filled when onChildCommentListLoaded fires.
        getTheaterCommentChildList(false, order)
    }

    override fun getResId(): Int {
        return R.layout.activity_square_comment_detail
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only an OK result for this screen's album request that carries data is handled.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_TAKE_IMAGE && data != null){
            val mediaList = AlbumResultHelper.parseResult(data)
            // Only the first path is used, which matches the album being opened with
            // maxSelectable(1).
            if (!mediaList.isNullOrEmpty()) {
                val path = mediaList[0]
                // The processed image is handed to the stored reply dialog, if there is one. The
                // work's disposable goes to addDisposable.
                AlbumResultHelper.handleImage(this, path, {
                    commentReplyDialog?.setImgSrc(it)
                }, {
                    addDisposable(it)
                })
            }
        }
    }

    override fun onDestroy() {
        // The presenter is torn down and the EventBus listener removed before the base class
        // finishes destroying.
        commentPresenter.destroy()
        EventBusHelper.unregister(this)
        super.onDestroy()
    }

    fun isCosPost(): Boolean {
        return cosPost
    }

    /**
     * Changing the flag after mainLogic switches the dialogs used on the next reply or option tap.
     */
    fun setCosPost(flag: Boolean) {
        this.cosPost = flag
    }

    /**
     * 接收页面跳转事件
     */
    @Subscribe
    fun toSelectCosEvent(event: ToSelectCosEvent) {
        // Builds the target from the current user id and opens the cos selection dialog when a
        // ToSelectCosEvent arrives.
        val params = TargetParam(CurrentUser.getUserId().toString(), "item.name", "", 0)
        SelectCosDialog("", false, params, null, null)
            .show(supportFragmentManager, "ToSelectCos")
    }
}
