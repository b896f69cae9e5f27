/*
 * Shows "entered the live room" entries as scrolling barrage items on a DanmakuView, each with a
 * shortened name, an avatar and an icon. The constructor builds a DanmakuContext whose view-cache
 * stuffer inflates and binds a layout for each item, then prepares the view, which starts itself
 * once ready. Callers push entries through addBarrage, which spaces their start times at least two
 * seconds apart and stores an EnterAnimWrapper as the item's tag. The stuffer reads that tag when
 * it prepares, binds and releases an item, and the lifecycle callbacks pause, resume and release
 * playback.
 */
package com.ralteto.mobile.hhjz.ui.family.widget

import android.content.Context
import android.text.TextPaint
import android.util.AttributeSet
import android.view.View
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.bumptech.glide.Glide
import com.kwad.sdk.core.imageloader.cache.memory.impl.LruMemoryCache
import com.kwad.sdk.core.imageloader.core.ImageLoader
import com.kwad.sdk.core.imageloader.core.ImageLoaderConfiguration
import com.nex3z.flowlayout2.R
import com.ralteto.mobile.hhjz.ui.family.bean.EnterAnimBean
import com.ralteto.mobile.hhjz.ui.family.bean.EnterAnimBeanParser
import com.ralteto.mobile.hhjz.ui.family.bean.EnterAnimWrapper
import com.ralteto.mobile.hhjz.ui.family.bean.MyImageWare
import com.ralteto.mobile.hhjz.ui.theater.util.CjkTextUtils
import com.ralteto.mobile.hhjz.utils.DensityUtil
import kotlin.jvm.JvmOverloads
import master.flame.danmaku.controller.DrawHandler
import master.flame.danmaku.danmaku.model.BaseDanmaku
import master.flame.danmaku.danmaku.model.DanmakuTimer
import master.flame.danmaku.danmaku.model.android.AndroidDisplayer
import master.flame.danmaku.danmaku.model.android.DanmakuContext
import master.flame.danmaku.danmaku.model.android.ViewCacheStuffer
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser
import master.flame.danmaku.ui.widget.DanmakuView

class EnterAnimDanMuView @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null, defStyleAttr: Int = 0) : DanmakuView(context, attributeSet, defStyleAttr), DefaultLifecycleObserver {
    /**
     * Holds views found by findCachedView, keyed by the id passed in; only clearViews empties it.
     */
    val viewCache: MutableMap<Int, View> = mutableMapOf()

    private val headWith = DensityUtil.dpToPxApp(30f)
    private val headHeight = DensityUtil.dpToPxApp(30f)
    private val iconWidth = DensityUtil.dpToPxApp(100f)
    private val iconHeight = DensityUtil.dpToPxApp(100f)

    /**
     * Holds the start time given to the last item from addBarrage; it stays 0 until the first
     * successful call.
     */
    private var lastAddTime = 0L
    private lateinit var barrageContext: DanmakuContext
    private lateinit var barrageParser: BaseDanmakuParser

    init {
        initBarrage()
        // Each construction reconfigures the shared ImageLoader singleton with a 2 MB LRU memory
        // cache; releaseResource later cancels display tasks on that loader.
        val builder: ImageLoaderConfiguration.Builder = ImageLoaderConfiguration.Builder(context)
            .memoryCache(LruMemoryCache(1024 * 1024 * 2))
            .memoryCacheSize(1024 * 1024 * 2)
            .memoryCacheSizePercentage(13)
        ImageLoader.getInstance().init(builder.build())
    }

