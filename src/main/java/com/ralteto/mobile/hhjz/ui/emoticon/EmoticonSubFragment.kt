/*
 * Shows one paged grid of emoticons that a view model loads. mainLogic reads the arguments, starts
 * the first load and observes the results. refresh and the load-more listener change the shared
 * page counter before each request, and the observer reads that counter to decide whether to
 * replace or append the list. Delete events from the event bus remove one matching item, and a tap
 * opens a preview dialog over the current list. The nested adapter sizes each cell to a third of
 * the usable width and loads its images.
 */
package com.ralteto.mobile.hhjz.ui.emoticon

import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.annotation.IntDef
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.event.DeleteEmoticonEvent
import com.ralteto.mobile.hhjz.helper.EventBusHelper
import com.ralteto.mobile.hhjz.library.base.BaseFragment
import com.ralteto.mobile.hhjz.library.imageloader.ImageLoaderManager
import com.ralteto.mobile.hhjz.ui.theater.util.CjkTextUtils
import com.ralteto.mobile.hhjz.utils.DensityUtil
import com.ralteto.mobile.hhjz.utils.ScreenUtil
import com.ralteto.mobile.hhjz.utils.ImageUrlUtils
import com.ralteto.mobile.hhjz.widget.decoration.SpacesItemDecoration
import com.ralteto.mobile.hhjz.widget.transform.GlideCircleTransform
import kotlinx.android.synthetic.main.fragment_emoticon_sub.*
import org.greenrobot.eventbus.Subscribe

class EmoticonSubFragment : BaseFragment() {
    /**
     * Holds HOT or NEW from the arguments; typeValue turns it into the number sent with each
     * request.
     */
    private var emoticonType: Int = 0
    private var isOffice: Boolean = false
    private var starId: String = ""
    /**
     * The observer reads this counter, not the response, so it must name the page whose result
     * arrives next.
     */
    private var page: Int = 1
    /**
     * A result with fewer items than this is taken as the last page.
     */
    private val size = 15

    private val emotionSubAdapter = EmotionSubAdapter()

    companion object {
        const val HOT = 0
        const val NEW = 1

        const val EMOTICON_TYPE = "emoticon_type"
        const val EMOTICON_INFO = "EmoticonInfo"

        fun newInstance(@EmoticonType type: Int, starId: String, isOffice: Boolean): EmoticonSubFragment {
            return EmoticonSubFragment().apply {
                arguments = Bundle().apply {
                    putInt(EMOTICON_TYPE, type)
                    putBoolean(EMOTICON_INFO, isOffice)
                    // Read back under the same literal key in mainLogic, so both places must
                    // change together.
                    putString("start_id", starId)
                }
            }
        }
    }

    private val emoticonViewModel: EmoticonViewModel by lazy { ViewModelProvider(this).get(EmoticonViewModel::class.java) }
    override fun getResId(): Int {
        return R.layout.fragment_emoticon_sub
    }

