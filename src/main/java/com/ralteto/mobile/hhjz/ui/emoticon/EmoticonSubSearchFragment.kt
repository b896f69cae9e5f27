/*
 * Shows one search result list of emoticon collections, each row holding a three-column grid of
 * cover images, fed one page at a time. mainLogic reads the type, starId and search key from
 * arguments, then observes searchEmoticonListData, with lastImageId as the paging cursor where 0
 * means first page. Import-all taps go through a confirm dialog to importEmoticonLib, and EventBus
 * events from elsewhere adjust per-row imported counts or remove deleted emoticons. The fragment
 * registers with the bus in initView and unregisters in onDestroy.
 */
package com.ralteto.mobile.hhjz.ui.emoticon

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.IntDef
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.event.DeleteEmoticonEvent
import com.ralteto.mobile.hhjz.event.ImportAllEmoticonEvent
import com.ralteto.mobile.hhjz.event.ImportEmoticonEvent
import com.ralteto.mobile.hhjz.event.SearchEmoticonCountEvent
import com.ralteto.mobile.hhjz.event.SubmitEmoticonCompleteEvent
import com.ralteto.mobile.hhjz.helper.EventBusHelper
import com.ralteto.mobile.hhjz.library.base.BaseFragment
import com.ralteto.mobile.hhjz.library.imageloader.ImageLoaderManager
import com.ralteto.mobile.hhjz.library.utils.ToastUtils
import com.ralteto.mobile.hhjz.ui.theater.util.CjkTextUtils
import com.ralteto.mobile.hhjz.ui.login.dialog.TipDialog
import com.ralteto.mobile.hhjz.utils.DensityUtil
import com.ralteto.mobile.hhjz.utils.ImageUrlUtils
import com.ralteto.mobile.hhjz.utils.ScreenUtil
import com.ralteto.mobile.hhjz.widget.decoration.SpacesItemDecoration
import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import kotlinx.android.synthetic.main.fragment_emoticon_search.*
import org.greenrobot.eventbus.Subscribe
import java.lang.annotation.Retention
import java.lang.annotation.RetentionPolicy

class EmoticonSubSearchFragment : BaseFragment() {

    /**
     * NEW or HOT. It is sent with every search and compared against incoming events, so only the
     * matching list reacts.
     */
    private var emoticonType = NEW

    private var starId = ""

    private var searchKey = ""

    /**
     * Paging cursor. 0 requests the first page and makes the observer replace the rows instead of
     * appending. After each successful response it takes the server's lastImageId, or 0 when that
     * is absent.
     */
    private var lastImageId = 0

    private val emoticonViewModel by lazy {
        ViewModelProvider(this).get(EmoticonViewModel::class.java)
    }

    private val emotionCollectionAdapter = EmotionCollectionAdapter()
    override fun getResId() = R.layout.fragment_emoticon_search

    override fun initView(view: View?) {
        EventBusHelper.register(this)

        recyclerView.layoutManager = LinearLayoutManager(requireContext())
        recyclerView.adapter = emotionCollectionAdapter

        recyclerView.addItemDecoration(SpacesItemDecoration(0, DensityUtil.dpToPxApp(12f), Color.parseColor("#F2F4F7"), false))
        // Load-more reuses the current starId, searchKey and lastImageId, so each request
        // continues where the previous response ended.
        emotionCollectionAdapter.setOnLoadMoreListener(BaseQuickAdapter.RequestLoadMoreListener {
            emoticonViewModel.searchEmoticonList(starId, searchKey, emoticonType, lastImageId)
        }, recyclerView)
        // tvImport is the only child view registered in convert, so this when handles just that
        // id.
        emotionCollectionAdapter.setOnItemChildClickListener { adapter, view, position ->
            val item = adapter.data[position] as SearchEmoticonWrapper.EmojiCollection
            when (view.id) {
                R.id.tvImport -> {
                    // A fully imported collection gets a toast instead of the confirm dialog.
                    if (item.isAllImported) {
                        ToastUtils.show("当前集合已全部导入")
                    } else {
                        TipDialog().apply {
                            setTitle("提示")
                            setMessage("确定要全部导入吗")
                            setNegativeText("取消", true)
                            setPositiveText("确定", true)
                            setConfirmListener {
                                // Image ids are joined with commas, so ids 3, 7 and 9 become
                                // "3,7,9". position travels with the request so the result
                                // observer can update that same row.
                                emoticonViewModel.importEmoticonLib(item.getImageIdList().joinToString(","), starId, position)
                            }
                        }.show(childFragmentManager, "TipDialog")
                    }
                }
            }
        }
    }

