/*
 * Shows the emoticons already added for one star id in a three-column grid with a header and an
 * empty view, and removes the ones the user ticks in a single confirmed batch. Pages of 30 are
 * requested through EmoticonViewModel.loadAddedEmoticons, and results come back through
 * addedEmoticonListData into onEmoticonsLoaded. Selection lives in the adapter as data positions
 * that exclude the header, so any edit to the data list has to keep selectedList in step. A batch
 * delete or an upload event clears the selection and reloads from page 1, while a single-delete
 * event removes the item locally.
 */
package com.ralteto.mobile.hhjz.ui.emoticon

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.event.DeleteEmoticonEvent
import com.ralteto.mobile.hhjz.event.DeleteMoreEmoticonEvent
import com.ralteto.mobile.hhjz.event.UploadEmoticonSuccess
import com.ralteto.mobile.hhjz.helper.EventBusHelper
import com.ralteto.mobile.hhjz.library.base.BaseActivity
import com.ralteto.mobile.hhjz.mvvm.base.BaseViewModel
import com.ralteto.mobile.hhjz.library.imageloader.ImageLoaderManager
import com.ralteto.mobile.hhjz.library.utils.ToastUtils
import com.ralteto.mobile.hhjz.ui.login.dialog.TipDialog
import com.ralteto.mobile.hhjz.ui.theater.util.CjkTextUtils
import com.ralteto.mobile.hhjz.utils.DensityUtil
import com.ralteto.mobile.hhjz.utils.ImageUrlUtils
import com.ralteto.mobile.hhjz.utils.ScreenUtil
import com.ralteto.mobile.hhjz.widget.decoration.SpacesItemDecoration
import com.ralteto.mobile.hhjz.widget.transform.GlideCircleTransform
import org.greenrobot.eventbus.Subscribe

class EmoticonDeleteActivity : BaseActivity() {

    private var isOffice = false
    /**
     * Read from the "start_id" extra in initListener2; it is sent with every page request and
     * written onto each item before a batch delete.
     */
    private var starId = ""
    private val size = 30
    /**
     * One-based page counter: it is incremented before a load-more request, reset to 1 on every
     * reload, and decremented when a load fails so the next attempt asks for the same page again.
     */
    private var page = 1


    private val emoticonViewModel by lazy { ViewModelProvider(this).get(EmoticonViewModel::class.java) }
    private val emotionSubAdapter = EmotionSubAdapter()

    override fun getLayoutId2(): Int = R.layout.activity_emoticon_added

    /**
     * The extra must be read before the first request; the two observers are tied to this
     * activity's lifecycle.
     */
    override fun initListener2() {
        starId = intent.getStringExtra("start_id") ?: ""

        emoticonViewModel.loadAddedEmoticons(starId, page, size)
        emoticonViewModel.addedEmoticonListData.observe(this, { onEmoticonsLoaded(it) })
        emoticonViewModel.deleteMoreEmoticon.observe(this, { onEmoticonDeleted(it) })
    }

