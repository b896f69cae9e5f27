/*
 * Shows every emoticon of a collection passed in by Intent in a three-column grid and imports the
 * ones the user ticks. The selection lives in the adapter's selectedList as indices into its data.
 * The activity changes that list, convert draws checkboxes from it, showSelection updates the
 * counter and the select-all box, and getSelectedData turns it back into items. On submit, the
 * joined image ids go through the view model, and its LiveData result is posted on the event bus
 * before the screen closes. A DeleteEmoticonEvent from the bus removes the matching item and
 * shifts the stored indices.
 */
package com.ralteto.mobile.hhjz.ui.emoticon

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.CheckBox
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.event.DeleteEmoticonEvent
import com.ralteto.mobile.hhjz.event.SubmitEmoticonCompleteEvent
import com.ralteto.mobile.hhjz.helper.EventBusHelper
import com.ralteto.mobile.hhjz.library.base.BaseActivity
import com.ralteto.mobile.hhjz.library.imageloader.ImageLoaderManager
import com.ralteto.mobile.hhjz.library.utils.ToastUtils
import com.ralteto.mobile.hhjz.ui.common.link.toLmtStrLenFormat
import com.ralteto.mobile.hhjz.ui.contact.utils.clickWithTrigger
import com.ralteto.mobile.hhjz.utils.DensityUtil
import com.ralteto.mobile.hhjz.utils.ImageUrlUtils
import com.ralteto.mobile.hhjz.widget.decoration.MediaGridInset
import kotlinx.android.synthetic.main.activity_emoticon_all.*
import org.greenrobot.eventbus.Subscribe

class EmoticonAllActivity : BaseActivity() {

    private var starId: String = ""
    private var emoticonType: Int = 1
    /**
     * Index of the collection in the caller's list; it replaces the position in the import result
     * before that result is posted.
     */
    private var collectionPosition = -1

    private val emoticonAllSubAdapter = EmotionAllSubAdapter()

    private val emoticonViewModel: EmoticonViewModel by lazy {
        ViewModelProvider(this).get(EmoticonViewModel::class.java)
    }

    companion object {
        /**
         * Stores the ids and type under the keys mainLogic reads. The collection extra is added
         * only when it is non-null.
         */
        fun startActivity(
            context: Context,
            starId: String,
            position: Int,
            emoticonType: Int,
            emoticonCollection: SearchEmoticonWrapper.EmojiCollection?
        ) {
            context.startActivity(Intent(context, EmoticonAllActivity::class.java).apply {
                putExtra("start_id", starId)
                putExtra("emoticon_type", emoticonType)
                putExtra("collection_position", position)
                emoticonCollection?.let { putExtra("collection_data", it) }
            })
        }
    }

    override fun getResId(): Int = R.layout.activity_emoticon_all

    override fun mainLogic() {
        starId = intent?.getStringExtra("start_id") ?: ""
        emoticonType = intent?.getIntExtra("emoticon_type", 1) ?: 1
        collectionPosition = intent?.getIntExtra("collection_position", -1) ?: 0

        val emojiCollection =
            intent?.getParcelableExtra<SearchEmoticonWrapper.EmojiCollection>("collection_data");
        // Without a collection, the method returns before the import observer below is attached.
        if (emojiCollection == null) return
        emoticonAllSubAdapter.setNewData(emojiCollection.allEmoji)

        emoticonViewModel.importEmoticonLib.observe(this) { submitEmoticon ->
            onImportResult(submitEmoticon)
        }
    }

    /**
     * Builds a new SubmitEmoticon from this screen's collectionPosition and the result's emoticon
     * list, tags it with emoticonType, posts it, then closes the activity.
     */
    private fun onImportResult(submitEmoticon: SubmitEmoticon) {
        ToastUtils.showShort("导入成功！")
        EventBusHelper.postEvent(
            SubmitEmoticonCompleteEvent(
                SubmitEmoticon(
                    collectionPosition,
                    submitEmoticon.emoticons
                ), emoticonType
            )
        )
        finish()
    }

