/*
 * Shows the user's followed groups as a four-column grid, a rotating hot-search banner and a
 * latest/hottest tab row that drives an embedded InterestFragment; when nothing is followed it
 * swaps in a tag-picking page and then a hot-topic page instead. Data comes from LiveData on
 * SquareMainVm, SearchVM and TopicViewModel, observed in initData. Those observers feed update
 * methods that switch visibility among contentView, interestAreaView and interestTopicView.
 * EventBus handlers, registered in setupViews and unregistered in onDestroy, react to
 * connectivity, follow-status, red-dot and avatar changes. The observers and handlers use views
 * and adapters bound in setupViews, so they must not fire before it runs.
 */
package com.ralteto.mobile.hhjz.ui.square.fragment

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.android.material.appbar.AppBarLayout
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.event.CountEvent2
import com.ralteto.mobile.hhjz.event.FollowChangedEvent
import com.ralteto.mobile.hhjz.event.FollowEmptyEvent
import com.ralteto.mobile.hhjz.event.ResetEvent
import com.ralteto.mobile.hhjz.event.SquareSelectionHolder
import com.ralteto.mobile.hhjz.event.TheaterChatEvent
import com.ralteto.mobile.hhjz.event.UserHeadImageEvent
import com.ralteto.mobile.hhjz.helper.CurrentUser
import com.ralteto.mobile.hhjz.helper.EventBusHelper
import com.ralteto.mobile.hhjz.library.base.MvpBaseFragment
import com.ralteto.mobile.hhjz.library.base.MvpView
import com.ralteto.mobile.hhjz.library.imageloader.ImageLoaderManager
import com.ralteto.mobile.hhjz.library.utils.DensityUtils
import com.ralteto.mobile.hhjz.library.utils.JsonUtils
import com.ralteto.mobile.hhjz.library.utils.LogUtils
import com.ralteto.mobile.hhjz.library.utils.ToastUtils
import com.ralteto.mobile.hhjz.ui.home.widget.PublishPopupWindow
import com.ralteto.mobile.hhjz.ui.login.dialog.TipDialog
import com.ralteto.mobile.hhjz.ui.publish.activity.PublishArticleActivity
import com.ralteto.mobile.hhjz.ui.publish.activity.PublishImageActivity
import com.ralteto.mobile.hhjz.ui.publish.activity.PublishVideoActivity
import com.ralteto.mobile.hhjz.ui.square.activity.MyFollowListActivity
import com.ralteto.mobile.hhjz.ui.square.activity.SquareHotTagsActivity
import com.ralteto.mobile.hhjz.ui.square.activity.SquareSearchActivity
import com.ralteto.mobile.hhjz.ui.square.activity.TopicActivity
import com.ralteto.mobile.hhjz.ui.square.adapter.MyFollowHorizontalListAdapter
import com.ralteto.mobile.hhjz.ui.square.adapter.PostTypeAdapter
import com.ralteto.mobile.hhjz.ui.square.bean.Follow
import com.ralteto.mobile.hhjz.ui.square.bean.FollowTagWrapper
import com.ralteto.mobile.hhjz.ui.square.bean.SearchTAgWrapper
import com.ralteto.mobile.hhjz.ui.publish.bean.TagTypeEntity
import com.ralteto.mobile.hhjz.ui.square.contract.InterestGroupContract
import com.ralteto.mobile.hhjz.ui.square.presenter.InterestGroupPresenter
import com.ralteto.mobile.hhjz.ui.square.vm.SearchVM
import com.ralteto.mobile.hhjz.ui.square.vm.SquareMainVm
import com.ralteto.mobile.hhjz.ui.square.vm.TopicViewModel
import com.ralteto.mobile.hhjz.ui.square.widget.FollowStatusButtonView
import com.ralteto.mobile.hhjz.ui.square.widget.InterestAreaFooter
import com.ralteto.mobile.hhjz.ui.square.widget.InterestTopicFooter
import com.ralteto.mobile.hhjz.ui.square.widget.OnConfirmClickListener
import com.ralteto.mobile.hhjz.ui.square.widget.OnTopicItemClickListener
import com.ralteto.mobile.hhjz.utils.NetworkUtils
import com.ralteto.mobile.hhjz.widget.StatisticsHelper
import com.ralteto.mobile.hhjz.widget.decoration.SpacesItemDecoration
import com.ralteto.mobile.hhjz.widget.textbanner.TextBannerView
import kotlinx.android.synthetic.main.activity_my_interest_group.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Open so subclasses can override the open EventBus handlers; the presenter from createPresenter
 * plays no part in the data flow shown here, which runs through view models instead.
 */
