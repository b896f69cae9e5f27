/*
 * Shows a paged feed of posts in a RecyclerView and handles the actions on each post: like,
 * follow, share, collect, edit, delete, shield and complain. Subclasses implement getData;
 * requestData calls it with currentPage, PAGE_SIZE and sortType, and the presenter answers through
 * getTagListSuccess or getTagListFail, which either replace or extend the list and set the
 * adapter's load-more state. The first load runs once, in onSupportVisible. refreshData and
 * sortPosts restart paging at page 1, and the adapter's load-more listener moves to the next page.
 * EventBus events for published, deleted, changed and followed posts keep `posts` in step, and
 * each change is passed on to the activity-scoped TopicViewModel.
 */
package com.ralteto.mobile.hhjz.ui.cosplay.fragment

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.event.CancelEvent2
import com.ralteto.mobile.hhjz.event.FollowUserEvent
import com.ralteto.mobile.hhjz.event.SquareItemEvent
import com.ralteto.mobile.hhjz.event.SquareItemHolder
import com.ralteto.mobile.hhjz.event.SquareSelectionHolder
import com.ralteto.mobile.hhjz.helper.CurrentUser
import com.ralteto.mobile.hhjz.helper.EventBusHelper
import com.ralteto.mobile.hhjz.helper.HelperRegistry
import com.ralteto.mobile.hhjz.library.base.MvpBaseFragment
import com.ralteto.mobile.hhjz.library.base.MvpView
import com.ralteto.mobile.hhjz.library.utils.DensityUtils
import com.ralteto.mobile.hhjz.library.utils.ToastUtils
import app.crypto.gone
import app.crypto.isGone
import app.crypto.visible
import com.ralteto.mobile.hhjz.post.navigation.SquareCollectHelper
import com.ralteto.mobile.hhjz.post.navigation.SquareHelper
import com.ralteto.mobile.hhjz.ui.common.link.IntentHelper
import com.ralteto.mobile.hhjz.ui.common.link.ScrollExposureHelper
import com.ralteto.mobile.hhjz.ui.contact.bean.TheaterEntity
import com.ralteto.mobile.hhjz.ui.cosplay.OcIslandTrendsContract
import com.ralteto.mobile.hhjz.ui.cosplay.OcIslandTrendsPresenter
import com.ralteto.mobile.hhjz.ui.cosplay.activity.OCosplayMainPageActivity
import com.ralteto.mobile.hhjz.ui.cosplay.activity.PublishYcOcImageActivity
import com.ralteto.mobile.hhjz.ui.cosplay.activity.YCosplayMainPageActivity
import com.ralteto.mobile.hhjz.ui.cosplay.adapter.InterestOcIslandFollowContentAdapter
import com.ralteto.mobile.hhjz.ui.cosplay.bean.IdentityType
import com.ralteto.mobile.hhjz.ui.cosplay.helper.PostDetailNavigator
import com.ralteto.mobile.hhjz.ui.cosplay.viewmodel.YcOcFollowViewModel
import com.ralteto.mobile.hhjz.ui.family.helper.MobileBindGuard
import com.ralteto.mobile.hhjz.ui.login.dialog.TipDialog
import com.ralteto.mobile.hhjz.ui.publish.activity.PublishArticleActivity
import com.ralteto.mobile.hhjz.ui.publish.activity.PublishVideoActivity
import com.ralteto.mobile.hhjz.ui.record.widget.WrapContentLinearLayoutManager
import com.ralteto.mobile.hhjz.ui.square.activity.SquareMainPageActivity
import com.ralteto.mobile.hhjz.ui.square.bean.ComplainPost
import com.ralteto.mobile.hhjz.ui.square.bean.RecommendPostWrapper
import com.ralteto.mobile.hhjz.ui.square.bean.SquareItemWrapper
import com.ralteto.mobile.hhjz.ui.square.dialog.BaseShareDialog
import com.ralteto.mobile.hhjz.ui.square.dialog.OptionListDialog
import com.ralteto.mobile.hhjz.ui.square.dialog.ShareSquareDialog
import com.ralteto.mobile.hhjz.ui.square.vm.TopicViewModel
import com.ralteto.mobile.hhjz.ui.theater.activity.ComplainCommentOrPostActivity
import com.ralteto.mobile.hhjz.ui.theater.dialog.ShareTheaterDialog
import com.ralteto.mobile.hhjz.ui.theater.util.CountFormatter
import com.ralteto.mobile.hhjz.widget.StatisticsHelper
import com.ralteto.mobile.hhjz.widget.decoration.SpacesItemDecoration
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Abstract base that acts as both the MVP view and the owner of the list UI. The presenter comes
 * from createPresenter, and the subclass decides how getData turns a page request into a presenter
 * call.
 */
abstract class BaseOcIslandPostFragment : MvpBaseFragment<OcIslandTrendsContract.IPresenter>(), OcIslandTrendsContract.IView {

    companion object {
        /**
         * Used both as the page size sent to getData and as the threshold that decides how the
         * load-more footer ends, in getTagListSuccess.
         */
        private const val PAGE_SIZE = 20

        const val TAG = "BasePostFragment"

        private const val SORT_FOLLOW = "0"
        private const val SORT_CTIME = "1"
        /**
         * Argument keys: the topic name is read in initData and the adapter type in onCreate.
         */
        const val INTENT_TOPIC_NAME = "intent_topic_name"
        const val INTENT_ADAPTER_TYPE = "intent_adapter_type"
    }

