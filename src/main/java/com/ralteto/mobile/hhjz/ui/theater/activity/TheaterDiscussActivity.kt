/*
 * Shows the comment board for one theater: the theater id from the launching intent goes to a
 * TheaterCommentSwipeAndRecyclerLayout, which loads and lists the comments and reports back
 * through one OnTheaterCommentDialogClickListener. The order field holds the chosen sort tab, and
 * every reload uses it, whether it comes from a tab click or a pull-to-refresh. A loading dialog
 * covers the time between the reply dialog closing and the send result. An image pick goes out to
 * AlbumActivity and comes back through onActivityResult to the kept reply dialog. EventBus events
 * update the total count, like states and child comments while the screen is registered.
 */
package com.ralteto.mobile.hhjz.ui.theater.activity

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.helper.CurrentUser
import com.ralteto.mobile.hhjz.helper.EventBusHelper
import com.ralteto.mobile.hhjz.helper.HelperRegistry
import com.ralteto.mobile.hhjz.library.base.MvpBaseActivity
import com.ralteto.mobile.hhjz.library.base.MvpBaseView
import com.ralteto.mobile.hhjz.library.imageloader.ImageLoaderManager
import com.ralteto.mobile.hhjz.library.utils.SpUtils
import com.ralteto.mobile.hhjz.library.utils.TextViewUtils2
import com.ralteto.mobile.hhjz.library.utils.ToastUtils
import com.ralteto.mobile.hhjz.event.PositionEvent2
import com.ralteto.mobile.hhjz.event.TextCountEvent
import com.ralteto.mobile.hhjz.event.TheaterCommentEvent
import com.ralteto.mobile.hhjz.theater.audio.TheaterCommentController
import com.ralteto.mobile.hhjz.theater.callback.OnTheaterCommentDialogClickListener
import com.ralteto.mobile.hhjz.ui.album.AlbumActivity
import com.ralteto.mobile.hhjz.ui.album.AlbumResultHelper
import com.ralteto.mobile.hhjz.ui.album.entity.OpenAlbumStrategy
import com.ralteto.mobile.hhjz.ui.common.dialog.LoadingDialog
import com.ralteto.mobile.hhjz.ui.family.helper.MobileBindGuard
import com.ralteto.mobile.hhjz.ui.home.widget.BannerLoader
import com.ralteto.mobile.hhjz.ui.theater.bean.TheaterCommentEntity
import com.ralteto.mobile.hhjz.ui.theater.bean.TheaterCommentWithAd
import com.ralteto.mobile.hhjz.ui.theater.bean.TheaterCommentWrapper
import com.ralteto.mobile.hhjz.ui.theater.bean.TheaterRankEntity
import com.ralteto.mobile.hhjz.ui.theater.contract.TheaterCommentContract
import com.ralteto.mobile.hhjz.ui.theater.dialog.CommentImageView
import com.ralteto.mobile.hhjz.ui.theater.dialog.TheaterCommentReplyDialog
import com.ralteto.mobile.hhjz.ui.theater.presenter.TheaterCommentPresenter
import com.ralteto.mobile.hhjz.ui.theater.util.CountFormatter
import com.ralteto.mobile.hhjz.ui.theater.widget.TheaterCommentSwipeAndRecyclerLayout
import com.ralteto.mobile.hhjz.utils.DensityUtil
import com.ralteto.mobile.hhjz.utils.NetworkUtils
import com.ralteto.mobile.hhjz.widget.StatisticsHelper
import com.youth.banner.Banner
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Views are bound in initView and the comment layout is set up in mainLogic; mainLogic reads the
 * lateinit layout, so it throws if initView has not run first.
 */
class TheaterDiscussActivity : MvpBaseActivity<TheaterCommentPresenter>(), TheaterCommentContract.IView {

