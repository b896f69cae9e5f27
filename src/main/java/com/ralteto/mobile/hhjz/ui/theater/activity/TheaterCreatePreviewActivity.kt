/*
 * Plays a theater chat script as a preview list: a sticky TheaterCreatePreviewDataEvent supplies
 * the entries, which go into addChatLogQueue and are moved into the RecyclerView one branch at a
 * time. Each branch ends at the first entry that carries reply choices (select_tpl). When a reply
 * is clicked, ReplySelectDialog shows those choices, and the chosen reply's child_chat is queued
 * ahead of the rest of the script. A timer path (listPool plus an Rx interval) can also reveal
 * entries one per tick, with loading placeholders between them. The intent extras and the EventBus
 * registration set up the state that the event handler uses.
 */
package com.ralteto.mobile.hhjz.ui.theater.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.event.TheaterCreatePreviewDataEvent
import com.ralteto.mobile.hhjz.helper.EventBusHelper
import com.ralteto.mobile.hhjz.helper.HelperRegistry
import com.ralteto.mobile.hhjz.library.base.BaseActivity
import com.ralteto.mobile.hhjz.library.utils.RxSchedulers
import com.ralteto.mobile.hhjz.table.UStar
import com.ralteto.mobile.hhjz.ui.contact.activity.TheaterGroupChatActivity
import com.ralteto.mobile.hhjz.ui.record.RecordItemAnimator
import com.ralteto.mobile.hhjz.ui.record.widget.WrapContentLinearLayoutManager
import com.ralteto.mobile.hhjz.ui.theater.adapter.TheaterCreatePreviewAdapter
import com.ralteto.mobile.hhjz.ui.theater.bean.TheaterCreateContentEntity
import com.ralteto.mobile.hhjz.ui.theater.bean.TheaterGuideItem
import com.ralteto.mobile.hhjz.ui.theater.dialog.ReplySelectDialog
import com.ralteto.mobile.hhjz.theater.audio.TheaterReplyClickHandler
import com.ralteto.mobile.hhjz.ui.theater.widget.TheaterGroupFootView
import com.ralteto.mobile.hhjz.ui.theater.widget.TheaterGroupHeaderView
import com.ralteto.mobile.hhjz.utils.SerializeUtil
import com.ralteto.mobile.hhjz.utils.TextUtil
import com.ralteto.mobile.hhjz.widget.StatisticsHelper
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Implements ReplyClickListener so that TheaterReplyClickHandler can report reply clicks back to
 * this screen through onReplyClick.
 */
class TheaterCreatePreviewActivity : BaseActivity(), TheaterReplyClickHandler.ReplyClickListener {

    /**
     * The same list instance is passed to the adapter, so changing it and then calling a notify
     * method is how rows appear on screen.
     */
    private var recyclerViewList = ArrayList<TheaterCreateContentEntity>()
    /**
     * Script entries not yet shown; getBranchData drains it only up to the next entry with
     * choices.
     */
    private var addChatLogQueue = LinkedBlockingQueue<TheaterCreateContentEntity>()
    /**
     * Feed for the timer task, which takes one entry per tick.
     */
    private val listPool = LinkedBlockingQueue<TheaterCreateContentEntity>()
    //控制是否可以发送下一个消息
    private var isEnableNext = true
    private lateinit var recyclerView: RecyclerView
    private lateinit var mAdapter: TheaterCreatePreviewAdapter
    private lateinit var layoutManager: LinearLayoutManager
    /**
     * Null or disposed means no timer is running; runAddMulTiItemTimerTask uses this to avoid
     * starting a second one.
     */
    private var addChatLogTask: Disposable? = null
    private var theaterSelfNick = ""
    private var theaterGroupChatkey = ""
    private lateinit var headerView: TheaterGroupHeaderView
    private lateinit var footView: TheaterGroupFootView
    //是否加载结束
    private var isLoadEnd: Boolean = false
    //回复点击帮助类
    private lateinit var chatLogClickHelper: TheaterReplyClickHandler

    /**
     * Created once on first use and reused; each showQnReplyDialog call sets fresh replies and a
     * fresh listener.
     */
    private val qnReplyDialog: ReplySelectDialog by lazy {
        ReplySelectDialog(this)
    }

