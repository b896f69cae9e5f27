package com.ralteto.mobile.hhjz.barrage

import android.text.Spanned
import master.flame.danmaku.controller.IDanmakuView
import master.flame.danmaku.danmaku.model.BaseDanmaku
import master.flame.danmaku.danmaku.model.android.BaseCacheStuffer

class TKBarrageAdapter(private val barrageView: IDanmakuView)
    : BaseCacheStuffer.Proxy() {

    override fun releaseResource(danmaku: BaseDanmaku?) {
    }

    /**
     * Null items and items whose text is not Spanned return early, so nothing is prepared for them.
     */
    override fun prepareDrawing(danmaku: BaseDanmaku?, fromWorkerThread: Boolean) {
        if (danmaku == null) {
            return
        }
        if (danmaku.text !is Spanned) {
            return
        }
    }
}