    override fun initView() {
        // Registration lets deleteEmoticonEvent receive deletions; onDestroy unregisters.
        EventBusHelper.registerIfNotRegistered(this)
        setTitleText("查看全部")
        setSaveVisible(false)
        recyclerView.layoutManager = GridLayoutManager(this, 3)
        recyclerView.addItemDecoration(
            MediaGridInset(
                3,
                DensityUtil.dpToPxApp(8f),
                false
            )
        )
        recyclerView.adapter = emoticonAllSubAdapter
        emoticonAllSubAdapter.setOnItemChildClickListener { adapter, view, position ->
            onItemChildClick(adapter, view, position)
        }

        // By the time the click arrives, the checkbox has already toggled, so isChecked is the new
        // state. Checked selects every index and unchecked empties the list. A full redraw follows
        // because any row's checkbox may change.
        tvAll.setOnClickListener {
            if (tvAll.isChecked) {
                emoticonAllSubAdapter.addAll()
            } else {
                emoticonAllSubAdapter.clear()
            }
            emoticonAllSubAdapter.notifyDataSetChanged()
            tvSubmit.text = "导入（${emoticonAllSubAdapter.selectedList.size}）"
        }

        tvSubmit.clickWithTrigger {
            val selectedData = emoticonAllSubAdapter.getSelectedData()
            if (selectedData.isEmpty()) {
                ToastUtils.showShort("至少选择一张图片")
                return@clickWithTrigger
            }
            // Comma-separated image ids of the selected emoticons
            val buffer = StringBuilder()
            selectedData.forEach {
                buffer.append(it.imageId).append(",")
            }
            // Drops the trailing comma. The selection is non-empty here, so the buffer holds at
            // least one character; ids 5 and 9 give "5,9".
            buffer.deleteCharAt(buffer.length - 1)
            emoticonViewModel.importEmoticonLib(buffer.toString(), starId, 0)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBusHelper.unregister(this)
    }

    private fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        if (view.id == R.id.checkState) {
            // Toggles the clicked index in selectedList; redrawing that item lets convert show the
            // new state.
            if (emoticonAllSubAdapter.selectedList.contains(position)) {
                emoticonAllSubAdapter.selectedList.remove(position)
                emoticonAllSubAdapter.notifyItemChanged(position)
            } else {
                emoticonAllSubAdapter.selectedList.add(position)
                emoticonAllSubAdapter.notifyItemChanged(position)
            }
            showSelection()
        } else if (view.id == R.id.imageView) {
            // Opens the preview over all items, converted to Emoticon, starting at the clicked
            // item's index.
            val currentPosition =
                emoticonAllSubAdapter.data.indexOf(adapter.data[position] as SearchEmoticon)
            EmoticonPreviewDialog(emoticonAllSubAdapter.data.map {
                Emoticon(
                    imageId = it.imageId,
                    url = it.url
                )
            }.toList(), starId, currentPosition).show(
                supportFragmentManager,
                "EmoticonPreviewDialog"
            )
        }
    }

    private fun showSelection() {
        tvSubmit.text = "导入（${emoticonAllSubAdapter.selectedList.size}）"
        // The select-all box is ticked only when the selection count equals the item count; with
        // no items and no selection, 0 equals 0 and it is ticked.
        tvAll.setChecked(emoticonAllSubAdapter.selectedList.size == emoticonAllSubAdapter.data.size)
    }

    @Subscribe
    fun deleteEmoticonEvent(event: DeleteEmoticonEvent) {
        // Deletions marked for chat use are ignored.
        if (event.isChatUse) return
        // Scans from the end and stops at the first match, so only the last item with that image
        // id is removed.
        for (i in emoticonAllSubAdapter.data.indices.reversed()) {
            if (emoticonAllSubAdapter.data[i].imageId.toString() == event.imageId) {
                emoticonAllSubAdapter.data.remove(emoticonAllSubAdapter.data[i])
                val selected = emoticonAllSubAdapter.selectedList
                // On a MutableList<Int>, remove takes an element, so this removes the value i,
                // deselecting the deleted item.
                selected.remove(i)
                // Indices above the removed one shift down by one so they keep pointing at the
                // same items; with selection [1,4] and index 2 deleted, it becomes [1,3].
                for (j in selected.indices) {
                    if (selected[j] > i) selected[j] = selected[j] - 1
                }
                showSelection()
                emoticonAllSubAdapter.notifyDataSetChanged()
                break
            }
        }
    }

    /**
     * Grid adapter whose checkbox state comes from selectedList rather than from the items
     * themselves.
     */
    class EmotionAllSubAdapter : BaseQuickAdapter<SearchEmoticon, BaseViewHolder>(R.layout.item_emoticon_all) {

        // Adapter positions of the checked items
        val selectedList: MutableList<Int> = mutableListOf()

        /**
         * Adds only missing indices, so select-all never creates duplicates.
         */
        fun addAll() {
            for (i in data.indices) {
                if (!selectedList.contains(i)) {
                    selectedList.add(i)
                }
            }
        }

        fun clear() {
            selectedList.clear()
        }

        override fun convert(helper: BaseViewHolder, item: SearchEmoticon?) {
            // Looks up the checked state by layoutPosition, the same index space stored in
            // selectedList.
            val checked = selectedList.contains(helper.layoutPosition)
            helper.getView<CheckBox>(R.id.checkState).isChecked = checked

            val resolveUrl = ImageUrlUtils.resolveUrl(item?.url)
            ImageLoaderManager.withContext(mContext)
                .loadUrl(resolveUrl)
                .setPlaceholderResId(R.drawable.emotion_image_default)
                .into(helper.getView(R.id.imageView))

            ImageLoaderManager.withContext(mContext)
                .loadUrl(ImageUrlUtils.resolveUrl(item?.headImage))
                .setPlaceholderResId(R.drawable.default_avatar)
                .into(helper.getView(R.id.rivFromAvatar))

            // A null nickname becomes an empty string before toLmtStrLenFormat(4) is applied.
            helper.setText(R.id.tvFromNick, item?.nick.orEmpty().toLmtStrLenFormat(4) + " 贡献")

            // Both views report clicks through the item-child listener, which the activity routes
            // in onItemChildClick.
            helper.addOnClickListener(R.id.checkState, R.id.imageView)
        }

        /**
         * Walks data in order, so the result follows grid order, not selection order; selection
         * [4,1] yields item 1 then item 4.
         */
        fun getSelectedData(): List<SearchEmoticon> {
            val result = mutableListOf<SearchEmoticon>()
            for (i in data.indices) {
                if (selectedList.contains(i)) {
                    result.add(data[i])
                }
            }
            return result
        }

    }


}