    /**
     * Kept from onDialogAction so the picked image can be handed back to the same dialog; it stays
     * null until an image pick starts.
     */
    private var theaterCommentReplyDialog: TheaterCommentReplyDialog? = null
    private lateinit var theaterCommentSwipeAndRecyclerLayout: TheaterCommentSwipeAndRecyclerLayout
    private val theaterCommentHelper = TheaterCommentController()

    /**
     * Never changed in this class, so setTopicInfo and replyToComment always receive 0.
     */
    private var contentId = 0L
    /**
     * Replaced by the intent extra in mainLogic; the guard click and the publish button both read
     * it.
     */
    private var theaterId = "0"
    // comment sort order: "default", "zan" or "ctime"
    private var order = "default"

    private lateinit var tvTip: TextView
    private lateinit var tvDefault: TextView
    private lateinit var tvHot: TextView
    private lateinit var tvNew: TextView
    private lateinit var ivPlaceHolder: ImageView
    private lateinit var swipeRefreshLayout: SwipeRefreshLayout
    /**
     * One instance is reused for every send: it is shown in onDialogDismiss and dismissed on send
     * success or failure.
     */
    private var loadingDialog: LoadingDialog = LoadingDialog()
    private lateinit var tvTotal: TextView
    /**
     * Holds the ranking avatars (up to three); it is hidden when the rank list is empty or fails
     * to load.
     */
    private lateinit var guardView: View