    override fun initView() {
        // Paired with the unregister in onDestroy so the two @Subscribe handlers below only
        // receive events while the activity exists.
        EventBusHelper.registerIfNotRegistered(this)

        setTitleText("已添加的表情包")
        setSaveVisible(true)
        setSaveText("确定移除")
        setSaveClickListener { onConfirmDeleteClick(it) }
        findViewById<TextView>(R.id.tvUpload).visibility = View.GONE
        // Must stay in step with the divide-by-3 in the adapter's item width.
        val colToatal = 3

        findViewById<RecyclerView>(R.id.recyclerView).apply {
            layoutManager = GridLayoutManager(this@EmoticonDeleteActivity, colToatal)
            addItemDecoration(SpacesItemDecoration(DensityUtil.dpToPxApp(8f).toInt(), DensityUtil.dpToPxApp(8f).toInt()))
            adapter = emotionSubAdapter
        }


        val headerView = layoutInflater.inflate(R.layout.header_emoticon_added, null)
        val emptyView = layoutInflater.inflate(R.layout.empty_emoticon_added, null)

        emotionSubAdapter.apply {
            addHeaderView(headerView)
            setEmptyView(emptyView)
            // With false, the header is hidden whenever the empty view is shown.
            setHeaderAndEmpty(false)
            disableLoadMoreIfNotFullPage(findViewById(R.id.recyclerView))

            setOnItemClickListener { adapter, view, position -> onEmoticonItemClick(adapter, view, position) }
            setOnItemChildClickListener { adapter, view, position -> onEmoticonItemChildClick(adapter, view, position) }
            setOnLoadMoreListener({ onLoadMoreEmoticons() }, findViewById(R.id.recyclerView))
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBusHelper.unregister(this)
    }

    @Subscribe
    @SuppressLint("NotifyDataSetChanged")
    fun deleteEmoticonEvent(event: DeleteEmoticonEvent) {
        // Scans from the end and breaks at the first imageId match, so each event removes at most
        // one item.
        for (i in emotionSubAdapter.data.size - 1 downTo 0) {
            if (emotionSubAdapter.data[i].imageId.toString() == event.imageId) {
                val selected = emotionSubAdapter.selectedList
                selected.remove(i)
                // Items after i move up one slot, so selected positions above i are lowered to
                // keep pointing at the same emoticons; for example, removing item 2 turns a
                // selected 4 into 3.
                for (j in selected.indices) {
                    if (selected[j] > i) selected[j] = selected[j] - 1
                }
                emotionSubAdapter.data.remove(emotionSubAdapter.data[i])
                // A full refresh is used because every row after the removed one changes position.
                emotionSubAdapter.notifyDataSetChanged()
                break
            }
        }
    }

    @Subscribe
    fun uploadEmoticonSuccess(event: UploadEmoticonSuccess) {
        emotionSubAdapter.clearSelection()
        page = 1
        emoticonViewModel.loadAddedEmoticons(starId, page, size)
    }

    /**
     * selectedData builds a new list at click time, and the confirm lambda captures it, so ticking
     * or unticking while the dialog is open does not change the batch that is sent.
     */
    private fun onConfirmDeleteClick(v: View) {

        val selectedList = emotionSubAdapter.selectedData

        if (selectedList.isEmpty()) {
            val tipDialog = TipDialog()
            tipDialog.setTitle("提示")
            tipDialog.setMessage("至少选择一张表情包哦")
            tipDialog.setNegativeText("", false)
            tipDialog.setPositiveText("好的", true)
            tipDialog.show(supportFragmentManager, "TipDialog")
        } else {
            val tipDialog = TipDialog()
            tipDialog.setTitle("提示")
            tipDialog.setMessage("确定要移除所选的表情包吗")
            tipDialog.setNegativeText("取消", true)
            tipDialog.setPositiveText("确定", true)
            tipDialog.setConfirmListener { dialog ->
                // starId 非数字时忽略解析失败
                try {
                    // toLong runs on the first item, so a non-numeric starId throws before any
                    // item is changed and the batch is sent with the items' own starId values.
                    selectedList.forEach {
                        it.starId = starId.toLong()
                    }
                } catch (e: Exception) {

                }
                emoticonViewModel.deleteMoreEmoticon(selectedList)
            }

            tipDialog.show(supportFragmentManager, "TipDialog")
        }
    }

    /**
     * The preview gets the whole loaded list plus the tapped item's index, so it can open on that
     * item and page through the rest.
     */
    private fun onEmoticonItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val emoticon = adapter.data[position] as Emoticon
        val index = emotionSubAdapter.data.indexOf(emoticon)
        val list = emotionSubAdapter.data
        val dialog = EmoticonPreviewDialog(list, starId, index)
        dialog.show(supportFragmentManager, "EmoticonPreviewDialog")
    }

