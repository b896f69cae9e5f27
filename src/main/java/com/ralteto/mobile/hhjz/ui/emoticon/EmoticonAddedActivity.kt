/*
 * Shows a paged three-column grid of the emoticons already added for one star, fetched through
 * EmoticonViewModel and drawn by the nested EmotionSubAdapter. The initial load, pull-to-refresh,
 * load-more and the bulk-delete event all set page and call loadAddedEmoticons. The single
 * observer in mainLogic then either replaces or appends items, depending on whether page is 1.
 * Deleting a single image instead removes the matching item locally, and a successful upload only
 * shows a tip. The activity registers on EventBus in initView and unregisters in onDestroy.
 */
package com.ralteto.mobile.hhjz.ui.emoticon

import android.content.Context
import android.content.Intent
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.event.DeleteEmoticonEvent
import com.ralteto.mobile.hhjz.event.DeleteMoreEmoticonEvent
import com.ralteto.mobile.hhjz.event.UploadEmoticonSuccess
import com.ralteto.mobile.hhjz.helper.EventBusHelper
import com.ralteto.mobile.hhjz.library.base.BaseActivity
import com.ralteto.mobile.hhjz.library.imageloader.ImageLoaderManager
import com.ralteto.mobile.hhjz.ui.album.entity.OpenAlbumStrategy
import com.ralteto.mobile.hhjz.ui.contact.utils.clickWithTrigger
import com.ralteto.mobile.hhjz.ui.theater.util.CjkTextUtils
import com.ralteto.mobile.hhjz.utils.DensityUtil
import com.ralteto.mobile.hhjz.utils.ImageUrlUtils
import com.ralteto.mobile.hhjz.utils.ScreenUtil
import com.ralteto.mobile.hhjz.widget.decoration.SpacesItemDecoration
import com.ralteto.mobile.hhjz.widget.transform.GlideCircleTransform
import org.greenrobot.eventbus.Subscribe

class EmoticonAddedActivity : BaseActivity() {

    companion object {

        const val TAKE_IMAGE_REQUEST_CODE = 10002
        /**
         * The extra keys "start_id" and "is_office" must match the ones read back in mainLogic.
         */
        fun startActivity(context: Context, starId: String, isOffice: Boolean) {
            val intent = Intent(context, EmoticonAddedActivity::class.java)
            intent.putExtra("start_id", starId)
            intent.putExtra("is_office", isOffice)
            context.startActivity(intent)
        }
    }

    private var isOffice = false

    private var starId: String = ""
    /**
     * A 1-based page index shared by every load path; it is incremented before a load-more request
     * and decremented again when that request fails.
     */
    private var page: Int = 1
    /**
     * Items requested per page; a response shorter than this is treated as the last page.
     */
    private val size = 30

    private val emoticonViewModel by lazy {
        ViewModelProvider(this)[EmoticonViewModel::class.java]
    }

    private val emotionSubAdapter = EmotionSubAdapter()

    override fun getResId(): Int {
        return R.layout.activity_emoticon_added
    }