    /**
     * A subclass must start the request and report back through getTagListSuccess with the same
     * sort string it received, because responses whose sort type no longer matches the current one
     * are ignored.
     */
    abstract fun getData(page: Int, pageSize: Int, sortType: String)

    /**
     * Read from the arguments in onCreate and handed to the adapter's setHideFlag before the
     * fragment's views exist.
     */
    var adapterType: Int = 0

    /**
     * Backing list for the adapter, also read by the click handlers, the scroll-exposure callback
     * and the EventBus handlers. Page 1 refills this list and passes it to setNewData, while later
     * pages are appended through the adapter, so index lookups here assume both hold the same
     * items.
     */
    var posts: ArrayList<SquareItemWrapper.SquareItem> = ArrayList()
    var followContentAdapter = InterestOcIslandFollowContentAdapter(posts)

    private var topicName = ""
    /**
     * Returned by getPostType and passed to requestData. No code shown here assigns it, so it
     * keeps its initial value.
     */
    private var id = ""
    /**
     * Compared against the sort string that each response carries, so a late reply for an older
     * sort choice is dropped.
     */
    protected var sortType = "1"
    /**
     * One-based page counter. It is raised before each load-more request and lowered again in
     * getTagListFail, so a retry asks for the same page.
     */
    protected var currentPage = 1
    /**
     * Reset to 0 whenever paging restarts, and overwritten from the response's search_info when
     * that field is present.
     */
    private var offset = 0

    private val squareHelper = SquareHelper()

    /**
     * Lazy, so the shared instance is only fetched when exposure tracking is first attached.
     */
    private val scrollExposureHelper: ScrollExposureHelper by lazy {
        ScrollExposureHelper.getInstance()
    }

    /**
     * One dialog instance reused for every unfollow confirmation. Title, message, buttons and
     * confirm listener are set again before each show, so the last listener set is the one that
     * fires.
     */
    val tipDialog: TipDialog by lazy { TipDialog() }

    /**
     * Lazy because it needs requireContext(), which is only valid once the fragment is attached.
     */
    private val squareCollectHelper: SquareCollectHelper by lazy {
        SquareCollectHelper(requireContext(), "post")
    }

    /**
     * Scoped to the activity, so other fragments in the same activity see the same
     * refresh-finished and post added, removed, changed or deleted notifications.
     */
    private val topicViewModel: TopicViewModel by lazy {
        ViewModelProvider(requireActivity())[TopicViewModel::class.java]
    }

    /**
     * Scoped to this fragment. It makes the follow and unfollow requests for identity posts, which
     * report the new follow state as LiveData.
     */
    private val ycocViewModel: YcOcFollowViewModel by lazy {
        ViewModelProvider(this).get(YcOcFollowViewModel::class.java)
    }
    /**
     * Assigned in setupViews. The success handler and addPostItem scroll with it, so both depend
     * on setupViews having run first.
     */
    private lateinit var layoutManager: WrapContentLinearLayoutManager

    /**
     * Makes the first visibility trigger the initial load only once, even if the fragment becomes
     * visible again later.
     */
    private var isInit = false

    fun getPostType(): String {
        return id
    }

    fun getSize(): Int {
        return PAGE_SIZE
    }

    /**
     * Restarts paging from page 1 and shows the loading image if it is hidden. The response
     * replaces the list because currentPage is 1. The isReportMember argument plays no part in the
     * request.
     */
    fun refreshData(isReportMember: Boolean = false) {
        offset = 0
        currentPage = 1
        val loadingView = requireView().findViewById<AppCompatImageView>(R.id.iv_loading_empty)
        if (loadingView.isGone) {
            loadingView.visible()
        }
        requestData(id, sortType, currentPage)
    }

    /**
     * Inflates the empty-state layout only when the adapter has no data and no empty view yet, so
     * repeated calls after empty responses or removals do not inflate it again.
     */
    private fun showEmptyView() {
        if (followContentAdapter.data.size == 0 && followContentAdapter.emptyViewCount == 0) {
            val recyclerView = requireView().findViewById<RecyclerView>(R.id.recyclerview)
            // The RecyclerView's parent is passed so layout params resolve correctly, but the view
            // is not attached, because the adapter shows it as its empty view.
            val view: View = layoutInflater.inflate(R.layout.layout_gift_empty, recyclerView.parent as ViewGroup, false)
            // Adds 150dp of top padding so the empty message sits lower in the list area instead
            // of at the very top.
            view.setPadding(0, DensityUtils.dp2px(150f), 0, 0)
            val text = view.findViewById<TextView>(R.id.tv_desc)
            var emptyText = "暂无帖子";
            text.text = emptyText
            followContentAdapter.setEmptyView(view)
        }
    }