    /**
     * Toggles the data position, then refreshes only that row with the "select" payload, shifted
     * by the header count, so just the checkbox is rebound and the images are not reloaded.
     */
    private fun onEmoticonItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        if (emotionSubAdapter.selectedList.contains(position)) {
            emotionSubAdapter.selectedList.remove(position)
        } else {
            emotionSubAdapter.selectedList.add(position)
        }
        emotionSubAdapter.notifyItemChanged(position + emotionSubAdapter.headerLayoutCount, "select")
    }

    private fun onLoadMoreEmoticons() {
        // The prefix increment means the request is for the next page; onEmoticonsLoaded undoes it
        // if the load fails.
        emoticonViewModel.loadAddedEmoticons(starId, ++page, size)
    }

    /**
     * The Boolean result is not inspected; any delivery shows the toast, notifies other screens,
     * and reloads page 1 with an empty selection.
     */
    private fun onEmoticonDeleted(b: Boolean?) {
        ToastUtils.show("已移除")
        EventBusHelper.postEvent(DeleteMoreEmoticonEvent())
        emotionSubAdapter.clearSelection()
        page = 1
        emoticonViewModel.loadAddedEmoticons(starId, page, size)
    }

    private fun onEmoticonsLoaded(it: BaseViewModel.BaseUiModel<List<Emoticon>>) {
        if (it.isSuccess) {
            // Page 1 replaces the list; later pages append to it.
            if (page == 1) {
                emotionSubAdapter.data.clear()
            }
            it.data?.let { list -> emotionSubAdapter.addData(list) }
            // A short page marks the end: 12 items ends load-more with the footer hidden, while
            // exactly 30 keeps load-more open for another request.
            if (it.data!!.size < size) {
                emotionSubAdapter.loadMoreEnd(true)
            } else {
                emotionSubAdapter.loadMoreComplete()
            }
        } else {
            page--
            emotionSubAdapter.loadMoreFail()
        }
    }

    /**
     * Selection is stored as indices into data, not as items, so it goes stale if data changes
     * without the indices being adjusted.
     */
    class EmotionSubAdapter : BaseQuickAdapter<Emoticon, BaseViewHolder>(R.layout.item_emoticon_sub) {

        val selectedList = mutableListOf<Int>()
        /**
         * Built in data order, not in the order items were ticked: a selection of [4, 1] yields
         * item 1 and then item 4.
         */
        val selectedData: List<Emoticon>
            get() {
                val list = mutableListOf<Emoticon>()
                for (i in 0 until data.size) {
                    if (selectedList.contains(i)) {
                        list.add(data[i])
                    }
                }
                return list
            }

        /**
         * Payload path: only the checkbox state is refreshed, and layoutPosition minus the header
         * count turns the adapter row into a data index.
         */
        private fun convertPart(helper: BaseViewHolder, item: Emoticon?, payload: Any?) {
            if (item == null) return
            if (payload is String && payload == "select") {
                helper.getView<CheckBox>(R.id.checkBox).isChecked = selectedList.contains(helper.layoutPosition - headerLayoutCount)
            }
        }

        fun clearSelection() {
            selectedList.clear()
        }

        override fun convert(helper: BaseViewHolder, item: Emoticon?) {
            if (item == null) return

            helper.getView<CheckBox>(R.id.checkBox).isChecked = selectedList.contains(helper.layoutPosition - headerLayoutCount)
            val itemView = helper.itemView
            val params = itemView.layoutParams
            // The cell side is the screen width minus two 10dp margins and four 8dp gaps, divided
            // by three; for example, a 1080px screen at density 3 gives (1080 − 60 − 96) / 3 =
            // 308px.
            val itemWidth = (ScreenUtil.getCachedScreenWidth() - DensityUtil.dpToPxApp(10f) * 2 - DensityUtil.dpToPxApp(8f) * 4) / 3
            params.height = itemWidth
            params.width = itemWidth
            itemView.layoutParams = params

            helper.setGone(R.id.checkBox, true)

            helper.setText(R.id.tvNameAndSalary, CjkTextUtils.ellipsize(item.nick, 4, true) + " 贡献")
            ImageLoaderManager.withContext(mContext)
                    .loadUrl(ImageUrlUtils.resolveUrl(item.headImg))
                    .setTransformation(GlideCircleTransform())
                    .setPlaceholderResId(R.drawable.default_avatar)
                    .into(helper.getView<ImageView>(R.id.avatar))
            ImageLoaderManager.withContext(mContext)
                    .loadUrl(ImageUrlUtils.resolveUrl(item.url))
                    .setPlaceholderResId(R.drawable.emotion_image_default)
                    .into(helper.getView<ImageView>(R.id.imageView))

            // Routes checkbox taps to the item-child click listener, which toggles the selection.
            helper.addOnClickListener(R.id.checkBox)
        }

        /**
         * An empty payload list triggers a full bind; otherwise only the first payload is handled,
         * and the item is looked up after removing the header offset.
         */
        override fun onBindViewHolder(holder: BaseViewHolder, position: Int, payloads: MutableList<Any>) {
            super.onBindViewHolder(holder, position, payloads)
            if (payloads.isEmpty()) {
                onBindViewHolder(holder, position)
            } else {
                convertPart(holder, getItem(position - headerLayoutCount), payloads.first())
            }
        }
    }

    companion object {

        const val TAKE_IMAGE_REQUEST_CODE = 10002

        /**
         * The extra keys must match the ones initListener2 reads.
         */
        fun startActivity(context: Context, starId: String, isOffice: Boolean) {
            val intent = Intent(context, EmoticonDeleteActivity::class.java)
            intent.putExtra("start_id", starId)
            intent.putExtra("is_office", isOffice)
            context.startActivity(intent)
        }
    }
}