    private val onTheaterCommentDialogClickListener = object : OnTheaterCommentDialogClickListener {
        override fun onContentCommentsLoaded(isLoadMore: Boolean, wrapper: TheaterCommentWithAd) {
            super.onContentCommentsLoaded(isLoadMore, wrapper)
            // The banner loads only when the returned page actually has comments; a null wrapper
            // or an empty list leaves it untouched.
            wrapper.entityWrapper?.let {
                if (it.comments?.isNotEmpty() == true) {
                    setBanner()
                }
            }
            // Ranking is applied only for a first-page load, so a load-more page does not
            // overwrite the avatars.
            if (!isLoadMore) {
                getRankListSuccess(wrapper.entityWrapper?.rankEntities)
            }
            // Runs after every load, so the refresh spinner stops and the placeholder is hidden
            // even when the list is empty.
            swipeRefreshLayout.isRefreshing = false
            ivPlaceHolder.visibility = View.GONE
        }

        override fun onLoadStart() {
            super.onLoadStart()
        }

        override fun onCommentsLoaded(isLoadMore: Boolean, wrapper: TheaterCommentWrapper?) {
            super.onCommentsLoaded(isLoadMore, wrapper)
        }

        override fun onZanChanged(newCount: Int) {
            super.onZanChanged(newCount)
        }

        // Success and failure both close the loading dialog that onDialogDismiss opened.
        override fun onSendSuccess(comment: TheaterCommentEntity?) {
            super.onSendSuccess(comment)
            loadingDialog.dismiss()
        }

        override fun onDeleted(comment: TheaterCommentEntity?) {
            super.onDeleted(comment)
        }

        override fun onCommentChanged(comment: TheaterCommentEntity?) {
            super.onCommentChanged(comment)
        }

        override fun onDialogAction(dialog: CommentImageView) {
            super.onDialogAction(dialog)
            // The cast requires the layout to pass a TheaterCommentReplyDialog here; any other
            // CommentImageView throws ClassCastException.
            theaterCommentReplyDialog = dialog as TheaterCommentReplyDialog
            // Opens the album for a single photo, with no submit button and no selection mark; the
            // result comes back under REQUEST_CODE_ALBUM.
            AlbumActivity.openAlbum(this@TheaterDiscussActivity,
                    OpenAlbumStrategy.Builder()
                            .choosePhoto()
                            .submitButtonVisible(false)
                            .clickReturnMode(true)
                            .isShowSelectableMark(false)
                            .maxSelectable(1)
                            .build(),
                    REQUEST_CODE_ALBUM
            )
        }

        // Does the same cleanup as a successful load, so the spinner does not stay on after an
        // error.
        override fun onLoadError() {
            super.onLoadError()
            swipeRefreshLayout.isRefreshing = false
            ivPlaceHolder.visibility = View.GONE
        }

        override fun onCommentListChanged() {
            super.onCommentListChanged()
        }

        override fun onLoadFailed(errorMessage: String?) {
            super.onLoadFailed(errorMessage)
        }

        // The loading dialog goes up when the reply dialog closes and stays until onSendSuccess or
        // onSendFailed arrives.
        override fun onDialogDismiss() {
            super.onDialogDismiss()
            StatisticsHelper.trackEvent(268)
            loadingDialog.show(supportFragmentManager, loadingDialog::class.java.simpleName)
        }

        override fun onSendFailed() {
            super.onSendFailed()
            loadingDialog.dismiss()
        }

        override fun onTopChanged(comment: TheaterCommentEntity, isReply: Boolean) {
            super.onTopChanged(comment, isReply)
        }

        override fun onDialogShow() {
            super.onDialogShow()
        }

        override fun onReplyToActor(actorId: String, actorName: String, actorAvatar: String) {
            super.onReplyToActor(actorId, actorName, actorAvatar)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only an OK result for this request code, with data, is handled; a cancel or any other
        // request is ignored.
        if (RESULT_OK == resultCode && requestCode == REQUEST_CODE_ALBUM && data != null) {
            val pictures = AlbumResultHelper.parseResult(data)
            // The album allows one pick, so only the first picture is used; a null or empty result
            // does nothing.
            if (pictures.isNullOrEmpty()) {
                return
            }
            // The processed image path goes to the kept reply dialog if there is one. The
            // disposable for that work is registered through addDisposable, which ties it to the
            // activity.
            AlbumResultHelper.handleImage(this, pictures[0], {
                theaterCommentReplyDialog?.setImagePath(it)
            }) {
                addDisposable(it)
            }
        }
    }

    override fun onDestroy() {
        // Resets the value stored under this preferences key to an empty string before teardown,
        // the same reset mainLogic does at start.
        SpUtils.getByName("theater_comment_dialog_content").putString("theater_comment_dialog_content", "")
        super.onDestroy()
        // Pairs with registerIfNotRegistered in initView, so the subscribers below stop receiving
        // events.
        EventBusHelper.unregister(this)
    }

    override fun getRankListFailed(message: String) {
        guardView.visibility = View.GONE
    }

    /**
     * Shows one avatar per ranking entry, up to three. A fourth entry ends the whole method
     * through the non-local return in the else branch.
     */
    override fun getRankListSuccess(list: List<TheaterRankEntity>?) {
        if (list.isNullOrEmpty()) {
            guardView.visibility = View.GONE
            return
        }
        guardView.visibility = View.VISIBLE
        // up to three overlapping avatars; each new one pulls the previous one closer
        list.forEachIndexed { index, theaterRankEntity ->
            when (index) {
                // The first entry only fills iv_rank1; with a single entry, no margin changes.
                0 -> {
                    guardView.findViewById<ImageView>(R.id.iv_rank1).visibility = View.VISIBLE
                    ImageLoaderManager.withContext(this)
                            .loadUrl(theaterRankEntity.headimage)
                            .fitCenter()
                            .setErrorResId(R.drawable.default_avatar)
                            .into(guardView.findViewById<ImageView>(R.id.iv_rank1))

                }
                // A second entry gives iv_rank1 a negative end margin of 8dp so it overlaps
                // iv_rank2. For example, two entries leave rank1 and rank2 visible and rank3
                // unchanged.
                1 -> {
                    val layoutParams: ViewGroup.MarginLayoutParams = guardView.findViewById<ImageView>(R.id.iv_rank1).layoutParams as ViewGroup.MarginLayoutParams
                    layoutParams.marginEnd = -DensityUtil.dpToPxApp(8f)
                    guardView.findViewById<ImageView>(R.id.iv_rank1).layoutParams = layoutParams
                    guardView.findViewById<ImageView>(R.id.iv_rank2).visibility = View.VISIBLE
                    ImageLoaderManager.withContext(this)
                            .loadUrl(theaterRankEntity.headimage)
                            .fitCenter()
                            .setErrorResId(R.drawable.default_avatar)
                            .into(guardView.findViewById<ImageView>(R.id.iv_rank2))
                }
                // The third entry does the same for iv_rank2, so all three avatars overlap in a
                // row.
                2 -> {
                    val layoutParams: ViewGroup.MarginLayoutParams = guardView.findViewById<ImageView>(R.id.iv_rank2).layoutParams as ViewGroup.MarginLayoutParams
                    layoutParams.marginEnd = -DensityUtil.dpToPxApp(8f)
                    guardView.findViewById<ImageView>(R.id.iv_rank2).layoutParams = layoutParams
                    guardView.findViewById<ImageView>(R.id.iv_rank3).visibility = View.VISIBLE
                    ImageLoaderManager.withContext(this)
                            .loadUrl(theaterRankEntity.headimage)
                            .fitCenter()
                            .setErrorResId(R.drawable.default_avatar)
                            .into(guardView.findViewById<ImageView>(R.id.iv_rank3))
                }
                else -> return
            }

        }
    }

    /**
     * Resets the stored preferences value first. The comment layout is wired only when the intent
     * carries a theater id; without one the method returns and no comments load.
     */
    override fun mainLogic() {
        SpUtils.getByName("theater_comment_dialog_content").putString("theater_comment_dialog_content", "")
        (intent.getStringExtra(INTENT_THEATER_ID) ?: return).let {
            theaterId = it
            // The topic info and the listener are set before the first load, so that load's
            // callbacks reach onTheaterCommentDialogClickListener.
            theaterCommentSwipeAndRecyclerLayout.setTopicInfo(theaterId, contentId)
            theaterCommentSwipeAndRecyclerLayout.setOnTheaterCommentDialogClickListener(onTheaterCommentDialogClickListener)
            theaterCommentSwipeAndRecyclerLayout.loadComments(false, order)
        }
    }

    /**
     * guardView and the three tabs are looked up before initListener runs, because it attaches
     * click listeners to them directly.
     */
    override fun initView() {
        EventBusHelper.registerIfNotRegistered(this)
        findViewById<TextView>(io.rong.imkit.R.id.tv_title).text = "讨论区"
        tvTip = findViewById(R.id.tv_tip)
        tvTotal = findViewById(R.id.tv_total)
        guardView = findViewById(R.id.guardView)
        tvDefault = findViewById(R.id.tv_default)
        tvHot = findViewById(R.id.tv_read)
        tvNew = findViewById(R.id.tv_new)
        ivPlaceHolder = findViewById(R.id.iv_place_holder)
        TextViewUtils2.setBold(tvTip)
        // The default tab starts selected, which matches the initial order value.
        tvDefault.isSelected = true
        initListener()
        initRecyclerView()
        initSwipeRefreshLayout()
    }

    override fun getViewImpl(): MvpBaseView<*> {
        return this
    }

    override fun getPresenterImpl(): TheaterCommentPresenter {
        return TheaterCommentPresenter()
    }

    override fun getResId(): Int {
        return R.layout.activity_theater_discuss
    }


    private fun initRecyclerView() {
        theaterCommentSwipeAndRecyclerLayout = findViewById(R.id.swipe_recycler_layout)
    }

    private fun initSwipeRefreshLayout() {
        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout)
        swipeRefreshLayout.setProgressViewOffset(false, -50, 100)
        swipeRefreshLayout.setColorSchemeResources(R.color.normal_yellow)
        // Pull-to-refresh reloads the first page with the current sort order rather than resetting
        // it.
        swipeRefreshLayout.setOnRefreshListener {
            theaterCommentSwipeAndRecyclerLayout.loadComments(false, order)
        }
    }