    /**
     * Wires the layout manager, spacing, adapter, exposure tracking and all click handling, then
     * calls the base implementation last.
     */
    override fun setupViews(view: View?) {
        layoutManager = WrapContentLinearLayoutManager(requireContext())
        val recyclerView = requireView().findViewById<RecyclerView>(R.id.recyclerview)
        recyclerView.layoutManager = layoutManager
        // Puts an 8dp vertical gap between rows, using the given background colour.
        recyclerView.addItemDecoration(SpacesItemDecoration(0, DensityUtils.dp2px(8f), Color.parseColor("#f8f8f8")))
        recyclerView.adapter = followContentAdapter
        initScrollExposure()
        followContentAdapter.setEnableLoadMore(true)
        // The adapter calls this when the user scrolls to the end. Paging state is then advanced
        // in loadNextPage.
        followContentAdapter.setOnLoadMoreListener({
            loadNextPage()
        }, recyclerView)
        followContentAdapter.setEnableLoadMore(true)
        // The position is checked against `posts` before indexing, so a position outside the list
        // does nothing.
        followContentAdapter.setOnItemClickListener { _, _, position ->
            if (position >= 0 && position <= posts.size - 1) {
                val item = posts[position]
                // Diversion items open their content_link scheme instead of the post detail
                // screen.
                if (!item.isDiversion) {
                    // If the post carries its own identity, its id, type and icon are passed to
                    // the detail screen. Otherwise the identity, type and avatar read from the
                    // fragment arguments in onCreate are used.
                    var identity = item.user_identity
                    if (identity != null) {
                        PostDetailNavigator.openSquareItem(requireContext(), item, false, "${identity.identityId}", "${identity.identityType}", identity.identityIcon)
                    } else {
                        PostDetailNavigator.openSquareItem(requireContext(), item, false, this.identity, idType, cosAvatar)
                    }
                } else {
                    IntentHelper.handleScheme(requireContext(), item.content_link)
                }
                // Sends a tracking event chosen by media type after navigating. Items that are
                // neither video, picture nor article send none.
                if (item.isVideo) {
                    StatisticsHelper.trackEvent(431)
                } else if (item.isPic) {
                    StatisticsHelper.trackEvent(432)
                } else if (item.isArticle) {
                    StatisticsHelper.trackEvent(433)
                }
            }
        }

        // Unlike the item click above, the item is taken straight from the adapter data at the
        // reported position, with no bounds check.
        followContentAdapter.setOnItemChildClickListener { baseQuickAdapter, view, position ->
            val item = baseQuickAdapter.data[position] as SquareItemWrapper.SquareItem
            when (view.id) {
                // The name and avatar-like views open a profile. Posts without an identity, or
                // with a type other than OC or YC, go to the regular user page built from
                // creator_info.
                R.id.bottom_username_tv, R.id.tv_follow_value_img -> {
                    var identityId = item.user_identity
                    if (identityId == null) {
                        SquareMainPageActivity.start(requireContext(), item.creator_info.user_id, item.creator_info.snuid)
                    } else {
                        if (identityId.identityType == IdentityType.OC) {
                            OCosplayMainPageActivity.routeActivity(requireContext(), "${item.user_identity.identityId}")
                        } else if (identityId.identityType == IdentityType.YC) {
                            YCosplayMainPageActivity.routeActivity(requireContext(), "${item.user_identity.identityId}")
                        } else {
                            SquareMainPageActivity.start(requireContext(), item.creator_info.user_id, item.creator_info.snuid)
                        }
                    }
                }
                // The menu depends on ownership: the current user's own posts get edit, collect
                // and delete, and other posts get follow, collect, shield and complain.
                R.id.img_more -> {
                    if (CurrentUser.getUserId() == item.userId) {
                        showMySettingDialog(item, position)
                    } else {
                        showOtherSettingDialog(item, position)
                    }
                }
                // When this runs, the CheckBox has already toggled, so isChecked is the new state.
                // The count moves with it and never goes below 0. For example, with zan false and
                // zan_num 5, a tap makes it checked, zan_num becomes 6, the request type is "zan"
                // and zan becomes true.
                R.id.cb_zan -> {
                    val checkbox = view as CheckBox
                    if (checkbox.isChecked) {
                        ++item.zan_num
                    } else {
                        if (item.zan_num > 0) {
                            --item.zan_num
                        }
                    }
                    // The request type is read from the old like flag before that flag is flipped,
                    // so it names the action just taken.
                    val postDetailType = if (item.zan) "cancel" else "zan"
                    item.zan = !item.zan
                    // Puts the checkbox back in step with the model, and the label is refreshed
                    // with the formatted count.
                    checkbox.isChecked = item.zan
                    var count: String = CountFormatter.formatCountOrDefault(item.zan_num, "")
                    checkbox.text = count
                    // The local count and flag change before the request is sent. Nothing shown
                    // here reverts them if the request fails.
                    squareHelper.onCancelOrClickZan(item.post_id, null, postDetailType, position, null)
                }
                R.id.comment -> {
                    // Commenting is blocked until the bind check passes. That check is given the
                    // child fragment manager so it can show its own UI.
                    if (!MobileBindGuard.isMobileBound(requireContext(), childFragmentManager)) {
                        return@setOnItemChildClickListener
                    }
                    if (item.isDiversion) {
                        IntentHelper.handleScheme(requireContext(), item.comment_link)
                        return@setOnItemChildClickListener
                    }

                    // Regular posts always open the detail screen with the fragment-level identity
                    // arguments, even when the post has its own user_identity.
                    PostDetailNavigator.openSquareItem(requireContext(), item, false, identity, idType, cosAvatar)
                }
                R.id.comment_container -> {
                    PostDetailNavigator.openSquareItem(requireContext(), item, false, identity, idType, cosAvatar)
                    if (item.isVideo) {
                        StatisticsHelper.trackEvent(431)
                    } else if (item.isPic) {
                        StatisticsHelper.trackEvent(432)
                    } else if (item.isArticle) {
                        StatisticsHelper.trackEvent(433)
                    } else {
                        if (item.isDiversion) {
                        }
                    }
                }
                R.id.tv_diversion_name -> {
                    IntentHelper.handleScheme(requireContext(), item.theaterLink)
                }
                // Opens the share dialog. The complaint option is shown only when the post has no
                // identity or its identity is not a cosplay one.
                R.id.square_follow -> {
                    if (item.isDiversion) {
                        // Diversion posts share the matching theater entry found in the local
                        // store. If no entry is found, nothing is shown and the handler returns.
                        val chapter = HelperRegistry.getTheaterStore().findTheater(item.theater_id, CurrentUser.getUserId())
                        if (chapter != null) {
                            var withReport = item.user_identity == null || !item.user_identity.isCos()

                            val dialog: BaseShareDialog<TheaterEntity> =
                                    ShareTheaterDialog.ShareTheaterBuild().withChapterId(item.chapterId).withChapterName(item.articleTitle)
                                            .withData(chapter).setShowComplain(withReport).build()
                            dialog.setOnSquareShareResultListener(object : BaseShareDialog.OnSquareShareResultListener {
                                override fun onShareResult() {
                                    // Share statistics are sent only after the dialog reports a
                                    // finished share, using a fresh SquareHelper.
                                    SquareHelper().statisticsShare(item.post_id)
                                }
                            })
                            dialog.show(childFragmentManager, dialog.javaClass.simpleName)
                        }
                        return@setOnItemChildClickListener
                    }

                    var withReport = item.user_identity == null || !item.user_identity.isCos()
                    val dialog: BaseShareDialog<SquareItemWrapper.SquareItem> =
                            ShareSquareDialog.ShareSquareBuilder().withData(item).setShowComplain(withReport).build()
                    dialog.setOnSquareShareResultListener(object : BaseShareDialog.OnSquareShareResultListener {
                        override fun onShareResult() {
                            SquareHelper().statisticsShare(item.post_id)
                        }
                    })
                    dialog.show(childFragmentManager)
                }
                R.id.follow_view -> {

                    // The tracking event is sent before the branch, so it fires for every tap,
                    // whether it follows or unfollows.
                    StatisticsHelper.trackEvent(533)

                    // For OC and YC identities, the view model returns the new follow state and
                    // that value is stored. Other identity types use squareHelper, whose callback
                    // just flips the flag. Unfollowing always asks for confirmation first in these
                    // branches.
                    var identity = item.user_identity
                    if (identity != null) {
                        if (identity.identityType == IdentityType.OC) {
                            if (!item.is_follow_poster) {
                                // A new observer is registered on each tap, tied to this
                                // fragment's lifecycle. The row is redrawn and CancelEvent2 is
                                // posted so other screens can refresh.
                                ycocViewModel.postCosFollow(item.user_identity.identityType, "${item.user_identity.identityId}").observe(this, Observer {
                                    item.is_follow_poster = it
                                    ToastUtils.show(if (it) "已关注" else "已取消关注")
                                    followContentAdapter.notifyItemChanged(position)
                                    EventBusHelper.postEvent(CancelEvent2())
                                })
                            } else {
                                // Unfollowing an identity the user already follows goes through
                                // the shared confirmation dialog. The request runs only after
                                // confirmation.
                                tipDialog.setTitle("提示")
                                tipDialog.setMessage("确定取消关注吗？")
                                tipDialog.setPositiveText("确定", true)
                                tipDialog.setNegativeText("取消", true)
                                tipDialog.setConfirmListener {
                                    ycocViewModel.postCosUnfollow(item.user_identity.identityType, "${item.user_identity.identityId}").observe(this, Observer {
                                        item.is_follow_poster = it
                                        ToastUtils.show(if (it) "已关注" else "已取消关注")
                                        followContentAdapter.notifyItemChanged(position)
                                        EventBusHelper.postEvent(CancelEvent2())
                                    })
                                }
                                tipDialog.show(childFragmentManager, "tipDialog")
                            }
                        } else if (identity.identityType == IdentityType.YC) {
                            if (!item.is_follow_poster) {
                                ycocViewModel.postCosFollow(item.user_identity.identityType, "${item.user_identity.identityId}").observe(this, Observer {
                                    item.is_follow_poster = it
                                    ToastUtils.show(if (it) "已关注" else "已取消关注")
                                    followContentAdapter.notifyItemChanged(position)
                                    EventBusHelper.postEvent(CancelEvent2())
                                })
                            } else {
                                tipDialog.setTitle("提示")
                                tipDialog.setMessage("确定取消关注吗？")
                                tipDialog.setPositiveText("确定", true)
                                tipDialog.setNegativeText("取消", true)
                                tipDialog.setConfirmListener {
                                    ycocViewModel.postCosUnfollow(item.user_identity.identityType, "${item.user_identity.identityId}").observe(this, Observer {
                                        item.is_follow_poster = it
                                        ToastUtils.show(if (it) "已关注" else "已取消关注")
                                        followContentAdapter.notifyItemChanged(position)
                                        EventBusHelper.postEvent(CancelEvent2())
                                    })
                                }
                                tipDialog.show(childFragmentManager, "tipDialog")
                            }
                        } else {
                            if (!item.is_follow_poster) {
                                squareHelper.onFollowOrUnFollowUser(item.sUid, item.is_follow_poster) {
                                    item.is_follow_poster = !item.is_follow_poster
                                    followContentAdapter.notifyItemChanged(position)
                                    EventBusHelper.postEvent(CancelEvent2())
                                }
                            } else {
                                tipDialog.setTitle("提示")
                                tipDialog.setMessage("确定取消关注吗？")
                                tipDialog.setPositiveText("确定", true)
                                tipDialog.setNegativeText("取消", true)
                                tipDialog.setConfirmListener {
                                    squareHelper.onFollowOrUnFollowUser(item.sUid, item.is_follow_poster) {
                                        item.is_follow_poster = !item.is_follow_poster
                                        followContentAdapter.notifyItemChanged(position)
                                        EventBusHelper.postEvent(CancelEvent2())
                                    }
                                }
                                tipDialog.show(childFragmentManager, "tipDialog")
                            }
                        }
                    } else {
                        // Posts without any identity toggle follow state right away in both
                        // directions, without a confirmation step.
                        squareHelper.onFollowOrUnFollowUser(item.sUid, item.is_follow_poster) {
                            item.is_follow_poster = !item.is_follow_poster
                            followContentAdapter.notifyItemChanged(position)
                            EventBusHelper.postEvent(CancelEvent2())
                        }
                    }
                }
                R.id.iv_more -> {
                    if (item.isVideo) {
                        StatisticsHelper.trackEvent(431)
                    } else if (item.isPic) {
                        StatisticsHelper.trackEvent(432)
                    } else if (item.isArticle) {
                        StatisticsHelper.trackEvent(433)
                    }
                }
            }
        }
        super.setupViews(view)
    }

