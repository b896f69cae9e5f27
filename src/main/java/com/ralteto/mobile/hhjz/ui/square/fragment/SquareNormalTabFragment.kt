/*
 * Shows one square feed tab picked by a first-level and second-level tab passed as arguments,
 * loading and paging posts by theme id and category id. initData reads the tab pair and picks the
 * exposure type. setupViews, loadInitialData and onRefresh attach the scroll exposure helper,
 * which turns visible ranges into post id lists through collectPostIds. Child views that have been
 * looked up are cached per resource id until the view is destroyed.
 */
package com.ralteto.mobile.hhjz.ui.square.fragment

import android.os.Bundle
import android.view.View
import com.ralteto.mobile.hhjz.event.ExitEvent2
import com.ralteto.mobile.hhjz.helper.EventBusHelper
import com.ralteto.mobile.hhjz.ui.common.link.ScrollExposureHelper
import com.ralteto.mobile.hhjz.ui.square.bean.SquareTabWrapper

class SquareNormalTabFragment :SquareTabFragment(){

    /**
     * Views found by getCachedView, keyed by resource id. The map is emptied in onDestroyView.
     */
    val viewCache: MutableMap<Int, View> = mutableMapOf()

    companion object{
        // Null tabs are replaced with default-constructed ones, so both argument keys always hold
        // a value for initData to cast.
        fun newInstance(tabOne: SquareTabWrapper.TabOne?,tabTwo: SquareTabWrapper.TabTwo?): SquareNormalTabFragment {
            val bundle = Bundle()
            bundle.putSerializable("tab_one",tabOne ?: SquareTabWrapper.TabOne())
            bundle.putSerializable("tab_two",tabTwo ?: SquareTabWrapper.TabTwo())
            val fragment = SquareNormalTabFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    private var tabOne2: SquareTabWrapper.TabOne? = null
    private var tabTwo: SquareTabWrapper.TabTwo? = null


    /**
     * Its type is set in initData, and its visible-range callback is collectPostIds.
     */
    private val scrollExposureHelper = ScrollExposureHelper.getInstance()


    private fun initRecyclerViewScrollListener(){
        scrollExposureHelper.attach(recyclerView){ first,last->collectPostIds(first,last) }
    }

    // Post ids of the items in [start, end), or null when there are no items or the range is out of bounds
    private fun collectPostIds(start: Int, end: Int): List<String>? {
        if (items.size==0) {
            return null
        }
        // end is exclusive, so it may equal items.size. If start >= end, the loop does not run and an
        // empty list is returned. Example: (2, 5) gives the ids of items 2, 3 and 4.
        if (start < 0 || start > items.size || end < 0 || end > items.size) return null
        val postIds = mutableListOf<String>()
        for (index in start until end) {
            postIds.add(items[index].post_id)
        }
        return postIds
    }

    override fun setupViews(view: View?) {
        super.setupViews(view)
        initRecyclerViewScrollListener()
    }

    override fun loadInitialData() {
        // A missing theme id, category id or name falls back to an empty string.
        refresh(tabOne?.theme_id ?: "", tabTwo?.tcate_id ?: "",tabTwo?.tcate_name ?: "")
        initRecyclerViewScrollListener()
    }

    override fun onLoadMore() {
        loadNextPage(tabOne?.theme_id ?: "", tabTwo?.tcate_id ?: "")
    }

    override fun onRefresh() {
        initRecyclerViewScrollListener()
        refresh(tabOne?.theme_id ?: "", tabTwo?.tcate_id ?: "",tabTwo?.tcate_name ?: "")
        // ExitEvent2 is posted on the event bus after the refresh has been started.
        EventBusHelper.postEvent(ExitEvent2())
    }

    override fun initData() {
        super.initData()
        arguments?.let {
            // These are non-null casts, so a missing or wrongly typed argument would throw.
            // newInstance avoids this by always storing both keys.
            tabOne2 = it.getSerializable("tab_one") as SquareTabWrapper.TabOne
            tabTwo = it.getSerializable("tab_two") as SquareTabWrapper.TabTwo
        }
        when{
            tabOne2?.isVideo() == true -> scrollExposureHelper.setType("sns_video")
            tabOne2?.isRecommend() == true && tabTwo?.isAll() == true -> scrollExposureHelper.setType("sns_recommend_all")
            tabOne2?.isRecommend() == true -> scrollExposureHelper.setType("sns_recommend_area")
        }
    }



    override fun onDestroyView() {
        super.onDestroyView()
        // Cached views belong to the destroyed hierarchy, so they are dropped and looked up again
        // in the next view.
        clearViewCache()
    }

    fun clearViewCache(){
        viewCache.clear()
    }

    fun getCachedView(resId:Int):View?{
        var view = viewCache[resId]
        if (view == null){
            val temView = this.view
            view = temView?.findViewById(resId)
            // A miss, or having no view yet, returns null without caching, so a later call tries
            // the lookup again.
            viewCache[resId] = view ?: return null
        }
        return view
    }
}
