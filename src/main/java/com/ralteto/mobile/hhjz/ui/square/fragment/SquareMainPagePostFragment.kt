/*
 * Shows one user's posts of a given type as a paged list and reports which posts scroll into view.
 * newInstance stores the user id and type as fragment arguments, and loadInitialData reads them
 * back before the first request. Refresh resets page to 1 and load-more increments it; both then
 * call getPostData. getPostData sends the result to handleSquareItems or onLoadError with the
 * shared adapter, items and swipe layout. findCachedView keeps looked-up views in a map, which
 * onDestroyView empties.
 */
package com.ralteto.mobile.hhjz.ui.square.fragment

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.network.HttpResultCallback
import com.ralteto.mobile.hhjz.network.RetrofitManager
import com.ralteto.mobile.hhjz.library.utils.RxSchedulers
import com.ralteto.mobile.hhjz.library.utils.DensityUtils
import com.ralteto.mobile.hhjz.ui.common.link.ScrollExposureHelper
import com.ralteto.mobile.hhjz.ui.square.bean.SquareItemWrapper
import com.ralteto.mobile.hhjz.utils.ScreenUtil
import io.reactivex.disposables.Disposable
import java.util.LinkedHashMap

class SquareMainPagePostFragment : SquareTabFragment() {

    companion object {
        private const val INTENT_SNUID = "intent_snuid"
        private const val INTENT_TYPE = "intent_type"

        fun newInstance(snuid: String?, type: String): SquareMainPagePostFragment {
            val bundle = Bundle()
            // A null snuid is stored as an empty string, so the argument is always present when
            // loadInitialData reads it.
            bundle.putString(INTENT_SNUID, snuid ?: "")
            bundle.putString(INTENT_TYPE, type)
            val fragment = SquareMainPagePostFragment()
            fragment.arguments = bundle
            return fragment
        }
    }
    private val scrollExposureHelper = ScrollExposureHelper.getInstance().setType("user_index")

    private var snuid = ""
    private var type = ""

    /**
     * 作品
     * **/
    private fun getPostData() {
        RetrofitManager.getInstance()
            .authApi
            .getHomePosts(snuid, type, page, pageSize)
            .compose(RxSchedulers.ioToMain())
            .subscribe(object : HttpResultCallback<SquareItemWrapper>() {
                override fun onSuccess(bean: SquareItemWrapper?) {
                    // A null bean on success is ignored, so nothing is added for that page.
                    if (bean != null) handleSquareItems(bean, adapter, items, swipeRefreshLayout)
                }

                override fun onFailure(error: String?) {
                    if (error != null) onLoadError(items, adapter, swipeRefreshLayout, error)
                }

                // Registers the subscription through addDisposable as soon as the request starts.
                override fun onSubscribe(d: Disposable) {
                    super.onSubscribe(d)
                    addDisposable(d)
                }
            })
    }

    private fun initRecyclerViewScrollListener() {
        // Reports the post ids of the visible item range for exposure tracking
        scrollExposureHelper.attach(recyclerView) { startPosition, endPosition ->
            if (items.size == 0) {
                return@attach null
            }
            // The end bound allows items.size because the loop below excludes endPosition; an
            // out-of-range index on either side reports nothing rather than indexing past the
            // list.
            if ((startPosition < 0 || startPosition > items.size) || (endPosition < 0 || endPosition > items.size)) return@attach null
            val ids = mutableListOf<String>()
            // For example, with 10 items, start 2 and end 5 give the ids of items 2, 3 and 4; if
            // start is not below end, the list is empty.
            for (index in startPosition until endPosition) {
                ids.add(items[index].post_id)
            }
            ids
        }
    }

    override fun loadInitialData() {
        // Falls back to an empty string when arguments are missing, matching the default set in
        // newInstance.
        snuid = arguments?.getString(INTENT_SNUID) ?: ""
        type = arguments?.getString(INTENT_TYPE) ?: ""
        getPostData()
    }

    override fun initView(view: View?) {
        super.initView(view)
        initRecyclerViewScrollListener()
        val parent = recyclerView.parent as ViewGroup
        // Adds 5 dp of top padding to the list's parent container.
        parent.setPadding(0, DensityUtils.dp2px(5f), 0, 0)
    }

    override fun onLoadMore() {
        page++
        getPostData()
    }

    override fun onRefresh() {
        page = 1
        getPostData()
        // Attaches the exposure callback to the list again after each refresh.
        initRecyclerViewScrollListener()
    }

    /**
     * Builds a full-screen-width empty view with a "no posts" notice and gives it to the adapter;
     * the squareItems argument is not read.
     */
    override fun refreshFollowIfEmpty(squareItems: MutableList<SquareItemWrapper.SquareItem>?) {
        val parent = (findCachedView(R.id.recyclerview) as RecyclerView).parent as ViewGroup
        val emptyView: View = layoutInflater.inflate(R.layout.layout_gift_empty, parent, false)
        val lp: ViewGroup.LayoutParams = emptyView.getLayoutParams()
        lp.width = ScreenUtil.getCachedScreenWidth()
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT
        emptyView.setLayoutParams(lp)
        emptyView.setPadding(0, DensityUtils.dp2px(150f), 0, 0)
        val notice = emptyView.findViewById<TextView>(R.id.tv_notice)
        notice.text = "暂无作品"
        adapter.setEmptyView(emptyView)
    }

    override fun shouldShowEmpty(): Boolean = false

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    val cachedViews: MutableMap<Int, View> = LinkedHashMap()

    fun clearViewCache() {
        cachedViews.clear()
    }

    /**
     * On a miss, looks the id up in the current view and caches only a found view. A null view or
     * an unknown id returns null without caching, so the next call looks it up again.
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
}
