/*
 * Hosts the "OC动态" screen: a horizontal strip of sort tabs over a child content fragment, with
 * pull-to-refresh, a publish popup and the user's head image. A tab click maps the label to a sort
 * code and hands it to the content fragment through sortPosts. Pull-to-refresh asks that fragment
 * for fresh data, and the spinner is cleared when the activity-scoped TopicViewModel emits its
 * refresh-finish event, which mainLogic observes. initView registers with EventBus and onDestroy
 * unregisters, so the network-change and reset handlers that reload SearchVM data run only between
 * those two calls. The follow list is requested through SquareMainVm on first visibility only.
 */
package com.ralteto.mobile.hhjz.ui.cosplay.fragment

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.Gravity
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.android.material.appbar.AppBarLayout
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.event.ResetEvent
import com.ralteto.mobile.hhjz.event.NetChangedEvent
import com.ralteto.mobile.hhjz.helper.CurrentUser
import com.ralteto.mobile.hhjz.helper.EventBusHelper
import com.ralteto.mobile.hhjz.library.base.MvpBaseFragment
import com.ralteto.mobile.hhjz.library.base.MvpBaseView
import com.ralteto.mobile.hhjz.library.imageloader.ImageLoaderManager
import com.ralteto.mobile.hhjz.library.utils.DensityUtils
import com.ralteto.mobile.hhjz.ui.family.helper.MobileBindGuard
import com.ralteto.mobile.hhjz.ui.home.widget.PublishPopupWindow
import com.ralteto.mobile.hhjz.ui.publish.activity.PublishArticleActivity
import com.ralteto.mobile.hhjz.ui.publish.activity.PublishImageActivity
import com.ralteto.mobile.hhjz.ui.publish.activity.PublishVideoActivity
import com.ralteto.mobile.hhjz.ui.square.adapter.CosplayPostTypeAdapter
import com.ralteto.mobile.hhjz.ui.square.bean.Follow
import com.ralteto.mobile.hhjz.ui.square.contract.InterestGroupContract
import com.ralteto.mobile.hhjz.ui.square.presenter.InterestGroupPresenter
import com.ralteto.mobile.hhjz.ui.square.vm.SearchVM
import com.ralteto.mobile.hhjz.ui.square.vm.SquareMainVm
import com.ralteto.mobile.hhjz.ui.square.vm.TopicViewModel
import com.ralteto.mobile.hhjz.utils.NetworkUtils
import com.ralteto.mobile.hhjz.widget.StatisticsHelper
import com.ralteto.mobile.hhjz.widget.decoration.SpacesItemDecoration
import kotlinx.android.synthetic.main.fragment_oc_island_trends.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

