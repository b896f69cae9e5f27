/*
 * Shows a paged feed of posts for one topic in a RecyclerView, while subclasses supply the actual
 * request through getTagList. Loading starts the first time the fragment becomes visible. Results
 * return through getTagListSuccess or getTagListFail, which read the shared page and offset
 * counters to decide whether to replace or extend the list. Row taps and child-view clicks lead to
 * navigation, sharing, following, liking, collecting, deleting and shielding; most of these edit
 * the SquareItem in place and redraw its row. EventBus subscriptions, registered in initData and
 * removed in onDestroy, keep the list in step with posts published, changed or deleted elsewhere,
 * and an activity-scoped TopicViewModel is told when a refresh finishes and when posts are added,
 * changed or removed.
 */
package com.ralteto.mobile.hhjz.ui.square.fragment

import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.event.CancelEvent2
import com.ralteto.mobile.hhjz.event.SquareItemEvent
import com.ralteto.mobile.hhjz.event.SquareItemHolder
import com.ralteto.mobile.hhjz.event.SquareSelectionHolder
import com.ralteto.mobile.hhjz.helper.CurrentUser
import com.ralteto.mobile.hhjz.helper.EventBusHelper
import com.ralteto.mobile.hhjz.helper.HelperRegistry
import com.ralteto.mobile.hhjz.library.base.MvpBaseFragment
import com.ralteto.mobile.hhjz.library.base.MvpView
import com.ralteto.mobile.hhjz.library.utils.DensityUtils
import com.ralteto.mobile.hhjz.library.utils.JsonUtils
import com.ralteto.mobile.hhjz.library.utils.ToastUtils
import com.ralteto.mobile.hhjz.post.navigation.ClickDispatcher
import com.ralteto.mobile.hhjz.post.navigation.SquareCollectHelper
import com.ralteto.mobile.hhjz.post.navigation.SquareHelper
import com.ralteto.mobile.hhjz.ui.common.link.IntentHelper
import com.ralteto.mobile.hhjz.ui.common.link.ScrollExposureHelper
import com.ralteto.mobile.hhjz.ui.contact.bean.TheaterEntity
import com.ralteto.mobile.hhjz.ui.family.helper.MobileBindGuard
import com.ralteto.mobile.hhjz.ui.home.dialog.LoadingDialog2
import com.ralteto.mobile.hhjz.ui.login.dialog.TipDialog
import com.ralteto.mobile.hhjz.ui.publish.activity.PublishArticleActivity
import com.ralteto.mobile.hhjz.ui.publish.activity.PublishImageActivity
import com.ralteto.mobile.hhjz.ui.publish.activity.PublishVideoActivity
import com.ralteto.mobile.hhjz.ui.record.widget.WrapContentLinearLayoutManager
import com.ralteto.mobile.hhjz.ui.square.activity.SquareMainPageActivity
import com.ralteto.mobile.hhjz.ui.square.adapter.InterestFollowContentAdapter
import com.ralteto.mobile.hhjz.ui.square.bean.ComplainPost
import com.ralteto.mobile.hhjz.ui.square.bean.PostTagEntity
import com.ralteto.mobile.hhjz.ui.square.bean.RecommendPostWrapper
import com.ralteto.mobile.hhjz.ui.square.bean.SquareItemWrapper
import com.ralteto.mobile.hhjz.ui.square.contract.TopicContract
import com.ralteto.mobile.hhjz.ui.square.dialog.BaseShareDialog
import com.ralteto.mobile.hhjz.ui.square.dialog.OptionListDialog
import com.ralteto.mobile.hhjz.ui.square.dialog.ShareSquareDialog
import com.ralteto.mobile.hhjz.ui.square.presenter.TopicPresenter
import com.ralteto.mobile.hhjz.ui.square.vm.TopicViewModel
import com.ralteto.mobile.hhjz.ui.theater.activity.ComplainCommentOrPostActivity
import com.ralteto.mobile.hhjz.ui.theater.dialog.ShareTheaterDialog
import com.ralteto.mobile.hhjz.ui.theater.util.CountFormatter
import com.ralteto.mobile.hhjz.widget.StatisticsHelper
import com.ralteto.mobile.hhjz.widget.decoration.SpacesItemDecoration
import kotlinx.android.synthetic.main.fragment_topic.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 作品帖子模式
 *
 */
