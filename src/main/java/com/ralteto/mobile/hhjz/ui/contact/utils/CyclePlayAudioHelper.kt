/*
 * Plays the voice messages of a chat RecyclerView one after another, moving from one batch item to
 * the next. It also scrolls the list so that the current item, and then the current voice view, is
 * fully on screen, and it animates that voice's icon while it plays. preparePlayAudio or
 * updatePlayList builds a map from adapter position to voice ChatLogs and posts autoScrollRunnable
 * on the main-looper handler. That runnable either hands off to playAudioRunnable to scroll, or
 * builds the queue for the position and calls realPlayAudio. VoiceController callbacks then drive
 * the rest: onFinish and onError play the next voice, and an empty queue advances positionCur. All
 * state is shared across these runnables on the main thread, and destroy cancels whatever is
 * pending.
 */
package com.ralteto.mobile.hhjz.ui.contact.utils

import android.content.Context
import android.graphics.Rect
import android.graphics.drawable.AnimationDrawable
import android.os.Handler
import android.os.Looper
import android.util.SparseArray
import android.view.View
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.bean.ReplyAudio
import com.ralteto.mobile.hhjz.helper.EventBusHelper
import com.ralteto.mobile.hhjz.library.utils.JsonUtils
import com.ralteto.mobile.hhjz.library.utils.LogUtils
import com.ralteto.mobile.hhjz.table.ChatLog
import com.ralteto.mobile.hhjz.ui.contact.bean.ChatLogBatch
import com.ralteto.mobile.hhjz.ui.contact.bean.IChatLogBatchItem
import com.ralteto.mobile.hhjz.event.ScrollEvent
import com.ralteto.mobile.hhjz.ui.contact.widget.ChatLogBatchView
import com.ralteto.mobile.hhjz.ui.record.controller.VoiceController
import java.util.LinkedList

/**
 * The helper registers itself as the VoiceController callback in init. It finds item views through
 * adapter.getViewByPosition, using the chatLogBatchView id.
 */
class CyclePlayAudioHelper<T>(private val context: Context, private val chatListView: RecyclerView, private val adapter: BaseQuickAdapter<T, BaseViewHolder>) : VoiceController.VoiceCallbackAdapter() {
    companion object {
        private val TAG = CyclePlayAudioHelper::class.java.simpleName
    }

    private val voiceController = VoiceController(context)
    /**
     * One AnimationDrawable is shared by every voice icon, so startVoiceAnim moves it from one
     * ImageView to the next.
     */
    private val voiceAnimLazy by lazy { ContextCompat.getDrawable(context, R.drawable.voice_anim) as AnimationDrawable }
    private val layoutManager = chatListView.layoutManager as LinearLayoutManager

    private val cycleHandler = Handler(Looper.getMainLooper())
    /**
     * Holds the voices still to play at positionCur; realPlayAudio removes them with poll.
     */
    private var playQueueCur = LinkedList<ChatLog>()
    /**
     * When false, autoScrollRunnable and realPlayAudio skip all scrolling and play even if the
     * view is off screen. scrollToPlayingLocation sets it to false when the views are missing, and
     * only setAtForeground sets it back.
     */
    private var isPlaying = true
    //是否在自动播下一画面
    private var isForeground = false
    /**
     * Keys are the adapter positions of non-empty ChatLogBatch items, and a value may be an empty
     * list when its batch holds no voice.
     */
    private var audioArray: SparseArray<List<ChatLog>>? = null
    private var playVoiceCur: ChatLog? = null
    /**
     * Maps each ChatLog to its layout in the current batch view; it is null when the item view is
     * not a ChatLogBatchView.
     */
    private var chatLogImageMap: HashMap<ChatLog, View>? = null
    /**
     * Set to -1 when preparePlayAudio toggles playback off.
     */
    private var positionCur: Int = 0

    //当前的语音图片标志
    private var voiceImageViewCur: ImageView? = null

    private var needScrollChild = false
    private var needScrollItem = false
    /**
     * Counts child scroll steps. Values 0 to 3 allow a step, so after four steps the voice plays
     * wherever it is.
     */
    private var smoothScrollCount = 0

    init {
        voiceController.setCallback(this)
    }


