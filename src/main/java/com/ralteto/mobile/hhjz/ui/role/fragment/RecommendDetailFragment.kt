/*
 * Shows one recommendation category in two parts: an optional horizontal row of second-level
 * labels, and a vertical list of either theater entries or star entries. newInstance packs the
 * search type, enter type and level-1 label into a Bundle, and mainLogic reads them back under the
 * same keys. mainLogic then fills the shared iSearchList and picks the adapter that renders it.
 * Tapping a label refills that same list and refreshes the adapter. Tapping an entry records
 * statistics and hands off to StarTransferHelper, and EventBus events later flag matching entries
 * as added or joined.
 */
package com.ralteto.mobile.hhjz.ui.role.fragment

import android.text.TextUtils
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import butterknife.ButterKnife
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.chooser.StarTransferHelper
import com.ralteto.mobile.hhjz.event.UStarTransEvent
import com.ralteto.mobile.hhjz.event.TheaterHolder
import com.ralteto.mobile.hhjz.helper.EventBusHelper
import com.ralteto.mobile.hhjz.library.base.BaseFragment
import com.ralteto.mobile.hhjz.table.UStar
import com.ralteto.mobile.hhjz.ui.login.adapter.RecommendStarAdapter
import com.ralteto.mobile.hhjz.ui.role.adapter.BaseSearchAdapter
import com.ralteto.mobile.hhjz.ui.role.adapter.RecommendLevel2Adapter
import com.ralteto.mobile.hhjz.ui.role.adapter.TheaterSearchAdapter
import com.ralteto.mobile.hhjz.ui.role.bean.EnterType
import com.ralteto.mobile.hhjz.ui.role.bean.ISearch
import com.ralteto.mobile.hhjz.ui.role.bean.RecommendDataWrapper
import com.ralteto.mobile.hhjz.ui.role.bean.RecommendDataWrapper.Label1
import com.ralteto.mobile.hhjz.ui.role.bean.RecommendDataWrapper.Label2
import com.ralteto.mobile.hhjz.ui.role.bean.StarSearch
import com.ralteto.mobile.hhjz.ui.role.bean.TheaterSearch
import com.ralteto.mobile.hhjz.ui.role.bean.UStarTransParams
import com.ralteto.mobile.hhjz.widget.StatisticsHelper
import com.ralteto.mobile.hhjz.widget.recyclerview.CommonDividerItemDecoration
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.io.Serializable

class RecommendDetailFragment : BaseFragment() {
    lateinit var recyclerView : RecyclerView
    lateinit var recyclerLevel2 : RecyclerView
    lateinit var enterType: EnterType
    lateinit var baseSearchAdapter: BaseSearchAdapter<ISearch>

    /**
     * Cleared and refilled in place, never reassigned. The two event handlers use their positions
     * in it to tell baseSearchAdapter which row to redraw.
     */
    var iSearchList = mutableListOf<ISearch>()

    // 2 lists theaters, any other value lists stars
    private var searchType = 1

    companion object {

        fun newInstance(searchType: Int, enterType: EnterType, level1: RecommendDataWrapper.Label1) =
            RecommendDetailFragment().apply {
                // The keys here must match those read in mainLogic. level1 is cast to Serializable
                // so it can be stored with putSerializable.
                arguments = Bundle().apply {
                    putInt("search_type", searchType)
                    putSerializable("enter_type", enterType)
                    putSerializable("recommend_level1", level1 as Serializable)
                }
            }

    }

    override fun getResId(): Int {
        return R.layout.fragment_recommend_friend
    }

    override fun initView(view: View) {
        ButterKnife.bind(this@RecommendDetailFragment, view)
        // Registration lasts until onDestroy, so both @Subscribe handlers keep receiving events
        // until then.
        EventBusHelper.registerIfNotRegistered(this@RecommendDetailFragment)
        recyclerView = view.findViewById(R.id.recyclerView)
        // mainLogic depends on both recycler views found here, because it sets their adapters and
        // visibility.
        recyclerLevel2 = view.findViewById(R.id.recycler_label)

        val manager = LinearLayoutManager(mActivity)
        recyclerView.layoutManager = manager

        // Level-2 labels scroll horizontally, with the recommend_star_divider drawable placed
        // between items.
        recyclerLevel2.layoutManager = LinearLayoutManager(mActivity, RecyclerView.HORIZONTAL, false)
        val dividerItemDecoration = CommonDividerItemDecoration(mActivity, RecyclerView.HORIZONTAL)
        dividerItemDecoration.setDrawable(resources.getDrawable(R.drawable.recommend_star_divider))
        recyclerLevel2.addItemDecoration(dividerItemDecoration)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBusHelper.unregister(this)
    }

