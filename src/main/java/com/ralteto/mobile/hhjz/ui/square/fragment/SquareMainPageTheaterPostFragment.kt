/*
 * Shows a user's theater entries by requesting home posts with the fixed type "theater". Each
 * response is converted into a SearchWrapper from its theater list and over flag, then passed to
 * handleTheaterSearch, or to handleTheaterError when it fails. The handleTheaterSearch override
 * runs the inherited handling and then installs a fresh empty view. loadTheaters reads the user id
 * from the arguments and loads page 1. loadFirstPage resets and reloads, and loadMore advances the
 * shared page counter. A view-id cache is cleared in onDestroyView.
 */
package com.ralteto.mobile.hhjz.ui.square.fragment

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.network.HttpResultCallback
import com.ralteto.mobile.hhjz.network.RetrofitManager
import com.ralteto.mobile.hhjz.library.utils.RxSchedulers
import com.ralteto.mobile.hhjz.library.utils.DensityUtils
import com.ralteto.mobile.hhjz.ui.role.adapter.TheaterSearchAdapter
import com.ralteto.mobile.hhjz.ui.role.bean.SearchWrapper
import com.ralteto.mobile.hhjz.ui.role.bean.TheaterSearch
import com.ralteto.mobile.hhjz.ui.square.bean.SquareItemWrapper
import io.reactivex.disposables.Disposable
import java.util.LinkedHashMap

class SquareMainPageTheaterPostFragment : SquareTheaterFragment() {

    companion object {
        private const val INTENT_SNUID = "intent_snuid"
        const val MAIN_PAGE_THEATER = "theater"

        fun newInstance(snuid: String?): SquareMainPageTheaterPostFragment {
            val bundle = Bundle()
            // Null ids become an empty string, matching the fallback used in loadTheaters.
            bundle.putString(INTENT_SNUID, snuid ?: "")
            val fragment = SquareMainPageTheaterPostFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    private var snuid = ""
    /**
     * 小剧场
     * **/
    private fun getPostData() {
        RetrofitManager.getInstance()
            .authApi
            .getHomePosts(snuid, MAIN_PAGE_THEATER, page, pageSize)
            .compose(RxSchedulers.ioToMain())
            .subscribe(object : HttpResultCallback<SquareItemWrapper>() {
                override fun onSuccess(bean: SquareItemWrapper?) {
                    // Only the theater list and over flag from the response are used; the first
                    // constructor argument is null.
                    if (bean != null) handleTheaterSearch(adapter, theaterSearches, swipeRefreshLayout, SearchWrapper(null, bean.theater, bean.over))
                }

                override fun onFailure(error: String?) {
                    if (error != null) handleTheaterError(adapter, swipeRefreshLayout, error)
                }

                override fun onSubscribe(d: Disposable) {
                    super.onSubscribe(d)
                    addDisposable(d)
                }
            })
    }

    private fun setEmptyView() {
        val parent = recyclerView.parent as ViewGroup
        val emptyView: View = layoutInflater.inflate(R.layout.layout_gift_empty, parent, false)
        // Sets the list's parent background to white whenever the empty view is installed.
        parent.setBackgroundColor(Color.WHITE)
        emptyView.setPadding(0, DensityUtils.dp2px(150f), 0, 0)
        val notice = emptyView.findViewById<TextView>(R.id.tv_notice)
        notice.text = "啊哦,暂时还没有内容呢~"
        adapter.setEmptyView(emptyView)
    }

    /**
     * Runs after every successful page, not only the first, so a new empty view is inflated and
     * set each time.
     */
    override fun handleTheaterSearch(adapter: TheaterSearchAdapter?, theaterSearches: MutableList<TheaterSearch>?, swipeRefreshLayout: SwipeRefreshLayout?, squareItemWrapper: SearchWrapper?) {
        super.handleTheaterSearch(adapter, theaterSearches, swipeRefreshLayout, squareItemWrapper)
        setEmptyView()
    }

    override fun loadTheaters() {
        // The user id is read only here; loadFirstPage and loadMore reuse it, so before this runs
        // they send an empty id.
        snuid = arguments?.getString(INTENT_SNUID) ?: ""
        page = 1
        getPostData()
    }

    override fun loadMore() {
        page++
        getPostData()
    }

    override fun loadFirstPage() {
        page = 1
        getPostData()
    }

    val cachedViews: MutableMap<Int, View> = LinkedHashMap()

    fun clearViewCache() {
        cachedViews.clear()
    }

    /**
     * Caches a view only when it is found; a missing view or id returns null and is looked up
     * again on the next call.
     */
    fun findCachedView(id: Int): View? {
        var cached = cachedViews[id]
        if (cached == null) {
            cached = view?.findViewById(id)
            if (cached != null) {
                cachedViews[id] = cached
                return cached
            }
            cached = null
        }
        return cached
    }

    override fun onDestroyView() {
        // Clears the cache so views from the destroyed hierarchy are not returned after the view
        // is recreated.
        super.onDestroyView()
        clearViewCache()
    }
}