    override fun mainLogic() {
        starId = intent.getStringExtra("start_id") ?: ""
        isOffice = intent.getBooleanExtra("is_office", false)
        emoticonViewModel.loadAddedEmoticons(starId, page, size)
        emoticonViewModel.addedEmoticonListData.observe(this) {
            if (it.isSuccess) {
                // Page 1 means a fresh load (initial, refresh or after a bulk delete), so the old
                // items are dropped before the new ones are appended.
                if (page == 1) {
                    emotionSubAdapter.data.clear()
                }
                it.data?.let { list ->
                    emotionSubAdapter.addData(list)
                }
                // With size 30, a page returning 12 items calls loadMoreEnd and stops further
                // paging, while exactly 30 items keeps load-more enabled.
                if (it.data!!.size < size) {
                    emotionSubAdapter.loadMoreEnd(true)
                } else {
                    emotionSubAdapter.loadMoreComplete()
                }
            } else {
                // Undoes the increment made by the load-more listener, so the next load-more asks
                // for the same page again.
                page--
                emotionSubAdapter.loadMoreFail()
            }
            // Runs for both success and failure, clearing the tip set by uploadEmoticonSuccess and
            // stopping the refresh spinner.
            findViewById<TextView>(R.id.tvTips).visibility = View.GONE
            findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)
                .isRefreshing = false
        }
    }

    @Subscribe
    fun deleteEmoticonEvent(event: DeleteEmoticonEvent) {
        // Scans from the end, comparing imageId as a string against the event's id, and removes
        // only the first match found before stopping.
        for (i in (emotionSubAdapter.data.size - 1) downTo 0) {
            if (emotionSubAdapter.data[i].imageId.toString() == event.imageId) {
                emotionSubAdapter.data.remove(emotionSubAdapter.data[i])
                emotionSubAdapter.notifyDataSetChanged()
                break
            }
        }
    }

    @Subscribe
    fun deleteMoreEmoticonEvent(event: DeleteMoreEmoticonEvent) {
        // A bulk delete reloads from the first page instead of removing items one by one.
        page = 1
        emoticonViewModel.loadAddedEmoticons(starId, page, size)
    }

    override fun initView() {
        EventBusHelper.registerIfNotRegistered(this)
        setTitleText("已添加的表情包")
        setSaveVisible(true)
        setSaveText("移除")
        setSaveClickListener {
            EmoticonDeleteActivity.startActivity(this, starId = starId, isOffice = isOffice)
        }
        // Three columns, matching the division by 3 in the adapter's cell-size calculation.
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = GridLayoutManager(this, 3)
        val margin = DensityUtil.dpToPxApp(8f)
        Log.d("EmoticonAddedActivity", "margin:$margin")
        findViewById<RecyclerView>(R.id.recyclerView).addItemDecoration(
            SpacesItemDecoration(
                margin, margin
            )
        )
        findViewById<RecyclerView>(R.id.recyclerView).adapter = emotionSubAdapter

        val headerView = layoutInflater.inflate(R.layout.header_emoticon_added, null)
        val emptyView = layoutInflater.inflate((R.layout.empty_emoticon_added), null)
        emotionSubAdapter.addHeaderView(headerView)
        emotionSubAdapter.emptyView = emptyView

        // With false, an empty list shows the empty view without the header.
        emotionSubAdapter.setHeaderAndEmpty(false)
        emotionSubAdapter.disableLoadMoreIfNotFullPage(findViewById(R.id.recyclerView))

        findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).setColorSchemeResources(
            R.color.normal_yellow
        )
        findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).setOnRefreshListener {
            // The reload runs 1000 ms after the pull gesture; page is reset inside the delayed
            // block.
            postDelayed(1000) {
                page = 1
                emoticonViewModel.loadAddedEmoticons(starId, page, size)
            }
        }

        emotionSubAdapter.setOnItemClickListener { adapter, view, position ->
            val emoticon = adapter.data[position] as Emoticon
            // The preview dialog receives the adapter's whole list, starId and the tapped item's
            // position within that list.
            val index = emotionSubAdapter.data.indexOf(emoticon)
            val list = emotionSubAdapter.data
            val dialog = EmoticonPreviewDialog(list, starId, index)
            dialog.show(supportFragmentManager, "EmoticonPreviewDialog")
        }

        emotionSubAdapter.setOnLoadMoreListener( {
            page += 1
            emoticonViewModel.loadAddedEmoticons(starId, page, size)
            Log.d("EmoticonAddedActivity", "setOnLoadMoreListener: $page")

        }, findViewById(R.id.recyclerView))
        findViewById<TextView>(R.id.tvUpload).clickWithTrigger {
            // Opens the upload screen with an album picker allowing up to 30 photos; a finished
            // upload is signalled here through the UploadEmoticonSuccess event.
            EmoticonUploadActivity.startForResult(this@EmoticonAddedActivity, isOffice, starId,
                OpenAlbumStrategy.Builder()
                    .choosePhoto()
                    .maxSelectable(30)
                    .isShowSelectableMark(true)
                    .clickReturnMode(false)
                    .submitButtonVisible(false)
                    .build(), TAKE_IMAGE_REQUEST_CODE)

        }


    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the registration in initView, so events stop arriving once the activity is
        // destroyed.
        EventBusHelper.unregister(this)
    }


    /**
     * Only shows the tip; the list is not reloaded, and the tip stays until the next list result
     * arrives in the observer.
     */
    @Subscribe
    fun uploadEmoticonSuccess(event: UploadEmoticonSuccess) {

        findViewById<TextView>(R.id.tvTips).visibility = View.VISIBLE
    }

    class EmotionSubAdapter :
        BaseQuickAdapter<Emoticon, BaseViewHolder>(R.layout.item_emoticon_sub) {
        override fun convert(helper: BaseViewHolder, item: Emoticon?) {
            item?.let {
                //将imageView 设置为正方形
                val width = ScreenUtil.getCachedScreenWidth()
                val margin = DensityUtil.dpToPxApp(10f)
                val spacing = DensityUtil.dpToPxApp(8f)
                // The cell side is the screen width minus two 10dp margins and four 8dp spacings,
                // divided by 3. For example, at a 1080 px width with 30 px and 24 px, that gives
                // (1080 - 60 - 96) / 3 = 308 px.
                val size = (width - (margin * 2) - (spacing * 4)) / 3
                //修改图片大小
                val layoutParams = helper.itemView.layoutParams
                layoutParams.height = size
                layoutParams.width = size
                helper.itemView.layoutParams = layoutParams

                // The contributor's nickname is passed through CjkTextUtils.ellipsize with a limit
                // of 4 before being shown as "… 贡献".
                val nickName = CjkTextUtils.ellipsize(it.nick, 4, true)

                helper.setText(R.id.tvContributor, "$nickName 贡献")

                // Both URLs go through ImageUrlUtils.resolveUrl; the avatar is circle-cropped and
                // uses the default avatar as its placeholder.
                ImageLoaderManager
                    .withContext(mContext).loadUrl(ImageUrlUtils.resolveUrl(item.headImg))
                    .setTransformation(GlideCircleTransform())
                    .setPlaceholderResId(R.drawable.default_avatar)
                    .into(helper.getView<ImageView>(R.id.avatar))
                ImageLoaderManager
                    .withContext(mContext).loadUrl(ImageUrlUtils.resolveUrl(item.url))
                    .setPlaceholderResId(R.drawable.emotion_image_default)
                    .into(helper.getView<ImageView>(R.id.imageView))
            }

        }


    }

}
