/*
 * Shows theater search results in a list that a host screen fills through setData, setNewData and
 * addData, and lets the user pick a theater or mark one. When the host is TempSearchTagActivity,
 * pull-to-refresh and load-more call back into its search with a page number: refresh resets it to
 * 1 and load-more adds one. The adapter is built in initView over the fragment's theaterResults
 * list, and the click and event handlers look rows up in that list. The fragment registers on the
 * event bus in initView and unregisters in onDestroy; TheaterHolder events mark matching theaters
 * as joined.
 */
package com.ralteto.mobile.hhjz.ui.role.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.event.TheaterHolder
import com.ralteto.mobile.hhjz.helper.EventBusHelper
import com.ralteto.mobile.hhjz.chooser.StarTransferHelper
import com.ralteto.mobile.hhjz.ui.publish.event.TheaterSelectedEvent
import com.ralteto.mobile.hhjz.ui.publish.activity.TempSearchTagActivity
import com.ralteto.mobile.hhjz.ui.role.adapter.TheaterSearchAdapter
import com.ralteto.mobile.hhjz.ui.role.bean.EnterType
import com.ralteto.mobile.hhjz.ui.role.bean.ISearch
import com.ralteto.mobile.hhjz.ui.role.bean.ISearchResult
import com.ralteto.mobile.hhjz.ui.role.bean.TheaterSearch
import com.ralteto.mobile.hhjz.ui.role.bean.TheaterSearchWrapper
import com.ralteto.mobile.hhjz.ui.theater.widget.TheaterLoadMoreView
import com.ralteto.mobile.hhjz.utils.KeyboardUtils
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class TheaterSearchFragment : BaseSearchFragment() {
    private lateinit var theaterSearchAdapter: TheaterSearchAdapter
    private lateinit var recyclerTheater: RecyclerView
    private lateinit var swipeRefreshLayout: SwipeRefreshLayout
    /**
     * Row lookups in the child-click handler index straight into this list, so it is expected to
     * keep the same order as the adapter's rows.
     */
    private val theaterResults = ArrayList<ISearch>()
    /**
     * A 1-based page number passed to the host's search; refresh and setNewData reset it to 1, and
     * load-more adds one before it asks for the next page.
     */
    private var page = 1
    private lateinit var enterType: EnterType

    companion object {
        /**
         * Only the entry type goes into the arguments, and initView reads it back under the same
         * key.
         */
        fun newInstance(enterType: EnterType, groupKey: String?): TheaterSearchFragment {
            val args = Bundle()
            args.putSerializable("enter_type", enterType)

            val fragment = TheaterSearchFragment()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Does nothing when the fragment is not hosted by TempSearchTagActivity.
     */
    private fun loadPage() {
        (activity as? TempSearchTagActivity)?.search(page)
    }

    override fun getResId(): Int {
        return R.layout.frag_theater_search
    }

    override fun mainLogic() {
    }

    override fun setData(result: ISearchResult?, input: String) {
        // If the adapter does not exist yet, the results still land in theaterResults, and the
        // adapter that initView later builds over that same list shows them. An existing adapter
        // gets a copy of the list instead.
        theaterResults.clear()
        if (result is TheaterSearchWrapper) {
            result.theaterSearchList?.let {
                theaterResults.addAll(it)
            }
        }
        if (::theaterSearchAdapter.isInitialized) {
            theaterSearchAdapter.setNewData(ArrayList(theaterResults))
        }
    }

    override fun setNewData(result: ISearchResult?, input: String, isOver: Boolean) {
        page = 1
        // swipeRefreshLayout is lateinit, so this method expects initView to have run first.
        swipeRefreshLayout.isRefreshing = false
        theaterResults.clear()

        val theaters = (result as? TheaterSearchWrapper)?.theaterSearchList
        theaters?.let {
            theaterResults.addAll(it)
        }
        // The adapter takes the returned list itself; setNewData turns a missing one into a new
        // empty list.
        if (::theaterSearchAdapter.isInitialized) {
            theaterSearchAdapter.setNewData(theaters)
        }
        // Only a returned list can end loading. This follows setNewData, which resets load-more.
        if (isOver && theaters != null) {
            theaterSearchAdapter.loadMoreEnd()
        }
    }

    override fun addData(
        result: ISearchResult?,
        input: String,
        isOver: Boolean
    ) {
        // A null list, or a result of another type, leaves the list, the adapter and the load-more
        // state unchanged.
        if (result is TheaterSearchWrapper) {
            result.theaterSearchList?.let {
                theaterResults.addAll(it)
                theaterSearchAdapter.addData(it)
                // Marks the current page as loaded before isOver may switch the footer to its end
                // state.
                theaterSearchAdapter.loadMoreComplete()
                if (isOver) {
                    theaterSearchAdapter.loadMoreEnd()
                }
            }
        }
    }

    override fun initView(view: View) {
        EventBusHelper.registerIfNotRegistered(this)

        // The cast is non-null, so the arguments must come from newInstance with the entry type
        // set.
        enterType =
            arguments?.getSerializable("enter_type") as EnterType

        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout)
        recyclerTheater = view.findViewById(R.id.recycler_theater)

        recyclerTheater.layoutManager = LinearLayoutManager(mActivity)
        theaterSearchAdapter = TheaterSearchAdapter(theaterResults, enterType)
        recyclerTheater.adapter = theaterSearchAdapter
        theaterSearchAdapter.addEmptyView(mActivity, recyclerTheater)

        recyclerTheater.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Closes the soft keyboard once the user starts dragging the result list.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    KeyboardUtils.hideSoftInput(mActivity)
                }
            }
        })

        // Only publish entries react to row taps: the chosen theater is posted as an event and the
        // host activity is closed. In other entry types a row tap does nothing.
        theaterSearchAdapter.setOnItemClickListener { adapter, view, position ->
            if (enterType.isFromPublish) {
                val theaterSearch = adapter.data[position] as? TheaterSearch
                theaterSearch?.let {
                    EventBusHelper.postEvent(TheaterSelectedEvent(it))
                    activity?.finish()
                }
            }
        }

        theaterSearchAdapter.setOnItemChildClickListener { adapter, view, position ->
            if (position < 0 || position >= theaterResults.size) return@setOnItemChildClickListener
            val result = theaterResults[position]
            if (result !is TheaterSearch) return@setOnItemChildClickListener
            KeyboardUtils.hideSoftInput(mActivity)
            if (view.id == R.id.tv_choose) {
                // kanguo is set and the row redrawn only on the first tap, but the transfer helper
                // runs on every tap of tv_choose.
                if (!result.kanguo) {
                    result.kanguo = true
                    // The adapter counts header views in its positions. With one header, list
                    // position 2 is adapter item 3.
                    theaterSearchAdapter.notifyItemChanged(theaterSearchAdapter.headerLayoutCount + position)
                }
                StarTransferHelper().onTheaterSearchClick(mActivity, result)
            }
        }

        // Paging and refresh are only turned on here, because loadPage can reach only this host.
        if (activity is TempSearchTagActivity) {
            swipeRefreshLayout.isEnabled = true
            theaterSearchAdapter.setLoadMoreView(TheaterLoadMoreView())
            theaterSearchAdapter.setOnLoadMoreListener({
                page++
                loadPage()
            }, recyclerTheater)
            swipeRefreshLayout.setColorSchemeResources(R.color.normal_yellow)
            swipeRefreshLayout.setOnRefreshListener {
                page = 1
                loadPage()
            }
        } else {
            swipeRefreshLayout.isEnabled = false
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun addTheaterChatEvent(event: TheaterHolder) {
        if (theaterResults.size == 0) {
            return
        }
        theaterResults.forEachIndexed { index, iSearch ->
            if (iSearch is TheaterSearch) {
                // The row's id is turned into a string to match the event's id. Every matching
                // entry is marked, not only the first one.
                if (TextUtils.equals(iSearch.theater_id.toString(), event.theater.theater_id)) {
                    (iSearch).joined = true
                    theaterSearchAdapter.notifyItemChanged(index)
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the registration in initView, so no events reach the fragment after it is
        // destroyed.
        EventBusHelper.unregister(this)
    }
}