    companion object {

        private val TAG = TheaterGroupChatActivity::class.java.simpleName
        private const val INTENT_CHAPTER = "intent_chapter"
        private const val INTENT_THEATER_SELF_NICK = "intent_theater_self_nick"
        private const val INTENT_THEATER_GROUP_CHAT_KEY = "intent_theater_group_chat_key"

        /**
         * Records a statistics event, then starts the preview with the chapter name, nick and
         * group chat key; mainLogic reads all three back.
         */
        fun routeActivity(activity: Activity, chapterName: String, theaterSelfNick: String, theaterGroupChatKey: String) {
            StatisticsHelper.trackEvent(392)
            val intent = Intent(activity, TheaterCreatePreviewActivity::class.java).apply {
                putExtra(INTENT_CHAPTER, chapterName)
                putExtra(INTENT_THEATER_SELF_NICK, theaterSelfNick)
                putExtra(INTENT_THEATER_GROUP_CHAT_KEY, theaterGroupChatKey)
            }
            activity.startActivity(intent)
        }
    }

    /**
     * 动态添加新的回复一条内容时
     */
    private fun addNewReplyByAdd(list: ArrayList<TheaterCreateContentEntity>) {
        // Entries are queued with a loading placeholder between neighbours, so [A, B, C] with none
        // aside or loading becomes A, loading, B, loading, C; no placeholder follows the last
        // entry.
        try {
            if (list.size > 0) {
                list.forEachIndexed { index, _ ->
                    listPool.put(list[index])
                    //如果不是最后一个项，则在中间插入一条假loading效果
                    // 如是上一项是居中的动画，则不在加假loading
                    if (index != list.size - 1 && !list[index].isAside && !list[index].isLoading) {
                        listPool.put(getChatLogLoading())
                    }
                }
            }
            // Runs even for an empty list, in which case the first tick finds the pool empty and
            // ends the task.
            runAddMulTiItemTimerTask()
        } catch (e: Exception) {
            // Restores isEnableNext, because the timer's doFinally that normally resets it may
            // never run here.
            isEnableNext = true
        }
    }

    /**
     * Builds a display entity from the first template only (tpl[0]); the other template entries
     * are ignored, and an empty tpl list throws.
     */
    private fun formatData(item: TheaterGuideItem): TheaterCreateContentEntity {
        return TheaterCreateContentEntity().apply {
            var star: UStar?
            contentType = item.tpl[0].content.type
            text = item.tpl[0].content.text
            img_src = item.tpl[0].content.img_src
            if (item.star != null) {
                // Prefers the star stored for this person_key in the current group, falling back
                // to the star sent with the item.
                star = HelperRegistry.getUStarRepository().findStarByCodeInGroup(item.star!!.person_key, theaterGroupChatkey)
                uStar = star ?: item.star!!
            }
            width = item.tpl[0].content.width
            height = item.tpl[0].content.height
            contentId = item.content_id
            video_src = item.tpl[0].content.video_src
            cover_src = item.tpl[0].content.cover_src
            title = item.tpl[0].content.title
            video_size = item.tpl[0].content.video_size
            // Status 2 when video_src is already an http URL, otherwise 3.
            uploadStatus = if (TextUtil.isHttpUrl(item.tpl[0].content.video_src)) 2 else 3
            // Missing props give empty strings rather than null.
            copyright = item.tpl[0]?.props?.copyright ?: ""
            from = item.tpl[0]?.props?.from ?: ""
            audio_src = item.tpl[0].content.audio_src
            length = item.tpl[0].content.length
            link_name = item.tpl[0].content.link_title
            link_src = item.tpl[0].content.link_target
            select_tpl = item.select_tpl
        }
    }

    /**
     * 获取无选择支的分支内容
     */
    private fun getBranchData(): MutableList<TheaterCreateContentEntity> {
        // Moves entries out in order and stops right after the first one with choices, so [A,
        // B(choices), C] returns [A, B] and leaves C queued; with no choices the whole queue is
        // returned.
        val list = mutableListOf<TheaterCreateContentEntity>()
        while (addChatLogQueue.size > 0) {
            val entity = addChatLogQueue.poll()
            list.add(entity)
            if (entity.select_tpl != null && entity.select_tpl.isNotEmpty()) {
                //如果有选择支，则跳出循环，让客户选择
                break
            }
        }
        return list
    }

    private fun getChatLogLoading(): TheaterCreateContentEntity {
        return TheaterCreateContentEntity().apply {
            contentType = "loading"
        }
    }