    /**
     * A page-1 load re-attaches exposure tracking before the request, so tracking starts fresh for
     * the reloaded list. The id argument is not passed on to getData.
     */
    private fun requestData(id: String, sortType: String, currentPage: Int) {
        if (currentPage == 1) {
            // 曝光埋点
            initScrollExposure()

        }
        getData(currentPage, PAGE_SIZE, sortType)
    }

    /**
     * Responses for a different sort are dropped. For example, if the user switches from sort "1"
     * to "0" while a "1" request is still running, its reply is ignored and the loading image
     * stays until the "0" reply arrives.
     */
    override fun getTagListSuccess(requestSortTyper: String, wrapper: RecommendPostWrapper?) {
        if (requestSortTyper != sortType) {
            return
        }

        // A null wrapper counts as an empty result: refresh ends, the loader hides and the empty
        // view may appear. Paging state is left unchanged.
        if (wrapper == null) {
            topicViewModel.finishRefresh()
            requireView().findViewById<AppCompatImageView>(R.id.iv_loading_empty).gone()
            showEmptyView()
        } else {
            requireView().findViewById<AppCompatImageView>(R.id.iv_loading_empty).gone()

            topicViewModel.finishRefresh()
            wrapper.search_info?.let { offset = it.offset }
            var isOver: Boolean = true

            wrapper.post_list?.let {
                // Page 1 replaces the list contents and scrolls to the top. Later pages are
                // appended through the adapter without touching `posts` directly.
                if (currentPage == 1) {
                    posts.clear()
                    posts.addAll(it.list ?: ArrayList())
                    followContentAdapter.setNewData(posts)
                    layoutManager.scrollToPositionWithOffset(0, 0)
                } else {
                    followContentAdapter.addData(it.list ?: ArrayList())
                }
                isOver = it.over
                if (isOver) {
                    // BaseQuickAdapter's loadMoreEnd hides the end footer when it gets true. Here
                    // that happens when the list holds fewer than PAGE_SIZE items in total: 12
                    // items gives true and no footer, while 35 items gives false and the footer
                    // shows.
                    followContentAdapter.loadMoreEnd(!(followContentAdapter.data.size >= PAGE_SIZE))
                } else {
                    followContentAdapter.loadMoreComplete()
                }
                // Runs after every response, and also when post_list is missing, so a result with
                // no items shows the empty state.
                showEmptyView()
            }?: showEmptyView()
        }
    }

