/*
 * Shows the theaters under one level-1 recommendation label, with an optional horizontal row of
 * level-2 category tabs that choose which category fills the paged list. setupViews reads the
 * arguments from newInstance through parseBundle before it builds the adapters. initData then
 * resets the per-category page counters and asks the presenter for the first page. The presenter
 * answers through getRecommendTheaterSuccess or getRecommendTheaterFailed with the category id it
 * was given, so a late reply for a tab no longer selected only fills that tab's cache. Loaded
 * theaters are stored on the Label1 or Label2 objects, iSearchList mirrors the selected category
 * for the list adapter, and an EventBus subscription registered in setupViews and removed in
 * onDestroy marks a joined theater.
 */
package com.ralteto.mobile.hhjz.ui.role.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import butterknife.ButterKnife
import com.chad.library.adapter.base.BaseQuickAdapter
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.chooser.StarTransferHelper
import com.ralteto.mobile.hhjz.event.TheaterHolder
import com.ralteto.mobile.hhjz.helper.EventBusHelper
import com.ralteto.mobile.hhjz.library.base.MvpBaseFragment
import com.ralteto.mobile.hhjz.library.utils.ToastUtils
import com.ralteto.mobile.hhjz.ui.role.adapter.RecommendLevel2Adapter
import com.ralteto.mobile.hhjz.ui.role.adapter.TheaterSearchAdapter
import com.ralteto.mobile.hhjz.ui.role.bean.EnterType
import com.ralteto.mobile.hhjz.ui.role.bean.ISearch
import com.ralteto.mobile.hhjz.ui.role.bean.RecommendDataWrapper
import com.ralteto.mobile.hhjz.ui.role.bean.RecommendTheaterWrapper
import com.ralteto.mobile.hhjz.ui.role.bean.TheaterSearch
import com.ralteto.mobile.hhjz.ui.role.contract.TheaterRecommendDetailContract
import com.ralteto.mobile.hhjz.ui.role.presenter.TheaterRecommendDetailPresenter
import com.ralteto.mobile.hhjz.widget.StatisticsHelper
import com.ralteto.mobile.hhjz.widget.recyclerview.CommonDividerItemDecoration
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.ArrayList
import java.util.HashMap
import kotlin.math.max

/**
 * 剧场推荐详情 fragment
 */
class TheaterRecommendDetailFragment : MvpBaseFragment<TheaterRecommendDetailContract.IPresenter>(), TheaterRecommendDetailContract.IView {
    companion object {
        private const val DEFAULT_PAGE_SIZE = 30
        private const val NO_CATEGORY_KEY = "no_category_key"

        /**
         * Stores the scene id, entry type and level-1 label under the same keys that parseBundle
         * reads back, so the two must stay in step; a fragment built any other way reaches
         * parseBundle without arguments.
         */
        fun newInstance(enterType: EnterType, sceneId: Int, level1: RecommendDataWrapper.Label1): TheaterRecommendDetailFragment {
            val args = Bundle()
            args.putInt("recommend_scene_id", sceneId)
            args.putSerializable("enter_type", enterType)
            args.putSerializable("recommend_level1", level1)
            val fragment = TheaterRecommendDetailFragment()
            fragment.arguments = args
            return fragment
        }
    }

    private lateinit var recyclerView: RecyclerView
    private lateinit var recyclerLevel2: RecyclerView
    private lateinit var starLabelAdapter: RecommendLevel2Adapter
    private lateinit var recommendAdapter: TheaterSearchAdapter
    /**
     * Level-2 tabs copied from level1.theme_cate; the tab adapter is built on this same list.
     */
    private val level2List = ArrayList<RecommendDataWrapper.Label2>()
    private lateinit var enterType: EnterType
    private var sceneId = 0
    private var level1: RecommendDataWrapper.Label1? = null
    /**
     * Currently selected tab, or null when the level-1 label has no level-2 categories.
     */
    private var level2: RecommendDataWrapper.Label2? = null
    /**
     * Rows currently on screen; the list adapter is built on this list and is notified after each
     * change, so it always holds the selected category's theaters.
     */
    private val iSearchList: MutableList<ISearch> = ArrayList()
    /**
     * Next page to request for each category, keyed by tcate_id, or by NO_CATEGORY_KEY when there
     * are no tabs.
     */
    private val currentPages = HashMap<String, Int>()
    /**
     * Describes the selected category only; it is recomputed on each reply for that category and
     * on each tab switch.
     */
    private var hasMoreData = true

    /**
     * 获取剧场列表数据
     */
    private fun getCategoryList(categoryId: String): MutableList<TheaterSearch> =
        if (level2List.isNotEmpty()) {
            // With tabs, the cache lives on the Label2 whose id matches; without tabs the
            // categoryId is ignored and level1's list is used. A null theater list is replaced by
            // a new one stored on the label, so later calls get the same list.
            val level2 = level2List.firstOrNull { it.tcate_id == categoryId }
            level2?.theater ?: mutableListOf<TheaterSearch>().also {
                level2?.theater = it
            }
        } else {
            level1?.theater ?: mutableListOf<TheaterSearch>().also {
                level1?.theater = it
            }
        }