    override fun initView(view: View?) {
        EventBusHelper.registerIfNotRegistered(this)
        // Three columns match the division by 3 in the adapter's cell size.
        recyclerView.layoutManager = GridLayoutManager(requireContext(), 3)
        recyclerView.addItemDecoration(
            SpacesItemDecoration(
                DensityUtil.dpToPxApp(8f),
                DensityUtil.dpToPxApp(8f)
            )
        )
        recyclerView.adapter = emotionSubAdapter
        emotionSubAdapter.setOnLoadMoreListener({
            // The counter is raised before the request so the observer appends. If the request
            // fails, the observer lowers it again, so the next try asks for the same page.
            page++
            emoticonViewModel.loadEmoticonList(typeValue, page, size)
            Log.d("EmoticonMainActivity", "EmoticonSubFragment setOnLoadMoreListener")
        }, recyclerView)
        emotionSubAdapter.setOnItemClickListener { adapter, _, position ->
            (adapter.data[position] as Emoticon).let {
                // indexOf returns the first item equal to the tapped one, and the dialog opens at
                // that index.
                val adapterPosition = emotionSubAdapter.data.indexOf(it)
                EmoticonPreviewDialog(
                    emotionSubAdapter.data,
                    starId,
                    adapterPosition
                ).show(childFragmentManager, "EmoticonPreviewDialog")
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the registration in initView.
        EventBusHelper.unregister(this)
    }

    fun refresh() {
        page = 1
        emoticonViewModel.loadEmoticonList(typeValue, page, size)
        Log.d("EmoticonMainActivity", "EmoticonSubFragment refresh")
    }

    @Subscribe
    fun deleteEmoticonEvent(event: DeleteEmoticonEvent) {
        // Deletions flagged for chat use leave this list untouched.
        if (event.isChatUse) return
        // Search from the end and remove only the first matching emoticon
        for (i in emotionSubAdapter.data.size - 1 downTo 0) {
            val emoticon = emotionSubAdapter.data[i]
            // The event carries the id as a string, so the numeric imageId is compared as text.
            if (emoticon.imageId.toString() == event.imageId) {
                emotionSubAdapter.data.remove(emoticon)
                emotionSubAdapter.notifyDataSetChanged()
                return
            }
        }
    }

    override fun mainLogic() {
        Log.d("EmoticonMainActivity", "EmoticonSubFragment mainLogic")
        starId = arguments?.getString("start_id") ?: ""
        // Without arguments the fragment falls back to HOT, an empty star id and false.
        emoticonType = arguments?.getInt(EMOTICON_TYPE) ?: 0
        isOffice = arguments?.getBoolean(EMOTICON_INFO) ?: false
        emoticonViewModel.loadEmoticonList(typeValue, page, size)
        emoticonViewModel.emoticonListData.observe(this) {
            if (it.isSuccess) {
                val list = it.data ?: return@observe
                // Page 1, from the first load or from refresh, replaces the list. Later pages
                // are appended.
                if (page == 1) {
                    emotionSubAdapter.setNewData(list)
                } else {
                    emotionSubAdapter.addData(list)
                }

                // With size 15, a page of 15 items keeps load-more active, but a page of 9 ends
                // it.
                if (list.size < size) {
                    emotionSubAdapter.loadMoreEnd(true)
                } else {
                    emotionSubAdapter.loadMoreComplete()
                }
            } else {
                // If the first load fails, page becomes 0, so the next load-more asks for page 1
                // again and replaces the list.
                page--
                emotionSubAdapter.loadMoreFail()
            }
        }
    }

    private val isHotType get() = emoticonType == HOT
    /**
     * HOT maps to 1; any other type maps to 2.
     */
    private val typeValue get() = if (isHotType) 1 else 2

    @Retention(AnnotationRetention.RUNTIME)
    @IntDef(HOT, NEW)
    annotation class EmoticonType

    class EmotionSubAdapter : BaseQuickAdapter<Emoticon, BaseViewHolder>(R.layout.item_emoticon_sub) {
        override fun convert(helper: BaseViewHolder, item: Emoticon?) {
            item ?: return
            val layoutParams = helper.itemView.layoutParams
            val itemSize =
                (ScreenUtil.getCachedScreenWidth() - 2 * DensityUtil.dpToPxApp(10f) - 4 * DensityUtil.dpToPxApp(8f)) / 3
            layoutParams.width = itemSize
            layoutParams.height = itemSize
            helper.itemView.layoutParams = layoutParams
            // The nick is cut to 4 characters by ellipsize and followed by a fixed suffix.
            helper.setText(R.id.nick, "${CjkTextUtils.ellipsize(item.nick,  4, true)} 贡献")
            // The avatar is drawn as a circle, with a default image shown until it loads.
            ImageLoaderManager.withContext(mContext)
                .loadUrl(ImageUrlUtils.resolveUrl(item.headImg))
                .setTransformation(GlideCircleTransform())
                .setPlaceholderResId(R.drawable.default_avatar)
                .into(helper.getView(R.id.avatar))
            ImageLoaderManager.withContext(mContext)
                .loadUrl(ImageUrlUtils.resolveUrl(item.url))
                .setPlaceholderResId(R.drawable.emotion_image_default)
                .into(helper.getView(R.id.imageView))
        }
    }
}
