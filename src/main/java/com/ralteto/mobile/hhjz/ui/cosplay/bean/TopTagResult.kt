/*
 * Keeps a tag id and a private flag, and isTopped returns that flag inverted, so false gives true.
 */
package com.ralteto.mobile.hhjz.ui.cosplay.bean

class TopTagResult(val tagId: String = "", private val isTop: Boolean = false) {

    fun isTopped(): Boolean {
        return !isTop
    }
}