    override fun mainLogic() {
        // Keys must match those written in newInstance. Missing arguments fall back to NEW and
        // empty strings.
        emoticonType = arguments?.getInt(EMOTICON_TYPE) ?: NEW
        starId = arguments?.getString("start_id") ?: ""
        searchKey = arguments?.getString("search_txt") ?: ""
        // An empty key skips the initial search. setEmoticonSearchKey can start one later.
        if (searchKey.isNotEmpty()) {
            emoticonViewModel.searchEmoticonList(starId, searchKey, emoticonType, lastImageId)
        }
        // LiveData hands its latest value to an observer when it becomes active, so issuing the
        // request before observing does not lose the response.
        emoticonViewModel.searchEmoticonListData.observe(this, Observer {
            if (it.isSuccess) {
                // An empty first page clears old rows, which covers a new search with no hits.
                // Either way, loadMoreEnd(true) stops further paging.
                if (it.data?.emojiCollectionList.isNullOrEmpty()) {
                    if (lastImageId == 0) {
                        emotionCollectionAdapter.data.clear()
                        emotionCollectionAdapter.notifyDataSetChanged()
                    }
                    emotionCollectionAdapter.loadMoreEnd(true)
                } else {
                    if (lastImageId == 0) {
                        emotionCollectionAdapter.setNewData(it.data!!.emojiCollectionList)
                    } else {
                        emotionCollectionAdapter.addData(it.data!!.emojiCollectionList)
                    }
                    emotionCollectionAdapter.loadMoreComplete()
                }
                this.lastImageId = it.data?.lastImageId ?: 0
            } else {
                // The cursor is left unchanged on failure, so a retried load-more asks for the
                // same page.
                emotionCollectionAdapter.loadMoreFail()
            }
            // Posted after every response, success or failure, with the current row count tagged
            // by type for subscribers.
            EventBusHelper.post(SearchEmoticonCountEvent(emoticonType, emotionCollectionAdapter.data.size))
        })
        emoticonViewModel.importEmoticonLib.observe(this, Observer {
            // Success marks the row fully imported by copying emojiNum into isExistNum. The
            // payload 1 routes the refresh through convertPayloads, which only updates the count
            // label.
            emotionCollectionAdapter.data[it.position].isExistNum = emotionCollectionAdapter.data[it.position].emojiNum
            emotionCollectionAdapter.notifyItemChanged(it.position, 1)
            ToastUtils.show("导入成功！")
            // The fragment of the same type ignores this event in importAllEmoticonEvent. A list
            // of the other type reloads.
            EventBusHelper.post(ImportAllEmoticonEvent(emoticonType))
        })
    }

    fun setEmoticonSearchKey(searchKey: String) {
        // Resetting the cursor to 0 makes the next response replace the rows rather than append to
        // them.
        this.searchKey = searchKey
        lastImageId = 0
        emoticonViewModel.searchEmoticonList(starId, searchKey, emoticonType, lastImageId)
    }