    override fun mainLogic() {
        var recommendLevel1: Label1? = null
        // When arguments is null, searchType keeps its default of 1 and recommendLevel1 stays
        // null.
        arguments?.let {
            searchType = it.getInt("search_type")
            enterType = it.getSerializable("enter_type") as EnterType
            recommendLevel1 = it.getSerializable("recommend_level1") as Label1
        }

        val themeCate = recommendLevel1?.theme_cate
        // With a non-empty theme_cate, the label row is used and the list starts with the first
        // label's entries. Otherwise the row is hidden and entries come straight from the level-1
        // label's own theater or person list.
        if(themeCate!= null && themeCate.isNotEmpty()) {
            val level2List : List<Label2> = themeCate

            val starLabelAdapter = RecommendLevel2Adapter(level2List)
            recyclerLevel2.adapter = starLabelAdapter
            // The clicked position indexes level2List directly, since the label adapter was built
            // from that list.
            starLabelAdapter.setOnItemClickListener { adapter, view, position ->
                starLabelAdapter.setSelectedPosition(position)

                iSearchList.clear()
                if (searchType == 2) {
                    val theaterList = level2List[position].theater
                    iSearchList.addAll(theaterList)
                } else {
                    val starList = level2List[position].person
                    iSearchList.addAll(starList)
                }

                // The whole contents change on a label switch, so the entire adapter is refreshed
                // rather than single rows.
                baseSearchAdapter.notifyDataSetChanged()
            }

            // The initial entries come from label 0, which the isNotEmpty check guarantees exists.
            // A null theater or person list leaves the list empty.
            iSearchList.clear()
            if (searchType == 2) {
                val theaterList = level2List[0].theater
                theaterList?.let { iSearchList.addAll(it) }

                baseSearchAdapter = TheaterSearchAdapter(iSearchList, enterType)
            } else {
                val starList = level2List[0].person
                starList?.let { iSearchList.addAll(it) }

                baseSearchAdapter = RecommendStarAdapter(iSearchList, enterType)
            }
        } else {
            recyclerLevel2.visibility = View.GONE

            iSearchList.clear()
            if (searchType == 2) {
                recommendLevel1?.theater?.let { iSearchList.addAll(it) }

                baseSearchAdapter = TheaterSearchAdapter(iSearchList, enterType)
            } else {
                recommendLevel1?.person?.let { iSearchList.addAll(it) }

                baseSearchAdapter = RecommendStarAdapter(iSearchList, enterType)
            }

        }

        recyclerView.adapter = baseSearchAdapter
        // Only child-view clicks trigger actions here. The runtime type of the entry, star or
        // theater, decides which path runs.
        baseSearchAdapter.setOnItemChildClickListener { adapter, view, position ->
            val iSearch = adapter.data[position]
            if (iSearch is StarSearch) {
                StatisticsHelper.trackEvent(342)
                var name = ""
                recommendLevel1?.theme_name?.let { name = it }
                // Event 342 is tracked for every star click. This comparison of the level-1
                // theme_name, with "" used when it is null, then picks 343 or 344 as the second
                // event.
                if (name == "推荐") {
                    StatisticsHelper.trackEvent(343)
                } else {
                    StatisticsHelper.trackEvent(344)
                }

                val starSearch : StarSearch = iSearch
                var star = starSearch.defaultStar
                // Params are built from a clone of defaultStar. If defaultStar is null, param is
                // null and is still passed to StarTransferHelper.
                val cloneStar = star?.clone()
                val param = cloneStar?.let { UStarTransParams(it, enterType, starSearch.label_id, starSearch.open_sticker_lib) }
                // For record entry types, a star already in the record triggers nothing. Any other
                // star is added from the params. For other entry types, the chat opens and the
                // entry's exists flag is passed along.
                if(enterType.isFromRecord()) {
                    if(!iSearch.isInRecord) {
                        StarTransferHelper().addStarFromParams(mActivity, param)
                    }
                } else {
                    StarTransferHelper().openStarChat(mActivity, param, starSearch.exists)
                }
            } else if (iSearch is TheaterSearch) {
                var name = ""
                recommendLevel1?.theme_name?.let { name = it }
                // Theater clicks track exactly one event, 324, 325 or 326, chosen by the level-1
                // theme_name.
                if (name == "推荐") {
                    StatisticsHelper.trackEvent(324)
                } else if (name == "最新") {
                    StatisticsHelper.trackEvent(325)
                } else {
                    StatisticsHelper.trackEvent(326)
                }
                StarTransferHelper().onTheaterSearchClick(mActivity, iSearch)
            }

        }
    }

    /**
     * Uses EventBus's default posting thread mode. Every StarSearch whose default star has the
     * event's person_key is marked existing, given the event's star and redrawn. The loop does not
     * stop at the first match, so duplicates are all updated. TextUtils.equals treats two null
     * keys as equal.
     */
    @Subscribe
    fun addFriendEvent(event: UStarTransEvent) {
        if (iSearchList.size == 0) {
            return
        }
        for ((index, iSearch) in iSearchList.withIndex()) {
            if (iSearch is StarSearch) {
                var star: UStar? = iSearch.defaultStar
                if (TextUtils.equals(star?.person_key, event.params.star.person_key)) {
                    iSearch.exists = true
                    iSearch.star = event.star

                    baseSearchAdapter.notifyItemChanged(index)
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun addTheaterChatEvent(event: TheaterHolder) {
        if (iSearchList.size == 0) {
            return
        }

        for ((index, iSearch) in iSearchList.withIndex()) {
            if (iSearch is TheaterSearch) {
                // theater_id is turned into a string to compare with the event's id. Only the
                // first matching theater is marked joined, after which the loop breaks.
                if (TextUtils.equals(iSearch.theater_id.toString(), event.theater.theater_id)) {
                    iSearch.joined = true
                    baseSearchAdapter.notifyItemChanged(index)
                    break
                }
            }
        }
    }
}
