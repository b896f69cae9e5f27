/*
 * Shows a paged three-column grid of one star's emoticons, loaded through EmoticonViewModel and
 * delivered by LiveData to onEmoticonsLoaded. mainLogic reads the star id and asks for page 1.
 * Swipe-refresh resets to page 1 and load-more asks for the next page; results replace or extend
 * the adapter list. Event-bus subscribers remove deleted items and reload after uploads, and each
 * of them bumps pendingChangeCount. onStop uses that count to decide whether to post
 * FlashLibClass. The activity registers with the event bus in initView and unregisters in
 * onDestroy.
 */
package com.ralteto.mobile.hhjz.ui.emoticon

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.event.DeleteEmoticonEvent
import com.ralteto.mobile.hhjz.event.UploadEmoticonSuccess
import com.ralteto.mobile.hhjz.helper.EventBusHelper
import com.ralteto.mobile.hhjz.library.base.BaseActivity
import com.ralteto.mobile.hhjz.mvvm.base.BaseViewModel
import com.ralteto.mobile.hhjz.library.imageloader.ImageLoaderManager
import com.ralteto.mobile.hhjz.ui.album.entity.OpenAlbumStrategy
import com.ralteto.mobile.hhjz.ui.emoticon.bean.FlashLibClass
import com.ralteto.mobile.hhjz.utils.DensityUtil
import com.ralteto.mobile.hhjz.utils.ImageUrlUtils
import com.ralteto.mobile.hhjz.library.utils.ScreenUtils2
import com.ralteto.mobile.hhjz.widget.decoration.SpacesItemDecoration
import kotlinx.android.synthetic.main.activity_emoticon_office_lib.*
import org.greenrobot.eventbus.Subscribe

class EmoticonManagerActivity: BaseActivity() {
    companion object {
        const val STAR_ID = "start_id"
        const val IS_MANAGER = "isManager"
        const val TAKE_IMAGE_REQUEST_CODE = 10001
        /**
         * Puts the star id into the intent under STAR_ID, where mainLogic reads it back.
         */
        fun startActivity(context: Context, starId: String, isManager: Boolean) {
            val intent = Intent(context, EmoticonManagerActivity::class.java)
            intent.putExtra(STAR_ID, starId)
            context.startActivity(intent)
        }

    }
    /**
     * Counts previews, deletions and uploads; any value above zero makes onStop post a library
     * refresh.
     */
    private var pendingChangeCount = 0
    private var starId = ""
    /**
     * 1-based number of the last requested page: raised before a load-more request and lowered
     * again when that request fails.
     */
    private var page = 1
    /**
     * Also the end-of-data threshold: a page with fewer than 30 items stops load-more.
     */
    private val pageSize = 30
    private val emotionSubAdapter = EmotionSubAdapter()

    class EmotionSubAdapter : BaseQuickAdapter<Emoticon, BaseViewHolder>(R.layout.item_emoticon_sub) {
        override fun convert(helper: BaseViewHolder, item: Emoticon?) {
            val cl = helper.itemView.layoutParams
            // Square cells for a three-column grid: screen width minus side padding and item spacing
            val constantWidth =
                (ScreenUtils2.getScreenWidth() - DensityUtil.dpToPxApp(10f) * 2 - DensityUtil.dpToPxApp(8f) * 4) / 3
            // With a 1080 px screen at density 3, 10dp is 30 and 8dp is 24, so (1080 - 60 - 96) /
            // 3 gives 308 px per side.
            cl.height = constantWidth
            cl.width = constantWidth
            helper.itemView.layoutParams = cl
            ImageLoaderManager.withContext(mContext)
                .loadUrl(ImageUrlUtils.resolveUrl(item?.url))
                .setPlaceholderResId(R.drawable.emotion_image_default)
                .into(helper.getView(R.id.imageView) as ImageView)
        }
    }

    private val emoticonViewModel: EmoticonViewModel by lazy {
        ViewModelProvider(this).get(EmoticonViewModel::class.java)
    }

    /**
     * Resetting to page 1 sends the result down the replace branch of onEmoticonsLoaded instead of
     * appending it.
     */
    private fun refreshEmoticons() {
        swipeRefreshLayout.isRefreshing = true
        page = 1
        emoticonViewModel.loadOfficeEmoticonList(starId, page, pageSize)
    }

    private fun loadMoreEmoticons() {
        // The pre-increment asks for page 2 after page 1; a failed result lowers page again, so
        // the next attempt repeats the same page.
        emoticonViewModel.loadOfficeEmoticonList(starId, ++page, pageSize)
    }