    /**
     * This is an inner class so binding can read starId, emoticonType and childFragmentManager
     * from the fragment.
     */
    inner class EmotionCollectionAdapter : BaseQuickAdapter<SearchEmoticonWrapper.EmojiCollection, BaseViewHolder>(R.layout.item_emoticon_collection) {
        override fun convert(helper: BaseViewHolder, item: SearchEmoticonWrapper.EmojiCollection?) {
            val rvImage = helper.getView<androidx.recyclerview.widget.RecyclerView>(R.id.rvImages)
            // Reuse the inner adapter when the holder is recycled
            val adapter = if (rvImage.adapter == null) {
                val adapter = EmotionSubSearchAdapter()
                rvImage.layoutManager = GridLayoutManager(mContext, 3)
                rvImage.addItemDecoration(SpacesItemDecoration(DensityUtil.dpToPxApp(8f), DensityUtil.dpToPxApp(8f)))
                rvImage.adapter = adapter
                adapter
            } else {
                rvImage.adapter as EmotionSubSearchAdapter
            }
            // The click listener is reassigned on every bind so it captures the current item and
            // holder, not those of a recycled row.
            adapter.setNewData(item?.collectionCover)
            adapter.setOnItemClickListener { adapter, view, position ->
                // The last cover opens the whole collection, the others preview a single emoticon
                if (position == adapter.data.size - 1) {
                    EmoticonAllActivity.startActivity(mContext, starId, helper.layoutPosition, emoticonType, item)
                } else if (position < adapter.data.size) {
                    // The preview starts at the tapped cover's index within allEmoji, or at 0 when
                    // allEmoji is null.
                    val index = item?.allEmoji?.indexOf((adapter.data[position] as SearchEmoticon))
                    EmoticonPreviewDialog(item?.allEmoji?.map {
                        Emoticon(imageId = it.imageId, url = it.url)
                    }?.toMutableList() ?: mutableListOf(), starId, index
                            ?: 0)
                        .show(childFragmentManager, "EmoticonPreviewDialog")
                }
            }
            val emoticonNumTv = helper.getView<TextView>(R.id.tvImport)
            val importedTv = helper.getView<TextView>(R.id.tvAddedCount)
            emoticonNumTv.text = "导入全部${item?.emojiNum?.toString() ?: "null"}张"
            importedTv.text = "已导入${item?.isExistNum?.toString() ?: "null"}张"
            // The imported label is hidden when isExistNum is 0.
            importedTv.visibility = if (item?.isExistNum == 0) View.GONE else View.VISIBLE

            // This registers tvImport so taps reach the fragment's child click listener.
            helper.addOnClickListener(R.id.tvImport)
        }

        /**
         * This is the partial bind used for payload updates. It refreshes only the imported count
         * and leaves the grid untouched.
         */
        override fun convertPayloads(helper: BaseViewHolder, item: SearchEmoticonWrapper.EmojiCollection?, payloads: MutableList<Any>) {
            super.convertPayloads(helper, item, payloads)
            val importedTv = helper.getView<TextView>(R.id.tvAddedCount)
            importedTv.text = "已导入${item?.isExistNum?.toString() ?: "null"}张"
            importedTv.visibility = if (item?.isExistNum == 0) View.GONE else View.VISIBLE
        }
    }

    inner class EmotionSubSearchAdapter : BaseQuickAdapter<SearchEmoticon, BaseViewHolder>(R.layout.item_emoticon_search) {
        override fun convert(helper: BaseViewHolder, item: SearchEmoticon?) {
            val layoutParams = helper.itemView.layoutParams
            // Each cell is square: screen width minus two 10dp margins and four 8dp gaps, split
            // over 3 columns. For example, 1080px at density 3 gives (1080 - 60 - 96) / 3 = 308px.
            val apk = (ScreenUtil.getCachedScreenWidth() - DensityUtil.dpToPxApp(10f) * 2 - DensityUtil.dpToPxApp(8f) * 4) / 3
            layoutParams.height = apk
            layoutParams.width = apk
            helper.itemView.layoutParams = layoutParams
            ImageLoaderManager.withContext(mContext).loadUrl(ImageUrlUtils.resolveUrl(item?.url)).setPlaceholderResId(R.drawable.emotion_image_default).into(helper.getView(R.id.imageView))

            ImageLoaderManager.withContext(mContext).loadUrl(ImageUrlUtils.resolveUrl(item?.headImage)).setPlaceholderResId(R.drawable.default_avatar).into(helper.getView<ImageView>(
                R.id.rivFromAvatar))
            // The contributor nick is passed through CjkTextUtils.ellipsize with a limit of 4
            // before the suffix is added.
            helper.setText(R.id.tvFromNick, "${CjkTextUtils.ellipsize(item?.nick, 4, true)} 贡献")
            // The last cell, the one that opens the collection, gets the opposite visibility for
            // coverView and bottomFromInfo from every other cell.
            if (helper.layoutPosition == data.size - 1) {
                helper.setGone(R.id.coverView, true)
                helper.setGone(R.id.bottomFromInfo, false)
            } else {
                helper.setGone(R.id.coverView, false)
                helper.setGone(R.id.bottomFromInfo, true)
            }
        }
    }