    /**
     * Page number for the selected category, or 1 when no counter exists yet.
     */
    private val nextPage: Int
        get() = currentPages[level2?.tcate_id ?: NO_CATEGORY_KEY] ?: 1

    override fun createPresenter() = TheaterRecommendDetailPresenter()

    override fun getResId() = R.layout.fragment_recommend_friend

    override fun getMvpView() = this

    override fun getRecommendTheaterSuccess(wrapper: RecommendTheaterWrapper, categoryId: String, isLoadMore: Boolean) {
        // 更新该分类的页数
        increasePageCount(if (categoryId.isNullOrEmpty()) NO_CATEGORY_KEY else categoryId)
        // A null theme list counts as an empty page.
        val list = wrapper.theme ?: ArrayList()
        // Only a reply for the selected category, or for the empty id when there are no tabs,
        // decides whether more pages exist: 30 items means more may follow, while 12 means the
        // end.
        if (categoryId == level2?.tcate_id ?: "") hasMoreData = list.size >= DEFAULT_PAGE_SIZE

        val isCurrentCategory = categoryId == level2?.tcate_id ?: ""

        val currentList = getCategoryList(categoryId)
        // A fresh load replaces the category's cache, and replaces the visible rows only when that
        // category is on screen; a load-more appends to both.
        if (!isLoadMore) {
            currentList.clear()
            if (isCurrentCategory) {
                iSearchList.clear()
            }
        }
        currentList.addAll(list)

        // A reply for a tab that is not on screen stops here, having only filled that tab's cache.
        if (isCurrentCategory) {
            iSearchList.addAll(list)
            recommendAdapter.notifyDataSetChanged()
            if (hasMoreData) {
                recommendAdapter.loadMoreComplete()
            } else {
                recommendAdapter.loadMoreEnd(true)
            }
        }
    }

