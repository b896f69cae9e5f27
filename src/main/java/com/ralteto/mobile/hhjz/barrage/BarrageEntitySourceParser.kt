/*
 * Turns a list of BarrageEntity from the data source into right-to-left scrolling danmaku. parse
 * walks the list, skips entries that are not BarrageEntity or for which the factory returns null,
 * and collects the rest. Each item gets white text with a shadow, the context's global flags, the
 * parser's timer and its own time point. createDanmaku reads mContext, mTimer and mDispDensity, so
 * these must be set before parse runs.
 */
package com.ralteto.mobile.hhjz.barrage

import android.graphics.Color

import com.ralteto.mobile.hhjz.ui.square.bean.BarrageEntity

import master.flame.danmaku.danmaku.model.BaseDanmaku
import master.flame.danmaku.danmaku.model.IDanmakus
import master.flame.danmaku.danmaku.model.android.Danmakus
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser

class BarrageEntitySourceParser: BaseDanmakuParser() {

    private fun createDanmaku(item: BarrageEntity, index: Int): BaseDanmaku? {
        val danmaku = mContext.mDanmakuFactory.createDanmaku(BaseDanmaku.TYPE_SCROLL_RL, mContext)
            ?: return null
        danmaku.index = index
        danmaku.text = item.text
        // With mDispDensity 3, the text size is 15 × 2.4 = 36.
        danmaku.textSize = 15f * (mDispDensity - 0.6f)

        danmaku.textColor = Color.WHITE
        danmaku.textShadowColor = Color.parseColor("#454545")
        danmaku.flags = mContext.mGlobalFlagValues
        danmaku.setTimer(mTimer)
        // The time is set after setTimer, so the item is attached to the parser's timer first.
        danmaku.setTime(item.timePointInMills)
        return danmaku
    }

    public override fun parse(): IDanmakus? {
        val result = Danmakus()
        // A missing data source, or data that is not a List, yields an empty collection rather
        // than null.
        val dataSource = mDataSource ?: return result
        val data = dataSource.data()
        if(data is List<*>) {
            for(index in 0 until data.size) {
                // The index is the list position, so skipped entries leave gaps in the index
                // numbers.
                val item = data[index] as? BarrageEntity ?: continue
                val danmaku = createDanmaku(item, index)?: continue

                result.addItem(danmaku)
            }
        }
        return result
    }
}