    /***
     *  @paran    batchChatLogList
     *
     *  @return   SparseArray<List<ChatLog>>
     *
     *  @comment  从List 筛选出语音文件队列
     */
    private fun filterAudioFromList(batchChatLogList: List<IChatLogBatchItem>): SparseArray<List<ChatLog>> {
        // Example: items [batch(voice a, text), header, batch(text)] give {0: [a], 2: []}. The
        // list index is used directly as the adapter position.
        val array = SparseArray<List<ChatLog>>()

        for (i in 0 until batchChatLogList.size) {
            val chatLogBatchItem = batchChatLogList[i]

            //如果是语音文件 就放入语音队列
            if (chatLogBatchItem is ChatLogBatch) {
                if (!chatLogBatchItem.isEmpty()) {
                    val queue = ArrayList<ChatLog>()
                    array.put(i, queue)
                    chatLogBatchItem.list.forEach {
                        if (it.isVoice) {
                            queue.add(it)
                        }
                    }
                }
            }
        }

        return array
    }

    /***
     *  @paran
     *
     *  @return   LinkedList<ChatLog>
     *
     *  @comment  取出当前区域中的语音列
     */

    private fun getSubPlayQueueByPosition() : LinkedList<ChatLog> {
        // A position with no key returns null, so a gap between batches yields an empty queue.
        val filterAudioList = this.audioArray?.get(this.positionCur)
        var index = 0
        if (filterAudioList == null) {
            return LinkedList()
        }

        // Example: list [a, b, c] with playVoiceCur b gives [b, c]. A null or unmatched
        // playVoiceCur leaves index 0, so the whole list is queued.
        for (i in 0 until filterAudioList.size ) {
            val chatLog = filterAudioList[i]
            if (this.playVoiceCur == null) {
                break;
            }

            if (chatLog.uuid == this.playVoiceCur!!.uuid) {
                index = i;
                break;
            }
        }

        val list = LinkedList<ChatLog>()
        list.addAll(filterAudioList.subList(index, filterAudioList!!.size))
        return list
    }

    private fun getVoiceAnim(): AnimationDrawable {
        return voiceAnimLazy
    }

    private fun isViewFullyVisible(view: View): Boolean {
        // getLocalVisibleRect returns false when the view is clipped out entirely.
        val localVisibleRect = Rect()
        //可见区域需覆盖view的完整测量尺寸
        return view.getLocalVisibleRect(localVisibleRect) && localVisibleRect.width() >= view.measuredWidth && localVisibleRect.height() >= view.measuredHeight
    }


    /**
     * 延时执行自动播下一单元
     */
    private fun next() {
        cycleHandler.removeCallbacks(autoScrollRunnable)
        // positionCur can land on a position with no key. The next run then finds an empty queue
        // and calls next again, stepping one position every 100 ms until it reaches a key.
        positionCur++
        if (positionPreconditions()) {
            cycleHandler.postDelayed(autoScrollRunnable, 100)
        }
    }

    private fun positionPreconditions(): Boolean {
        if (audioArray == null || audioArray!!.size() == 0) {
            return false
        }
        // Wraps past the last key. Example: with keys {0, 2}, positionCur 3 becomes 0.
        if (positionCur > audioArray!!.keyAt(audioArray!!.size() - 1)) {
            positionCur = 0
        }
        return true
    }

    /**
     * Cancels both runnables, so only one scroll step is ever pending.
     */
    private fun postScroll() {
        cycleHandler.removeCallbacks(autoScrollRunnable)
        cycleHandler.removeCallbacks(playAudioRunnable)
        cycleHandler.postDelayed(playAudioRunnable, 100)
    }


    /**
     * 延时运行的自动播放runnable
     */
    private val autoScrollRunnable = object : Runnable {
        override fun run() {
            isForeground = true
            /***
             *  判断当前区域是否可见
             */
            val notShowing = !currentPlayingItemIsShowing()
            // The item is off screen, so playAudioRunnable jumps to it and reposts this runnable
            // to check again.
            if (notShowing && isPlaying) {
                LogUtils.logWarn(TAG, "need scroll item in screen.")
                //滚动到当前区域
                needScrollItem = true
                needScrollChild = false
                postScroll()
                return
            }
            //当前区域的item view
            val voiceCur: View? = adapter.getViewByPosition(chatListView, this@CyclePlayAudioHelper.positionCur, R.id.chatLogBatchView)
            //当前区域的批量聊天view
            val batchView = if (voiceCur is ChatLogBatchView) voiceCur else null
            //获取当前区域中的语音图片容器
            chatLogImageMap = batchView?.voiceImageStructure
            //获取当前区域中的语音播放队列
            val currentQueueAudio = getSubPlayQueueByPosition()
            if (currentQueueAudio.size <=0) {
                playVoiceCur = null
                next()
            }else {
                playQueueCur = currentQueueAudio
                realPlayAudio()
            }
        }
    }