    /**
     * 加入群聊的时候刷新状态
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun addTheaterChatEvent(event: TheaterHolder) {
        if (iSearchList.size == 0) {
            return
        }
        // Finds the first row whose theater_id, as text, equals the event's theater id, marks it
        // joined and redraws only that row.
        for ((index, iSearch) in iSearchList.withIndex()) {
            if (iSearch is TheaterSearch) {
                val search = iSearch as TheaterSearch?
                if (TextUtils.equals(search!!.theater_id.toString(), event.theater.theater_id)) {
                    search.joined = true
                    recommendAdapter.notifyItemChanged(index)
                    return
                }
            }
        }

    }

    private fun increasePageCount(tcateId: String) {
        // A missing counter is read as 1, so the first successful reply moves it to 2.
        currentPages[tcateId] = (currentPages[tcateId] ?: 1) + 1
    }

    override fun getRecommendTheaterFailed(message: String, categoryId: String, isLoadMore: Boolean) {
        // Failures for a tab no longer selected are dropped silently; a failed load-more also puts
        // the adapter's load-more footer into its failed state.
        if (categoryId == level2?.tcate_id ?: "") {
            if (isLoadMore) {
                recommendAdapter.loadMoreFail()
            }
            ToastUtils.show(message)
        }
    }

    override fun setupViews(view: View) {
        ButterKnife.bind(this, view)
        EventBusHelper.registerIfNotRegistered(this)
        // Must run before the adapters are built, because it fills level2List, enterType and
        // iSearchList, which they use.
        parseBundle()

        recyclerView = view.findViewById(R.id.recyclerView)
        recyclerLevel2 = view.findViewById(R.id.recycler_label)
        starLabelAdapter = RecommendLevel2Adapter(level2List)
        recyclerLevel2.adapter = starLabelAdapter
        recyclerLevel2.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
        val itemDecoration = CommonDividerItemDecoration(activity, 0)
        itemDecoration.setDrawable(resources.getDrawable(R.drawable.recommend_star_divider))
        recyclerLevel2.addItemDecoration(itemDecoration)
        // The tab row is hidden when the level-1 label has no categories.
        if (level2List.isNotEmpty()) {
            recyclerLevel2.visibility = View.VISIBLE
        } else {
            recyclerLevel2.visibility = View.GONE
        }

        val layoutManager = LinearLayoutManager(activity)
        recyclerView.layoutManager = layoutManager
        recommendAdapter = TheaterSearchAdapter(iSearchList, enterType)
        recommendAdapter.setEnableLoadMore(true)
        recommendAdapter.disableLoadMoreIfNotFullPage(recyclerView)
        recyclerView.adapter = recommendAdapter
        initListener()
    }

    private fun initListener() {
        recommendAdapter.setOnLoadMoreListener({
            // Stops paging once a reply for the selected category came back with fewer than a full
            // page.
            if (!hasMoreData) {
                recommendAdapter.loadMoreEnd(true)
                return@setOnLoadMoreListener
            }

            // Requests the selected category's next page as a load-more, so the reply appends
            // instead of replacing.
            presenter.getRecommendTheaterData(
                sceneId,
                level1?.theme_id ?: "",
                level2?.tcate_id ?: "",
                nextPage,
                DEFAULT_PAGE_SIZE,
                true
            )
        }, recyclerView)


        //starList点击
        starLabelAdapter.setOnItemClickListener { adapter, view, position ->
            if (position < 0 || position >= level2List.size) {
                return@setOnItemClickListener
            }
            val level2 = level2List[position]
            // Tapping the tab that is already selected does nothing.
            if (level2.tcate_id == this@TheaterRecommendDetailFragment.level2?.tcate_id) {
                return@setOnItemClickListener
            }
            starLabelAdapter.setSelectedPosition(position)
            this@TheaterRecommendDetailFragment.level2 = level2

            // Shows the new tab's cached theaters at once, before any request is made.
            val list = getCategoryList(level2.tcate_id)
            iSearchList.clear()
            iSearchList.addAll(list)
            recommendAdapter.setNewData(iSearchList)
            recommendAdapter.disableLoadMoreIfNotFullPage(recyclerView)

            // Infers from the cache size whether more pages exist. After two loaded pages nextPage
            // is 3, so currentPage is 2 and 60 cached items are needed. With no pages loaded,
            // nextPage is 1 and currentPage stays 1.
            val currentPage = max(nextPage - 1, 1)
            hasMoreData = list.size >= currentPage * DEFAULT_PAGE_SIZE

            // Resetting the counter first makes nextPage 1, so the request asks for page 1 as a
            // fresh load.
            if (iSearchList.isEmpty()) {
                // 数据为空，自动刷新
                resetPageCount()
                presenter.getRecommendTheaterData(
                    sceneId,
                    level1?.theme_id ?: "",
                    level2?.tcate_id ?: "",
                    nextPage,
                    DEFAULT_PAGE_SIZE,
                    false
                )
            }

        }
        recommendAdapter.setOnItemChildClickListener { adapter, view, position ->
            val iSearch = adapter.data[position]
            if (iSearch is TheaterSearch) {
                val level1Name = level1?.theme_name ?: ""
                // Picks one of three tracking events by comparing the level-1 theme name with two
                // fixed names.
                if (level1Name == "推荐") {
                    StatisticsHelper.trackEvent(324)
                } else if (level1Name == "最新") {
                    StatisticsHelper.trackEvent(325)
                } else {
                    StatisticsHelper.trackEvent(326)
                }
                StarTransferHelper().onTheaterSearchClick(activity, iSearch)
            }
        }
    }

    private fun resetPageCount() {
        // Sets the selected category's counter back to 1, or the NO_CATEGORY_KEY counter when
        // there are no tabs.
        currentPages[this@TheaterRecommendDetailFragment.level2?.tcate_id ?: NO_CATEGORY_KEY] = 1
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the registration in setupViews so events stop reaching a destroyed fragment.
        EventBusHelper.unregister(this)
    }


    private fun parseBundle() {
        // Without arguments the method returns early and leaves enterType uninitialised, and
        // setupViews would then fail when it reads it.
        val arguments = arguments ?: return
        enterType = arguments.getSerializable("enter_type") as EnterType
        sceneId = arguments.getInt("recommend_scene_id")
        level1 = arguments.getSerializable("recommend_level1") as RecommendDataWrapper.Label1
        val list = level1?.theme_cate ?: ArrayList()
        level2List.clear()
        level2List.addAll(list)
        // The first tab is selected by default.
        level2 = if (level2List.isNotEmpty()) level2List[0] else null
        iSearchList.clear()
        // Seeds the visible rows from any theaters already stored on the selected label, so they
        // show before the first reply.
        iSearchList.addAll(getCategoryList(level2?.tcate_id ?: NO_CATEGORY_KEY))
    }

    override fun initData() {
        // Every category starts at page 1, so the request below asks for page 1 as a fresh load.
        currentPages.clear()
        if (level2List.isNotEmpty()) {
            for (label2 in level2List) {
                currentPages[label2.tcate_id] = 1
            }
        } else {
            currentPages[NO_CATEGORY_KEY] = 1
        }
        presenter.getRecommendTheaterData(
            sceneId,
            level1?.theme_id ?: "",
            level2?.tcate_id ?: "",
            nextPage,
            DEFAULT_PAGE_SIZE,
            false
        )
    }

    /** 清理 view 缓存（在 View 销毁时调用） */
    fun clearViewCache() {
        viewCache.clear()
    }

    /**
     * 缓存 find 操作
     */
    fun findCachedView(id: Int): View? {
        // Returns a stored view if there is one; otherwise it looks the id up in the fragment's
        // current view and stores only non-null results, so an id that is not found is looked up
        // again on the next call.
        var view = viewCache[id]
        if (view == null) {
            view = this.view?.findViewById<View>(id)
            if (view != null) {
                viewCache[id] = view
            }
        }
        return view
    }

    /**
     * Filled by findCachedView and emptied in onDestroyView, so views from a destroyed layout are
     * not handed out.
     */
    val viewCache = mutableMapOf<Int, View>()

    override fun onDestroyView() {
        super.onDestroyView()
        // 在 View 销毁时清理缓存
        clearViewCache()
    }

}