open class MyInterestGroupFragment : MvpBaseFragment<InterestGroupContract.IPresenter>(),
    InterestGroupContract.IView {

    private lateinit var contentView : View

    private lateinit var txtBanner: TextBannerView

    private var publishPopupWindow: PublishPopupWindow? = null

    private var drawable: Drawable? = null
    /**
     * Last known connectivity. onResume sets it from a live check, and netChangedEvent uses it to
     * detect the offline-to-online transition.
     */
    private var isGoodNet = true
    /**
     * Guards onSupportVisible so the follow list is loaded automatically only the first time the
     * fragment becomes visible.
     */
    private var isInit = false
    /**
     * While true, updateHotTag records joins and leaves in squareHotTags; it is set by an empty
     * follow result or a FollowEmptyEvent and cleared by a non-empty result or a confirmed
     * selection.
     */
    private var isFollowEmpty = false// 关注列表是否为空

    companion object {

        /**
         * Sort codes handed to interestFragment.notifyTabChanged; the tab handler picks between
         * SORT_CTIME and SORT_HOT.
         */
        private const val SORT_DEFAULT = "0"// 默认时间
        private const val SORT_HOT = "10"// 最热
        private const val SORT_CTIME = "20"// 最新

        @JvmStatic
        fun newInstance(): MyInterestGroupFragment {
            val bundle = Bundle()
            val fragment = MyInterestGroupFragment()
            fragment.arguments = bundle
            return fragment
        }
    }


    private lateinit var interestAreaView: InterestAreaFooter
    private lateinit var interestTopicView: InterestTopicFooter
    /**
     * Starts as SORT_CTIME to match the first tab label in getPostTypeList.
     */
    private var sortType: String = SORT_CTIME

    /**
     * The same list instance is handed to MyFollowHorizontalListAdapter in setupViews, so it is
     * changed in place and followed by a notify call rather than replaced.
     */
    private val followList: MutableList<Follow> = arrayListOf()

    /**
     * Tags joined while the empty-state topic page is shown; onConfirmClick refuses to continue
     * while the set is empty.
     */
    private val squareHotTags: HashSet<String> = hashSetOf()
    private val hotSearchList = mutableListOf<String>()

    /**
     * Scoped to the activity, so its refresh-finish event is shared with other fragments of the
     * same activity; the other two view models are scoped to this fragment.
     */
    private val topicViewModel: TopicViewModel by lazy {
        ViewModelProvider(requireActivity()).get(TopicViewModel::class.java)
    }
    private val searchVM: SearchVM by lazy { ViewModelProvider(this).get(SearchVM::class.java) }

    protected val squareMainVm: SquareMainVm by lazy {
        ViewModelProvider(this)
            .get(SquareMainVm::class.java)
    }

    /**
     * Created once and loaded into the R.id.interestFragment container at the end of setupViews;
     * many paths here call its onRefresh(true).
     */
    private val interestFragment: InterestFragment by lazy {
        InterestFragment.newInstance()
    }

    private lateinit var typeRecyclerView: RecyclerView

    private lateinit var postTypeAdapter: PostTypeAdapter

    private var followHorizontalAdapter: MyFollowHorizontalListAdapter? = null

    /**
     * 展示感兴趣的标签
     */
    private fun showInterestAreaData(list: List<TagTypeEntity>) {
        // The topic page's visibility is not changed here; setEmptyView has already hidden it
        // before the tags that lead here are requested.
        interestAreaView.visibility = View.VISIBLE
        contentView.visibility = View.GONE
        interestAreaView.setData(list)
    }

    /**
     * 展示热门的标签
     */
    private fun showInterestTopicData(list: List<SearchTAgWrapper.TagListBean>) {
        interestAreaView.visibility = View.GONE
        interestTopicView.visibility = View.VISIBLE
        contentView.visibility = View.GONE
        interestTopicView.setData(list)
    }

    /**
     * The button still holds the state from before the toggle. A true isFollowed() means the user
     * just left, so the toast, updateHotTag and the new button state all use the inverted value.
     * Every read must come before setFollowStatus.
     */
    private fun onFollowTagChanged(followTagWrapper: FollowTagWrapper) {
        LogUtils.logDebug(
            "SquareMainFragment",
            "followTagWrapper:" + followTagWrapper.tvFollow.isFollowed()
        )
        if (followTagWrapper.tvFollow.isFollowed()) {
            ToastUtils.showText("已退出小组")
        } else {
            ToastUtils.showText("加入成功")
        }
        updateHotTag(followTagWrapper.tag, !followTagWrapper.tvFollow.isFollowed())
        followTagWrapper.tvFollow.setFollowStatus(!followTagWrapper.tvFollow.isFollowed(), "已加入", "加入")
    }

    /**
     * 更新热搜banner轮播的标签
     */
    private fun updateHotSearchBanner(list: List<String>?) {
        // A null list is treated as empty, and an empty list falls back to the single "搜索"
        // placeholder, which the banner click handler maps to an empty search.
        val searchList = list ?: arrayListOf()
        hotSearchList.clear()
        hotSearchList.addAll(searchList)
        if (hotSearchList.size == 0) {
            hotSearchList.add("搜索")
        }
        // With only the placeholder, hotSearchList has one entry, so startOrStopAnimator stops
        // flipping; two or more entries start it.
        startOrStopAnimator()
        txtBanner.setDatasWithIcon(hotSearchList, drawable, 14, 3)
    }


    /**
     * Each result replaces the grid contents. For example, five follows become six cells: the five
     * plus a blank Follow() at the end. Nine follows get no blank cell.
     */
    private fun updateFollowList(list: List<Follow>?) {
        // Any result, empty or not, ends the pull-to-refresh spinner.
        swipeRefreshLayout!!.isRefreshing = false
        // An empty or null result switches to the tag-picking page through setEmptyView, which
        // also requests the follow tags.
        if (list == null || list.isEmpty()) {
            clearAdapterFooters()
            setEmptyView()
            isFollowEmpty = true
        } else {
            followList.clear()
            followList.addAll(list)
            if (list.size <= 8) {
                followList.add(Follow())
            }
            followHorizontalAdapter!!.notifyDataSetChanged()
            clearAdapterFooters()

            showContent()
            isFollowEmpty = false
            interestFragment.onRefresh(true)
        }
    }

    /**
     * A follow-load error only brings the content page back; the message is not shown.
     */
    private fun onRefreshSignal(s: String?) {
        showContent()
    }

    private fun stopRefreshing(b: Boolean?) {
        swipeRefreshLayout.isRefreshing = false
    }



    private fun clearAdapterFooters() {
        followHorizontalAdapter!!.removeAllFooterView()
    }

    private fun isShowPublishView():Boolean {
     return false
    }

    /**
     * The popup and its listener are created on the first call and reused on later calls.
     */
    private fun showPublishPopup(view: View) {
        if (publishPopupWindow == null) {
            publishPopupWindow = PublishPopupWindow(mActivity)
            publishPopupWindow!!.setOnPublishClickListener(object :
                PublishPopupWindow.OnPublishClickListener {
                override fun onImageClick() {
                    PublishImageActivity.startNew(mActivity, "",true)
                }

                override fun onArticleClick() {
                    PublishArticleActivity.publishNewArticle(mActivity,"",true)
                }

                override fun onVideoClick() {
                    PublishVideoActivity.publishNewVideo(mActivity,"",true)
                }
            })
        }
        publishPopupWindow!!.showAtLocation(view, Gravity.START or Gravity.TOP, 0, 0)
    }

    /**
     * 文本切换动画
     */
    private fun startOrStopAnimator() {
        // In teen mode the banner's flipping state is left untouched.
        if (CurrentUser.getCurrentUser().is_teen_mode()) {
            return
        }
        val dataCount = hotSearchList.size
        if (dataCount > 1) {
            txtBanner?.startFlipping()
        } else {
            txtBanner?.stopFlipping()
        }
    }

    /**
     * 缓存感兴趣的标签本地切换
     */
    private fun updateHotTag(tag: String, isFollow: Boolean) {
        // Changes are tracked only while the empty-state pages are in use; after that, follow
        // changes just reload the list.
        if (isFollowEmpty) {
            if (isFollow) {
                squareHotTags.add(tag)
            } else {
                squareHotTags.remove(tag)
            }
        }
    }

    private fun showContent() {
        interestAreaView.visibility = View.GONE
        interestTopicView.visibility = View.GONE
        contentView.visibility = View.VISIBLE
        // Every return to the content page also refreshes the embedded list.
        interestFragment.onRefresh(true)
    }

    /**
     * 没有关注时展示兴趣标签页
     */
    private fun setEmptyView() {
        interestTopicView.visibility = View.GONE
        interestAreaView.visibility = View.VISIBLE
        contentView.visibility = View.GONE
        // The result arrives through the followTags observer, which fills and shows
        // interestAreaView.
        squareMainVm.loadFollowTags()
    }

    /**
     * The order matters: the tab click handler indexes this list by adapter position to pick the
     * sort code.
     */
    private fun getPostTypeList(): List<String> {
        val list = arrayListOf<String>()
        list.add("最新")
        list.add("最热")
        return list

    }

    /**
     * 初始化兴趣标签页和热门小组页
     */
    private fun initFooterViews(root: View) {
        interestAreaView = root.findViewById(R.id.interestAreaView)
        interestTopicView = root.findViewById(R.id.interestTopicView)
        // The chosen tag names are sent as a JSON array. The interestTags result then shows the
        // hot-topic page through showInterestTopicData.
        interestAreaView.onConfirmClickListener = object : OnConfirmClickListener {
            override fun onConfirmClick(data: List<String>) {
                squareMainVm.loadInterestTags(JsonUtils.toJson(data))
            }

        }

        interestTopicView.setOnTopicItemClickListener(object : OnTopicItemClickListener {
            override fun onTopicItemChildClick(tag: SearchTAgWrapper.TagListBean, itemView: View) {
                val followStatusButtonView = itemView as FollowStatusButtonView
                // Leaving a group goes through a confirmation dialog and calls toggleFollowTag
                // with 0; joining calls it with 1 straight away. The button itself is updated
                // later by the followTag observer.
                if (tag.is_follow) {
                    val tipDialog = TipDialog()
                    tipDialog.setTitle("提示")
                    tipDialog.setMessage("确认退出小组吗？")
                    tipDialog.setPositiveText("确认", true)
                    tipDialog.setNegativeText("取消", true)
                    tipDialog.setConfirmListener { searchVM.toggleFollowTag(followStatusButtonView, tag, 0) }
                    tipDialog.show(childFragmentManager, "tipDialog")
                } else {
                    searchVM.toggleFollowTag(followStatusButtonView, tag, 1)
                }
                LogUtils.logDebug("MyInterestGroupFragment", "onItemClick:" + followStatusButtonView.isFollowed())
            }

            override fun onConfirmClick() {
                // Leaving the topic page requires at least one group joined during this
                // empty-state session.
                if (squareHotTags.size == 0) {
                    ToastUtils.showMessage("至少加入一个小组哦")
                    return
                }
                // Resets the empty state, shows the content page and reloads the follow list,
                // which should now be non-empty.
                squareHotTags.clear()
                isFollowEmpty = false
                interestAreaView.visibility = View.GONE
                interestTopicView.visibility = View.GONE
                contentView.visibility = View.VISIBLE
                squareMainVm.loadFollowList(true)
                interestFragment.onRefresh(true)

            }
        })
    }

    private fun initRecyclerView() {
        typeRecyclerView.layoutManager = LinearLayoutManager(mActivity, RecyclerView.HORIZONTAL, false)
        // Horizontal gap of 15dp between the tab labels.
        val space = DensityUtils.dp2px(15f)
        val decoration = SpacesItemDecoration(space, 0, false)
        typeRecyclerView.addItemDecoration(decoration)

        postTypeAdapter = PostTypeAdapter(getPostTypeList())
        typeRecyclerView.adapter = postTypeAdapter
        postTypeAdapter.setOnItemClickListener { adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int
            ->
            postTypeAdapter.setSelectedPosition(position)
            val list = getPostTypeList()
            // Maps the tapped label to a code. For example, position 1 reads "最热" and gives
            // SORT_HOT ("10"). Any unexpected label falls back to SORT_CTIME.
            sortType = when (list[position]) {
                "最新" -> {
                    SORT_CTIME
                }
                "最热" -> {
                    SORT_HOT
                }
                else -> SORT_CTIME
            }
            interestFragment.notifyTabChanged(sortType)
        }
    }

    /**
     * 初始化文字轮播动画
     */
    private fun initTextBanner(root: View) {

        // The same icon is reused by updateHotSearchBanner whenever new hints arrive.
        drawable = resources.getDrawable(R.drawable.flower_search)

        txtBanner = root.findViewById(R.id.txtBanner)
        // A placeholder entry is shown until the search hints load.
        txtBanner?.setDatasWithIcon(listOf("搜索"), drawable, 14, 3)
        // Tapping the placeholder opens an empty search; any real hint opens the search screen
        // with that text filled in.
        txtBanner?.setItemOnClickListener { data, _ ->
            if ("搜索" == data) {
                SquareSearchActivity.start(mActivity, "")
            } else {
                SquareSearchActivity.start(mActivity, data)
            }

        }
    }

    /**
     * 初始化滑动刷新
     */
    private fun initSwipeRefreshLayout() {
        swipeRefreshLayout!!.isRefreshing = false
        swipeRefreshLayout!!.setColorSchemeResources(R.color.normal_yellow)
        swipeRefreshLayout!!.setOnRefreshListener(SwipeRefreshLayout.OnRefreshListener { onRefreshRequested() })
    }

    /**
     * A pull-to-refresh reloads both the follow grid and the embedded list; the spinner stops in
     * updateFollowList or on the TopicViewModel refresh-finish event.
     */
    private fun onRefreshRequested() {
        squareMainVm.loadFollowList(true)
        interestFragment.onRefresh(true)
    }

    /**
     * Position 7 is the last cell of the grid's second row. If followList holds more than eight
     * entries it opens the full follow list; otherwise it opens the hot-tags page. In other
     * positions, the last entry is the blank add cell. For example, with three follows the list
     * has four entries: position 3 opens hot tags and positions 0–2 open their topic.
     */
    private fun onFollowItemClicked(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        if (position == 7) {
            if (followList.size > 8) {
                MyFollowListActivity.start(context)
                StatisticsHelper.trackEvent(560)
            } else {
                StatisticsHelper.trackEvent(513)
                StatisticsHelper.trackEvent(559)
                SquareHotTagsActivity.routeActivity(mActivity)
            }
        } else {
            if (position == followList.size - 1) {
                StatisticsHelper.trackEvent(513)
                StatisticsHelper.trackEvent(559)
                SquareHotTagsActivity.routeActivity(mActivity)
            } else {
                TopicActivity.routeActivity(mActivity, followList[position].title)
                // Opening a topic clears its update count locally, and only that cell is redrawn.
                followList[position].update_count = 0
                followHorizontalAdapter!!.notifyItemChanged(position)
                StatisticsHelper.trackEvent(558)
            }
        }
    }

    /**
     * 发布按钮
     */
    private fun onPublishButtonClicked(view: View) {
        showPublishPopup(view)
    }

    /**
     * 列表首项未完全可见时视为可上滑，此时不触发下拉刷新
     */
    private fun canScrollUp(recyclerView: RecyclerView, parent: SwipeRefreshLayout, child: View?): Boolean {
        // GridLayoutManager extends LinearLayoutManager, so the cast holds for the grid passed in
        // from setupViews. When no item is completely visible, including an empty grid, the call
        // returns RecyclerView.NO_POSITION (-1), so this returns true and the swipe does not
        // start.
        val firstCompletelyVisibleItemPosition = (recyclerView.layoutManager as LinearLayoutManager).findFirstCompletelyVisibleItemPosition()
        return firstCompletelyVisibleItemPosition != 0
    }

    /**
     * AppBar 未完全展开时禁用下拉刷新
     */
    private fun onAppBarOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
        // verticalOffset is 0 when the AppBar is fully expanded and negative as it collapses, so
        // refresh works only at full expansion.
        swipeRefreshLayout?.isEnabled = verticalOffset >= 0
    }

    /**
     * 当用户无网络情况下无label，恢复有网络时拉取label
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun netChangedEvent(countEvent2: CountEvent2) {
        // Reloads hot search only on a change from offline to online. An online event while
        // isGoodNet is already true does nothing, and an offline event only clears the flag.
        if (NetworkUtils.isConnectedType(countEvent2.count)&& !isGoodNet) {
            searchVM.loadHotSearch()
            isGoodNet = true
        } else {
            if (!NetworkUtils.isConnectedType(countEvent2.count)) {
                isGoodNet = false
            }
        }
    }

    /**
     * 首次可见时加载我的小组，并切换文字轮播状态
     */
    override fun onSupportVisible() {
        super.onSupportVisible()
        if (!isInit) {
            squareMainVm.loadFollowList(true)
            isInit = true
        }
        // Runs on every visibility change so the banner resumes flipping after onSupportInvisible
        // stopped it.
        startOrStopAnimator()

    }

    override fun createPresenter(): InterestGroupContract.IPresenter {
        return InterestGroupPresenter()
    }

    /**
     * 清除红点标识
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    open fun clearUpdateHint(theaterChatEvent: TheaterChatEvent) {
        // map is used only for its side effect: every entry whose title matches the event has its
        // count cleared before the whole grid is redrawn.
        followHorizontalAdapter?.data?.map {
            if (it.title == theaterChatEvent.title) {
                it.update_count = 0
            }
        }
        followHorizontalAdapter?.notifyDataSetChanged()
    }

    @Subscribe
    open fun closeYouthEvent(event: ResetEvent?) {
        // Reloads the banner hints when a ResetEvent is posted; the searchHints observer applies
        // them.
        searchVM.loadSearchHints()
    }

    /**
     * 关注 无标签
     *
     */
    @Subscribe
    fun followNoTagEvent(e: FollowEmptyEvent) {
        // Switches straight to the empty state and requests the follow tags, without waiting for a
        // follow-list result.
        isFollowEmpty = true
        setEmptyView()
    }

    override fun setupViews(view: View) {
        // The guarded registration keeps a repeated setupViews call from registering twice.
        EventBusHelper.registerIfNotRegistered(this)
        setTitle("兴趣小组")
        setSaveVisible(false)
        val recyclerView = view.findViewById<RecyclerView>(R.id.recyclerview)
        contentView = view.findViewById(R.id.contentView)
        // Vertical scrolling of the four-column grid is disabled so the outer swipe and AppBar
        // scrolling handle gestures.
        recyclerView.layoutManager = object : GridLayoutManager(context, 4) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        // 21dp of spacing on the other axis between grid cells; the horizontal spacing is 0.
        recyclerView.addItemDecoration(SpacesItemDecoration(0, DensityUtils.dp2px(21f), false))

        typeRecyclerView = view.findViewById(R.id.recyclerviewTabs)

        followHorizontalAdapter = MyFollowHorizontalListAdapter(followList)
        recyclerView.adapter = followHorizontalAdapter
        followHorizontalAdapter!!.setOnItemClickListener { adapter, view, position ->
            onFollowItemClicked(adapter, view, position)
        }
        initSwipeRefreshLayout()
        initRecyclerView()
        initFooterViews(view)

        initTextBanner(view)
        val ivPublish = view.findViewById<View>(R.id.ivPublish)
        ivPublish.setOnClickListener { view -> onPublishButtonClicked(view) }
        // isShowPublishView currently returns false, so the publish button is hidden.
        ivPublish.visibility = if (isShowPublishView()) View.VISIBLE else View.GONE


        // The avatar is loaded here once; later changes arrive through userHeadImageEvent.
        ImageLoaderManager.withFragment(this).asBitmap().setUrl(CurrentUser.getCurrentUser().headimage).fitCenter().into(view.findViewById<View>(R.id.iv_today_my) as ImageView)

        followHorizontalAdapter!!.removeAllFooterView()

        // Pull-to-refresh is allowed only while the grid's first item is completely visible; see
        // canScrollUp.
        swipeRefreshLayout!!.setOnChildScrollUpCallback { parent: SwipeRefreshLayout?, child: View? ->
            canScrollUp(recyclerView, parent!!, child)
        }
        (findView(R.id.app_recyclerviewTabs) as AppBarLayout).addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout: AppBarLayout?, verticalOffset: Int ->
            onAppBarOffsetChanged(
                appBarLayout!!,
                verticalOffset
            )
        })

        // Attaches the lazily created InterestFragment to its container so later onRefresh and
        // notifyTabChanged calls reach a live fragment.
        loadRootFragment(R.id.interestFragment,interestFragment)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the registration in setupViews, so events can still arrive after
        // onDestroyView until the fragment itself is destroyed.
        EventBusHelper.unregister(this)

    }

    override fun onPause() {
        super.onPause()
        // Teen mode skips this, matching startOrStopAnimator, which never touches the banner in
        // that mode.
        if (!CurrentUser.getCurrentUser().is_teen_mode()) {
            txtBanner?.stopFlipping()
        }
    }

    override fun onResume() {
        super.onResume()
        // Takes a fresh connectivity reading on every resume so netChangedEvent compares against
        // the current state.
        isGoodNet = NetworkUtils.isConnected()
    }

    override fun onSupportInvisible() {
        super.onSupportInvisible()
        if (!CurrentUser.getCurrentUser().is_teen_mode()) {
            txtBanner?.stopFlipping()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    open fun showSpecifiedFragment(squareSelectionHolder: SquareSelectionHolder) {
        // A square selection event only refreshes the embedded list.
        interestFragment?.onRefresh(true)

    }

    /**
     * 标签关注状态切换
     */
    @Subscribe
    fun subscribeTagEvent(event: FollowChangedEvent) {
        // Records the change for the empty-state session, updates the matching item on the topic
        // page and reloads the follow grid.
        updateHotTag(event.tag,event.isSubscribe)
        interestTopicView.setTagSubscribe(event.tag,event.isSubscribe)
        squareMainVm.loadFollowList(true)
    }

    /**
     * 更新用户头像
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun userHeadImageEvent(userHeadImageEvent: UserHeadImageEvent) {
        // Reloads the avatar from the current user's head image URL whenever the event is posted.
        ImageLoaderManager.withFragment(this).asBitmap().setUrl(CurrentUser.getCurrentUser().headimage).fitCenter().into(rootView.findViewById<View>(R.id.iv_today_my) as ImageView)
    }

    override fun getLayoutId3(): Int {
        return R.layout.activity_my_interest_group
    }

    override fun initData() {
        searchVM.loadSearchHints()
        // Requests hints first and then observes them; the result goes through
        // updateHotSearchBanner.
        searchVM.searchHints.observe(this, Observer { list: List<String>? ->
            updateHotSearchBanner(list)
        })

        squareMainVm.followList.observe(this, Observer { list: List<Follow>? ->
            updateFollowList(list)
        })

        squareMainVm.followError.observe(this, Observer { s: String? ->
            onRefreshSignal(
                s
            )
        })

        // The activity-scoped refresh-finish event stops the spinner; the Boolean payload is not
        // used.
        topicViewModel.getRefreshFinishEvent()
            .observe(this, Observer { isChangeTopic: Boolean? -> stopRefreshing(isChangeTopic) })
        // followTags feeds the tag-picking page and interestTags feeds the hot-topic page, in that
        // order in the empty-state flow.
        squareMainVm.followTags.observe(this, Observer { followTags: MutableList<TagTypeEntity> ->
            showInterestAreaData(followTags)
        })

        squareMainVm.interestTags.observe(this, Observer { interestTags: MutableList<SearchTAgWrapper.TagListBean> ->
            showInterestTopicData(interestTags)

        })
        // Each toggle result from SearchVM updates the button, shows a toast and records the
        // change in squareHotTags.
        searchVM.followTag.observe(this, Observer { followTagWrapper: FollowTagWrapper ->
            onFollowTagChanged(followTagWrapper)
        })
    }

    override fun getMvpView(): MvpView<*> {
        return this
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