    private fun setBanner() {
        // Called from onContentCommentsLoaded whenever a page has comments; the loader's work is
        // registered through addDisposable.
        BannerLoader.create(findViewById<Banner>(R.id.banner), this).build().load(10, ::addDisposable)
    }

    private fun initListener() {
        findViewById<TextView>(R.id.tv_back).setOnClickListener { finish() }
        findViewById<TextView>(R.id.tv_publish).setOnClickListener {
            // Stops here when isMobileBound returns false. Otherwise a new comment is opened, and
            // its results go to the layout's own listener.
            if (!MobileBindGuard.isMobileBound(this, supportFragmentManager)) return@setOnClickListener
            theaterCommentHelper.replyToComment(this, theaterId, contentId, "", "", theaterCommentSwipeAndRecyclerLayout.theaterCommentHelperListener)

        }
        tvDefault.setOnClickListener {
            // The network check comes first, so when offline the selected tab and order stay as
            // they were and only a toast appears.
            if (!NetworkUtils.isNetworkAvailable()) {
                ToastUtils.show("连接失败,请检查网络")
                return@setOnClickListener
            }
            tvDefault.isSelected = true
            tvHot.isSelected = false
            tvNew.isSelected = false
            order = "default"
            theaterCommentSwipeAndRecyclerLayout.loadComments(false, order)
        }
        // Same flow as the default tab with order "zan". The statistics event is recorded before
        // the network check, so it fires even when offline.
        tvHot.setOnClickListener {
            StatisticsHelper.trackEvent(312)
            if (!NetworkUtils.isNetworkAvailable()) {
                ToastUtils.show("连接失败,请检查网络")
                return@setOnClickListener
            }
            tvDefault.isSelected = false
            tvHot.isSelected = true
            tvNew.isSelected = false
            order = "zan"
            theaterCommentSwipeAndRecyclerLayout.loadComments(false, order)
        }
        tvNew.setOnClickListener {
            // Same flow with order "ctime", and it is likewise tracked before the network check.
            StatisticsHelper.trackEvent(288)
            if (!NetworkUtils.isNetworkAvailable()) {
                ToastUtils.show("连接失败,请检查网络")
                return@setOnClickListener
            }
            tvDefault.isSelected = false
            tvHot.isSelected = false
            tvNew.isSelected = true
            order = "ctime"
            theaterCommentSwipeAndRecyclerLayout.loadComments(false, order)
        }
        guardView.setOnClickListener {
            // Opens TheaterGuardActivity2 with the theater the store finds for this theater id and
            // the current user, passed under the key INTENT_THEATER.
            val theaterEntity = HelperRegistry.getTheaterStore()
                    .findTheater(theaterId, CurrentUser.getUserId())
            val intent = Intent(this, TheaterGuardActivity2::class.java)
            intent.putExtra("INTENT_THEATER", theaterEntity)
            startActivity(intent)
        }
    }

    /**
     * All three subscribers touch views, so they run on the main thread; they share one name and
     * are told apart by event type.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateTheaterCommentActivity(event: PositionEvent2) {
        tvTotal.text = CountFormatter.formatCount(event.position)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateTheaterCommentActivity(event: TextCountEvent) {
        // Forwards the like text, enabled flag and count to the layout.
        theaterCommentSwipeAndRecyclerLayout.updateZanState(event.text, event.enabled, event.count)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateTheaterCommentActivity(event: TheaterCommentEvent) {
        // Forwards the content, comment and action to the layout, which updates the matching child
        // comment.
        theaterCommentSwipeAndRecyclerLayout.updateChildComment(event.content, event.comment, event.action)
    }

    companion object {
        /**
         * Extra key that callers use to pass the theater id that mainLogic reads.
         */
        @JvmField
        var INTENT_THEATER_ID = "intent_theater_id"
        /**
         * Links the album launch in onDialogAction to the check in onActivityResult.
         */
        private const val REQUEST_CODE_ALBUM = 30000
    }
}