    private val playAudioRunnable = object : Runnable {
        override fun run() {
            // A ScrollEvent goes out on the event bus before every scroll step.
            scrollPreCheck()
            if (needScrollItem) {
                chatListView.scrollToPosition(positionCur)
                needScrollItem = false
                // Runs the visibility check again after the jump, and only then plays.
                cycleHandler.post(autoScrollRunnable)
                return
            }

            //滚动子控件
            if (needScrollChild) {
                needScrollChild = false
                scrollToPlayingLocation()
            }

        }
    }

    /**
     * 遍历所有标识出所有语音，开始播放
     */
    private fun realPlayAudio() {


        // Called from autoScrollRunnable and from onFinish and onError, so each finished voice
        // pulls in the next one.
        if (playQueueCur.size == 0) {
            playVoiceCur = null
            next()
            return
        }

        val cur = playQueueCur.poll()
        playVoiceCur = cur
        val voiceLayout = this.chatLogImageMap?.get(cur)

        //语音不可见 滚动子view
        if (isPlaying && voiceLayout != null && !isViewFullyVisible(voiceLayout!!) && smoothScrollCount <= 3) {
            needScrollItem = false
            needScrollChild = true
            postScroll()
            return
        }

        smoothScrollCount = 0
        //取出图片中的图片view标识
        voiceImageViewCur = voiceLayout?.findViewById<ImageView>(R.id.voiceView)
        // An entry whose value does not parse to ReplyAudio is skipped by recursing to the next
        // one.
        val replyAudio = JsonUtils.fromJson<ReplyAudio>(cur.value, ReplyAudio::class.java)

        if (replyAudio == null) {
            realPlayAudio()
            return
        }

        // Playback is asynchronous. onReady starts the icon animation, and onFinish or onError
        // continue the queue.
        voiceController.playUrl(cur.chat_uuid!!, replyAudio.audio_src)
    }

    private fun scrollPreCheck() {
        EventBusHelper.postEvent(ScrollEvent())
    }


    private fun scrollToPlayingLocation() {
        val cur: View? = adapter.getViewByPosition(chatListView, this@CyclePlayAudioHelper.positionCur, R.id.chatLogBatchView)
        val batchView = if (cur is ChatLogBatchView) cur else null
        // With no batch view or current voice there is nothing to scroll to. isPlaying is set to
        // false so that the retry plays without trying to scroll.
        if (batchView == null || playVoiceCur == null) {
            LogUtils.logWarn(TAG, "batchView is empty.")
            isPlaying = false
            smoothScrollCount = 0
            needScrollChild = false
            cycleHandler.post(autoScrollRunnable)
            return
        }
        val voiceLayout = batchView?.voiceImageStructure?.get(this.playVoiceCur!!)

        if (voiceLayout == null) {
            LogUtils.logWarn(TAG, "voiceLayout is empty.")
            isPlaying = false
            smoothScrollCount = 0
            needScrollChild = false
            cycleHandler.post(autoScrollRunnable)
            return
        }
        //偏移1/3
        val offSet = batchView.height / 3

        //图片不是全部显示 (smoothScrollCount 大于3 不管 强制显示下一个子view)
        if (!isViewFullyVisible(voiceLayout) && smoothScrollCount <= 3) {
            val rect = Rect()
            voiceLayout.getLocalVisibleRect(rect)
            // A positive top means the voice is clipped above the viewport, so the list scrolls up
            // with a negative dy.
            if (rect.top > 0) {
                chatListView.smoothScrollBy(0, -offSet)
            } else {
                chatListView.smoothScrollBy(0, offSet)
            }

            smoothScrollCount++
            needScrollChild = true
            cycleHandler.post(playAudioRunnable)

        } else {
            //显示全部
            if (isViewFullyVisible(voiceLayout)) smoothScrollCount = 0
            needScrollChild = false
            // Returns to autoScrollRunnable, which queues this voice again and plays it.
            cycleHandler.post(autoScrollRunnable)
        }
    }