    /**
     * The callback turns a visible range [start, end) into post ids, and returns null for an empty
     * list or bounds outside 0..posts.size. With 10 posts, start 2 and end 5 give the ids of items
     * 2, 3 and 4, while end 11 gives null.
     */
    private fun initScrollExposure() {
        scrollExposureHelper.attach(requireView().findViewById<RecyclerView>(R.id.recyclerview)) { start, end ->
            if (posts.size == 0) return@attach null

            if (start < 0 || start > posts.size || end < 0 || end > posts.size) {
                return@attach null
            }
            val result = ArrayList<String>()
            for (i in start until end) {
                result.add(posts[i].post_id)
            }
            result
        }
    }


    /**
     * The page number is raised before the request. getTagListFail lowers it again if the request
     * fails.
     */
    private fun loadNextPage() {
        currentPage++
        requestData(id, sortType, currentPage)
    }

    /**
     * Lowering the page on failure means the next load-more asks for the same page again. Page 1
     * is never lowered below 1.
     */
    override fun getTagListFail(msg: String?) {
        requireView().findViewById<AppCompatImageView>(R.id.iv_loading_empty).gone()
        topicViewModel.finishRefresh()
        if (currentPage > 1) {
            currentPage--
        }
        followContentAdapter.loadMoreFail()
    }

