/*
 * A process-wide event bus keyed by Class objects. Each key lazily gets one MutableSharedFlow, and
 * on and onSticky expose those same flows as LiveData for lifecycle-aware observers. Plain and
 * sticky flows live in separate maps, so one class key yields different streams from with and
 * withSticky. Plain flows replay nothing, so a subscriber sees only later events; sticky flows
 * hand the latest value to each new subscriber.
 */
package com.ralteto.mobile.hhjz.ui.cosplay.helper

import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import java.util.concurrent.ConcurrentHashMap

object SharedFlowBus {

    private var events: ConcurrentHashMap<Any, MutableSharedFlow<Any>> = ConcurrentHashMap()
    private var stickyEvents: ConcurrentHashMap<Any, MutableSharedFlow<Any>> = ConcurrentHashMap()

    fun <T> on(key: Class<T>): LiveData<T> {
        return with(key).asLiveData()
    }

    fun <T> onSticky(key: Class<T>): LiveData<T> {
        return withSticky(key).asLiveData()
    }

    fun <T> with(key: Class<T>): MutableSharedFlow<T> {
        if (!events.containsKey(key)) {
            // putIfAbsent keeps the first flow if two threads both pass the containsKey check, so
            // all callers share one flow per key. A one-slot buffer with DROP_OLDEST lets tryEmit
            // succeed without suspending, and the older pending event is lost if a second one
            // arrives first.
            events.putIfAbsent(key,
                MutableSharedFlow(
                    extraBufferCapacity = 1,
                    onBufferOverflow = BufferOverflow.DROP_OLDEST
                )) // 不带粘性的 MutableSharedFlow
        }
        return events[key] as MutableSharedFlow<T>
    }

    fun <T> withSticky(key: Class<T>): MutableSharedFlow<T> {
        if (!stickyEvents.containsKey(key)) {
            // Replay 1 keeps only the latest emission per key, which new collectors receive
            // immediately.
            stickyEvents.putIfAbsent(key,
                MutableSharedFlow(
                    replay = 1,
                    extraBufferCapacity = 1,
                    onBufferOverflow = BufferOverflow.DROP_OLDEST
                )) // 带粘性的 MutableSharedFlow
        }
        return stickyEvents[key] as MutableSharedFlow<T>
    }
}