open class OcIslandTrendsFragment : MvpBaseFragment<InterestGroupContract.IPresenter>(),
    InterestGroupContract.IView {

    private lateinit var typeRecyclerView: RecyclerView
    private lateinit var postTypeAdapter: CosplayPostTypeAdapter
    private lateinit var contentView: View

    private var drawable: Drawable? = null
    /**
     * Set once in onSupportVisible so the follow list loads only the first time this instance
     * becomes visible.
     */
    private var isInit = false
    private var isFollowEmpty = false
    private var mPublishPopupWindow: PublishPopupWindow? = null
    /**
     * Holds the current sort code, starting at SORT_CTIME to match the tab preselected at index 1
     * in initRecyclerView.
     */
    private var sortType = SORT_CTIME
    private val followList = mutableListOf<Follow>()
    /**
     * Tracks whether the last known state was connected, so netChangedEvent reloads hot searches
     * only when going from offline to online.
     */
    private var isGoodNet = true

    private val squareHotTags = hashSetOf<String>()

    private val topicViewModel: TopicViewModel by lazy {
        // Scoped to the activity rather than this fragment, so any fragment of the same activity
        // that asks for TopicViewModel gets this same instance and its refresh-finish event.
        ViewModelProvider(requireActivity()).get(TopicViewModel::class.java)
    }
    private val searchVM: SearchVM by lazy {
        ViewModelProvider(this).get(SearchVM::class.java)
    }
    protected val squareMainVm: SquareMainVm by lazy {
        ViewModelProvider(this).get(SquareMainVm::class.java)
    }

    /**
     * Created lazily and kept, so tab clicks, refreshes and loadRootFragment all act on one child
     * instance.
     */
    private val interestFragment: OcIslandTrendsContentFragment by lazy {
        OcIslandTrendsContentFragment.newInstance()
    }


    override fun getResId(): Int = R.layout.fragment_oc_island_trends

    /**
     * 帖子类型
     */
    private fun getPostTypeList(): List<String>? {
        // The order here fixes the tab indices: 0, 1 and 2 resolve to SORT_FOLLOW, SORT_CTIME and
        // SORT_HOT in onPostTypeClick.
        return listOf("关注", "最新", "最热")
    }

    //region ===============================Init  方法初始化======================================

    private fun initRecyclerView() {
        typeRecyclerView.layoutManager = LinearLayoutManager(mActivity, RecyclerView.HORIZONTAL, false)
        typeRecyclerView.addItemDecoration(SpacesItemDecoration(DensityUtils.dp2px(8f), 0))
        postTypeAdapter = CosplayPostTypeAdapter(getPostTypeList())
        typeRecyclerView.adapter = postTypeAdapter
        postTypeAdapter.setOnItemClickListener { adapter, view, position ->
            onPostTypeClick(adapter, view, position)
        }
        // Index 1 is the SORT_CTIME label, which keeps the highlighted tab in line with the
        // initial sortType.
        postTypeAdapter.setSelectedPosition(1)
    }


    //endregion

    private fun onPostTypeClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        postTypeAdapter.setSelectedPosition(position)

        // The labels resolve through this when block. Clicking position 2 gives the third label,
        // which maps to SORT_HOT ("2"). The "1" fallback and any unknown label drop to SORT_CTIME.
        val type = when (getPostTypeList()?.get(position) ?: "1") {
            "关注" -> SORT_FOLLOW
            "最新" -> SORT_CTIME
            "最热" -> SORT_HOT
            else -> SORT_CTIME
        }
        sortType = type
        interestFragment.sortPosts(sortType)

    }

    //region ===============================初始化 SwipeRefreshLayout======================================

    private fun initSwipeRefreshLayout() {
        // The listener is attached after this, so setting the initial state does not fire
        // onRefreshContent.
        swipeRefreshLayout!!.isRefreshing = false//确保初始状态为false
        swipeRefreshLayout!!.setColorSchemeResources(R.color.normal_yellow)
        swipeRefreshLayout!!.setOnRefreshListener {
            onRefreshContent()
        }

    }

    private fun onRefreshContent() {
        // The spinner started by the swipe is cleared later by stopRefreshing, through the
        // TopicViewModel observer set up in mainLogic.
        interestFragment.refreshData(true)
    }


    //endregion


    //region ===============================发布话题，搜索的相关操作======================================

    private fun onPublishClick(v: View) {

        // If isMobileBound reports false, no popup is shown.
        if (!MobileBindGuard.isMobileBound(requireContext(), childFragmentManager)) {
            return
        }
        //动态话题
        showPublishPopup(v)
    }

    private fun showPublishPopup(anchor: View) {
        // The popup and its listener are built once and reused on later clicks. Each option opens
        // a publish activity with an empty string and true.
        if (mPublishPopupWindow == null) {
            mPublishPopupWindow = PublishPopupWindow(mActivity)
            mPublishPopupWindow!!.setOnPublishClickListener(object : PublishPopupWindow.OnPublishClickListener {
                override fun onVideoClick() {
                    PublishVideoActivity.publishNewVideo(mActivity, "", true)
                }

                override fun onArticleClick() {
                    PublishArticleActivity.publishNewArticle(mActivity, "", true)
                }

                override fun onImageClick() {
                    PublishImageActivity.startNew(mActivity, "", true)
                }

            })
        }
        mPublishPopupWindow!!.showAtLocation(anchor, Gravity.START or Gravity.TOP, 0, 0)
    }


    private fun onAppBarOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
        // verticalOffset is 0 only when the app bar is fully expanded and negative once it
        // collapses, so the swipe gesture works only at the top and does not compete with
        // collapsing the bar.
        swipeRefreshLayout?.isEnabled = verticalOffset >= 0
    }

    //endregion

    private fun stopRefreshing(b: Boolean?) {
        // The refreshing flag is set to false whatever value arrives in b.
        swipeRefreshLayout.isRefreshing = false
    }

    //region ===============================Eventbus 相关回调======================================

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun netChangedEvent(n: NetChangedEvent) {
        // Hot searches reload only on a disconnected-to-connected transition. A connected event
        // while already connected changes nothing, and a disconnected event just records the drop.
        if (NetworkUtils.isNetTypeConnected(n.count) && !isGoodNet) {
            searchVM.loadHotSearch()
            isGoodNet = true
        } else if (!NetworkUtils.isNetTypeConnected(n.count)) {
            isGoodNet = false
        }
    }

    //endregion

    //region ===============================BaseFragment 相关回调======================================

    override fun getPresenterImpl(): InterestGroupContract.IPresenter = InterestGroupPresenter()

    override fun getViewImpl(): MvpBaseView<*> = this

    override fun onSupportVisible() {
        super.onSupportVisible()
        if (!isInit) {
            // Passes true to loadFollowList on the first visible pass only, because isInit stays
            // true afterwards.
            squareMainVm.loadFollowList(true)
            isInit = true
        }
    }

    @Subscribe
    fun closeYouthEvent(event: ResetEvent?) {
        searchVM.loadSearchHints()
    }

    override fun initView(view: View) {
        // registerIfNotRegistered prevents a double registration if initView runs again on the
        // same instance.
        EventBusHelper.registerIfNotRegistered(this)
        setTitle("OC动态")
        setSaveVisible(false)
        typeRecyclerView = view.findViewById(R.id.recyclerviewTabs)
        contentView = view.findViewById(R.id.contentView)

        val gridLayoutManager = object : GridLayoutManager(context, 4) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        initSwipeRefreshLayout()

        initRecyclerView()

        //发布
        view.findViewById<View>(R.id.mIvPublish).apply {
            setOnClickListener(::onPublishClick)
            // isShowPublishView returns false, so the publish button is hidden and onPublishClick
            // is not reachable from it.
            visibility = if (isShowPublishView()) View.VISIBLE else View.GONE
        }
        ImageLoaderManager.withFragment(this)
            .asBitmap()
            .setUrl(CurrentUser.getCurrentUser().headimage)
            .fitCenter()
            .into(view.findViewById(R.id.iv_user_head_image))
        view.findViewById<AppBarLayout>(R.id.app_recyclerviewTabs)
            .addOnOffsetChangedListener(
                AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
                    onAppBarOffsetChanged(
                        appBarLayout,
                        verticalOffset
                    )
                }
            )
        // The content fragment is attached into fl_content here, before the tab and refresh
        // callbacks can call into it.
        loadRootFragment(R.id.fl_content, interestFragment)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the registration in initView, so the EventBus handlers stop being delivered
        // to this fragment once it is destroyed.
        EventBusHelper.unregister(this)
    }

    override fun onResume() {
        super.onResume()
        // Resets the connection flag on each resume, since events missed while paused may leave it
        // stale.
        isGoodNet = NetworkUtils.isNetworkConnected()
    }


    override fun mainLogic() {
        StatisticsHelper.trackEvent(683)
        // Observing with this fragment as lifecycle owner ties delivery of the refresh-finish
        // event to this fragment's lifecycle.
        topicViewModel.getRefreshFinishEvent().observe(this, Observer { b ->
            stopRefreshing(b)
        })
    }

    private fun isShowPublishView(): Boolean {
        return false
    }

    //endregion

    companion object {

        /**
         * The sort codes are strings passed straight to sortPosts.
         */
        private const val SORT_FOLLOW = "0"
        private const val SORT_CTIME = "1"
        private const val SORT_HOT = "2"

        @JvmStatic
        fun newInstance(): OcIslandTrendsFragment {
            val args = Bundle()
            val fragment = OcIslandTrendsFragment()
            fragment.arguments = args
            return fragment
        }


    }

}
