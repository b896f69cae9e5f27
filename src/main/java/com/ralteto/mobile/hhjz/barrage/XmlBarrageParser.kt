/*
 * Turns each d element with a p attribute in the data source's XML into a right-to-left barrage.
 * Any error ends the read but keeps the barrages already added, and a missing stream gives an
 * empty list.
 */
package com.ralteto.mobile.hhjz.barrage

import android.graphics.Color
import android.util.Xml
import master.flame.danmaku.danmaku.model.BaseDanmaku
import master.flame.danmaku.danmaku.model.IDanmakus
import master.flame.danmaku.danmaku.model.android.Danmakus
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser
import org.xmlpull.v1.XmlPullParser
import java.io.InputStream

/**
 * Reads barrages from bilibili-style XML (`<d p="seconds,mode,size,color,...">text</d>`), as the
 * bili loader's data source hands it over; each becomes a right-to-left barrage at its time.
 */
class XmlBarrageParser : BaseDanmakuParser() {

    public override fun parse(): IDanmakus {
        val result = Danmakus()
        val stream = mDataSource?.data() as? InputStream ?: return result
        try {
            val xml = Xml.newPullParser()
            xml.setInput(stream, "UTF-8")
            var index = 0
            while (xml.next() != XmlPullParser.END_DOCUMENT) {
                if (xml.eventType != XmlPullParser.START_TAG || xml.name != "d") continue
                // Elements without p are skipped; of its fields, 0 is the time in seconds, 2 the
                // size and 3 the colour.
                val p = xml.getAttributeValue(null, "p")?.split(",") ?: continue
                val text = xml.nextText()
                val danmaku = mContext.mDanmakuFactory.createDanmaku(BaseDanmaku.TYPE_SCROLL_RL, mContext) ?: continue
                danmaku.index = index++
                danmaku.text = text
                // A size of 25 at density 2.0 becomes 25 × 1.4 = 35; a missing or unreadable size
                // falls back to 25.
                danmaku.textSize = (p.getOrNull(2)?.toFloatOrNull() ?: 25f) * (mDispDensity - 0.6f)
                // The colour is an RGB number with full alpha forced in, so 16777215 becomes
                // opaque white; an unreadable value gives white.
                danmaku.textColor = p.getOrNull(3)?.toLongOrNull()?.let { (it or 0xFF000000).toInt() } ?: Color.WHITE
                danmaku.flags = mContext.mGlobalFlagValues
                danmaku.setTimer(mTimer)
                // Seconds become milliseconds: 12.5 gives 12500, and a missing time gives 0.
                danmaku.setTime(((p.getOrNull(0)?.toFloatOrNull() ?: 0f) * 1000).toLong())
                result.addItem(danmaku)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return result
    }
}