    @Subscribe
    fun submitEmoticonCompleteEvent(event: SubmitEmoticonCompleteEvent) {
        // The bounds check ignores positions that no longer exist, for example after a new search
        // has replaced the rows.
        if (emoticonType == event.emoticonType && event.submitEmoticon.position >= 0 && event.submitEmoticon.position < emotionCollectionAdapter.data.size) {
            val item = emotionCollectionAdapter.data[event.submitEmoticon.position]
            // This adds the number of emoticons just submitted to the row's imported count.
            item.isExistNum = item.isExistNum + event.submitEmoticon.emoticons
            emotionCollectionAdapter.notifyItemChanged(event.submitEmoticon.position)
        }
    }

    @Subscribe
    fun importEmoticonEvent(event: ImportEmoticonEvent) {
        disposables.add(
            Observable.create(ObservableOnSubscribe<Int> {
                // Count the imported emoticon in every collection that contains it
                var index = -1
                // Every collection containing the image gets one increment, since break leaves the
                // inner loop after the first match. This runs on the main thread through
                // subscribeOn, because it mutates adapter data.
                for (i in emotionCollectionAdapter.data.size - 1 downTo 0) {
                    val item = emotionCollectionAdapter.data[i]
                    val allEmoji = item.allEmoji ?: continue
                    for (j in allEmoji.size - 1 downTo 0) {
                        if (allEmoji[j].imageId.toString() == event.imageId) {
                            emotionCollectionAdapter.data[i].isExistNum++
                            index = i
                            break
                        }
                    }
                }
                it.onNext(index)
                it.onComplete()
            }).subscribeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    // Several rows may have changed, so the whole list is refreshed.
                    emotionCollectionAdapter.notifyDataSetChanged()
                }
        )
    }

    @Subscribe
    fun importAllEmoticonEvent(event: ImportAllEmoticonEvent) {
        // Only the other type's list reloads from its first page with the same key. The importing
        // list has already updated its own row.
        if (emoticonType != event.type) {
            setEmoticonSearchKey(searchKey)
        }
    }

    @Subscribe
    fun deleteEmoticonEvent(event: DeleteEmoticonEvent) {
        // Deletions made from chat are ignored here.
        if (event.isChatUse) return
        // Rows are scanned from last to first, checking collectionCover before allEmoji in each
        // row. The method returns at the first match, so at most one entry is removed per event.
        for (i in emotionCollectionAdapter.data.size - 1 downTo 0) {
            val collectionCover = emotionCollectionAdapter.data[i].collectionCover ?: mutableListOf()
            for (j in collectionCover.size - 1 downTo 0) {
                val emoticon = collectionCover[j]
                if (emoticon.imageId.toString() == event.imageId) {
                    collectionCover.remove(emoticon)
                    emotionCollectionAdapter.notifyDataSetChanged()
                    return
                }
            }

            val allEmoji = emotionCollectionAdapter.data[i].allEmoji ?: mutableListOf()
            for (j in allEmoji.size - 1 downTo 0) {
                val emoticon = allEmoji[j]
                if (emoticon.imageId.toString() == event.imageId) {
                    allEmoji.remove(emoticon)
                    emotionCollectionAdapter.notifyDataSetChanged()
                    return
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // This pairs with the register call in initView, so the fragment stops receiving events
        // once destroyed.
        EventBusHelper.unregister(this)
    }


    companion object {

        /**
         * Argument keys written here are read back in mainLogic and must stay in sync.
         */
        const val EMOTICON_TYPE = "emoticon_type"

        const val NEW = 1
        const val HOT = 0

        fun newInstance(@EmoticonType type: Int, starId: String, searchTxt: String) = EmoticonSubSearchFragment().apply {
            arguments = Bundle().apply {
                putInt(EMOTICON_TYPE, type)
                putString("start_id", starId)
                putString("search_txt", searchTxt)
            }
        }
    }

    /**
     * Declares NEW and HOT as the only allowed values for parameters annotated with EmoticonType.
     */
    @IntDef(NEW, HOT)
    @Retention(RetentionPolicy.RUNTIME)
    annotation class EmoticonType
}
