/*
 * Shows scrolling comments over playback on top of a danmaku view. Construction sets up the
 * drawing context and parser, then builds one LoadBarragesTask that shares that context and this
 * view. Drawing starts only after onPlayStateChanged calls prepare() and the prepared callback
 * fires. Playback position reaches the task's playTimeInMills through onProgressChanged and
 * seekTo. startLoadBarrage runs the task on a single worker thread one second later, while
 * addBarrage spaces locally added comments at least 500 ms apart. destroy shuts the executor and
 * the view down, so it must be the last call.
 */
package com.ralteto.mobile.hhjz.barrage

import android.content.Context
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import master.flame.danmaku.controller.DrawHandler
import master.flame.danmaku.danmaku.loader.DanmakuLoaderFactory
import master.flame.danmaku.danmaku.model.BaseDanmaku
import master.flame.danmaku.danmaku.model.DanmakuTimer
import master.flame.danmaku.danmaku.model.IDisplayer
import master.flame.danmaku.danmaku.model.android.DanmakuContext
import master.flame.danmaku.danmaku.model.android.Danmakus
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser
import master.flame.danmaku.ui.widget.DanmakuView
import java.util.HashMap
import java.util.concurrent.Executors

class BarrageView @JvmOverloads constructor(
    context: Context, attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0
) : DanmakuView(context, attributeSet, defStyleAttr) {

    companion object {
        const val DEFAULT_USER_ID = 1024
    }

    /**
     * With one worker thread, queued task executions run one after another rather than in
     * parallel.
     */
    private val barrageExecutor = Executors.newFixedThreadPool(1)
    private lateinit var loadBarrageTask: LoadBarragesTask
    private lateinit var barrageParser: BaseDanmakuParser
    private lateinit var barrageContext: DanmakuContext
    private val innerHandler: Handler = Handler(Looper.getMainLooper())
    private var lastAddTime = 0L
    /**
     * startLoadBarrage posts this on the main-thread handler, and stopLoadBarrage removes it so a
     * run that has not fired yet is cancelled.
     */
    private val barragesDelayTask = Runnable {
        loadBarrageTask.execute(barrageExecutor)
    }
    /**
     * Holds a seek target that seekTo stores when immediately is false; 0 means nothing is
     * pending.
     */
    private var pendingPosition: Long = 0L

    init {
        initBarrage()
        // initBarrage must run before this line because it assigns barrageContext, which the task
        // is built with.
        loadBarrageTask = LoadBarragesTask(barrageContext, this)
    }

    /**
     * 初始化弹幕控制器
     */
    private fun initBarrage() {
        // The line limit applies only to right-to-left scrolling comments, and overlap prevention
        // covers both the scrolling and top-fixed types.
        val maxLinesPair = HashMap<Int, Int>()
        maxLinesPair[BaseDanmaku.TYPE_SCROLL_RL] = 5 // 滚动弹幕最大显示5行
        val overlappingEnablePair = HashMap<Int, Boolean>()
        overlappingEnablePair[BaseDanmaku.TYPE_SCROLL_RL] = true
        overlappingEnablePair[BaseDanmaku.TYPE_FIX_TOP] = true

        barrageContext =
            DanmakuContext.create()
        barrageContext.setDanmakuStyle(IDisplayer.DANMAKU_STYLE_STROKEN, 3.0f) // 设置描边样式
        barrageContext.setDuplicateMergingEnabled(true) // 是否启用合并重复弹幕
        barrageContext.setScrollSpeedFactor(1.8f) // 设置弹幕滚动速度系数,只对滚动弹幕有效
        barrageContext.setScaleTextSize(1.2f) // 设置弹幕字体缩放
        barrageContext.setCacheStuffer(BackgroundCacheStuffer(), null)
        barrageContext.setMaximumLines(maxLinesPair)
        barrageContext.preventOverlapping(overlappingEnablePair)
        barrageContext.setDanmakuMargin(20)


        barrageParser = getParser()
        setCallback(object : DrawHandler.Callback {
            override fun updateTimer(timer: DanmakuTimer) {
            }

            override fun drawingFinished() {
            }

            override fun danmakuShown(danmaku: BaseDanmaku) {
            }

            override fun prepared() {
                // Drawing begins as soon as preparation finishes, and preparation is started from
                // onPlayStateChanged.
                start()
            }
        })
        enableDanmakuDrawingCache(true)
    }

    private fun getParser(): BaseDanmakuParser {
        val parser = BarrageEntitySourceParser()
        parser.load(null)

        return parser
    }

    private fun getTestParser(): BaseDanmakuParser {
        val assetManager = context.assets
        val inputStream = assetManager.open("comments.xml")
        if (inputStream == null) {
            return object : BaseDanmakuParser() {
                override fun parse(): Danmakus {
                    return Danmakus()
                }
            }
        }
        val loader = DanmakuLoaderFactory.create(DanmakuLoaderFactory.TAG_BILI)
        try {
            loader.load(inputStream)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        val parser = XmlBarrageParser()
        val dataSource = loader.dataSource
        parser.load(dataSource)

        return parser
    }

    /**
     * 添加弹幕
     * @param text 评论
     * @return 创建的弹幕
     */
    fun addBarrage(
        text: String
    ): BaseDanmaku? {
        // Keeps comments at least 500 ms apart. If lastAddTime is 1000 and the current time is
        // 1200, the comment starts at 1500. Three quick adds at 1200 start at 1500, 2000 and 2500,
        // because a lastAddTime ahead of the clock gives a negative difference.
        val startTime = if (getCurrentTime() - lastAddTime <= 500) {
            lastAddTime + 500
        } else {
            getCurrentTime()
        }
        // lastAddTime changes only on success, so empty text does not shift the spacing of later
        // comments.
        if (text.isEmpty()) {
            return null
        }
        val danmuku: BaseDanmaku? =
            barrageContext.mDanmakuFactory.createDanmaku(BaseDanmaku.TYPE_SCROLL_RL) ?: return null
        danmuku?.text = text
        danmuku?.userId = DEFAULT_USER_ID
        danmuku?.priority = 5 // 一定会显示
        danmuku?.padding = 0
        danmuku?.setTime(startTime)
        // The size scales with screen density: at density 3.0 it is 16 × 2.4 = 38.4.
        danmuku?.textSize = 16f * (barrageParser.displayer.density - 0.6f)
        danmuku?.textColor = Color.WHITE
        danmuku?.textShadowColor = Color.parseColor("#454545")
        addDanmaku(danmuku)
        lastAddTime = startTime
        return danmuku
    }

    fun destroy() {
        // The pending runnable is removed first so it cannot try to run on the executor after
        // shutdownNow.
        stopLoadBarrage()
        loadBarrageTask.shutDown()
        barrageExecutor.shutdownNow()
        release()
    }

    fun onPlayStateChanged(playState: Int) {
        when (playState) {
            0 -> {
                seekTo(0, true)
            }
            1 -> {
                prepare(barrageParser, barrageContext)
            }
            3 -> {
                // Only a prepared and paused view is resumed. A seek deferred by seekTo(…, false)
                // is applied here and also moves the task's play time.
                if (isPrepared && isPaused) {
                    resume()
                    if (pendingPosition > 0L) {
                        seekTo(pendingPosition, true)
                        loadBarrageTask.playTimeInMills = pendingPosition
                    }
                }
            }
            4 -> {
                if (isPrepared) {
                    pause()
                }
            }
            5 -> {
                seekTo(0L, true)
                // With lastAddTime reset, the next added comment starts at the current time
                // instead of after the old last comment.
                lastAddTime = 0L
            }
        }
    }


    fun onProgressChanged(position: Int) {
        loadBarrageTask.playTimeInMills = position.toLong()
    }

    fun seekTo(mills: Long, immediately: Boolean) {
        // An immediate seek clears any deferred target and updates both the view and the task.
        // Otherwise the position waits for the resume branch in onPlayStateChanged.
        if (immediately) {
            pendingPosition = 0
            seekTo(mills)
            loadBarrageTask.playTimeInMills = mills
        } else {
            pendingPosition = mills
        }
    }

    fun startLoadBarrage(postId: String) {
        loadBarrageTask.postId = postId
        // Loading starts one second after this call. Resetting lastAddTime means comments added
        // for the new post are not spaced after the previous post's comments.
        innerHandler.postDelayed(barragesDelayTask, 1000)
        lastAddTime = 0L
    }

    fun stopLoadBarrage() {
        innerHandler.removeCallbacks(barragesDelayTask)
        loadBarrageTask.cancel()
    }

}
