/*
 * Tracks pending family messages and posts a FamilyTimeoutEvent once one is more than ten seconds
 * old. addMessageTime stores the current time as JSON in the message's extra and records that time
 * in a map. It then starts a one-second polling interval if none is running. Each tick removes
 * expired entries, and the interval stops itself once the map is empty. isExist and isShow read
 * the time back from extra to tell whether the message is still pending.
 */
package com.ralteto.mobile.hhjz.ui.family.helper

import android.util.Log
import com.ralteto.mobile.hhjz.event.FamilyTimeoutEvent
import com.ralteto.mobile.hhjz.helper.EventBusHelper
import com.ralteto.mobile.hhjz.library.utils.JsonUtils
import com.ralteto.mobile.hhjz.library.utils.RxSchedulers
import com.ralteto.mobile.hhjz.ui.family.FamilyTime
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.rong.imkit.model.UiMessage
import io.rong.imlib.model.Message
import java.util.LinkedHashMap
import java.util.concurrent.TimeUnit

object FamilyStatusTimer {

    /**
     * Key and value are the same creation time in milliseconds, so two messages stamped in the
     * same millisecond share one entry.
     */
    private val messageTimerMap = LinkedHashMap<Long, Long>()//Key与创建的时间一样，过期判断是当前时间和创建的时间只要大于十秒就过期
    private var timerTask: Disposable? = null

    private fun cancelTask() {
        timerTask?.dispose()
    }

    private fun start() {
        // A live interval is reused, so repeated adds do not stack timers.
        if (timerTask == null || timerTask!!.isDisposed)
            timerTask = Observable.interval(1000, TimeUnit.MILLISECONDS)
                .compose(RxSchedulers.ioMain())
                .subscribe {
                    Log.d("FamilyStatusTimer", "start:$it")
                    // Polling stops when nothing is pending, and the next addMessageTime starts it
                    // again.
                    if (messageTimerMap.isEmpty()) {
                        cancelTask()
                        return@subscribe
                    }
                    val iterator = messageTimerMap.entries.iterator()
                    while (iterator.hasNext()) {
                        val next = iterator.next()
                        // Example: an entry created at 1000 ms expires on the first tick after
                        // 11000 ms. With one-second ticks, the event fires roughly ten to eleven
                        // seconds after sending.
                        if (System.currentTimeMillis() - next.value > 10 * 1000) {
                            iterator.remove()
                            Log.d("FamilyStatusTimer", "entry.key:${next.key}")
                            // One event is posted per expired entry. The event carries no key, so
                            // listeners cannot tell which message timed out.
                            EventBusHelper.postEvent(FamilyTimeoutEvent())
                        }
                    }
                }
    }

    /**给消息写入发送时间并开始计时*/
    fun addMessageTime(message: UiMessage?) {
        message?.let {
            val createTime = System.currentTimeMillis()
            val needAddTime = JsonUtils.toJson(FamilyTime((createTime)))
            // This replaces any previous content of the message's extra.
            message.message.extra = needAddTime
            messageTimerMap[createTime] = createTime
            Log.d("FamilyStatusTimer", "addMessageTime:${message.message.uId}")
            start()
        }
    }

    fun isExist(message: Message?): Boolean {
        message?.let {
            // Returns true only while the send time stored in extra is still in the map, that is,
            // until the tick that removes it.
            val familyTime = JsonUtils.fromJson(message.extra, FamilyTime::class.java)
            familyTime?.let { fTime ->
                return messageTimerMap.containsKey(fTime.sendTime)
            }
        }
        return false
    }

    fun isShow(message: Message?): Boolean {
        message?.let {
            val familyTime = JsonUtils.fromJson(message.extra, FamilyTime::class.java)
            familyTime?.let { fTime ->
                return messageTimerMap.containsKey(fTime.sendTime)
            }
        }
        return false
    }

}
