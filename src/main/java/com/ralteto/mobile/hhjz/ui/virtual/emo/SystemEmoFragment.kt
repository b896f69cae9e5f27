/*
 * Shows two grids of emoticon strings: a recent row read from the "user" preferences key
 * "recently_emo" and the full list from a string array resource. Tapping an item in either grid
 * posts an EmoTextEvent with that string and records it in the stored recent list. initView sets
 * up the layouts, spacing decorations and click listeners, and mainLogic loads the data into the
 * adapters. Views looked up by id are kept in viewCache, which onDestroyView clears so that a new
 * view hierarchy is not served old references.
 */
package com.ralteto.mobile.hhjz.ui.virtual.emo

import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.event.EmoTextEvent
import com.ralteto.mobile.hhjz.helper.EventBusHelper
import com.ralteto.mobile.hhjz.library.base.BaseFragment
import com.ralteto.mobile.hhjz.library.utils.JsonUtils
import com.ralteto.mobile.hhjz.library.utils.SpUtils
import com.ralteto.mobile.hhjz.utils.DensityUtil
import com.ralteto.mobile.hhjz.utils.ScreenUtil
import com.ralteto.mobile.hhjz.widget.decoration.MediaGridInset

class SystemEmoFragment : BaseFragment() {
    companion object {
        fun newInstance() = SystemEmoFragment().apply {
            arguments = Bundle()
        }
    }

    //每一行显示多少个
    private val spanCount = 7

    private val recentlyAdapter = SystemEmoAdapter()
    private val allAdapter = SystemEmoAdapter()

    override fun getResId(): Int {
        return R.layout.fragment_system_emo
    }

    /**
     * Inserts at the front only when the emoticon is absent, so a repeat keeps its old position,
     * then truncates to spanCount; with seven stored, a new one pushes the last one out. An
     * unparsable or missing value starts from an empty list.
     */
    private fun addRecentEmo(emo: String) {
        var emoList: MutableList<String> = JsonUtils.parseArrayList(
                SpUtils.getByName("user").getString("recently_emo"),
                String::class.java
        ) ?: ArrayList()

        if (!emoList.contains(emo)) {
            emoList.add(0, emo)
        }
        if (emoList.size > spanCount) {
            emoList = emoList.subList(0, spanCount)
        }
        val toJson = JsonUtils.toJson(emoList)
        SpUtils.getByName("user").putString("recently_emo", toJson)
    }

    private fun handleRecentClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // The adapter holds strings, so the tapped item is cast to String before it is posted and
        // recorded.
        val emo = adapter.data[position] as String
        EventBusHelper.postEvent(EmoTextEvent(emo))

        addRecentEmo(emo)
    }

    private fun handleAllClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val emo = adapter.data[position] as String
        EventBusHelper.postEvent(EmoTextEvent(emo))

        addRecentEmo(emo)
    }

    override fun initView(view: View?) {
        (getCachedView(R.id.recentlyRecyclerView) as RecyclerView).layoutManager = GridLayoutManager(requireContext(), spanCount)
        (getCachedView(R.id.recentlyRecyclerView) as RecyclerView).adapter = recentlyAdapter
        // Per-column gap: screen width minus two 20dp margins and seven 26dp cells, divided by
        // seven; e.g. 1080 px at density 3 gives (1080 - 120 - 546) / 7, about 59 px.
        val spacing = (ScreenUtil.getCachedScreenWidth() - DensityUtil.dpToPxApp(20f) * 2 - spanCount * DensityUtil.dpToPxApp(26f)) / spanCount

        (getCachedView(R.id.recentlyRecyclerView) as RecyclerView).addItemDecoration(
                MediaGridInset(
                        spanCount,
                        spacing,
                        false
                )
        )

        (getCachedView(R.id.allRecyclerView) as RecyclerView).layoutManager = GridLayoutManager(requireContext(), spanCount)
        (getCachedView(R.id.allRecyclerView) as RecyclerView).adapter = allAdapter

        (getCachedView(R.id.allRecyclerView) as RecyclerView).addItemDecoration(
                MediaGridInset(
                        spanCount,
                        spacing,
                        false
                )
        )

        recentlyAdapter.setOnItemClickListener { adapter, view, position ->
            handleRecentClick(adapter, view, position)
        }

        allAdapter.setOnItemClickListener { adapter, view, position ->
            handleAllClick(adapter, view, position)
        }
    }

    override fun mainLogic() {
        val emoList = JsonUtils.parseArrayList(
                SpUtils.getByName("user").getString("recently_emo"),
                String::class.java
        )

        recentlyAdapter.setNewData(emoList)

        // The recent header and row are hidden when nothing is stored or the stored value does not
        // parse.
        if (emoList.isNullOrEmpty()) {
            (getCachedView(R.id.recentlyRecyclerView) as RecyclerView).visibility = View.GONE
            (getCachedView(R.id.tvRecently) as TextView).visibility = View.GONE
        } else {
            (getCachedView(R.id.tvRecently) as TextView).visibility = View.VISIBLE
            (getCachedView(R.id.recentlyRecyclerView) as RecyclerView).visibility = View.VISIBLE
        }

        // The full grid is refilled from the resource array each time this runs.
        val emoArray = resources.getStringArray(R.array.emo)
        allAdapter.setNewData(emoArray.toMutableList())
    }

    private val viewCache: MutableMap<Int, View> = mutableMapOf()

    fun clearViewCache() {
        viewCache.clear()
    }

    /**
     * Misses look the id up under the fragment's root view; null is returned when there is no root
     * view or no match, and nulls are not cached, so later calls look again.
     */
    fun getCachedView(id: Int): View? {
        var cachedView = viewCache[id]
        if (cachedView == null) {
            cachedView = view?.findViewById<View>(id) ?: return null
            viewCache[id] = cachedView
        }
        return cachedView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    class SystemEmoAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_system_emo) {

        /**
         * Null items leave the holder unchanged.
         */
        override fun convert(helper: BaseViewHolder, item: String?) {
            item?.apply {
                Log.d("SystemEmoAdapter", "emo:$this")
                helper.setText(R.id.tvEmo, this)
            }
        }
    }
}
