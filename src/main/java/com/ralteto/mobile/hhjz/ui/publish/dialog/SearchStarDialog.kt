/*
 * Shows a full-screen, bottom-anchored dialog where the user picks an entry, either from a paged
 * follow list loaded on creation or from a paged keyword search run on the editor action. Each
 * list has its own SearchStarAdapter, backing list, page counter and has-more flag, which the
 * load-more callbacks read before requesting the next page. Responses arrive through
 * HttpResultCallback, and each subscription goes into a CompositeDisposable that is cleared when
 * the dialog leaves the window. Emptying the search text switches back to the follow list. Tapping
 * a row in either list passes its nick and item to clickStarAction and then dismisses the dialog.
 */
package com.ralteto.mobile.hhjz.ui.publish.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.library.utils.RxSchedulers
import com.ralteto.mobile.hhjz.library.utils.ToastUtils
import com.ralteto.mobile.hhjz.mvvm.util.visibleOrGone
import com.ralteto.mobile.hhjz.network.HttpResultCallback
import com.ralteto.mobile.hhjz.network.RetrofitManager
import com.ralteto.mobile.hhjz.ui.common.adapter.SearchStarAdapter
import com.ralteto.mobile.hhjz.ui.mine.bean.FollowUserWrapper
import com.ralteto.mobile.hhjz.ui.square.bean.SquareItemWrapper.SquareCreateInfo
import com.ralteto.mobile.hhjz.utils.click.click
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

/**
 * Callers set clickStarAction before the user taps a row; while it is null, a tap only dismisses
 * the dialog.
 */
class SearchStarDialog(context: Context) : Dialog(context, R.style.dialog_translucent) {

    companion object {
        /**
         * Used both as the page size requested and as the has-more threshold: a page of 30 entries
         * means another page may exist, while 29 or fewer ends paging.
         */
        private const val PAGE_SIZE_DEFAULT = 30
    }


    /**
     * Collects the request subscriptions from both lists so that onDetachedFromWindow can cancel
     * any that are still pending.
     */
    private val compositeDisposable = CompositeDisposable()

    var clickStarAction: ((nick: String, SquareCreateInfo) -> Unit)? = null

    /**
     * Each adapter is built on, and later reset to, the same list, so addData appends into it and
     * a click position indexes it directly.
     */
    private val followData = ArrayList<SquareCreateInfo>()
    private val searchData = ArrayList<SquareCreateInfo>()

    private lateinit var followView: View
    private lateinit var emptyView: View
    private lateinit var searchEmptyView: View
    private lateinit var recyclerViewSearch: RecyclerView
    private val followAdapter = SearchStarAdapter(followData)
    private val searchAdapter = SearchStarAdapter(searchData)

    /**
     * Pages start at 1. The follow page only grows, while the search page goes back to 1 for each
     * new search.
     */
    private var followPage = 1
    private var searchPage = 1

    /**
     * Updated on every keystroke; the editor action and search paging both send whatever it holds
     * when the request is made.
     */
    private var searchKey = ""