    override fun createPresenter(): OcIslandTrendsContract.IPresenter {
        return OcIslandTrendsPresenter()
    }

    /**
     * sortType is updated before the request, so any replies still coming for the previous sort
     * are rejected in getTagListSuccess.
     */
    fun sortPosts(sortType: String) {
        this.sortType = sortType
        offset = 0
        currentPage = 1
        requireView().findViewById<AppCompatImageView>(R.id.iv_loading_empty).visible()
        requestData(id, sortType, currentPage)
    }

    override fun getMvpView(): MvpView<*> {
        return this
    }

    override fun initData() {
        // The guarded registration keeps repeated initData calls from registering this fragment
        // with EventBus twice. onDestroy unregisters it.
        EventBusHelper.registerIfNotRegistered(this)
        topicName = arguments?.getString(INTENT_TOPIC_NAME) ?: ""
    }

    /**
     * Builds the owner menu. Edit and delete appear only for non-diversion posts, while collect is
     * always shown.
     */
    private fun showMySettingDialog(item: SquareItemWrapper.SquareItem, position: Int) {
        val dialog = OptionListDialog(requireContext())
        if (!item.isDiversion) {

            dialog.addOption("编辑", R.drawable.icon_post_edit) {
                dialog.dismiss()
                // Picture and text posts go to the image publisher. Its identity values come from
                // the post's identity when present, or from the fragment arguments otherwise.
                // Video and article posts use their own editors.
                if (item.isPic() || item.isText()) {
                    PublishYcOcImageActivity.startEdit(requireContext(), item, item.user_identity?.strIdentityId ?: identity, item.user_identity?.strIdentityType ?: idType,
                        item.user_identity?.identityIcon ?: cosAvatar)
                } else if (item.isVideo()) {
                    PublishVideoActivity.publishEditVideo(requireContext(), item)
                } else if (item.isArticle()) {
                    PublishArticleActivity.publishEditArticle(requireContext(), item)
                }
            }
        }
        val isFav = item.is_favorite
        dialog.addOption(if (isFav) "已收藏" else "收藏", if (isFav) R.drawable.icon_post_collected else R.drawable.icon_post_uncollected) {
            // The favourite count moves by one according to the result. The SquareItemHolder event
            // is also received by this fragment's handPostZanEvent, which redraws the row.
            squareCollectHelper.onCollectOrUnBook(item.is_favorite, item.post_id) { result ->
                dialog.dismiss()
                if (!result!!) {
                    --item.favorite_num
                } else {
                    ++item.favorite_num
                }
                item.is_favorite = result
                EventBusHelper.postEvent(SquareItemHolder(item))
            }
        }
        if (!item.isDiversion) {

            // Deletion requires a separate confirmation dialog. After the server confirms, the row
            // is removed only if the returned item is still in `posts`, then the empty view and
            // TopicViewModel are updated.
            dialog.addOption("删除", R.drawable.icon_post_delete) {
                val tipDialog = TipDialog()
                tipDialog.setTitle("提示")
                tipDialog.setMessage("确定要删除吗？")
                tipDialog.setPositiveText("确定", true)
                tipDialog.setNegativeText("取消", true)
                tipDialog.setConfirmListener {
                    dialog.dismiss()
                    squareHelper.deletePost(item) {
                        ToastUtils.showMessage("删除成功")
                        val index = posts.indexOf(it)
                        if (index > -1) {
                            followContentAdapter.remove(index)
                            // The refresh position is shifted by the header count because adapter
                            // positions include headers, unlike indexes into `posts`.
                            followContentAdapter.notifyItemChanged(index + followContentAdapter.headerLayoutCount)
                            showEmptyView()
                            topicViewModel.onPostRemoved()
                        }
                    }
                }
                tipDialog.show(childFragmentManager, "deletePost")
            }
        }

        dialog.show()
    }

