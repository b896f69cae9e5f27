/*
 * Shows a paged, pull-to-refresh list of theaters for one contact, loaded through a presenter and
 * drawn by an adapter that shares the fragment's own list. initView reads the contact and order
 * type from the arguments, sets up the views and then attaches the listeners. mainLogic and
 * refreshLogic ask for page 0, and loadMoreLogic asks for the next page using the last loaded
 * theater id as its cursor. The presenter answers through getContactInTheatersSuccess or
 * contactInTheatersEmpty, which check isLoadMore to choose between appending and replacing, then
 * update the spinner, the empty view and the paging footer.
 */
package com.ralteto.mobile.hhjz.ui.contact.fragment

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.jakewharton.rxbinding2.view.RxView
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.library.base.MvpBaseFragment
import com.ralteto.mobile.hhjz.library.utils.LogUtils
import com.ralteto.mobile.hhjz.library.utils.ToastUtils
import com.ralteto.mobile.hhjz.table.UStar
import com.ralteto.mobile.hhjz.ui.contact.adapter.ContactInTheaterAdapter
import com.ralteto.mobile.hhjz.ui.contact.bean.ContactInTheater
import com.ralteto.mobile.hhjz.ui.contact.bean.ContactInTheaterWrapper
import com.ralteto.mobile.hhjz.ui.contact.contract.IContactInTheater
import com.ralteto.mobile.hhjz.ui.contact.presenter.ContactInTheaterPresenter
import com.ralteto.mobile.hhjz.chooser.StarTransferHelper
import com.ralteto.mobile.hhjz.ui.theater.activity.CreateTheaterActivity
import com.ralteto.mobile.hhjz.widget.StatisticsHelper
import java.util.concurrent.TimeUnit

/**
 * @Description 添加好友相关的戏团列表
 *
 */