    /**
     * Set after each response from whether a full page came back.
     */
    private var hasMoreFollow = false
    private var hasMoreSearch = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_star_search)
        setCanceledOnTouchOutside(true)
        val edSearch = findViewById<EditText>(R.id.edSearch)
        edSearch.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {

            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            // Only an emptied field switches views here; a non-empty key leaves the current list
            // showing until a search succeeds.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                searchKey = s.toString()
                if (searchKey.isEmpty()) {
                    followView.visibleOrGone(true)
                    recyclerViewSearch.visibleOrGone(false)
                }
            }
        })
        edSearch.setOnEditorActionListener(this::onSearchEditorAction)
        followView = findViewById(R.id.followView)
        val recyclerViewFollow = findViewById<RecyclerView>(R.id.recyclerViewFollow)
        recyclerViewSearch = findViewById<RecyclerView>(R.id.recyclerViewSearch)
        recyclerViewFollow.layoutManager = LinearLayoutManager(context)
        recyclerViewFollow.adapter = followAdapter
        recyclerViewSearch.layoutManager = LinearLayoutManager(context)
        recyclerViewSearch.adapter = searchAdapter

        // Empty views start hidden so they don't appear before the first response; only a response
        // that leaves the list empty reveals them.
        emptyView = getEmptyView()
        followAdapter.emptyView = emptyView
        emptyView.visibility = View.GONE

        searchEmptyView = getSearchEmptyView()
        searchAdapter.emptyView = searchEmptyView
        searchEmptyView.visibility = View.GONE

        followAdapter.bindToRecyclerView(recyclerViewFollow)
        searchAdapter.bindToRecyclerView(recyclerViewSearch)

        followAdapter.setOnLoadMoreListener(this::followLoadMore, findViewById(R.id.listView))
        followAdapter.onItemClickListener = BaseQuickAdapter.OnItemClickListener { adapter, view, position ->
            onFollowItemClick(adapter, view, position)
        }
        searchAdapter.setOnLoadMoreListener(this::searchLoadMore, findViewById(R.id.listView))
        searchAdapter.onItemClickListener = BaseQuickAdapter.OnItemClickListener { adapter, view, position ->
            onSearchItemClick(adapter, view, position)
        }
        findViewById<View>(R.id.space).click { dismiss() }

        // The follow list loads at once; the search list stays empty until the first editor
        // action.
        getAllFollowStars(false)

    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Unlike dispose, clear cancels pending requests but still accepts new ones, so paging
        // keeps working if the same dialog is shown again.
        compositeDisposable.clear()
    }

    override fun onStart() {
        super.onStart()
        // Runs on every show: stretches the window over the screen and pins its content to the
        // bottom.
        window?.let {
            val lp = it.attributes
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT
            lp.height = ViewGroup.LayoutParams.MATCH_PARENT
            it.attributes = lp
            it.setGravity(Gravity.BOTTOM)
        }
    }

    /**
     * After a short page, tells the adapter paging is over without sending a request; otherwise
     * fetches and appends the next page. Example: after page 1 returned 30 entries, followPage
     * becomes 2.
     */
    private fun followLoadMore() {
        if (!hasMoreFollow) {
            followAdapter.loadMoreEnd(true)
            return
        }
        followPage += 1
        getAllFollowStars(true)
    }

    /**
     * The adapter and view parameters are unused; only the position selects the entry.
     */
    private fun onFollowItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        val item = followData[position]
        clickStarAction?.invoke(item.nick, item)
        dismiss()
    }

    private fun searchLoadMore() {
        if (!hasMoreSearch) {
            searchAdapter.loadMoreEnd(true)
            return
        }
        searchPage += 1
        getSearchStars(true)
    }

    private fun onSearchItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        val item = searchData[position]
        clickStarAction?.invoke(item.nick, item)
        dismiss()
    }

    /**
     * With isLoadMore false, replaces the list with page followPage. With true, appends that page
     * and then completes or ends the adapter's load-more state.
     */
    private fun getAllFollowStars(isLoadMore: Boolean) {
        RetrofitManager.getInstance().authApi
        .getFollowSnu("", followPage, PAGE_SIZE_DEFAULT)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(object : HttpResultCallback<FollowUserWrapper>() {
                    override fun onSuccess(result: FollowUserWrapper?) {
                        val list = result?.list ?: emptyList()
                        // Example: a page of 30 sets this true and keeps load-more active; a page
                        // of 7 sets it false, so followLoadMore will not request again.
                        hasMoreFollow = list.size >= PAGE_SIZE_DEFAULT
                        if (!isLoadMore) {
                            // Clearing and refilling keeps the list instance the adapter already
                            // holds, so setNewData receives the same reference.
                            followData.clear()
                            followData.addAll(list)
                            followAdapter.setNewData(followData)
                            // Turns load-more off when the first page doesn't fill the visible
                            // list, so a short list doesn't start paging on its own.
                            followAdapter.disableLoadMoreIfNotFullPage()
                        } else {
                            followAdapter.addData(list)
                            if (hasMoreFollow) {
                                followAdapter.loadMoreComplete()
                            } else {
                                followAdapter.loadMoreEnd(true)
                            }
                        }
                        if (followData.isEmpty()) {
                            emptyView.visibility = View.VISIBLE
                        }
                    }

                    override fun onFailure(message: String?) {
                        ToastUtils.show(message)
                        if (isLoadMore) {
                            // Releases the adapter's loading state so a later scroll can call
                            // followLoadMore again.
                            followAdapter.loadMoreComplete()
                        }
                        if (followData.isEmpty()) {
                            emptyView.visibility = View.VISIBLE
                        }
                    }

                    override fun onSubscribe(d: Disposable) {
                        super.onSubscribe(d)
                        // Registering the subscription here lets a detach cancel the request even
                        // before any response arrives.
                        compositeDisposable.add(d)
                    }
                })
    }

    private fun getEmptyView(): View {
        val emptyView = View.inflate(context, R.layout.empty_search, null)
        emptyView.findViewById<TextView>(R.id.tvTips).text = "还没有关注的人哦"
        return emptyView
    }

    private fun getSearchEmptyView(): View {
        val emptyView = View.inflate(context, R.layout.empty_search, null)
        // INVISIBLE hides the icon but keeps its space in the layout.
        emptyView.findViewById<ImageView>(R.id.img_icon).visibility = View.INVISIBLE
        emptyView.findViewById<TextView>(R.id.tvTips).text = "嗷，没有搜到符合条件的用户（⦿-⦿）"
        return emptyView
    }

    /**
     * Follows the same flow as getAllFollowStars but is keyed by searchKey, with page and size
     * sent as strings.
     */
    private fun getSearchStars(isLoadMore: Boolean) {
        RetrofitManager.getInstance().authApi
        .searchUserByKey(searchKey, searchPage.toString(), PAGE_SIZE_DEFAULT.toString())
                .compose(RxSchedulers.applySchedulers())
                .subscribe(object : HttpResultCallback<FollowUserWrapper>() {
                    override fun onSuccess(result: FollowUserWrapper?) {
                        // Views switch only on success, so a failed first search leaves the follow
                        // list showing.
                        followView.visibleOrGone(false)
                        recyclerViewSearch.visibleOrGone(true)
                        val list = result?.list ?: emptyList()
                        hasMoreSearch = list.size >= PAGE_SIZE_DEFAULT
                        if (!isLoadMore) {
                            searchData.clear()
                            searchData.addAll(list)
                            searchAdapter.setNewData(searchData)
                            searchAdapter.disableLoadMoreIfNotFullPage()
                        } else {
                            searchAdapter.addData(list)
                            if (hasMoreSearch) {
                                searchAdapter.loadMoreComplete()
                            } else {
                                searchAdapter.loadMoreEnd(true)
                            }
                        }
                        if (searchData.isEmpty()) {
                            searchEmptyView.visibility = View.VISIBLE
                        }
                    }

                    override fun onFailure(message: String?) {
                        ToastUtils.show(message)
                        if (isLoadMore) {
                            searchAdapter.loadMoreComplete()
                        }
                        if (searchData.isEmpty()) {
                            searchEmptyView.visibility = View.VISIBLE
                        }
                    }

                    override fun onSubscribe(d: Disposable) {
                        super.onSubscribe(d)
                        compositeDisposable.add(d)
                    }
                })
    }

    /**
     * Always returns true, so the editor action counts as handled even when the key is empty and
     * no request is sent.
     */
    private fun onSearchEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        if (searchKey.isNotEmpty()) {
            // A new search starts again from the first page
            searchPage = 1
            getSearchStars(false)
        }
        return true
    }
}