    private fun getLastChatLog(): TheaterCreateContentEntity? {
        // Null on an empty list; otherwise the newest row, which is the entry whose choices the
        // dialog shows.
        return if (recyclerViewList.isEmpty()) null else recyclerViewList.last()
    }

    private fun removeLoadingItem() {
        try {
            // Walks backwards so that removeAt does not shift the indices still to be checked.
            for (i in recyclerViewList.size - 1 downTo 0) {
                val data = recyclerViewList[i]
                if (data.itemType == 9) {
                    recyclerViewList.removeAt(i)
                    // Adapter positions include the header rows, so the list index is offset by
                    // headerLayoutCount.
                    mAdapter.notifyItemRemoved(i + mAdapter.headerLayoutCount)
                }
            }
        } catch (e: Exception) {
        }
    }


    private fun initHelper() {
        // Passes this activity as both the context and the ReplyClickListener.
        chatLogClickHelper = TheaterReplyClickHandler(this, this)
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun initRecyclerView() {
        // Insert, remove and change animations all last 300 ms.
        val animator = RecordItemAnimator()
        animator.addDuration = 300
        animator.removeDuration = 300
        animator.changeDuration = 300
        recyclerView = findViewById(R.id.recyclerView)
        layoutManager = WrapContentLinearLayoutManager(this).apply {
            orientation = RecyclerView.VERTICAL
        }
        recyclerView.layoutManager = layoutManager
        recyclerView.itemAnimator = animator
        mAdapter = TheaterCreatePreviewAdapter(recyclerViewList)
        recyclerView.adapter = mAdapter

        footView = findViewById(R.id.footview)
        footView.setFootViewBg(false)
        // Inflated with the parent only to get layout params; it is not attached, because the
        // adapter adds it as a footer.
        val placeholderFooter = layoutInflater.inflate(R.layout.footview_place_holder_theater_chat, recyclerView.parent as ViewGroup, false)
        mAdapter.addFooterView(placeholderFooter)

        headerView = TheaterGroupHeaderView(this)
        headerView.setHeaderViewBg(false)
        mAdapter.addHeaderView(headerView)
        // Child clicks go to the reply helper, which may call back onReplyClick; exceptions are
        // printed so a bad row cannot crash the screen.
        mAdapter.setOnItemChildClickListener { _, view, position ->
            try {
                chatLogClickHelper.onItemClick(recyclerView, mAdapter, view, position)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    private fun onNextData() {
        // Shows the next branch after a reply, which reaches up to and including the next entry
        // with choices.
        recyclerViewList.addAll(getBranchData())
        mAdapter.setTheaterSelfNick(theaterSelfNick, theaterGroupChatkey)
        mAdapter.notifyDataSetChanged()
        footView.showStatus(2, "")
        hideLoadingImage()
    }

    private fun hideLoadingImage() {
    }

    /**
     * 添加多item任务
     */
    private fun runAddMulTiItemTimerTask() {
        // True when the handle is null or disposed, so a running interval is never replaced.
        if (addChatLogTask?.isDisposed != false) {
            // The first tick comes after 200 ms and then one every 800 ms, so five pooled entries
            // take about 3.4 s to appear.
            addChatLogTask = Observable.interval(200, 800, TimeUnit.MILLISECONDS)
                    .compose(RxSchedulers.applySchedulers())
                    .doFinally {
                        removeLoadingItem()
                        isEnableNext = true
                        hideLoadingImage()
                        layoutManager.scrollToPositionWithOffset(mAdapter.itemCount - 1, 0)
                    }.subscribe {
                        // Skips a tick that was already queued when the task was disposed.
                        if (addChatLogTask?.isDisposed == true) {
                            return@subscribe
                        }
                        val entity = listPool.poll()
                        //如果池内没有数据，则结束任务
                        if (entity == null) {
                            // Disposing here is what triggers doFinally above.
                            addChatLogTask?.dispose()
                        } else {
                            val lastEntity = if (recyclerViewList.size == 0)
                                null
                            else recyclerViewList[recyclerViewList.size - 1]
                            // A trailing loading row is replaced in place by the real entry, so
                            // the placeholder turns into the message without a new row being
                            // added.
                            if (lastEntity != null && lastEntity.isLoading) {
                                recyclerViewList[recyclerViewList.size - 1] = entity
                                mAdapter.notifyItemChanged(recyclerViewList.size - 1 + mAdapter.headerLayoutCount)
                            } else {
                                recyclerViewList.add(entity)
                                mAdapter.notifyItemInserted(recyclerViewList.size - 1 + mAdapter.headerLayoutCount)
                            }
                            layoutManager.scrollToPositionWithOffset(mAdapter.itemCount - 1, 0)
                        }
                    }
        }
    }

    /**
     * qn回复选择框事件
     */
    private fun showQnReplyDialog(entity: TheaterCreateContentEntity?) {
        // Nothing to show when the list is empty.
        entity ?: return
        with(qnReplyDialog) {
            setReplies(entity.select_tpl)
            setOnReplySelectedListener {
                dismiss()
                // Stays false until a timer task or addNewReplyByAdd's exception handler resets
                // it.
                isEnableNext = false

                //先解决掉最后一条的select_tpl数据
                entity.select_tpl.clear()
                // Clearing select_tpl and then refreshing the last row removes the choices from
                // the entry that was just answered.
                mAdapter.notifyItemChanged(recyclerViewList.size - 1 + mAdapter.headerLayoutCount)
                //添加一条用户的记录
                val chatLog = TheaterCreateContentEntity().apply {
                    text = it.stpl?.text
                    contentType = "interaction"
                    uStar = entity.uStar
                }
                mAdapter.addData(chatLog)

                val otherList = mutableListOf<TheaterCreateContentEntity>()

                // Saves the unplayed remainder so that the chosen branch can be queued in front of
                // it.
                while (addChatLogQueue.size > 0) {
                    otherList.add(addChatLogQueue.poll())
                }
                addChatLogQueue.clear()

                // Given a queue of [C, D] and child_chat [X, Y], the queue becomes [X, Y, C, D].
                it.child_chat?.forEach { item ->
                    addChatLogQueue.add(formatData(item))
                }

                addChatLogQueue.addAll(otherList)
                // Must come after the queue is rebuilt, because it draws its rows from
                // addChatLogQueue.
                onNextData()
            }
            show()
        }
    }

    override fun onReplyClick(item: TheaterCreateContentEntity?) {
        // Ignores the clicked item and always answers the newest row, since only that row can
        // still hold choices.
        showQnReplyDialog(getLastChatLog())
    }

    override fun getResId(): Int {
        return R.layout.activity_theater_create_preview
    }

    override fun mainLogic() {
        // Registration delivers any pending sticky preview event to handlerPreviewData.
        EventBusHelper.registerIfNotRegistered(this)
        (intent.getStringExtra(INTENT_CHAPTER) as String).let {
            (intent.getStringExtra(INTENT_THEATER_SELF_NICK) as String).let { nick ->
                theaterSelfNick = nick
                (intent.getStringExtra(INTENT_THEATER_GROUP_CHAT_KEY) as String).let { key ->
                    theaterGroupChatkey = key
                    // headerView must already exist from initRecyclerView; each extra is cast to
                    // String, so a missing extra throws.
                    headerView.setChapterInfo(false, it, "")
                }
            }
        }
    }

    /**
     * Sticky, so an event posted before this screen registered is still delivered.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun handlerPreviewData(event: TheaterCreatePreviewDataEvent) {
        // Removing the event stops it from being delivered again to a later registration.
        EventBusHelper.removeStickyEvent(event)

        try {
            // The queue is filled after a 200 ms delay rather than right away.
            postDelayed(200) {
                // The content goes through SerializeUtil.deepCopyList before it is queued.
                addChatLogQueue.addAll(SerializeUtil.deepCopyList(event.content))
                // With content, the first branch is shown and the list is scrolled to its end;
                // empty content shows footer status 3 and sets isLoadEnd instead.
                if (addChatLogQueue.size > 0) {
                    recyclerViewList.addAll(getBranchData())
                    mAdapter.setTheaterSelfNick(theaterSelfNick, theaterGroupChatkey)
                    mAdapter.notifyDataSetChanged()
                    layoutManager.scrollToPositionWithOffset(mAdapter.itemCount - 1, 0)
                    footView.showStatus(2, "")
                    hideLoadingImage()
                } else {
                    mAdapter.notifyDataSetChanged()
                    footView.showStatus(3, "")
                    isLoadEnd = true
                }
            }
        } catch (e: Exception) {
        }
    }

    override fun initView() {
        // The close control simply finishes the activity.
        findViewById<TextView>(R.id.ivClose).setOnClickListener { finish() }
        initRecyclerView()
        initHelper()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Balances the registration made in mainLogic.
        EventBusHelper.unregister(this)
    }

}