    private fun initBarrage() {
        // Key 1 matches the type passed to createDanmaku in addBarrage, so those items are limited
        // to 5 lines and set not to overlap.
        val maxLinesPair = kotlin.collections.HashMap<Int, Int>()
        maxLinesPair[1] = 5
        val overlappingEnablePair = kotlin.collections.HashMap<Int, Boolean>()
        overlappingEnablePair[1] = true
        overlappingEnablePair[5] = true
        val mContext: DanmakuContext = DanmakuContext.create()
        mContext.setDanmakuStyle(2, 3f)
            .setDuplicateMergingEnabled(true)
            .setScrollSpeedFactor(1.8f)
            .setScaleTextSize(1.2f)
            .setCacheStuffer(object : ViewCacheStuffer<EnterAnimViewHolder>() {
                override fun onCreateViewHolder(position: Int): EnterAnimViewHolder {
                    val view = inflate(context, R.layout.layout_enter_anim, null)
                    return EnterAnimViewHolder(view)
                }

                override fun onBindViewHolder(position: Int, holder: EnterAnimViewHolder, danmaku: BaseDanmaku, drawState: AndroidDisplayer.DisplayerConfig?, htp: TextPaint?) {
                    danmaku.tag.let {
                        val enterAnimWrapper = it as? EnterAnimWrapper
                        val userHead = enterAnimWrapper?.userHead
                        val animIcon = enterAnimWrapper?.animIcon
                        val userName = enterAnimWrapper?.text
                        // The name is shortened by CjkTextUtils with a limit of 12 before the
                        // fixed suffix is added.
                        val s = CjkTextUtils.ellipsize(userName, 12, true)
                        holder.getTextView().text = "${s}进入直播间"

                        // Image loading is posted, so both Glide calls run on the UI thread.
                        post { bindImages(this@EnterAnimDanMuView, userHead, holder, animIcon) }
                    }
                }

                // Skips timed-out items. Otherwise it makes sure the tag carries both image wares,
                // filling any missing one with an empty-URI placeholder of the same size
                // addBarrage uses, so the preload below always gets two values.
                override fun prepare(danmaku: BaseDanmaku, fromWorkerThread: Boolean) {
                    super.prepare(danmaku, fromWorkerThread)
                    if (danmaku.isTimeOut) {
                        return
                    }
                    val enterAnimWrapper = danmaku.tag as? EnterAnimWrapper
                    val userHead = enterAnimWrapper?.userHead ?: let {
                        MyImageWare("", danmaku, headWith, headHeight, this@EnterAnimDanMuView).also { head ->
                            enterAnimWrapper?.userHead = head
                        }
                    }
                    val animIcon = enterAnimWrapper?.animIcon ?: let {
                        MyImageWare("", danmaku, iconWidth, iconHeight, this@EnterAnimDanMuView).also { icon ->
                            enterAnimWrapper?.animIcon = icon
                        }
                    }
                    // If the tag was not an EnterAnimWrapper, it becomes null here and the placeholders
                    // are not kept.
                    danmaku.tag = enterAnimWrapper
                    post { preloadImages(this@EnterAnimDanMuView, userHead, animIcon) }
                }

                // Warms Glide's cache with both URIs as bitmaps, so the later bindImages loads of
                // the same URIs can be served faster.
                private fun preloadImages(view: EnterAnimDanMuView, headImageWare: MyImageWare, iconImageWare: MyImageWare) {
                    Glide.with(view.context).asBitmap().load(headImageWare.imageUri).preload()
                    Glide.with(view.context).asBitmap().load(iconImageWare.imageUri).preload()
                }

                // Cancels the ImageLoader display tasks for both wares and clears the tag, so a
                // later prepare of the same item builds fresh placeholders.
                override fun releaseResource(danmaku: BaseDanmaku) {
                    super.releaseResource(danmaku)
                    val enterAnimWrapper = danmaku.tag as? EnterAnimWrapper
                    val userHead = enterAnimWrapper?.userHead
                    val animIcon = enterAnimWrapper?.animIcon
                    userHead?.let {
                        ImageLoader.getInstance().cancelDisplayTask(userHead)
                    }
                    animIcon?.let {
                        ImageLoader.getInstance().cancelDisplayTask(animIcon)
                    }
                    danmaku.setTag(null)
                }

                // Each target view shows its placeholder drawable while its image loads.
                private fun bindImages(view: EnterAnimDanMuView, imageWareHead: MyImageWare?, holder: EnterAnimViewHolder, iconImageWare: MyImageWare?) {
                    Glide.with(view.context).load(imageWareHead?.imageUri).placeholder(R.drawable.default_avatar).into(holder.getHeadView())
                    Glide.with(view.context).load(iconImageWare?.imageUri).placeholder(R.drawable.ic_balloon).into(holder.getIconView())
                }
            }, null)
            .setMaximumLines(maxLinesPair)
            .preventOverlapping(overlappingEnablePair)
            .setDanmakuMargin(20)

        // The parser is loaded with no data source, so items only arrive through addBarrage.
        barrageParser = getParser()
        // The callback is set before prepare at the end of this method, so start is called once
        // preparation finishes; the other callbacks do nothing.
        setCallback(object : DrawHandler.Callback {
            override fun prepared() {
                start()
            }

            override fun drawingFinished() {
            }

            override fun updateTimer(timer: DanmakuTimer) {
            }

            override fun danmakuShown(danmaku: BaseDanmaku) {
            }


        })
        enableDanmakuDrawingCache(true)
        // barrageContext must be set here because addBarrage reads it to create items.
        barrageContext = mContext
        prepare(barrageParser, barrageContext)
    }


    private fun getParser(): BaseDanmakuParser {
        return EnterAnimBeanParser().also {
            it.load(null)
        }
    }


    /**
     * A new item starts now if more than 2000 ms have passed since the last start, otherwise 2000
     * ms after it. Example: last start 10000, now 11000, so it starts at 12000. A call at 11500
     * then gives 14000, so bursts queue into the future.
     */
    fun addBarrage(enterAnimBean: EnterAnimBean): BaseDanmaku? {
        val addTime = if (getCurrentTime() - lastAddTime > 2 * 1000) {
            getCurrentTime()
        } else {
            lastAddTime + 2 * 1000
        }

        // When the factory yields no item, nothing is added and lastAddTime stays unchanged.
        val item: BaseDanmaku = barrageContext.mDanmakuFactory.createDanmaku(1) ?: return null
        item.userId = enterAnimBean.userId.toInt()
        item.padding = 5
        item.priority = 5
        item.setTime(addTime)
        val userHead = MyImageWare(enterAnimBean.userHead, item, headWith, headHeight, this)
        val animIcon = MyImageWare(enterAnimBean.animIcon, item, iconWidth, iconHeight, this)
        // The wrapper holds the name and both wares and is read back by the stuffer in prepare,
        // bind and release.
        item.tag = EnterAnimWrapper(enterAnimBean.userName, userHead, animIcon)
        addDanmaku(item)

        lastAddTime = addTime

        return item
    }

    fun clearViews() {
        viewCache.clear()
    }

    /**
     * Looks up a child by view id and caches hits. A miss returns null and is not cached, so the
     * next call searches again.
     */
    fun findCachedView(position: Int): View? {
        val cache = viewCache
        var view = cache[position]
        if (view == null) {
            view = findViewById(position)
            if (view == null) {
                return null
            }
            cache[position] = view
        }
        return view
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)

    }


    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)

    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        // Resumes only when preparation is done and the view is paused, so an early onResume does
        // nothing.
        if (isPrepared()) {
            if (isPaused()) {
                resume()
            }
        }
    }

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
        // Pausing is skipped before preparation finishes.
        if (isPrepared()) {
            pause()
        }
    }

    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)

    }

    /**
     * Releases the barrage when the owner is destroyed; these hooks act only if this view is added
     * as an observer of a Lifecycle.
     */
    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        release()
    }
}