    /*
        打开语音动画
     */
    private fun startVoiceAnim() {
        //图片标志为空 不启动动画
        voiceImageViewCur?: return
        // Puts the shared animation on the icon of the voice now playing.
        this.voiceImageViewCur!!.setImageDrawable(getVoiceAnim())
        //正在运行则不重复启动
        if (!getVoiceAnim().isRunning) {
            getVoiceAnim().start()
        }
    }

    /**
     * 停止语音动画
     */
    private fun stopVoiceAnim() {
        if (getVoiceAnim().isRunning) {
            getVoiceAnim().stop()
        }
        // onFinish and onError call this before realPlayAudio replaces voiceImageViewCur. Without
        // that order, the old icon would keep the animation drawable.
        this.voiceImageViewCur?.setImageResource(R.drawable.voice)
    }

    /**
     * The range is inclusive. An empty list reports -1 for both positions, so the check is false.
     */
    private fun currentPlayingItemIsShowing(): Boolean {
        val firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()
        val lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition()

        if (firstVisibleItemPosition <= positionCur && positionCur <= lastVisibleItemPosition) {
            return true
        }

        return false
    }


    fun isForeground(): Boolean {
        return isForeground
    }

    fun preparePlayAudio(batchChatLogList: List<IChatLogBatchItem>, positionStart: Int, voiceTarget: ChatLog?) {

        // Stops current playback first. It leaves positionCur and playVoiceCur as they were,
        // because the toggle check below compares against them.
        destroy()

        //如果选区一样 就关闭
        if (positionStart == positionCur && playVoiceCur?.uuid?.equals(voiceTarget?.uuid) == true) {
            positionCur = -1
            playVoiceCur = null
            isForeground = false
            return
        }
        this.positionCur = positionStart
        this.playVoiceCur = voiceTarget
        this.audioArray = filterAudioFromList(batchChatLogList)
        if (!positionPreconditions()) {
            cycleHandler.removeCallbacks(autoScrollRunnable)
            cycleHandler.removeCallbacks(playAudioRunnable)
            isForeground = false
            return
        }
        cycleHandler.postDelayed(autoScrollRunnable, 100)
    }

    /**
     * Only sets isPlaying, which turns auto-scrolling on or off.
     */
    fun setAtForeground(foreground: Boolean) {
        this.isPlaying = foreground
    }

    /**
     * Does nothing unless playback is running. It keeps positionCur and playVoiceCur, so the
     * current voice is queued again from the new list.
     */
    fun updatePlayList(batchChatLogList: List<IChatLogBatchItem>) {
        if (!isForeground()) {
            return
        }
        destroy()

        this.audioArray = filterAudioFromList(batchChatLogList)
        if (!positionPreconditions()) {
            cycleHandler.removeCallbacks(autoScrollRunnable)
            cycleHandler.removeCallbacks(playAudioRunnable)
            isForeground = false
            return
        }

        cycleHandler.postDelayed(autoScrollRunnable, 100)
    }

    /**
     * A failed voice is skipped and the queue goes on.
     */
    override fun onError(msg: String) {
        stopVoiceAnim()
        realPlayAudio()
    }

    override fun onFinish() {
        stopVoiceAnim()
        realPlayAudio()
    }

    /**
     * Pause and stop end only the animation and do not advance the queue.
     */
    override fun onPause() {
        stopVoiceAnim()
    }

    override fun onReady() {
        startVoiceAnim()
    }

    override fun onStop() {
        stopVoiceAnim()
    }

    /**
     * Cancels pending steps and stops the controller. isForeground becomes false, so
     * updatePlayList does nothing until preparePlayAudio starts playback again.
     */
    fun destroy() {
        cycleHandler.removeCallbacks(autoScrollRunnable)
        cycleHandler.removeCallbacks(playAudioRunnable)
        voiceController.stop()
        voiceController.detach()
        isForeground = false
    }

}