    /**
     * 关注 收藏 屏蔽 屏蔽TA 投诉
     */
    private fun showOtherSettingDialog(item: SquareItemWrapper.SquareItem, position: Int) {
        // Builds the menu for other users' posts. Follow handling mirrors the list's follow
        // button, except that it switches on the raw identity type values 1 and 2.
        val dialog = OptionListDialog(requireContext())
        val isFollow = item.is_follow_poster
        dialog.addOption(
            if (isFollow) "取消关注" else "关注", if (isFollow) R.drawable.icon_follow_cancel else R.drawable.icon_follow_user
        ) {
            if (item.user_identity != null) {
                when ((item.user_identity.identityType)) {
                    1 -> {
                        if (!item.is_follow_poster) {
                            ycocViewModel.postCosFollow(item.user_identity.identityType, "${item.user_identity.identityId}").observe(this, Observer {

                                dialog.dismiss()

                                item.is_follow_poster = it
                                ToastUtils.show(if (it) "已关注" else "已取消关注")
                                followContentAdapter.notifyItemChanged(position)
                                EventBusHelper.postEvent(CancelEvent2())

                            })
                            // The menu is closed as soon as the follow request starts, and the
                            // observer closes it again when the result arrives.
                            dialog.dismiss()
                        } else {
                            tipDialog.setTitle("提示")
                            tipDialog.setMessage("确定取消关注吗？")
                            tipDialog.setPositiveText("确定", true)
                            tipDialog.setNegativeText("取消", true)
                            tipDialog.setConfirmListener {
                                ycocViewModel.postCosUnfollow(item.user_identity.identityType, "${item.user_identity.identityId}").observe(this, Observer {
                                    dialog.dismiss()
                                    item.is_follow_poster = it
                                    ToastUtils.show(if (it) "已关注" else "已取消关注")
                                    followContentAdapter.notifyItemChanged(position)
                                    EventBusHelper.postEvent(CancelEvent2())
                                })
                                dialog.dismiss()
                            }
                            tipDialog.show(childFragmentManager, "tipDialog")
                        }
                    }
                    2 -> {
                        if (!item.is_follow_poster) {
                            ycocViewModel.postCosFollow(item.user_identity.identityType, "${item.user_identity.identityId}").observe(this, Observer {
                                dialog.dismiss()
                                item.is_follow_poster = it
                                ToastUtils.show(if (it) "已关注" else "已取消关注")
                                EventBusHelper.postEvent(CancelEvent2())
                                followContentAdapter.notifyItemChanged(position)
                            })
                            dialog.dismiss()
                        } else {
                            tipDialog.setTitle("提示")
                            tipDialog.setMessage("确定取消关注吗？")
                            tipDialog.setPositiveText("确定", true)
                            tipDialog.setNegativeText("取消", true)
                            tipDialog.setConfirmListener {
                                dialog.dismiss()
                                ycocViewModel.postCosUnfollow(item.user_identity.identityType, "${item.user_identity.identityId}").observe(this, Observer {
                                    dialog.dismiss()
                                    item.is_follow_poster = it
                                    ToastUtils.show(if (it) "已关注" else "已取消关注")
                                    EventBusHelper.postEvent(CancelEvent2())
                                    followContentAdapter.notifyItemChanged(position)
                                })
                            }
                            tipDialog.show(childFragmentManager, "tipDialog")
                        }
                    }
                    else -> {
                        if (!item.is_follow_poster) {
                            squareHelper.onFollowOrUnFollowUser(item.sUid, item.is_follow_poster) {
                                dialog.dismiss()
                                item.is_follow_poster = !item.is_follow_poster
                                EventBusHelper.postEvent(CancelEvent2())
                                followContentAdapter.notifyItemChanged(position)
                            }
                        } else {
                            tipDialog.setTitle("提示")
                            tipDialog.setMessage("确定取消关注吗？")
                            tipDialog.setPositiveText("确定", true)
                            tipDialog.setNegativeText("取消", true)
                            tipDialog.setConfirmListener {
                                squareHelper.onFollowOrUnFollowUser(item.sUid, item.is_follow_poster) {
                                    dialog.dismiss()
                                    item.is_follow_poster = !item.is_follow_poster
                                    EventBusHelper.postEvent(CancelEvent2())
                                    followContentAdapter.notifyItemChanged(position)
                                }
                            }
                            tipDialog.show(childFragmentManager, "tipDialog")
                        }
                    }
                }
            } else {
                squareHelper.onFollowOrUnFollowUser(item.sUid, item.is_follow_poster) {
                    dialog.dismiss()
                    item.is_follow_poster = !item.is_follow_poster
                    EventBusHelper.postEvent(CancelEvent2())
                    followContentAdapter.notifyItemChanged(position)
                }
            }
        }
        val isFav = item.is_favorite
        dialog.addOption(
            if (isFav) "已收藏" else "收藏", if (isFav) R.drawable.icon_post_collected else R.drawable.icon_post_uncollected
        ) {
            squareCollectHelper.onCollectOrUnBook(item.is_favorite, item.post_id) { result ->
                if (!result!!) {
                    --item.favorite_num
                } else {
                    ++item.favorite_num
                }
                item.is_favorite = result
                EventBusHelper.postEvent(SquareItemHolder(item))
                dialog.dismiss()
            }
        }
        // Shielding a single post removes its row only if the item returned by the helper is still
        // in `posts`. The menu closes right away, before that result arrives.
        dialog.addOption("屏蔽此条内容", R.drawable.icon_follow_shield) {
            squareHelper.shieldPostOrAuthor(null, item) {
                val pos = posts.indexOf(it)
                if (pos > -1) {
                    ToastUtils.showMessage("已屏蔽")
                    followContentAdapter.remove(pos)
                    followContentAdapter.notifyItemChanged(pos + followContentAdapter.headerLayoutCount)
                    topicViewModel.onPostRemoved()
                }
            }
            dialog.dismiss()
        }
        // Shielding an author sends the identity id and type as well when the post has a cosplay
        // identity. Its callbacks are empty, so the visible list is not changed here.
        dialog.addOption("屏蔽TA", R.drawable.icon_follow_shield_ta) {
            val fragment = TipDialog()
            fragment.setTitle("提示")
            fragment.setMessage("确定要屏蔽吗？屏蔽后TA发布的所有内容你将都无法收到，且对方无法在你的作品下发表评论")
            fragment.setPositiveText("确定", true)
            fragment.setNegativeText("取消", true)
            fragment.setConfirmListener {
                if (item.user_identity != null && item.user_identity.isCos()) {
                    squareHelper.shieldPostOrAuthor(item.sUid, null, item.user_identity.strIdentityId, item.user_identity.strIdentityType) {}
                } else {
                    squareHelper.shieldPostOrAuthor(item.sUid, null) {}
                }

                dialog.dismiss()
            }
            fragment.show(childFragmentManager, "deleteTipDialog")
        }
        // Opens the complaint screen for this post's id and closes the menu.
        dialog.addOption("投诉", R.drawable.icon_follow_complaint) {
            ComplainCommentOrPostActivity.start(requireContext(), ComplainPost(item.post_id, ""))
            dialog.dismiss()
        }
        dialog.show()
    }

