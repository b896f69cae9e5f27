/*
 * Shows the recommended stars for one first-level label, optionally split into second-level
 * category tabs, and fetches them page by page through the presenter. parseBundle reads the
 * arguments and fills the visible list from the per-category lists cached on the label objects.
 * mainLogic then sets every page counter to 1 and requests the first page. Presenter callbacks
 * write each result into that category's cached list, and into the visible list only while that
 * category is still selected. Tab clicks swap the visible list from the cache, and tapping a star
 * opens it or adds it; UStarTransEvent then marks matching stars as existing.
 */
package com.ralteto.mobile.hhjz.ui.role.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import butterknife.ButterKnife
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.event.UStarTransEvent
import com.ralteto.mobile.hhjz.helper.EventBusHelper
import com.ralteto.mobile.hhjz.library.base.MvpBaseFragment
import com.ralteto.mobile.hhjz.library.utils.ToastUtils
import com.ralteto.mobile.hhjz.chooser.StarTransferHelper
import com.ralteto.mobile.hhjz.ui.login.adapter.RecommendStarAdapter
import com.ralteto.mobile.hhjz.ui.role.adapter.RecommendLevel2Adapter
import com.ralteto.mobile.hhjz.ui.role.bean.EnterType
import com.ralteto.mobile.hhjz.ui.role.bean.ISearch
import com.ralteto.mobile.hhjz.ui.role.bean.RecommendDataWrapper
import com.ralteto.mobile.hhjz.ui.role.bean.RecommendStarWrapper
import com.ralteto.mobile.hhjz.ui.role.bean.StarSearch
import com.ralteto.mobile.hhjz.ui.role.bean.UStarTransParams
import com.ralteto.mobile.hhjz.ui.role.contract.StarRecommendDetailContract
import com.ralteto.mobile.hhjz.ui.role.presenter.StarRecommendDetailPresenter
import com.ralteto.mobile.hhjz.widget.StatisticsHelper
import com.ralteto.mobile.hhjz.widget.recyclerview.CommonDividerItemDecoration
import org.greenrobot.eventbus.Subscribe

