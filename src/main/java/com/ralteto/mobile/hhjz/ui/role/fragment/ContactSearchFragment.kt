/*
 * Shows search results for stars and theaters in one list. Up to three star hits sit in a header
 * with their own adapter, and theater hits fill the main paged adapter. The host pushes results in
 * through setNewData for a fresh query or refresh, setData for a plain update and addData for
 * later pages. Refresh and load-more only change page and ask a TempSearchTagActivity host to
 * search again. starResults and theaterResults back the two adapters, and EventBus events flip
 * friend and joined flags on their items in place.
 */
package com.ralteto.mobile.hhjz.ui.role.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.chooser.StarTransferHelper
import com.ralteto.mobile.hhjz.event.UStarTransEvent
import com.ralteto.mobile.hhjz.event.TheaterHolder
import com.ralteto.mobile.hhjz.helper.EventBusHelper
import com.ralteto.mobile.hhjz.ui.publish.activity.TempSearchTagActivity
import com.ralteto.mobile.hhjz.ui.role.activity.SearchStarNewActivity
import com.ralteto.mobile.hhjz.ui.role.adapter.ContactSearchAdapter
import com.ralteto.mobile.hhjz.ui.role.adapter.StarSearchAdapter
import com.ralteto.mobile.hhjz.ui.role.bean.ContactSearchWrapper
import com.ralteto.mobile.hhjz.ui.role.bean.EnterType
import com.ralteto.mobile.hhjz.ui.role.bean.ISearch
import com.ralteto.mobile.hhjz.ui.role.bean.ISearchResult
import com.ralteto.mobile.hhjz.ui.role.bean.StarSearch
import com.ralteto.mobile.hhjz.ui.role.bean.TheaterSearch
import com.ralteto.mobile.hhjz.ui.role.bean.TheaterSearchWrapper
import com.ralteto.mobile.hhjz.ui.theater.widget.TheaterLoadMoreView
import com.ralteto.mobile.hhjz.utils.KeyboardUtils
import com.ralteto.mobile.hhjz.widget.StatisticsHelper
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ContactSearchFragment : BaseSearchFragment() {

    /**
     * Read from the "groupkey" argument and handed to the star adapter and to the full star search
     * screen.
     */
    private var groupKey: String? = null
    private lateinit var recyclerContact: RecyclerView
    private lateinit var headView: View
    private lateinit var refreshLayout: SwipeRefreshLayout
    private lateinit var starSearchAdapter: StarSearchAdapter
    private lateinit var contactSearchAdapter: ContactSearchAdapter
    /**
     * Last query text received, forwarded when the user opens the full star search from the
     * header.
     */
    private var input = ""
    private lateinit var enterType: EnterType
    /**
     * Shared by reference with starSearchAdapter and capped at three items, so an index here is
     * also the row position inside the header list.
     */
    private val starResults = arrayListOf<ISearch>()
    /**
     * Mirrors the main adapter's rows, so the adapter position of an item is headerLayoutCount
     * plus its index here.
     */
    private val theaterResults = arrayListOf<ISearch>()
    /**
     * Page requested from the host: 1 for a fresh query or refresh, incremented by each load-more.
     */
    private var page = 1

    /**
     * Builds the header once. enterType and contactSearchAdapter must already be set, so initView
     * calls this only after creating the adapter. Later updates remove and re-attach this same
     * headView instead of inflating a new one.
     */
    private fun addHeaderView() {
        val inflater = LayoutInflater.from(mActivity)
        headView = inflater.inflate(R.layout.header_contact_search, null)
        headView.findViewById<View>(R.id.tv_star_more).setOnClickListener {
            if (enterType.isFromContactSearch()) {
                StatisticsHelper.trackEvent(319)
            }
            SearchStarNewActivity.startActivity(mActivity, enterType, input, groupKey)
        }
        val recyclerView = headView.findViewById<RecyclerView>(R.id.recycler_star)
        recyclerView.layoutManager =
            androidx.recyclerview.widget.LinearLayoutManager(mActivity)
        starSearchAdapter = StarSearchAdapter(starResults, enterType, groupKey)
        recyclerView.adapter = starSearchAdapter
        // plusView is shown only while there are theater rows below the star header.
        if (theaterResults.isEmpty()) {
            headView.findViewById<View>(R.id.plusView).visibility = View.GONE
        } else {
            headView.findViewById<View>(R.id.plusView).visibility = View.VISIBLE
        }
        contactSearchAdapter.addHeaderView(headView)
    }

    /**
     * If the host is not a TempSearchTagActivity, the safe cast yields null and no search is
     * issued.
     */
    private fun getData() {
        val activity = (activity as? TempSearchTagActivity)
        activity?.search(page)
    }

    fun initListener() {
        recyclerContact.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Hides the keyboard as soon as the user starts dragging the list.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    KeyboardUtils.hideSoftInput(mActivity)
                }
            }
        })
        contactSearchAdapter.setOnItemChildClickListener { adapter, view, position ->
            if (position !in theaterResults.indices) return@setOnItemChildClickListener
            val theaterSearch = theaterResults[position] as? TheaterSearch
                ?: return@setOnItemChildClickListener
            KeyboardUtils.hideSoftInput(mActivity)
            when (view.id) {
                R.id.tv_choose -> {
                    // The flag is set only once, and only that row is redrawn. The header count is
                    // added to turn the data index into an adapter position.
                    if (!theaterSearch.kanguo) {
                        theaterSearch.kanguo = true
                        contactSearchAdapter.notifyItemChanged(contactSearchAdapter.headerLayoutCount + position)
                    }
                    StatisticsHelper.trackEvent(318)
                    StarTransferHelper().onTheaterSearchClick(mActivity, theaterSearch)

                }
            }
        }
    }

    /**
     * Replaces both sections without touching page, the refresh spinner or the load-more end
     * state. Other results types are ignored.
     */
    override fun setData(result: ISearchResult?, input: String) {
        this.input = input
        if (result is ContactSearchWrapper) {

            starResults.clear()
            result.starSearchList?.run {
                if (isNotEmpty()) {
                    // The header is re-attached only when an earlier empty result removed it, so
                    // it is never added twice.
                    if (contactSearchAdapter.headerLayoutCount == 0) contactSearchAdapter.addHeaderView(headView)
                    // The list is capped at three: 5 star hits put the first 3 into starResults,
                    // while 2 hits are copied whole.
                    if (size > 3) {
                        starResults.addAll(ArrayList(subList(0, 3)))
                    } else {
                        starResults.addAll(this)
                    }
                    starSearchAdapter.notifyDataSetChanged()
                } else {
                    contactSearchAdapter.removeAllHeaderView()
                }
            } ?: contactSearchAdapter.removeAllHeaderView()

            theaterResults.clear()
            result.theaterSearchList?.let {
                theaterResults.addAll(it)
            }
            // The adapter gets a copy, so the adapter's list and theaterResults must each be
            // appended separately afterwards, as addData does.
            contactSearchAdapter.setNewData(ArrayList(theaterResults))
            // The "more" link depends on the full returned count, not the capped list: 4 hits show
            // the link, and 3 hide it.
            if ((result.starSearchList?.size ?: 0) > 3) {
                headView.findViewById<View>(R.id.tv_star_more).visibility = View.VISIBLE
            } else {
                headView.findViewById<View>(R.id.tv_star_more).visibility = View.GONE
            }
            if (theaterResults.isEmpty()) {
                headView.findViewById<View>(R.id.plusView).visibility = View.GONE
            } else {
                headView.findViewById<View>(R.id.plusView).visibility = View.VISIBLE
            }
            // The empty view is added only when neither section has anything to show.
            if (starResults.isEmpty() && theaterResults.isEmpty()) {
                contactSearchAdapter.addEmptyView(mActivity, recyclerContact)
            }
        }
    }

    /**
     * Used for a new query or refresh. It resets page to 1, stops the refresh spinner and may end
     * paging at once when the first page is the last.
     */
    override fun setNewData(result: ISearchResult?, input: String, isOver: Boolean) {
        page = 1
        this.input = input
        refreshLayout.isRefreshing = false
        if (result is ContactSearchWrapper) {

            starResults.clear()
            result.starSearchList?.run {
                if (isNotEmpty()) {
                    if (contactSearchAdapter.headerLayoutCount == 0) contactSearchAdapter.addHeaderView(headView)
                    if (size > 3) {
                        starResults.addAll(ArrayList(subList(0, 3)))
                    } else {
                        starResults.addAll(this)
                    }
                    starSearchAdapter.notifyDataSetChanged()
                } else {
                    contactSearchAdapter.removeAllHeaderView()
                }
            } ?: contactSearchAdapter.removeAllHeaderView()


            theaterResults.clear()
            result.theaterSearchList?.let {
                theaterResults.addAll(it)
            }
            if (::contactSearchAdapter.isInitialized) {
                contactSearchAdapter.setNewData(ArrayList(theaterResults))
            }
            // loadMoreEnd is reached only when a theater list was returned. It follows setNewData,
            // which resets the load-more state.
            if (isOver && result.theaterSearchList != null) {
                contactSearchAdapter.loadMoreEnd()
            }

            if ((result.starSearchList?.size ?: 0) > 3) {
                headView.findViewById<View>(R.id.tv_star_more).visibility = View.VISIBLE
            } else {
                headView.findViewById<View>(R.id.tv_star_more).visibility = View.GONE
            }
            if (theaterResults.isEmpty()) {
                headView.findViewById<View>(R.id.plusView).visibility = View.GONE
            } else {
                headView.findViewById<View>(R.id.plusView).visibility = View.VISIBLE
            }
            if (starResults.isEmpty() && theaterResults.isEmpty()) {
                contactSearchAdapter.addEmptyView(mActivity, recyclerContact)
            }
        }
    }

    /**
     * Marks each star whose default person_key matches the event as existing and stores the
     * event's star. The header list has no offset, so the index is used directly as the adapter
     * position.
     */
    @Subscribe
    fun addFriendEvent(event: UStarTransEvent) {
        if (starResults.size == 0) {
            return
        }
        // No early exit, so duplicate matches are all updated.
        starResults.forEachIndexed { index, any ->
            if (any is StarSearch && TextUtils.equals(any.defaultStar?.person_key, event.params.star.person_key)) {
                any.exists = true
                any.star = event.star
                starSearchAdapter.notifyItemChanged(index)
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun addTheaterChatEvent(event: TheaterHolder) {
        if (theaterResults.isEmpty()) return
        theaterResults.forEachIndexed { index, any ->
            if (any !is TheaterSearch) return@forEachIndexed
            // theater_id is compared as a string. The loop stops at the first match, and the
            // header offset is added for the row refresh.
            if (TextUtils.equals(any.theater_id.toString(), event.theater.theater_id)) {
                any.joined = true
                contactSearchAdapter.notifyItemChanged(contactSearchAdapter.headerLayoutCount + index)
                return
            }
        }
    }

    /**
     * Appends a later page. Only a TheaterSearchWrapper with a non-null list is handled. The same
     * items go into theaterResults and the adapter so that indices stay aligned.
     */
    override fun addData(result: ISearchResult?, input: String, isOver: Boolean) {
        if (result is TheaterSearchWrapper) {
            result.theaterSearchList?.let {
                theaterResults.addAll(it)
                contactSearchAdapter.addData(it)
                contactSearchAdapter.loadMoreComplete()
                // loadMoreComplete runs first so the footer resets, and loadMoreEnd then stops
                // further paging when isOver is set.
                if (isOver) {
                    contactSearchAdapter.loadMoreEnd()
                }
            }
        }
    }

    override fun getResId(): Int {
        return R.layout.frag_contact_search
    }

    override fun initView(view: View) {
        EventBusHelper.registerIfNotRegistered(this)
        groupKey = arguments?.getString("groupkey")
        // A non-null cast, so the fragment must be created with an "enter_type" argument, as
        // newInstance does. Otherwise it throws.
        enterType = arguments?.getSerializable("enter_type") as EnterType
        refreshLayout = view.findViewById(R.id.refreshLayout)
        recyclerContact = view.findViewById(R.id.recycler_contact)
        recyclerContact.layoutManager = LinearLayoutManager(mActivity)
        // The adapter must exist before addHeaderView runs, since that method attaches the header
        // to it.
        contactSearchAdapter = ContactSearchAdapter(theaterResults, enterType)
        recyclerContact.adapter = contactSearchAdapter
        addHeaderView()
        if (enterType.isFromContactSearch()) {
            refreshLayout.isEnabled = true
            contactSearchAdapter.setLoadMoreView(TheaterLoadMoreView())
            // Paging and pull-to-refresh are enabled only for the contact search entry type.
            contactSearchAdapter.setOnLoadMoreListener({
                page++
                getData()
            }, recyclerContact)
            refreshLayout.setColorSchemeResources(R.color.normal_yellow)
            // A refresh asks for page 1 again, and its results arrive through setNewData, which
            // stops the spinner.
            refreshLayout.setOnRefreshListener {
                page = 1
                getData()
            }
        } else {
            // Other entry types get a single static result set with no refresh.
            refreshLayout.isEnabled = false
        }
        initListener()
    }

    override fun mainLogic() {

    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the registration in initView, so the fragment stops receiving events once it
        // is destroyed.
        EventBusHelper.unregister(this)
    }

    companion object {

        /**
         * The bundle keys must match those read in initView. groupKey may be null, which leaves
         * groupKey unset.
         */
        fun newInstance(enterType: EnterType,groupKey:String?): ContactSearchFragment {
            val bundle = Bundle()
            bundle.putSerializable("enter_type", enterType)
            bundle.putString("groupkey",groupKey)
            val fragment = ContactSearchFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

}