    /**
     * 收到发布事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    open fun handPublishPostEvent(holder: SquareSelectionHolder) {
        // A published post is put at the top of the list, and TopicViewModel is told about the
        // addition.
        addPostItem(holder.item)
        topicViewModel.onPostAdded(holder.item)
    }

    /**
     * Inserts at adapter position 0 and scrolls there so the new post is visible. This needs the
     * layout manager from setupViews.
     */
    private fun addPostItem(item: SquareItemWrapper.SquareItem) {
        followContentAdapter.addData(0, item)
        layoutManager.scrollToPositionWithOffset(0, 0)
    }

    /**
     * Returns whether the item was found, so the caller can tell TopicViewModel if the delete
     * changed this list.
     */
    private fun removePostItem(item: SquareItemWrapper.SquareItem): Boolean {
        val index = posts.indexOf(item)
        if (index > -1) {
            followContentAdapter.remove(index)
            followContentAdapter.notifyItemChanged(index)
            showEmptyView()
        }
        return index > -1
    }

    /**
     * Finds the row with indexOf, which uses SquareItem's equality, replaces it with the event's
     * instance and redraws that row. Items that are not found are ignored.
     */
    private fun updatePostItem(item: SquareItemWrapper.SquareItem) {

        val index = posts.indexOf(item)
        if (index > -1) {
            posts[index] = item

            followContentAdapter.notifyItemChanged(index)
        }
    }

    /**
     * 收到删除事件
     */
    @Subscribe
    fun handDeletePostEvent(event: SquareItemEvent) {
        // With no thread mode set, EventBus delivers this on the thread that posted the event, and
        // the adapter is updated directly here.
        val result = removePostItem(event.item)
        topicViewModel.onPostDeleted(event.item, result)
    }

    /**
     * 收到收藏事件
     */
    @Subscribe
    fun handPostZanEvent(item: SquareItemHolder) {
        // Receives every SquareItemHolder, including the ones this fragment posts after a collect,
        // so a change in any screen is shown here.
        updatePostItem(item.item)
        topicViewModel.onPostChanged(item.item)
    }

    /**
     * Releases both helpers and unregisters from EventBus so no events arrive after the fragment
     * is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        squareHelper.onDestroy()
        squareCollectHelper.onDestroy()
        EventBusHelper.unregister(this)
    }

    override fun getLayoutId3(): Int {
        return R.layout.fragment_topic
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun followUserEvent(event: FollowUserEvent) {
        // An empty list returns early. Otherwise every post by the followed account is updated,
        // not just the first match.
        if (posts.size == 0) return

        for ((position, value) in posts.iterator().withIndex()) {
            // A cosplay event matches posts whose identity is a cosplay one with the same identity
            // id. A regular event needs a non-cosplay identity and a creator user id equal to
            // snuid. Posts without user_identity never match either case. For example, a cosplay
            // event with snuid "42" marks every cosplay post with identity id "42".
            val followCosplayer = event.isCos() && value.user_identity != null && value.user_identity.isCos() == event.isCos() && value.user_identity.strIdentityId == event.snuid
            val followNormalUser = !event.isCos() && value.user_identity != null && value.user_identity.isCos() == event.isCos() && value.creator_info.user_id.toString() == event.snuid
            if (followCosplayer || followNormalUser) {
                value.is_follow_poster = event.isFollow
                followContentAdapter.notifyItemChanged(position)
            }
        }
    }

    /**
     * Loads data lazily the first time the fragment becomes visible, showing the loader and
     * resetting paging first.
     */
    override fun onSupportVisible() {
        super.onSupportVisible()
        if (!isInit) {
            isInit = true
            requireView().findViewById<AppCompatImageView>(R.id.iv_loading_empty).visible()
            offset = 0
            currentPage = 1
            requestData(id, sortType, 1)
        }
    }
    /**
     * Fallback identity values from the arguments, used when a post carries no identity of its
     * own: for detail navigation, editing and the comment buttons.
     */
    private var idType = "";
    private var identity= "";
    private var cosAvatar= "";
    override fun onCreate(savedInstanceState: Bundle?) {
        // The arguments are read before super.onCreate so the adapter's hide flag is set before
        // any views or rows are built.
        adapterType = arguments?.getInt(INTENT_ADAPTER_TYPE) ?: 0
        idType = arguments?.getString("id_type") ?: "";
        identity = arguments?.getString("identity") ?: "";
        cosAvatar = arguments?.getString("cos_avatar") ?: "";
        followContentAdapter.setHideFlag(adapterType)
        super.onCreate(savedInstanceState)
    }
}
