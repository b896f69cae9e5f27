/*
 * Shows a preview of a chat script as a vertical list. A sticky event supplies the first entries,
 * which go straight into the list behind the adapter. When the user picks a reply, an interaction
 * bubble is added and the branch's child chats are staged in addChatLogQueue. They are then moved
 * into listPool, with loading placeholders between them, and an Rx interval timer drips them into
 * the list one per tick. recyclerViewList is the adapter's own backing list, so every change to it
 * is followed by a matching adapter notify call.
 */
package com.ralteto.mobile.hhjz.ui.train.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.util.Log
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.event.TheaterCreatePreviewDataEvent
import com.ralteto.mobile.hhjz.helper.EventBusHelper
import com.ralteto.mobile.hhjz.helper.HelperRegistry
import com.ralteto.mobile.hhjz.library.base.BaseActivity
import com.ralteto.mobile.hhjz.library.utils.RxSchedulers
import com.ralteto.mobile.hhjz.theater.audio.TheaterReplyClickHandler
import com.ralteto.mobile.hhjz.ui.record.RecordItemAnimator
import com.ralteto.mobile.hhjz.ui.record.widget.WrapContentLinearLayoutManager
import com.ralteto.mobile.hhjz.ui.theater.adapter.TheaterCreatePreviewAdapter
import com.ralteto.mobile.hhjz.ui.theater.bean.SelectReplyEntity
import com.ralteto.mobile.hhjz.ui.theater.bean.TheaterCreateContentEntity
import com.ralteto.mobile.hhjz.ui.theater.bean.TheaterGuideItem
import com.ralteto.mobile.hhjz.ui.theater.dialog.ReplySelectDialog
import com.ralteto.mobile.hhjz.utils.SerializeUtil
import com.ralteto.mobile.hhjz.utils.TextUtil
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class TrainCreatePreviewActivity : BaseActivity(), TheaterReplyClickHandler.ReplyClickListener {

    companion object {
        /**
         * Only starts the screen; its content arrives later through the sticky
         * TheaterCreatePreviewDataEvent.
         */
        fun routeActivity(context: Context) {
            context.startActivity(Intent(context, TrainCreatePreviewActivity::class.java))
        }

        private val TAG = TrainCreatePreviewActivity::class.java.simpleName
    }

    override fun getLayoutId2() = R.layout.activity_theater_create_preview

    private lateinit var mAdapter: TheaterCreatePreviewAdapter
    private lateinit var recyclerView: RecyclerView
    private lateinit var layoutManager: LinearLayoutManager
    private lateinit var chatLogClickHelper: TheaterReplyClickHandler
    /**
     * The same list instance is handed to the adapter, so changes here show up once the adapter is
     * notified.
     */
    private var recyclerViewList = ArrayList<TheaterCreateContentEntity>()
    /**
     * Staging buffer for entries not yet shown; getBranchData drains it in FIFO order.
     */
    private var addChatLogQueue = LinkedBlockingQueue<TheaterCreateContentEntity>()
    /**
     * Feed for the timer, which polls one entry per tick.
     */
    private val listPool = LinkedBlockingQueue<TheaterCreateContentEntity>()
    /**
     * A non-null handle that is not disposed means a timed feed is running.
     */
    private var addChatLogTask: Disposable? = null
    /**
     * Set false when a reply is chosen and set back to true when the feed ends or enqueuing fails.
     */
    private var isEnableNext = true

    /**
     * Created on first use and then reused, so each call replaces the reply list and the selection
     * listener.
     */
    private val qnReplyDialog by lazy { ReplySelectDialog(this@TrainCreatePreviewActivity) }

    /**
     * Puts a loading placeholder after each entry that is neither an aside nor loading, except
     * after the last entry. For example, [text A, aside B, text C] becomes A, loading, B, C. The
     * timer then starts, or keeps running if it already is.
     */
    private fun addNewReplyByAdd(list: ArrayList<TheaterCreateContentEntity>) {
        try {
            if (list.size > 0) {
                for (index in list.indices) {
                    listPool.put(list[index])
                    if (index != list.size - 1) {
                        if (!list[index].isAside() && !list[index].isLoading()) {
                            listPool.put(getChatLogLoading())
                        }
                    }
                }
            }
            runAddMulTiItemTimerTask()
        } catch (e: Exception) {
            isEnableNext = true
        }
    }

    /**
     * Reads only the first tpl entry, so tpl must hold at least one element. The star is replaced
     * by the repository's "const::friend" star for the same person key when one is found.
     */
    private fun formatData(item: TheaterGuideItem): TheaterCreateContentEntity {
        val contentEntity = TheaterCreateContentEntity()
        contentEntity.contentType = item.tpl[0].content.type
        contentEntity.text = item.tpl[0].content.text
        contentEntity.img_src = item.tpl[0].content.img_src
        val star = item.star
        if (star != null) {
            // Prefer the friend version of the star when it has a person key
            val friendStar = if (!star.person_key.isNullOrEmpty()) {
                HelperRegistry.getUStarRepository().findStarByPersonKey(star.person_key, "const::friend")
            } else {
                null
            }
            if (friendStar != null) {
                contentEntity.uStar = friendStar
            } else {
                contentEntity.uStar = star
            }
        }
        contentEntity.width = item.tpl[0].content.width
        contentEntity.height = item.tpl[0].content.height
        contentEntity.contentId = item.content_id
        contentEntity.video_src = item.tpl[0].content.video_src
        contentEntity.cover_src = item.tpl[0].content.cover_src
        contentEntity.title = item.tpl[0].content.title
        contentEntity.video_size = item.tpl[0].content.video_size
        // Gives 3 when video_src is not an HTTP URL and 2 when it is.
        contentEntity.uploadStatus = if (!TextUtil.isHttpUrl(item.tpl[0].content.video_src)) 3 else 2
        contentEntity.copyright = item.tpl[0]?.props?.copyright ?: ""
        contentEntity.from = item.tpl[0]?.props?.from ?: ""
        contentEntity.audio_src = item.tpl[0].content.audio_src
        contentEntity.length = item.tpl[0].content.length
        contentEntity.link_name = item.tpl[0].content.link_title
        contentEntity.link_src = item.tpl[0].content.link_target
        contentEntity.select_tpl = item.select_tpl
        return contentEntity
    }

    /**
     * Returns the queued entries in order and leaves addChatLogQueue empty.
     */
    private fun getBranchData(): List<TheaterCreateContentEntity> = ArrayList<TheaterCreateContentEntity>().also {
        while ((addChatLogQueue.size) > 0) {
            it.add(addChatLogQueue.poll())
        }
    }

    private fun getChatLogLoading(): TheaterCreateContentEntity = TheaterCreateContentEntity().apply {
        contentType = "loading"
    }

    /**
     * Returns null on an empty list; otherwise it returns the newest entry, which the reply flow
     * treats as the entry being answered.
     */
    private fun getLastChatLog(): TheaterCreateContentEntity? = if (recyclerViewList.isEmpty()) null else recyclerViewList[recyclerViewList.size - 1]

    /**
     * Routes the event content through the staging queue and then straight into the list, with no
     * timer. It then scrolls to the bottom.
     */
    private fun appendPreviewData(event: TheaterCreatePreviewDataEvent) {
        val arrayList = ArrayList<TheaterCreateContentEntity>()
        arrayList.addAll(SerializeUtil.deepCopyList(event.content))
        addChatLogQueue.addAll(arrayList)
        if (addChatLogQueue.size > 0) {
            recyclerViewList.addAll(getBranchData())
            mAdapter.notifyDataSetChanged()
            layoutManager.scrollToPositionWithOffset(mAdapter.itemCount - 1, 0)
        } else {
            mAdapter.notifyDataSetChanged()
        }
    }

    private fun removeLoadingItem() {
        try {
            // Scans backwards so that each removal leaves the indices still to be visited
            // unchanged. Adapter positions are shifted by the header count.
            for (index in recyclerViewList.size - 1 downTo 0) {
                val item = recyclerViewList[index]
                if (item.getItemType() == 9) {
                    recyclerViewList.removeAt(index)
                    mAdapter.notifyItemRemoved(mAdapter.headerLayoutCount + index)
                }
            }
        } catch (e: Exception) {
        }
    }

    private fun initHelper() {
        chatLogClickHelper = TheaterReplyClickHandler(this, this)
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun initRecyclerView() {
        val mItemAnimator = RecordItemAnimator().apply {
            // All item animations last 300 ms, which is shorter than the 800 ms feed period, so
            // each insert finishes before the next tick.
            addDuration = 300
            removeDuration = 300
            changeDuration = 300
        }
        recyclerView = findViewById(R.id.recyclerView)
        layoutManager = WrapContentLinearLayoutManager(this@TrainCreatePreviewActivity)
        layoutManager.orientation = RecyclerView.VERTICAL
        recyclerView.layoutManager = layoutManager
        recyclerView.itemAnimator = mItemAnimator
        mAdapter = TheaterCreatePreviewAdapter(recyclerViewList)
        recyclerView.adapter = mAdapter
        mAdapter.setOnItemChildClickListener { adapter, view, position ->
            try {
                chatLogClickHelper.onItemClick(recyclerView, mAdapter, view, position)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    override fun initListener2() {
        EventBusHelper.registerIfNotRegistered(this)
    }

    override fun initView() {
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener {
            finish()
        }
        initRecyclerView()
        initHelper()
    }

    override fun onDestroy() {
        // Disposing stops the feed and runs its doFinally cleanup before the screen is torn down.
        addChatLogTask?.dispose()
        super.onDestroy()
        EventBusHelper.unregister(this)
    }

    private fun onNextData() {
        // The cast holds because getBranchData always builds an ArrayList.
        val list = getBranchData() as ArrayList<TheaterCreateContentEntity>
        addNewReplyByAdd(list)
    }

    private fun runAddMulTiItemTimerTask() {
        // Keeps a second timer from running while one is already feeding.
        if (addChatLogTask != null && !addChatLogTask!!.isDisposed) {
            return
        }
        // The first tick comes after 200 ms and later ticks every 800 ms. doFinally removes any
        // leftover type-9 rows, sets isEnableNext back to true and scrolls to the end.
        addChatLogTask = Observable.interval(200, 800, TimeUnit.MILLISECONDS)
            .compose(RxSchedulers.compose())
            .doFinally {
                removeLoadingItem()
                isEnableNext = true
                layoutManager.scrollToPositionWithOffset(mAdapter.itemCount - 1, 0)
            }
            .subscribe {
                // Ignores ticks that arrive after the task was disposed.
                if ((addChatLogTask != null && addChatLogTask!!.isDisposed)) {
                    return@subscribe
                }
                val item = listPool.poll()
                // An empty pool ends the feed, which in turn triggers doFinally.
                if (item == null) {
                    addChatLogTask?.dispose()
                    return@subscribe
                }
                val last = recyclerViewList.lastOrNull()
                // A trailing placeholder is swapped for the real entry. With a pool of [A,
                // loading, C], A is appended, then the placeholder is appended, then C replaces
                // the placeholder 800 ms later.
                if (last != null && last.isLoading()) {
                    recyclerViewList[recyclerViewList.size - 1] = item
                    mAdapter.notifyItemChanged(recyclerViewList.size -1 + mAdapter.headerLayoutCount)
                } else {
                    recyclerViewList.add(item)
                    mAdapter.notifyItemInserted(recyclerViewList.size - 1 + mAdapter.headerLayoutCount)
                }
                layoutManager.scrollToPositionWithOffset(mAdapter.itemCount - 1, 0)
            }
    }

    private fun showQnReplyDialog(entity: TheaterCreateContentEntity?) {
        // Does nothing when the list is empty.
        if (entity != null) {
            qnReplyDialog.setReplies(entity.select_tpl)
            qnReplyDialog.setOnReplySelectedListener {
                onReplySelected(entity, it)
            }
            qnReplyDialog.show()
        }
    }

    private fun onReplySelected(clickedEntity: TheaterCreateContentEntity, entity: SelectReplyEntity) {
        qnReplyDialog.dismiss()
        isEnableNext = false
        // Clearing the options on the answered entry, which is the last row, before refreshing it
        // removes the choices from the view.
        clickedEntity.select_tpl.clear()
        mAdapter.notifyItemChanged(recyclerViewList.size - 1 + mAdapter.headerLayoutCount)
        val contentEntity = TheaterCreateContentEntity()
        contentEntity.text = entity.stpl?.text
        contentEntity.contentType = "interaction"
        contentEntity.uStar = clickedEntity.uStar
        // The interaction bubble copies the answered entry's star and shows the chosen reply's
        // text.
        mAdapter.addData(contentEntity)
        // Entries that were already staged are saved, and the branch's child chats are queued
        // ahead of them, so the branch plays first.
        val list = getBranchData()
        addChatLogQueue.clear()
        entity.child_chat?.forEach {
            val add = formatData(it)
            addChatLogQueue.add(add)
        }
        addChatLogQueue.addAll(list)
        // Moves the whole queue into listPool and starts the timed feed.
        onNextData()
    }

    /**
     * 回复
     */
    override fun onReplyClick(entity: TheaterCreateContentEntity?) {
        // Always answers the newest list entry and ignores the entity that was passed in.
        showQnReplyDialog(getLastChatLog())
    }

    /**
     * Because the event is sticky, it is delivered even if it was posted before registration.
     * Removing it stops it from being delivered again on a later registration, and the content is
     * added 200 ms later.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun handlerPreviewData(event: TheaterCreatePreviewDataEvent) {
        EventBusHelper.removeStickyEvent(event)
        try {
            postDelayed(200) {
                appendPreviewData(event)
            }
        } catch (e: Exception) {
            Log.e("######", "handlerPreviewData err $e")
        }
    }
}
