/*
 * Pages through a list of gift lists, one four-column RecyclerView grid per page, and keeps a
 * single selection for all pages as a page index plus an index within that page. Each page gets an
 * IMBackPackAdapter or an IMGiftAdapter, depending on isBackPack. A tap updates both indices,
 * reports the gift and calls notifyDataSetChanged. Because getItemPosition returns POSITION_NONE,
 * the pager then rebuilds every existing page, which moves the highlight off the page that held it
 * before.
 */
package com.ralteto.mobile.hhjz.ui.conversation

import android.content.Context
import android.util.Log
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerAdapter
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.ui.conversation.bean.IMGift
import com.ralteto.mobile.hhjz.ui.live.adapter.IMBackPackAdapter
import com.ralteto.mobile.hhjz.utils.DensityUtil
import com.ralteto.mobile.hhjz.widget.decoration.MediaGridInset

class IMGiftPagerAdapter(
    val context: Context,
    val data: List<List<IMGift.Gift>>?,
    var isBackPack: Boolean
) : PagerAdapter() {
    var onItemClick: ((IMGift.Gift) -> Unit)? = null
    var onItemChildClick: ((View, IMGift.Gift) -> Unit)? = null
    var childSelectPosition = 0
    var parentsSelectPosition = 0


    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
    }

    override fun getCount(): Int {
        return data?.size ?: 0
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        var view = View.inflate(context, R.layout.sub_im_gift, null)
        var rec = view.findViewById<RecyclerView>(R.id.recyclerView)
        var layoutManager = GridLayoutManager(context, 4)
        layoutManager.orientation = RecyclerView.VERTICAL
        rec.layoutManager = layoutManager
        rec.addItemDecoration(MediaGridInset(4, DensityUtil.dpToPxApp(10f), false))
        var adapter = if (isBackPack) IMBackPackAdapter() else IMGiftAdapter()
        adapter.setNewData(data?.get(position))
        rec.adapter = adapter
        // Only the page that holds the selection highlights a cell. With parentsSelectPosition 1
        // and childSelectPosition 2, page 1 marks cell 2 and every other page passes -1.
        adapter.selectPosition = if (position == parentsSelectPosition) childSelectPosition else -1
        Log.d(
            "IMGiftPagerAdapter",
            "parentsSelectPosition:$parentsSelectPosition,childSelectPosition:$childSelectPosition"
        )
        // report the currently selected gift
        if (!data.isNullOrEmpty() && !data[parentsSelectPosition].isNullOrEmpty()) {
            // Runs on every page build, so the listener gets the same selected gift again whenever
            // pages are recreated.
            onItemClick?.invoke(data[parentsSelectPosition][childSelectPosition])
        }
        adapter.setOnItemClickListener { _, view, childPosition ->
            parentsSelectPosition = position
            childSelectPosition = childPosition
            adapter.selectPosition = childPosition
            onItemClick?.invoke(adapter.data[childPosition])
            // Rebuilds all pages so that a highlight on another page is cleared.
            notifyDataSetChanged()
            Log.d("IMGiftPagerAdapter", "position:$position,childPosition:$childPosition")

        }
        // This lambda's position shadows the page position; it is the index of the tapped cell in
        // this page's list.
        adapter.setOnItemChildClickListener { adapter, view, position ->

            val info = adapter.data[position] as IMGift.Gift
            onItemChildClick?.invoke(view, info)

        }
        container.addView(view)
        return view
    }

    /**
     * Makes the pager drop and re-instantiate its pages on notifyDataSetChanged instead of keeping
     * stale grids.
     */
    override fun getItemPosition(`object`: Any): Int {
        return POSITION_NONE
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view === `object`
    }
}
