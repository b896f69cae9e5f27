/*
 * Holds an id string; fromAllPage is true unless the caller passes false.
 */
package com.ralteto.mobile.hhjz.event

class TheaterLogOutWithIdEvent(
    val id: String,
    val fromAllPage: Boolean = true // 通知从全部单独的小剧场页面处理删除逻辑
)
