/*
 * Turns a list of EnterAnimBean items from the data source into right-to-left scrolling danmaku.
 * Each danmaku keeps its bean as the tag, and all share the context's flags and timer.
 */
package com.ralteto.mobile.hhjz.ui.family.bean

import master.flame.danmaku.danmaku.model.BaseDanmaku
import master.flame.danmaku.danmaku.model.IDanmakus
import master.flame.danmaku.danmaku.model.android.Danmakus
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser

class EnterAnimBeanParser : BaseDanmakuParser() {

    override fun parse(): IDanmakus {
        val result = Danmakus()
        if (null != mDataSource) {
            val data = mDataSource!!.data()
            // Data that is not a List gives an empty Danmakus.
            if (data is List<*>) {
                val items = data as List<*>?
                for (i in items!!.indices) {
                    // Elements that are not beans are skipped but still use up an index, so a bean
                    // at position 3 keeps index 3.
                    val item = items[i]
                    if (item is EnterAnimBean) {
                        val entity = parse(item, i)
                        if (entity != null) {
                            result.addItem(entity)
                        }
                    }
                }
            }
        }
        return result
    }

    private fun parse(entity: EnterAnimBean, index: Int): BaseDanmaku? {
        // The factory may return null, and then nothing is added for this position.
        val item = mContext.mDanmakuFactory.createDanmaku(BaseDanmaku.TYPE_SCROLL_RL, mContext)
        if (item != null) {
            // The index records the bean's position in the source list.
            item.index = index
            item.flags = mContext.mGlobalFlagValues
            item.setTimer(mTimer)
            item.tag = entity
        }
        return item
    }
}