class StarRecommendDetailFragment : MvpBaseFragment<StarRecommendDetailContract.IPresenter>(),
    StarRecommendDetailContract.IView {

    companion object {
        private const val DEFAULT_PAGE_SIZE = 30
        private const val NO_CATEGORY_KEY = "no_category_key"
        /**
         * The argument keys written here must match the ones read back in parseBundle.
         */
        fun newInstance(
            enterType: EnterType,
            sceneId: Int,
            level1: RecommendDataWrapper.Label1,
        ): StarRecommendDetailFragment {
            val bundle = Bundle()
            bundle.putInt("recommend_scene_id", sceneId)
            bundle.putSerializable("enter_type", enterType)
            bundle.putSerializable("recommend_level1", level1)
            val pgf = StarRecommendDetailFragment()
            pgf.arguments = bundle;
            return pgf;
        }
    }


    private lateinit var recyclerView: RecyclerView
    private lateinit var recyclerLevel2: RecyclerView
    private lateinit var starLabelAdapter: RecommendLevel2Adapter
    private lateinit var recommendAdapter: RecommendStarAdapter
    private lateinit var enterType: EnterType

    private var level1: RecommendDataWrapper.Label1? = null
    private var level2: RecommendDataWrapper.Label2? = null
    private var sceneId: Int = 0

    private val level2List = ArrayList<RecommendDataWrapper.Label2>()
    /**
     * The adapter is built on this same list instance, so clearing or filling it and then
     * notifying the adapter updates what is shown.
     */
    private val iSearchList = mutableListOf<ISearch>()
    private val currentPages = HashMap<String, Int>() // 各个分类的分页
    private var hasMoreData = true

    override fun getPresenterImpl(): StarRecommendDetailPresenter {
        return StarRecommendDetailPresenter()
    }

    override fun getResId(): Int {
        return R.layout.fragment_recommend_friend
    }

    override fun getViewImpl(): StarRecommendDetailFragment {
        return this
    }

    /**
     * parseBundle must run before RecommendStarAdapter is created, because it sets the lateinit
     * enterType the adapter needs.
     */
    override fun initView(view: View) {
        ButterKnife.bind(this, view)
        EventBusHelper.registerIfNotRegistered(this)
        parseBundle()
        recyclerView = view.findViewById(R.id.recyclerView)
        recyclerLevel2 = view.findViewById(R.id.recycler_label)
        starLabelAdapter = RecommendLevel2Adapter(level2List)
        recyclerLevel2.adapter = starLabelAdapter
        recyclerLevel2.layoutManager = LinearLayoutManager(mActivity, RecyclerView.HORIZONTAL, false)
        val dividerItemDecoration =
            CommonDividerItemDecoration(mActivity, 0)
        dividerItemDecoration.setDrawable(
            resources.getDrawable(
                R.drawable.recommend_star_divider
            )
        )
        recyclerLevel2.addItemDecoration(dividerItemDecoration)
        // With no second-level labels the tab strip is hidden and everything is keyed under
        // NO_CATEGORY_KEY.
        recyclerLevel2.visibility = if (level2List.isEmpty()) View.GONE else View.VISIBLE

        recyclerView.layoutManager = LinearLayoutManager(mActivity)
        recommendAdapter = RecommendStarAdapter(iSearchList, enterType)
        // Load-more is switched off on the adapter, so the loadMore branches in the success
        // callback only change the adapter's load-more state.
        recommendAdapter.setEnableLoadMore(false)
        recyclerView.adapter = recommendAdapter
        initListener()
    }

    /**
     * Returns the list cached on the matching label and attaches a new empty one if it had none,
     * so later additions persist. With no tabs the key is ignored and level1's list is used. If
     * tabs exist but none matches, a detached empty list is returned.
     */
    private fun getCategoryList(category: String): MutableList<StarSearch> {
        return if (level2List.isNotEmpty()) {
            val label = level2List.find { it.tcate_id == category }
            val list = label?.person ?: ArrayList()
            if (label != null) label.person = list
            list
        } else {
            val list = level1?.person ?: ArrayList()
            level1?.person = list
            list
        }
    }

    /**
     * A missing counter counts as 1, so the first success moves it to 2 and the next request asks
     * for page 2.
     */
    private fun increasePageCount(category: String) {
        var count = currentPages[category] ?: 1
        currentPages[category] = ++count
    }

    private fun getNextPage(): Int {
        val category = level2?.tcate_id ?: NO_CATEGORY_KEY
        return currentPages[category] ?: 1
    }

    private fun resetPageCount() {
        val category = level2?.tcate_id ?: NO_CATEGORY_KEY
        currentPages[category] = 1
    }

    override fun getRecommendStarSuccess(
        data: RecommendStarWrapper,
        category: String,
        loadMore: Boolean,
    ) {
        // An empty category from the presenter means no tabs, so the counter is stored under
        // NO_CATEGORY_KEY, matching getNextPage and resetPageCount.
        val length = category.length
        val legalKey = if (length == 0) {
            NO_CATEGORY_KEY
        } else {
            category
        }
        increasePageCount(legalKey)
        val listNew = data.theme ?: ArrayList()
        // A short page ends paging. For example, 30 items means more may follow, while 12 means
        // the last page was reached.
        hasMoreData = listNew.size >= DEFAULT_PAGE_SIZE
        // With no tabs both sides are empty and match. A result for a tab the user has since left
        // is only cached, not shown.
        val currentCategory = category == (level2?.tcate_id ?: "")
        val originalList = getCategoryList(category)
        // A refresh replaces the cached list, but the visible list is cleared only when it belongs
        // to the selected category.
        if (!loadMore) {
            originalList.clear()
            if (currentCategory) {
                iSearchList.clear()
            }
        }
        originalList.addAll(listNew)
        if (currentCategory) {
            iSearchList.addAll(listNew)
            recommendAdapter.notifyDataSetChanged()
            if (loadMore) {
                if (hasMoreData) {
                    recommendAdapter.loadMoreComplete()
                } else {
                    recommendAdapter.loadMoreEnd(true)
                }
            }
        }
    }

    override fun getRecommendStarFailed(msg: String, category: String, loadMore: Boolean) {
        // Failures for categories that are no longer selected are dropped silently.
        if (category == (level2?.tcate_id ?: "")) {
            ToastUtils.show(msg)
        }
    }

    private fun initListener() {
        starLabelAdapter.setOnItemClickListener { adapter, v, position ->
            if (position < 0 || position >= level2List.size) return@setOnItemClickListener
            val label2 = level2List[position]
            val category = label2.tcate_id
            // Tapping the already selected tab does nothing.
            if (category == level2?.tcate_id) return@setOnItemClickListener
            starLabelAdapter.setSelectedPosition(position)
            level2 = label2
            val list = getCategoryList(category)
            iSearchList.clear()
            iSearchList.addAll(list)
            recommendAdapter.setNewData(iSearchList)
            // The counter is one ahead of the pages loaded. For example, a counter of 3 means two
            // pages, or 60 items, were expected; a cached list of 55 sets hasMoreData to false. A
            // counter of 1 is raised to one page, or 30 items.
            val pages = getNextPage() - 1
            hasMoreData = list.size >= pages.coerceAtLeast(1) * DEFAULT_PAGE_SIZE
            // Only a tab with nothing cached triggers a fetch, restarting at page 1 as a refresh.
            if (iSearchList.isEmpty()) {
                resetPageCount()
                presenter.getRecommendPersonData(
                    sceneId, level1?.theme_id ?: "",
                    level2?.tcate_id ?: "", getNextPage(), DEFAULT_PAGE_SIZE, false
                )
            }
        }
        recommendAdapter.setOnItemChildClickListener { adapter, view, position ->
            val obj = adapter.data[position]
            if (obj is StarSearch) {
                StatisticsHelper.trackEvent(342)
                // The first-level label named "推荐" is tracked as event 343, and every other label
                // as 344.
                val label = level1?.theme_name ?: ""
                if (label == "推荐") {
                    StatisticsHelper.trackEvent(343)
                } else {
                    StatisticsHelper.trackEvent(344)
                }
                val defaultStar = obj.defaultStar?.clone()

                // no params when the recommended item has no default star
                val param = defaultStar?.let {
                    UStarTransParams(
                        it,
                        enterType,
                        obj.label_id, obj.open_sticker_lib
                    )
                }
                // From a record, a star already in the record is not added again. Otherwise the
                // chat is opened, and the helper is told whether the star already exists.
                if (enterType.isFromRecord) {
                    if (!obj.isInRecord) {
                        StarTransferHelper().addStarFromParams(mActivity, param)
                    }
                } else {
                    StarTransferHelper().openStarChat(mActivity, param, obj.exists)
                }
            }
        }
    }

    @Subscribe
    fun addFriendEvent(event: UStarTransEvent) {
        // Every visible star whose default star has the event's person key is marked as existing,
        // given the event's star, and redrawn in place.
        if (iSearchList.size == 0) return
        for ((index, iSearch) in iSearchList.withIndex()) {
            if (iSearch is StarSearch) {
                if (TextUtils.equals(
                        iSearch.defaultStar?.person_key,
                        event.params.star.person_key
                    )
                ) {
                    iSearch.exists = true
                    iSearch.star = event.star
                    recommendAdapter.notifyItemChanged(index)
                }
            }
        }
    }

    /**
     * Balances the registration made in initView.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBusHelper.unregister(this)
    }

    private fun parseBundle() {
        val bundle = arguments ?: return
        enterType = bundle.getSerializable("enter_type") as EnterType
        sceneId = bundle.getInt("recommend_scene_id")
        // The tab list comes from level1's theme_cate, and the first tab starts selected.
        level1 = bundle.getSerializable("recommend_level1") as RecommendDataWrapper.Label1
        val list = level1?.theme_cate ?: ArrayList()
        level2List.clear()
        level2List.addAll(list)
        level2 = if (level2List.isEmpty()) {
            null
        } else {
            level2List[0]
        }
        iSearchList.clear()
        // The visible list starts from whatever is already cached for the selected category, or
        // for level1 when there are no tabs.
        iSearchList.addAll(getCategoryList(level2?.tcate_id ?: NO_CATEGORY_KEY))
    }

    override fun mainLogic() {
        // Every category restarts at page 1, so the first request and later tab fetches begin from
        // the first page.
        currentPages.clear()
        if (level2List.isNotEmpty()) {
            for (label in level2List) {
                currentPages[label.tcate_id] = 1
            }
        } else {
            currentPages[NO_CATEGORY_KEY] = 1
        }
        presenter.getRecommendPersonData(
            sceneId, level1?.theme_id ?: "",
            level2?.tcate_id ?: "", getNextPage(), DEFAULT_PAGE_SIZE, false
        )
    }
}