open class ContactInTheaterFragment : MvpBaseFragment<IContactInTheater.IPresenter>(),
    IContactInTheater.IView {
    private lateinit var refreshLayout: SwipeRefreshLayout
    private lateinit var recyclerView: RecyclerView
    private lateinit var createButton: TextView
    private var contact: UStar? = null
    private var currentPage = 0
    /**
     * Set before each request so the response callbacks know whether a next-page fetch or a
     * first-page fetch is pending.
     */
    private var isLoadMore: Boolean = false
    private var orderType: String = ORDER_TYPE_DEFAULT
    /**
     * Becomes false once the server reports is_over, so loadMoreLogic ends paging instead of
     * sending another request.
     */
    private var hasMoreData: Boolean = true
    private lateinit var emptyView: View
    /**
     * The adapter wraps this same list, so changing it and then calling notifyDataSetChanged is
     * how the screen updates.
     */
    private val data = ArrayList<ContactInTheater>()
    private val adapter = ContactInTheaterAdapter(data)
    private val addFriendHelper = StarTransferHelper()

    @SuppressLint("CheckResult")
    private fun initListener() {
        refreshLayout.setOnRefreshListener {
            refreshLogic()
        }
        // throttleFirst drops repeat taps within one second, so a burst of taps starts
        // CreateTheaterActivity once.
        RxView.clicks(createButton).throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe {
            startActivity(Intent(requireContext(), CreateTheaterActivity::class.java))
        }
        adapter.setOnItemClickListener { adapter, view, position ->
            if (position < 0 || position >= data.size) {
                return@setOnItemClickListener
            }
            val theater = data[position]
            StatisticsHelper.trackEvent(371)
            addFriendHelper.openTheaterChat(requireActivity(), theater.joined, theater.theater_id)
        }

        adapter.setOnLoadMoreListener({
            loadMoreLogic()
        }, recyclerView)
    }

    private fun loadMoreLogic() {
        LogUtils.logDebug("ContactInTheaterFragment", "loadMoreLogic")
        if (hasMoreData) {
            isLoadMore = true
            // Sends the page count and the last item's id together; after two successful pages of
            // 20, currentPage is 2 and the cursor is the 40th theater's id.
            presenter.getContactInTheaters(
                contact,
                orderType,
                DEFAULT_LIMIT_SIZE,
                currentPage,
                data.last().theater_id
            )
        } else {
            adapter.loadMoreEnd()
        }
    }

    private fun refreshLogic() {
        // Resets paging and sends an empty cursor so the reply replaces the list instead of being
        // appended to it.
        currentPage = 0
        refreshLayout.isRefreshing = true
        isLoadMore = false
        presenter.getContactInTheaters(contact, orderType, DEFAULT_LIMIT_SIZE, 0, "")
    }

    override fun contactInTheatersEmpty(message: String) {
        ToastUtils.show(message)
        if (refreshLayout.isRefreshing) refreshLayout.isRefreshing = false
        // A failed next page keeps the items already shown and marks the footer as failed, while a
        // failed first load clears the list and shows the empty view.
        if (isLoadMore) {
            adapter.loadMoreFail()
        } else {
            data.clear()
            emptyView.visibility = View.VISIBLE
            adapter.notifyDataSetChanged()
        }
    }

    override fun getPresenterImpl(): ContactInTheaterPresenter {
        return ContactInTheaterPresenter()
    }

    override fun getContactInTheatersSuccess(model: ContactInTheaterWrapper) {
        // Counts every successful response, first or next page, so a successful refresh of page 0
        // leaves currentPage at 1.
        currentPage++
        hasMoreData = !(model.is_over)
        if (refreshLayout.isRefreshing) refreshLayout.isRefreshing = false
        // Replacing on a first-page response stops rows from an earlier load from remaining under
        // the new ones.
        if (!isLoadMore) data.clear()
        data.addAll(model.list!!)
        if (data.size == 0) {
            emptyView.visibility = View.VISIBLE
        } else {
            emptyView.visibility = View.GONE
        }
        adapter.notifyDataSetChanged()
        // loadMoreComplete lets the adapter ask for another page on a later scroll, while
        // loadMoreEnd stops those requests.
        if (hasMoreData) {
            adapter.loadMoreComplete()
        } else {
            adapter.loadMoreEnd()
        }
    }

    override fun getResId(): Int {
        return R.layout.fragment_contact_in_theater
    }

    override fun getViewImpl(): ContactInTheaterFragment {
        return this
    }

    override fun initView(view: View) {
        contact = arguments?.getSerializable(EXTRA_CONTACT) as? UStar
        orderType = arguments?.getString(EXTRA_ORDER) ?: ORDER_TYPE_DEFAULT

        // The create button sits inside this empty view, so it can only be tapped when the adapter
        // shows no theaters.
        emptyView = LayoutInflater.from(context)
            .inflate(R.layout.layout_contact_in_theater_empty, null)
        emptyView.visibility = View.GONE
        adapter.setEmptyView(emptyView)
        refreshLayout = view.findViewById(R.id.refreshLayout)
        recyclerView = view.findViewById(R.id.recyclerView)
        createButton = emptyView.findViewById(R.id.createView)
        refreshLayout.setColorSchemeResources(R.color.normal_yellow)
        val layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        recyclerView.layoutManager = layoutManager
        adapter.bindToRecyclerView(recyclerView)
        adapter.disableLoadMoreIfNotFullPage()
        // Runs last because initListener uses the lateinit views and the adapter binding set up
        // above.
        initListener()
    }

    override fun mainLogic() {
        currentPage = 0
        isLoadMore = false
        presenter.getContactInTheaters(
            contact,
            orderType,
            DEFAULT_LIMIT_SIZE,
            currentPage,
            ""
        )
    }

    companion object {
        private const val EXTRA_CONTACT = "extra_contact"
        private const val EXTRA_ORDER = "extra_order"
        /**
         * Settings go into the arguments Bundle, so they are still there when the fragment is
         * recreated and initView reads them back.
         */
        fun newInstance(contact: UStar?, @OrderType orderType: String): ContactInTheaterFragment {
            val args = Bundle()
            args.putSerializable(EXTRA_CONTACT, contact)
            args.putString(EXTRA_ORDER, orderType)
            val fragment = ContactInTheaterFragment()
            fragment.arguments = args
            return fragment
        }

        const val ORDER_TYPE_DEFAULT = "default"
        const val ORDER_TYPE_HOT = "hot"
        const val ORDER_TYPE_NEW = "ctime"
        private const val DEFAULT_LIMIT_SIZE = 20

        /**
         * With SOURCE retention the annotation only marks where an ORDER_TYPE value is expected,
         * and nothing checks it at run time.
         */
        @kotlin.annotation.Retention(AnnotationRetention.SOURCE)
        annotation class OrderType
    }
}