    private fun onEmoticonClicked(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val emoticon = adapter.data[position] as Emoticon
        // The index is looked up again in the adapter's own list, and the preview is opened on the
        // full list at that position.
        val currentIndex = emotionSubAdapter.data.indexOf(emoticon)
        EmoticonPreviewDialog(
            emotionSubAdapter.data,
            starId,
            currentIndex, true
        ).show(supportFragmentManager, "EmoticonPreviewDialog")
        pendingChangeCount++
    }

    /**
     * Opens the upload screen with a photo picker limited to 30 selections, using request code
     * TAKE_IMAGE_REQUEST_CODE.
     */
    private fun onUploadClicked(view: View) {
        EmoticonUploadActivity.startActivity(this, true, starId, OpenAlbumStrategy.Builder().choosePhoto()
            .maxSelectable(30).isShowSelectableMark(true).clickReturnMode(false).submitButtonVisible(false)
            .build(), TAKE_IMAGE_REQUEST_CODE)
    }

    /**
     * On success, page 1 replaces the list and later pages append to it. For example, 12 items on
     * page 2 are appended and end load-more because 12 < 30. Successful null data changes nothing.
     * The refresh spinner is cleared in every case.
     */
    private fun onEmoticonsLoaded(uiModel: BaseViewModel.BaseUiModel<List<Emoticon>>) {
        if (uiModel.isSuccess) {
            uiModel.data?.run {
                if (page == 1) {
                    emotionSubAdapter.setNewData(this)
                } else {
                    emotionSubAdapter.addData(this)
                }
                if (size < pageSize) {
                    emotionSubAdapter.loadMoreEnd(true)
                } else {
                    emotionSubAdapter.loadMoreComplete()
                }
            }
        } else {
            page--
            emotionSubAdapter.loadMoreFail()
        }
        swipeRefreshLayout.isRefreshing = false
    }

    @Subscribe
    fun deleteEmoticonEvent(event: DeleteEmoticonEvent) {
        // The counter rises even when no item matches the id.
        pendingChangeCount++
        for (index in emotionSubAdapter.data.size - 1 downTo 0) {
            if (emotionSubAdapter.data[index].imageId.toString() == event.imageId) {
                emotionSubAdapter.data.remove(emotionSubAdapter.data[index])
                emotionSubAdapter.notifyDataSetChanged()
                return
            }
        }
    }

    override fun initView() {
        // Registration here and unregistration in onDestroy keep both subscribers active for the
        // activity's whole life.
        EventBusHelper.registerIfNotRegistered(this)
        swipeRefreshLayout.setColorSchemeResources(R.color.normal_yellow)
        swipeRefreshLayout.setOnRefreshListener { refreshEmoticons() }
        recyclerView.layoutManager = GridLayoutManager(this, 3)
        recyclerView.addItemDecoration(SpacesItemDecoration(DensityUtil.dpToPxApp(8f), DensityUtil.dpToPxApp(8f)))
        recyclerView.adapter = emotionSubAdapter
        val emptyView = layoutInflater.inflate(R.layout.empty_emoticon_lib, null)
        emotionSubAdapter.setEmptyView(emptyView)
        // Passing recyclerView lets the adapter fire loadMoreEmoticons when the list scrolls to
        // its end.
        emotionSubAdapter.setOnLoadMoreListener(BaseQuickAdapter.RequestLoadMoreListener { loadMoreEmoticons() }, recyclerView)

        emotionSubAdapter.setOnItemClickListener { adapter, view, position -> onEmoticonClicked(adapter, view, position) }
        setSaveClickListener { view -> onUploadClicked(view) }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBusHelper.unregister(this)
    }

    override fun onStop() {
        // Let the library list reload when emoticons were viewed, uploaded or deleted here
        if (pendingChangeCount > 0) {
            EventBusHelper.postEvent(FlashLibClass(starId.toInt()))
        }
        super.onStop()
    }

    @Subscribe
    fun uploadEmoticonSuccess(event: UploadEmoticonSuccess) {
        // Reloading page 1 replaces the whole list, so uploaded items appear without a manual
        // refresh.
        page = 1
        emoticonViewModel.loadOfficeEmoticonList(starId, page, pageSize)
        pendingChangeCount++
    }

    override fun mainLogic() {
        // A missing extra leaves starId empty rather than null.
        starId = intent.getStringExtra(STAR_ID)?: ""
        emoticonViewModel.loadOfficeEmoticonList(starId, page, pageSize)
        // LiveData hands the latest value to an active observer, so a result that arrives before
        // observe is called is still delivered.
        emoticonViewModel.emoticonOfficeListData.observe(this){
            onEmoticonsLoaded(it)
        }
    }

    override fun getResId(): Int = R.layout.activity_emoticon_office_lib

}