abstract class BasePostFragment : MvpBaseFragment<TopicContract.IPresenter>(), TopicContract.IView {

    /**
     * Assigned in initRecyclerView; getTagListSuccess and handPublishPostEvent use it, so neither
     * may run before setupViews.
     */
    private lateinit var linearLayoutManager: WrapContentLinearLayoutManager
    /**
     * Read from the fragment arguments in onCreate and handed to the adapter as its hide flag;
     * defaults to 0.
     */
    var adapterType = 0
    /**
     * Makes onSupportVisible fetch only on the first visibility; later visibility changes do not
     * reload.
     */
    private var isInit = false

    /**
     * Server-supplied paging cursor from search_info, sent back with the next request; it is reset
     * to 0 whenever page returns to 1.
     */
    private var offset: Int = 0
    /**
     * One-based page number. loadMore raises it before requesting, and getTagListFail lowers it
     * again so the failed page is asked for next time.
     */
    private var page: Int = 1
    /**
     * Given to the adapter at construction and again by setNewData on page 1; click, exposure and
     * event handlers look items up here by index or equality.
     */
    private var itemList: ArrayList<SquareItemWrapper.SquareItem> = ArrayList()
    private var topicName: String = ""

    // 要调接口获取的数据
    private var filterType = ""
    /**
     * Starts at SORT_DEFAULT and is replaced only by notifyTabChanged.
     */
    private var sortType = SORT_DEFAULT

    /**
     * Built during field initialisation, before the arguments can be read, so the hide flag is
     * applied later in onCreate.
     */
    private val adapter = InterestFollowContentAdapter(itemList)

    private val squareHelper = SquareHelper()
    /**
     * Lazy because requireContext only succeeds once the fragment is attached.
     */
    private val squareCollectHelper by lazy { SquareCollectHelper(requireContext(), "post") }
    /**
     * Shared instance configured with a type string; attach is called again on every first-page
     * load.
     */
    private val scrollExposureHelper by lazy {
        ScrollExposureHelper.getInstance().setType("tag_index")
    }

    /**
     * Shown for the first load, tab changes and optional refreshes, and dismissed by both result
     * callbacks and by onDestroy.
     */
    private val loading: LoadingDialog2 by lazy {
        LoadingDialog2(requireContext())
    }

    /**
     * Scoped to the hosting activity, so the same TopicViewModel instance is reachable from the
     * activity and from sibling fragments in it.
     */
    private val notifyTagSource by lazy {
        ViewModelProvider(requireActivity()).get(TopicViewModel::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The hide flag is set before super.onCreate so the adapter is configured before the base
        // class sets up views.
        adapterType = arguments?.getInt(INTENT_ADAPTER_TYPE) ?: 0
        adapter.setHideFlag(adapterType)
        super.onCreate(savedInstanceState)
    }

    override fun setupViews(view: View?) {
        initRecyclerView()
    }

    override fun initData() {
        // Guarded registration, so a second initData call does not subscribe this fragment twice.
        EventBusHelper.registerIfNotRegistered(this)
        topicName = arguments?.getString(INTENT_TOPIC_NAME) ?: ""
    }

    override fun onSupportVisible() {
        super.onSupportVisible()
        // Defers the first request until the fragment is visible. Page and offset are reset so the
        // request starts from the top.
        if (!isInit) {
            isInit = true
            loading.show()
            offset = 0
            page = 1
            getTagPostData(filterType, sortType, 1)
        }
    }

    override fun createPresenter(): TopicContract.IPresenter {
        return TopicPresenter()
    }

    override fun getMvpView(): MvpView<*> {
        return this
    }

    override fun getLayoutId3(): Int {
        return R.layout.fragment_topic
    }

    override fun getTagSuccess(result: PostTagEntity) {}

    /**
     * A null result counts as an empty answer: the spinner stops and the empty view may appear,
     * but page is not rolled back as it is on failure.
     */
    override fun getTagListSuccess(result: RecommendPostWrapper?) {
        if (result == null) {
            notifyTagSource.finishRefresh()
            loading.dismiss()
            updateNoData()
            return
        }
        loading.dismiss()
        notifyTagSource.finishRefresh()
        // The new offset must be stored before any loadMore, because getTagPostData sends it with
        // the next page.
        result.search_info?.let {
            offset = it.offset
        }
        result.post_list?.let {
            // Page 1 replaces the whole list and jumps to the top; later pages only append. For
            // example, after loadMore sets page to 2, the returned list is added below the current
            // rows.
            if (page == 1) {
                itemList.clear()
                itemList.addAll(it.list ?: ArrayList())
                adapter.setNewData(itemList)
                linearLayoutManager.scrollToPositionWithOffset(0, 0)
            } else {
                adapter.addData(it.list ?: ArrayList())
            }
            // The argument is whether fewer than PAGE_SIZE rows are loaded in total. For example,
            // 12 rows give true and 45 rows give false.
            if (it.over) {
                adapter.loadMoreEnd(adapter.data.size < PAGE_SIZE)
            } else {
                adapter.loadMoreComplete()
            }
        }
        // Runs even when post_list is absent, so an empty first page still shows the placeholder.
        updateNoData()
    }

    override fun getTagListFail(msg: String?) {
        notifyTagSource.finishRefresh()
        loading.dismiss()
        // Undoes the increment from loadMore. For example, if page went from 2 to 3 and the
        // request failed, page returns to 2, and the next loadMore asks for 3 again.
        page -= 1
        adapter.loadMoreFail()
    }

    override fun showLoading(show: Boolean) {

    }

    /*
    接口和数据对接
     */
    abstract fun getTagList(
        topicName: String,
        filterType: String,
        sortType: String,
        page: Int,
        size: Int,
        offset: Int
    )

    /**
     * The single path for every list request. It forwards topicName, PAGE_SIZE and the current
     * offset along with the caller's filter, sort and page.
     */
    private fun getTagPostData(filterType: String, sortType: String, page: Int) {
        // The first page restarts exposure tracking
        if (page == 1) {
            initRecyclerViewScrollListener()
        }
        getTagList(topicName, filterType, sortType, page, PAGE_SIZE, offset)
    }

    private fun initRecyclerView() {
        // The layout manager is kept in a field so result handlers can scroll back to the top.
        linearLayoutManager = WrapContentLinearLayoutManager(requireContext())
        recyclerview.layoutManager = linearLayoutManager
        // Adds 8dp of vertical spacing between rows, drawn in a light grey.
        recyclerview.addItemDecoration(
            SpacesItemDecoration(
                0,
                DensityUtils.dp2px(8f),
                Color.parseColor("#f8f8f8"),
                false
            )
        )
        recyclerview.adapter = adapter
        // Exposure tracking is attached once here and again whenever page 1 is requested.
        initRecyclerViewScrollListener()
        // The adapter calls loadMore when the user reaches the end of the list.
        adapter.setOnLoadMoreListener({ loadMore() }, recyclerview)

        // Checks the position against itemList before indexing, so a stale position cannot read
        // past the list.
        adapter.setOnItemClickListener { adapter, view, position ->
            if (position >= 0 && position <= itemList.size - 1) {
                val item = itemList[position]
                // Diversion items open their content_link scheme; other items go through
                // ClickDispatcher with false, where comment clicks pass true.
                if (item.isDiversion()) {
                    IntentHelper.handleScheme(requireContext(), item.content_link)
                } else {
                    ClickDispatcher.handleItemClick(requireContext(), item, false)
                }
                when {
                    item.isVideo() -> StatisticsHelper.trackEvent(431)
                    item.isPic() -> StatisticsHelper.trackEvent(432)
                    item.isArticle() -> StatisticsHelper.trackEvent(433)
                }
            }
        }
        // Here the item is read from adapter.data by position, without the bounds check used for
        // row clicks.
        adapter.setOnItemChildClickListener { adapter, view, position ->
            val dataList = adapter.data
            val item = dataList[position] as SquareItemWrapper.SquareItem
            when (view.id) {
                R.id.btn_follow, R.id.iv_user_pic -> {
                    SquareMainPageActivity.start(requireContext(), item.creator_info.user_id, item.creator_info.snuid)
                }
                R.id.img_more -> {
                    // Posts owned by the current user get the edit and delete menu; all other
                    // posts get the follow, shield and complaint menu.
                    if (CurrentUser.getUserId() == item.userId) {
                        showMySettingDialog(item, position)
                    } else {
                        showOtherSettingDialog(item, position)
                    }
                }
                R.id.btn_share -> {
                    Log.e("######", "post22 " + JsonUtils.toJson(item))
                    // Sharing a diversion item needs its theater. If the local store has no entry,
                    // the presenter fetches a preview, and getTheaterEntity later opens the same
                    // dialog.
                    if (item.isDiversion()) {
                        val theaterEntity = HelperRegistry.getTheaterStore().findTheater(item.theater_id, CurrentUser.getUserId())
                        if (theaterEntity == null) {
                            presenter.getPreviewTheaterInfo(item.post_id, item.getChapterId(), item.getArticleTitle(), item.theater_id)
                        } else {
                            val theaterShareDialog: BaseShareDialog<TheaterEntity> = ShareTheaterDialog.ShareTheaterBuild()
                                .withChapterId(item.getChapterId())
                                .withChapterName(item.getArticleTitle())
                                .withData(theaterEntity)
                                .setEnableActive(true)
                                .build()
                            theaterShareDialog.setOnSquareShareResultListener(object : BaseShareDialog.OnSquareShareResultListener {
                                override fun onShareResult() {
                                    SquareHelper().statisticsShare(item.post_id)
                                }
                            })
                            theaterShareDialog.show(childFragmentManager, theaterShareDialog.javaClass.simpleName)
                        }
                    } else {
                        Log.e("######", "post22 333")
                        // Ordinary posts use the square share dialog. A completed share is
                        // reported through statisticsShare with the post id.
                        ShareSquareDialog.ShareSquareBuilder()
                            .withData(item)
                            .setEnableActive(true)
                            .build().apply {
                                setOnSquareShareResultListener(object : BaseShareDialog.OnSquareShareResultListener {
                                    override fun onShareResult() {
                                        SquareHelper().statisticsShare(item.post_id)
                                    }

                                })
                            }.show(childFragmentManager)
                    }
                }
                R.id.img_avatar -> {
                    IntentHelper.handleScheme(requireContext(), item.getTheaterLink())
                }
                R.id.tv_article_continue -> {
                    if (item.isDiversion()) {
                        IntentHelper.handleScheme(requireContext(), item.content_link)
                    } else {
                        ClickDispatcher.handleItemClick(requireContext(), item, false)
                    }

                    when {
                        item.isVideo() -> StatisticsHelper.trackEvent(431)
                        item.isPic() -> StatisticsHelper.trackEvent(432)
                        item.isArticle() -> StatisticsHelper.trackEvent(433)
                    }
                }
                R.id.comment_container -> {
                    ClickDispatcher.handleItemClick(requireContext(), item, true)
                    when {
                        item.isVideo() -> StatisticsHelper.trackEvent(431)
                        item.isPic() -> StatisticsHelper.trackEvent(432)
                        item.isArticle() -> StatisticsHelper.trackEvent(433)
                    }
                }
                R.id.img_comment -> {
                    // Commenting is blocked until a mobile number is bound; otherwise the click is
                    // dropped.
                    if (!MobileBindGuard.isMobileBound(requireContext(), childFragmentManager)) return@setOnItemChildClickListener
                    if (item.isDiversion()) {
                        IntentHelper.handleScheme(requireContext(), item.comment_link)
                    } else {
                        ClickDispatcher.handleItemClick(requireContext(), item, true)
                    }
                }
                R.id.follow_view -> {
                    StatisticsHelper.trackEvent(533)
                    // The follow flag is flipped and the row redrawn only inside the success
                    // callback. CancelEvent2 is then broadcast to other subscribers.
                    squareHelper.onFollowOrUnFollowUser(item.getSUid(), item.is_follow_poster) {
                        item.is_follow_poster = !item.is_follow_poster
                        adapter.notifyItemChanged(position)
                        EventBusHelper.postEvent(CancelEvent2())
                    }
                }
                R.id.cb_zan -> {
                    val cb_zan = view as CheckBox
                    // The tap has already toggled the checkbox, so its new state decides the count
                    // change; the count never goes below 0. For example, with zan false and 5
                    // likes, a tap gives 6 likes, option "zan" and zan true.
                    if (cb_zan.isChecked) {
                        item.zan_num++
                    } else {
                        if (item.zan_num > 0) {
                            item.zan_num--
                        }
                    }
                    val option = if (item.zan) "cancel" else "zan"
                    item.zan = !item.zan
                    cb_zan.isChecked = item.zan
                    cb_zan.text = CountFormatter.formatCountOrDefault(item.zan_num, "")
                    // The server call is made after the local state and label are updated, not
                    // before.
                    squareHelper.onCancelOrClickZan(item.post_id, null, option, position, null)
                }
            }
        }
    }

    /**
     * The empty view is created only when there are no rows and none is installed yet, so repeated
     * calls do not inflate it again; it gets 150dp of top padding.
     */
    private fun updateNoData() {
        if (adapter.data.size == 0 && adapter.emptyViewCount == 0) {
            val emptyView = layoutInflater.inflate(
                R.layout.layout_gift_empty,
                recyclerview.parent as ViewGroup,
                false
            )
            emptyView.setPadding(0, DensityUtils.dp2px(150f), 0, 0)
            emptyView.findViewById<TextView>(R.id.tv_empty_tip)
                .text = "暂无帖子"
            adapter.emptyView = emptyView
        }
    }

    /**
     * On the user's own posts, edit and delete are offered only for non-diversion items;
     * collecting is always offered.
     */
    private fun showMySettingDialog(item: SquareItemWrapper.SquareItem, position: Int) {
        val optionListDialog = OptionListDialog(requireContext()).apply {
            if (!item.isDiversion()) {
                addOption("编辑", R.drawable.icon_post_edit) {
                    dismiss()
                    if (item.isPic()) {
                        PublishImageActivity.startFromSquareItem(requireContext(), item)
                    } else if (item.isVideo()) {
                        PublishVideoActivity.publishEditVideo(requireContext(), item)
                    } else if (item.isArticle()) {
                        PublishArticleActivity.publishEditArticle(requireContext(), item)
                    }
                }
            }
            addOption(
                if (item.is_favorite) "已收藏" else "收藏",
                if (item.is_favorite) R.drawable.icon_post_collected else R.drawable.icon_post_uncollected
            ) {
                // On success, favorite_num moves one step toward the new state and a
                // SquareItemHolder is posted, which this fragment's own handPostZanEvent also
                // receives.
                squareCollectHelper.onCollectOrUnBook(item.is_favorite, item.post_id) { isCollect ->
                    dismiss()
                    if (!isCollect!!) {
                        item.favorite_num--
                    } else {
                        item.favorite_num++
                    }
                    item.is_favorite = isCollect
                    EventBusHelper.postEvent(SquareItemHolder(item))
                }
            }
            if (!item.isDiversion()) {
                addOption("删除", R.drawable.icon_post_delete) {
                    showDeleteConfirm(this, item, position)
                }
            }
        }
        optionListDialog.show()
    }

    /**
     * The option menu is passed through so that deletePost can close it once the user confirms.
     */
    private fun showDeleteConfirm(
        multiTipDialog: OptionListDialog,
        item: SquareItemWrapper.SquareItem,
        position: Int
    ) {
        TipDialog().apply {
            setTitle("提示")
            setMessage("确定要删除吗？")
            setPositiveText("确定", true)
            setNegativeText("取消", true)
            setConfirmListener {
                deletePost(multiTipDialog, item, it)
            }
        }.show(childFragmentManager, "deletePost")
    }

    private fun deletePost(
        multiTipDialog: OptionListDialog,
        item: SquareItemWrapper.SquareItem,
        content: String?
    ) {
        // The menu closes at once. The row is removed only when the helper's callback supplies the
        // deleted item, which is then found again in itemList by equality.
        multiTipDialog.dismiss()
        squareHelper.deletePost(item) {
            ToastUtils.showShort("删除成功")
            val index: Int = itemList.indexOf(it)
            if (index > -1) {
                adapter.remove(index)
                // The changed-row index is shifted by the adapter's header count, because adapter
                // positions include headers.
                adapter.notifyItemChanged(index + adapter.headerLayoutCount)
                updateNoData()
                notifyTagSource.onPostRemoved()
            }
        }
    }

    /**
     * Menu for other users' posts. The `optionDialog` label lets the nested TipDialog callbacks
     * dismiss this menu rather than the TipDialog.
     */
    private fun showOtherSettingDialog(item: SquareItemWrapper.SquareItem, position: Int) {
        val dialog = OptionListDialog(requireContext()).apply optionDialog@{
            addOption(
                if (item.is_follow_poster) "取消关注" else "关注",
                if (item.is_follow_poster) R.drawable.icon_follow_cancel else R.drawable.icon_follow_user
            ) {
                // Unfollowing needs confirmation through a TipDialog; following happens at once.
                if (item.is_follow_poster) {
                    TipDialog().apply {
                        setTitle("提示")
                        setMessage("确认取消关注吗？")
                        setPositiveText("确认", true)
                        setNegativeText("取消", true)
                        setConfirmListener {
                            unfollowPoster(item, this@optionDialog, position, it)
                        }
                    }.show(childFragmentManager, "tipDialog")
                } else {
                    squareHelper.onFollowOrUnFollowUser(item.getSUid(), item.is_follow_poster) {
                        dismiss()
                        item.is_follow_poster = !item.is_follow_poster
                        EventBusHelper.postEvent(CancelEvent2())
                    }
                }
            }
            addOption(
                if (item.is_favorite) "已收藏" else "收藏",
                if (item.is_favorite) R.drawable.icon_post_collected else R.drawable.icon_post_uncollected
            ) {
                // Works as in showMySettingDialog, except the menu closes only after the state is
                // updated.
                squareCollectHelper.onCollectOrUnBook(item.is_favorite, item.post_id) { isCollect ->
                    if (!isCollect!!) {
                        item.favorite_num--
                    } else {
                        item.favorite_num++
                    }
                    item.is_favorite = isCollect
                    EventBusHelper.postEvent(SquareItemHolder(item))
                    dismiss()
                }
            }
            // Shielding one post removes its row when the helper reports it, but the menu closes
            // right away without waiting.
            addOption("屏蔽此条内容", R.drawable.icon_follow_shield) {
                squareHelper.shieldPostOrAuthor(null, item) {
                    val index = itemList.indexOf(it)
                    if (index > -1) {
                        ToastUtils.showShort("已屏蔽")
                        adapter.remove(index)
                        adapter.notifyItemChanged(index + adapter.headerLayoutCount)
                        notifyTagSource.onPostRemoved()
                    }
                }
                dismiss()
            }
            addOption("屏蔽TA", R.drawable.icon_follow_shield_ta) {
                TipDialog().apply {
                    setTitle("提示")
                    setMessage("确定要屏蔽吗？屏蔽后TA发布的所有内容你将都无法收到，且对方无法在你的作品下发表评论")
                    setPositiveText("确定", true)
                    setNegativeText("取消", true)
                    setConfirmListener {
                        // Shielding the author only shows a toast here; rows by that author stay
                        // in this list.
                        squareHelper.shieldPostOrAuthor(item.getSUid(), null, object : (SquareItemWrapper.SquareItem?) -> Unit {
                            override fun invoke(result: SquareItemWrapper.SquareItem?) {
                                ToastUtils.showShort("已屏蔽")
                            }
                        })
                        this@optionDialog.dismiss()
                    }
                }.show(childFragmentManager, "deleteTipDialog")
            }

            addOption("投诉", R.drawable.icon_follow_complaint) {
                // Opens the complaint screen for this post id, with an empty second value.
                ComplainCommentOrPostActivity.start(
                    requireContext(),
                    ComplainPost(item.post_id, ""))
                dismiss()
            }
        }
        dialog.show()
    }

    /**
     * Confirmed unfollow: on success it closes the menu, flips the follow flag, redraws the row
     * and broadcasts CancelEvent2.
     */
    private fun unfollowPoster(
        item: SquareItemWrapper.SquareItem,
        multiTipDialog: OptionListDialog,
        position: Int,
        content: String?
    ) {
        squareHelper.onFollowOrUnFollowUser(item.getSUid(), item.is_follow_poster) {
            multiTipDialog.dismiss()
            item.is_follow_poster = !item.is_follow_poster
            adapter.notifyItemChanged(position)
            EventBusHelper.postEvent(CancelEvent2())
        }
    }

    private fun initRecyclerViewScrollListener() {
        // Turns the visible range [startPos, endPos) into post ids, and returns null when the list
        // is empty or either bound lies outside 0..size. For example, startPos 2 and endPos 5
        // report the ids of items 2, 3 and 4.
        scrollExposureHelper.attach(recyclerview) { startPos, endPos ->
            val displayIds: MutableList<String>? = if (itemList.size == 0) {
                null
            } else if (startPos in 0..itemList.size
                && endPos in 0..itemList.size
            ) {
                val ids: MutableList<String> = mutableListOf()
                for (i in startPos until endPos) {
                    val itemId = itemList[i].post_id
                    ids.add(itemId)
                }
                ids
            } else {
                null
            }
            displayIds
        }
    }

    /**
     * Advances the page counter first, so the request and any rollback in getTagListFail see the
     * new value.
     */
    private fun loadMore() {
        page++
        getTagPostData(filterType, sortType, page)
    }

    /**
     * A newly published post is inserted at the top, the list scrolls to it and the ViewModel is
     * told. The method is open so subclasses can change this.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    open fun handPublishPostEvent(selectionHolder: SquareSelectionHolder) {
        adapter.addData(0, selectionHolder.item)
        linearLayoutManager.scrollToPositionWithOffset(0, 0)
        notifyTagSource.onPostAdded(selectionHolder.item)

    }

    /**
     * Replaces the matching item, found by equality, and redraws its row. The ViewModel is told
     * even when the item is not in this list.
     */
    @Subscribe
    fun handPostZanEvent(holder: SquareItemHolder) {
        val index = itemList.indexOf(holder.item)
        if (index > -1) {
            itemList[index] = holder.item
            adapter.notifyItemChanged(index)
        }
        notifyTagSource.onPostChanged(holder.item)
    }

    /**
     * Removes the deleted post if this list holds it, and reports to the ViewModel whether it was
     * found.
     */
    @Subscribe
    fun handDeletePostEvent(event: SquareItemEvent) {
        val index = itemList.indexOf(event.item)
        if (index > -1) {
            adapter.remove(index)
            adapter.notifyItemChanged(index)
            updateNoData()
        }
        notifyTagSource.onPostDeleted(event.item, index > -1)
    }

    /**
     * Switching sort order resets paging and starts again from page 1, with the loading dialog
     * shown; filterType is kept.
     */
    fun notifyTabChanged(sortType: String) {
        this.sortType = sortType
        offset = 0
        page = 1
        loading.show()
        getTagPostData(filterType, sortType, page)
    }


    /**
     * Presenter callback after getPreviewTheaterInfo; builds the theater share dialog from the
     * fetched entity and counts a completed share against postId.
     */
    override fun getTheaterEntity(postId: String, chapterId: Int,  chapterName: String, item: TheaterEntity?) {
        val theaterShareDialog: BaseShareDialog<TheaterEntity> = ShareTheaterDialog.ShareTheaterBuild()
            .withChapterId(chapterId)
            .withChapterName(chapterName)
            .withData(item)
            .setEnableActive(true)
            .build()
        Log.e("######", "post22 entity" + JsonUtils.toJson(item))
        theaterShareDialog.setOnSquareShareResultListener(object : BaseShareDialog.OnSquareShareResultListener {
            override fun onShareResult() {
                SquareHelper().statisticsShare(postId)
            }
        })
        theaterShareDialog.show(childFragmentManager, theaterShareDialog.javaClass.simpleName)
    }


    /**
     * Reloads from page 1 and offset 0; the loading dialog is shown only when asked, and the
     * default is not to show it.
     */
    fun onRefresh(loading: Boolean = false) {
        offset = 0
        page = 1
        if (loading) this.loading.show()
        getTagPostData(filterType, sortType, page)
    }

    /**
     * Releases both helpers, closes the dialog and unsubscribes, so no event reaches the fragment
     * after it is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        squareHelper.onDestroy()
        squareCollectHelper.onDestroy()
        loading.dismiss()
        EventBusHelper.unregister(this)
    }

    companion object {
        const val TAG = "BasePostFragment"

        /**
         * Sent as the page size with every request, and compared with the loaded row count when
         * the last page arrives.
         */
        private const val PAGE_SIZE = 20

        /**
         * Sort values are strings passed straight through to getTagList.
         */
        private const val SORT_DEFAULT = "0"        //综合排序
        private const val SORT_CTIME = "20"         //最新排序

        /**
         * Argument keys: the topic name is read in initData and the adapter type in onCreate.
         */
        const val INTENT_TOPIC_NAME = "intent_topic_name"
        const val INTENT_ADAPTER_TYPE = "intent_adapter_type"
    }
}
